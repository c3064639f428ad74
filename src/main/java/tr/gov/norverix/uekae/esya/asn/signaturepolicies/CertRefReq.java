/*
 * Follows the same pattern for a two-valued ENUMERATED: only 1 (_SIGNERONLY) and 2 (_FULLPATH) are
 * valid, and 0 is rejected both when decoding and when encoding. The static block fills labels,
 * then creates the two shared instances and DECODER. Decoder maps decoded numbers through valueOf,
 * so callers always receive those instances.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated
{
    /**
     * Protected so instances come from the static fields or from subclasses.
     */
    protected CertRefReq(int value)
    {
        super(value);
    }

    public static CertRefReq fullPath()
    {
        return _fullPath;
    }

    public static CertRefReq signerOnly()
    {
        return _signerOnly;
    }

    /**
     * Maps 1 and 2 to the shared instances; any other number, including 0, throws
     * Asn1InvalidEnumException.
     */
    public static CertRefReq valueOf(int _v)
    {
        switch(_v)
        {
        case 1: // '\001'
            try
            {
                return signerOnly();
            }
            catch(Asn1InvalidEnumException _ae)
            {
                throw _ae;
            }

        case 2: // '\002'
            return fullPath();
        }
        throw new Asn1InvalidEnumException(_v);
    }

    /**
     * Rejects any value other than 1 or 2 before delegating the actual BER encoding to
     * Asn1Enumerated.
     */
    public int encode(Asn1BerEncodeBuffer _eb, boolean explicitTagging)
    {
        try
        {
            switch(value)
            {
            case 1: // '\001'
            case 2: // '\002'
                break;

            default:
                throw new Asn1InvalidEnumException(value);
            }
        }
        catch(Asn1Exception _ae)
        {
            throw _ae;
        }
        return super.encode(_eb, explicitTagging);
    }

    /**
     * Writes one indented line: the field name, labels[0], then the toString text.
     */
    public void print(PrintStream _ps, String _fldname, int _ilevel)
    {
        indent(_ps, _ilevel);
        _ps.println((new StringBuilder()).append(_fldname).append(labels[0]).append(toString()).toString());
    }

    /**
     * Value 2 gives labels[1], 1 gives labels[2], and anything else gives labels[3].
     */
    public String toString()
    {
        try
        {
            switch(value)
            {
            case 2: // '\002'
                return labels[1];

            case 1: // '\001'
                return labels[2];
            }
        }
        catch(Asn1InvalidEnumException _ae)
        {
            throw _ae;
        }
        return labels[3];
    }

    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    private static final String labels[];
    protected static final CertRefReq _signerOnly;
    protected static final CertRefReq _fullPath;
    public static final Decoder DECODER;
    private static final long serialVersionUID = 55L;

    /**
     * Fills the four label slots in order: state -1 writes slot 0, states 0 and 1 write slots 1
     * and 2, and state 2 writes slot 3 and assigns the array to labels before the loop exits.
     */
    static
    {
        String tempArray[] = new String[4];
        StringBuilder strBuilder = new StringBuilder();
        int state = -1;
        int i = 0;
        do
        {
            char tempCharArray[] = strBuilder.toString().toCharArray();
            int key = tempCharArray.length;
            for(int j = 0; j < key;)
            {
                char c = tempCharArray[j];
                // Positions 0 and 3 of every group of five share one XOR value, positions 1 and 2
                // each have their own, and position 4 takes the default branch.
                switch(j % 5)
                {
                default:
                    c ^= 5;
                    break;

                case 0: // '\0'
                case 3: // '\003'
                    c ^= 125;
                    break;

                case 1: // '\001'
                    c ^= 95;
                    break;

                case 2: // '\002'
                    c ^= 89;
                    break;
                }
                tempCharArray[j] = c;
                j++;
            }

            switch(state)
            {
            default:
                tempArray[i] = (new String(tempCharArray)).intern();
                strBuilder = new StringBuilder();
                i = 1;
                state = 0;
                continue;

            case 0: // '\0'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 1;
                strBuilder = new StringBuilder();
                i = 2;
                continue;

            case 1: // '\001'
                tempArray[i] = (new String(tempCharArray)).intern();
                state = 2;
                strBuilder = new StringBuilder();
                i = 3;
                continue;

            case 2: // '\002'
                tempArray[i] = (new String(tempCharArray)).intern();
                labels = tempArray;
                break;
            }
            // setKey runs after labels is ready and before the two instances and DECODER are
            // created.
            setKey(KeyHolder.KEY);
            _signerOnly = new CertRefReq(1);
            _fullPath = new CertRefReq(2);
            DECODER = new Decoder();
            break;
        } while(true);
    }

    public static class Decoder
        implements Asn1BerDecoder
    {

        /**
         * Decoding yields the shared instances; an unknown number surfaces as
         * Asn1InvalidEnumException from valueOf.
         */
        public Asn1Type decode(Asn1BerDecodeBuffer _db, boolean explicitTagging, int expectedLength)
        {
            return CertRefReq.valueOf(_db.decodeEnumValue(explicitTagging, expectedLength));
        }

        public Decoder()
        {
        }
    }

}
