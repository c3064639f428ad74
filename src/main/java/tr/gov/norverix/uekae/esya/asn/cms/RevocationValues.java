/*
 * Models a SEQUENCE of three optional fields with explicit context tags: crlVals [0], ocspVals [1]
 * and otherRevVals [2]. It converts the sequence to and from BER. decode clears the fields with
 * init and then tries each tag in turn, so a field whose tag is missing stays null. encode writes
 * the present fields in reverse order, each inside its context tag. print labels them with names
 * from the table the static block builds.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class RevocationValues extends Asn1Type
{
    private static final long serialVersionUID = 55;
    /**
     * Four names. print uses index 0 for its header, 1 for crlVals, 3 for ocspVals and 2 for
     * otherRevVals.
     */
    private static final String[] elemNames;

    // decodes the element names, then registers the runtime key
    static
    {
        String str = "";
        String as[] = new String[4];
        int i = -1;
        int j = 0;
        // Each pass XORs every char of str with the five-char pattern at position l % 5, interns
        // the result and stores it in as[j]. The state i, from -1 to 2, fills as[0] through as[3].
        // The fourth pass publishes the array and sets the key from CmsKeyBytes.
        loop:
        do
        {
            char ac[] = str.toCharArray();
            int k = ac.length;
            int l = 0;
            if (ac.length > 0) do
            {
                ac[l] = (char)(ac[l] ^ "@-\005]n".charAt(l % 5));
                l++;
            } while(k > l);

            String str1 = (new String(ac)).intern();
            switch(i)
            {
                default:
                    as[j] = str1;
                    str = "";
                    i = 0;
                    j = 1;
                    break;

                case 0:
                    as[j] = str1;
                    str = "";
                    i = 1;
                    j = 2;
                    break;

                case 1:
                    as[j] = str1;
                    str = "";
                    i = 2;
                    j = 3;
                    break;

                case 2:
                    as[j] = str1;
                    elemNames = as;
                    Asn1Type.setKey(CmsKeyBytes.keyBytes);
                    break loop;
            }
        } while(true);
    }

    public RevocationValues()
    {
        init();
    }

    /**
     * Arguments are stored as given. A null argument means that field is omitted on encode.
     */
    public RevocationValues(_SeqOfCertificateList _seqofcertificatelist, _SeqOfBasicOCSPResponse _seqofbasicocspresponse, OtherRevVals otherrevvals)
    {
        crlVals = _seqofcertificatelist;
        ocspVals = _seqofbasicocspresponse;
        otherRevVals = otherrevvals;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    {
        if(flag)
            i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        // Clearing first means a reused object keeps no field from an earlier decode when that
        // field's tag is absent now.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        // On a [0] match, intholder.value holds the wrapper's length. The inner value then matches
        // its own tag, and the bytes it reads must equal that length unless it is -9999. For
        // example, a wrapper of 120 whose contents read 118 bytes throws.
        if(asn1berdecodecontext.matchElemTag((short)128, (short)32, 0, intholder, true))
        {
            int j = asn1berdecodebuffer.getByteCount();
            crlVals = new _SeqOfCertificateList();
            crlVals.decode(asn1berdecodebuffer, true, intholder.value);
            int i1 = asn1berdecodebuffer.getByteCount() - j;
            if(i1 != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Same pattern for [1]. The same IntHolder is reused, which works because each value is
        // read right after its match.
        if(asn1berdecodecontext.matchElemTag((short)128, (short)32, 1, intholder, true))
        {
            int k = asn1berdecodebuffer.getByteCount();
            ocspVals = new _SeqOfBasicOCSPResponse();
            ocspVals.decode(asn1berdecodebuffer, true, intholder.value);
            int j1 = asn1berdecodebuffer.getByteCount() - k;
            if(j1 != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        if(asn1berdecodecontext.matchElemTag((short)128, (short)32, 2, intholder, true))
        {
            int l = asn1berdecodebuffer.getByteCount();
            otherRevVals = new OtherRevVals();
            otherRevVals.decode(asn1berdecodebuffer, true, intholder.value);
            int k1 = asn1berdecodebuffer.getByteCount() - l;
            if(k1 != intholder.value && intholder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // After the three optional fields, a leftover [0], [1] or [2] means the fields were out of
        // order or repeated. For example, [1] followed by [0] throws Asn1SeqOrderException. Any
        // other leftover tag is left unread.
        if(!asn1berdecodecontext.expired())
        {
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            if(asn1tag.equals((short)128, (short)32, 0) || asn1tag.equals((short)128, (short)32, 1) || asn1tag.equals((short)128, (short)32, 2))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        int i = 0;
        // Fields are written last to first, so they come out as [0], [1], [2]. Each value encodes
        // with its own tag, and then a constructed context header spanning its j bytes is added.
        if(otherRevVals != null)
        {
            int j = otherRevVals.encode(asn1berencodebuffer, true);
            i += j + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 2, j);
        }
        if(ocspVals != null)
        {
            int k = ocspVals.encode(asn1berencodebuffer, true);
            i += k + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 1, k);
        }
        if(crlVals != null)
        {
            int l = crlVals.encode(asn1berencodebuffer, true);
            i += l + asn1berencodebuffer.encodeTagAndLength((short)128, (short)32, 0, l);
        }
        // The SEQUENCE header covers all present fields. With every field null, i is 0 and an
        // empty sequence header is written.
        if(flag)
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    public void init()
    {
        crlVals = null;
        ocspVals = null;
        otherRevVals = null;
    }

    @Override
    public void print(PrintStream printstream, String s, int i)
    {
        Asn1Type.indent(printstream, i);
        printstream.println(s + elemNames[0]);
        if(crlVals != null)
            crlVals.print(printstream, elemNames[1], i + 1);
        if(ocspVals != null)
            ocspVals.print(printstream, elemNames[3], i + 1);
        if(otherRevVals != null)
            otherRevVals.print(printstream, elemNames[2], i + 1);
        Asn1Type.indent(printstream, i);
        printstream.println("");
    }

    /**
     * All three fields are handled alike. Null means absent on encode, and a field stays null
     * after decode when its tag is missing.
     */
    public _SeqOfCertificateList crlVals; //optional
    public _SeqOfBasicOCSPResponse ocspVals;
    public OtherRevVals otherRevVals;
}
