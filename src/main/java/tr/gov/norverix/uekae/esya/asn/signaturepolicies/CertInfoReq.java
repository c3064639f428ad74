/*
 * Wraps a three-valued ASN.1 ENUMERATED (0, 1, 2 per the _NONE, _SIGNERONLY and _FULLPATH
 * constants) as shared instances. The static block fills the labels table first, then creates the
 * three singletons and DECODER. Decoding goes through Decoder, which reads the raw number and maps
 * it via valueOf, so decoded objects are the same instances that none(), signerOnly() and
 * fullPath() return. encode refuses any value outside 0..2 before handing off to Asn1Enumerated.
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

public class CertInfoReq extends Asn1Enumerated
{
    /**
     * Protected so only this class and its subclasses create instances; the three static fields
     * are the ones normally handed out.
     */
    protected CertInfoReq(int value)
    {
        super(value);
    }

    public static CertInfoReq fullPath()
    {
        return _fullPath;
    }

    public static CertInfoReq none()
    {
        return _none;
    }

    public static CertInfoReq signerOnly()
    {
        return _signerOnly;
    }

    /**
     * Maps a decoded number to its singleton; any other number, e.g. 3 or -1, raises
     * Asn1InvalidEnumException, so callers never get a fresh instance from here.
     */
    public static CertInfoReq valueOf(int _v)
    {
        switch(_v)
        {
        case 0: // '\0'
            try
            {
                return none();
            }
            catch(Asn1InvalidEnumException _ae)
            {
                throw _ae;
            }

        case 1: // '\001'
            return signerOnly();

        case 2: // '\002'
            return fullPath();
        }
        throw new Asn1InvalidEnumException(_v);
    }

    /**
     * Checks the value against the same three cases as valueOf, so an out-of-range value,
     * reachable only through a subclass, fails before any bytes are written.
     */
    public int encode(Asn1BerEncodeBuffer _eb, boolean explicitTagging)
    {
        try
        {
            switch(value)
            {
            case 0: // '\0'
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
     * Prints the field name, labels[0] and the toString text on one indented line.
     */
    public void print(PrintStream _ps, String _fldname, int _ilevel)
    {
        indent(_ps, _ilevel);
        _ps.println((new StringBuilder()).append(_fldname).append(labels[0]).append(toString()).toString());
    }

    /**
     * Picks a label by value: 0 gives labels[2], 2 gives labels[1] and 1 gives labels[3]; any
     * other value falls through to labels[4].
     */
    public String toString()
    {
        try
        {
            switch(value)
            {
            case 0: // '\0'
                return labels[2];

            case 2: // '\002'
                return labels[1];

            case 1: // '\001'
                return labels[3];
            }
        }
        catch(Asn1InvalidEnumException _ae)
        {
            throw _ae;
        }
        return labels[4];
    }

    public static final int _NONE = 0;
    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    private static final String labels[];
    protected static final CertInfoReq _none;
    protected static final CertInfoReq _signerOnly;
    protected static final CertInfoReq _fullPath;
    public static final Decoder DECODER;
    private static final long serialVersionUID = 55L;

    /**
     * Builds the label table as a small state machine. state starts at -1, and each pass stores
     * one string at index i, then advances state and i. Passes therefore fill slots 0 to 4 in
     * order, and the pass in state 3 publishes the array to labels.
     */
    static
    {
        String tempArray[] = new String[5];
        int i = 0;
        int state = -1;
        StringBuilder strBuilder = new StringBuilder();
        do
        {
            char tempCharArray[] = strBuilder.toString().toCharArray();
            int key = tempCharArray.length;
            // Each character is XORed with one of five values chosen by its position modulo 5, so
            // positions 0 and 5 use the same value.
            for(int j = 0; j < key;)
            {
                char c = tempCharArray[j];
                switch(j % 5)
                {
                case 0: // '\0'
                    c ^= 38;
                    break;

                case 1: // '\001'
                    c ^= 26;
                    break;

                case 2: // '\002'
                    c ^= 117;
                    break;

                case 3: // '\003'
                    c ^= 111;
                    break;

                case 4: // '\004'
                    c ^= 34;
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
                state = 0;
                i = 1;
                continue;

            case 0: // '\0'
                tempArray[i] = (new String(tempCharArray)).intern();
                strBuilder = new StringBuilder();
                state = 1;
                i = 2;
                continue;

            case 1: // '\001'
                tempArray[i] = (new String(tempCharArray)).intern();
                strBuilder = new StringBuilder();
                state = 2;
                i = 3;
                continue;

            case 2: // '\002'
                tempArray[i] = (new String(tempCharArray)).intern();
                strBuilder = new StringBuilder();
                state = 3;
                i = 4;
                continue;

            case 3: // '\003'
                tempArray[i] = (new String(tempCharArray)).intern();
                labels = tempArray;
                break;
            }
            // Runs once, after labels is assigned; setKey is called before the three singletons
            // and DECODER are created, and the static accessors then return those objects.
            setKey(KeyHolder.KEY);
            _none = new CertInfoReq(0);
            _signerOnly = new CertInfoReq(1);
            _fullPath = new CertInfoReq(2);
            DECODER = new Decoder();
            break;
        } while(true);
    }


    public static class Decoder
        implements Asn1BerDecoder
    {

        /**
         * Reads the enumeration number from the buffer and maps it through valueOf, so an unknown
         * number surfaces as Asn1InvalidEnumException.
         */
        public Asn1Type decode(Asn1BerDecodeBuffer _db, boolean explicitTagging, int expectedLength)
        {
            return CertInfoReq.valueOf(_db.decodeEnumValue(explicitTagging, expectedLength));
        }

        public Decoder()
        {
        }
    }

}
