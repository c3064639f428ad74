/*
 * Models the CRMF CertId structure, a SEQUENCE of an issuer GeneralName followed by an INTEGER
 * serial number, and converts it to and from BER through the asn1j runtime. decode reads the outer
 * SEQUENCE header when asked, checks that the next tag is one of the GeneralName alternatives,
 * decodes the issuer, and then requires an INTEGER for the serial number. encode writes the same
 * two fields in reverse and then adds the header. The static CertId.guardFlag is read by this
 * class and by the sibling CRMF classes, and whenever it is nonzero after a child step the current
 * field is reported missing. print and the exceptions take their labels from the messages table,
 * which is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class CertId
        extends Asn1Type
{

    /**
     * Filled once by decodeStrings during static initialization: indices 0 and 1 label missing
     * fields on encode, 2 to 4 label them on decode, and 5 to 7 are print labels.
     */
    private static final String[] messages = decodeStrings();
    /**
     * Read by CertId, CertReqMessages and CertReqMsg after child encode and decode steps, and in
     * CertReqMessages.print; any nonzero value aborts the current step.
     */
    public static int guardFlag;
    public static int controlFlag, flag;
    public GeneralName issuer;
    public Asn1BigInteger serialNumber;

    static
    {
        // Installs KeyHolder.key into the Asn1Type runtime when the class is loaded, before any
        // instance exists.
        Asn1Type.setKey(KeyHolder.key);
    }

    public CertId()
    {
        init();
    }

    /**
     * Stores the given references as they are; null values are rejected only later, by encode.
     */
    public CertId(GeneralName issuer, Asn1BigInteger serialNumber)
    {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
        throws Asn1Exception
    {
        int len = 0;
        // With explicit set, matchTag checks the SEQUENCE tag and returns its content length;
        // otherwise the caller supplies the length.
        len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;
        // Clears earlier field values so that a reused instance never keeps a stale issuer or
        // serial number.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder lenHolder = new IntHolder();
        // A CertId with no content at all fails here, before any tag is peeked.
        if(context.expired())
            throw new Asn1MissingRequiredException(buffer, messages[4]);

        // The issuer is an untagged CHOICE, so the decoder peeks and accepts only the
        // context-specific GeneralName tags [0] to [8]: constructed for 0, 3, 4 and 5, and
        // primitive for 1, 2, 6, 7 and 8.
        boolean matched = false;
        Asn1Tag t = buffer.peekTag();
        if(t.equals((short)128, (short)32, 0))
            matched = true;
        if(t.equals((short)128, (short)0, 1))
            matched = true;
        if(t.equals((short)128, (short)0, 2))
           matched = true;
        if(t.equals((short)128, (short)32, 3))
           matched = true;
        if(t.equals((short)128, (short)32, 4))
           matched = true;
        if(t.equals((short)128, (short)32, 5))
           matched = true;
        if(t.equals((short)128, (short)0, 6))
           matched = true;
        if(t.equals((short)128, (short)0, 7))
           matched = true;
        if(t.equals((short)128, (short)0, 8))
           matched = true;
        if(!matched)
            throw new Asn1MissingRequiredException(buffer, messages[2]);

        issuer = new GeneralName();
        issuer.decode(buffer, true, lenHolder.value);
        if(CertId.guardFlag != 0)
            throw new Asn1MissingRequiredException(buffer, messages[2]);

        // The serial number must be a universal primitive INTEGER (tag 2), and any other tag in
        // this position is reported as missing.
        if(!context.matchElemTag((short)0, (short)0, 2, lenHolder, false))
            throw new Asn1MissingRequiredException(buffer, messages[3]);
        serialNumber = new Asn1BigInteger();
        serialNumber.decode(buffer, true, lenHolder.value);
        if(CertId.guardFlag != 0)
            throw new Asn1MissingRequiredException(buffer, messages[3]);
        // Extra content is allowed unless it starts with another INTEGER, which is reported as an
        // out-of-order element rather than ignored.
        if(!context.expired())
        {
            Asn1Tag t1 = buffer.peekTag();
            if(t1.equals((short)0, (short)0, 2))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;
        int encLength = 0;
        // Fields go into the buffer in reverse of their sequence order, serialNumber before
        // issuer, and the SEQUENCE header is added last so that it ends up in front of both.
        if(serialNumber != null)
            encLength += serialNumber.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(messages[1]);
        if(CertId.guardFlag != 0)
            throw new Asn1MissingRequiredException(messages[1]);
        if(issuer != null)
            encLength += issuer.encode(buffer, true);
        else
            throw new Asn1MissingRequiredException(messages[0]);
        if(CertId.guardFlag != 0)
            throw new Asn1MissingRequiredException(messages[0]);
        // Without explicit, only content bytes are written and the return value equals encLength,
        // for callers that apply their own tag.
        if(explicit)
            len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encLength);
        return len + encLength;
    }

    /**
     * Called by the no-argument constructor and at the start of every decode.
     */
    public void init()
    {
        issuer = null;
        serialNumber = null;
    }

    @Override
    public void print(PrintStream out, String varName, int level)
    {
        // Prints the name line, then each non-null field one level deeper, then an indented
        // closing line; absent fields are skipped rather than printed as null.
        indent(out, level);
        out.println(varName + messages[7]);
        if(issuer != null)
            issuer.print(out, messages[5], level + 1);
        if(serialNumber != null)
            serialNumber.print(out, messages[6], level + 1);
        indent(out, level);
        out.println("");
    }

    // Decodes the obfuscated message table
    private static String[] decodeStrings()
    {
        // Runs a state machine once per slot: state starts at -1 and takes the default branch for
        // slot 0, cases 0 to 5 fill slots 1 to 6, and case 6 fills slot 7 and returns.
        String strings[] = new String[8];
        byte state = -1;
        String encoded = "";
        int index = 0;
        do
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // Each character is XORed with one of five values chosen by its position modulo 5; the
            // inner loop handles one character per pass, and the outer loop alternates until pos
            // reaches length.
            for(boolean decrypt = length <= 1; true;)
            {
                if(decrypt)
                {
                    int keyPos = pos;
                    if (chars.length > 0) do
                    {
                        int keyIndex = keyPos % 5;
                        chars[pos] = (char)(chars[pos] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 80 : 44 : 35 : 90 : 15));
                        keyPos++;
                        if(length != 0)
                            break;
                        pos = length;
                    } while(true);
                    pos = keyPos;
                    decrypt = false;
                    continue;
                }
                if(length <= pos)
                    break;
                decrypt = true;
            }
            // Interning means that equal decoded values share the pooled String instance.
            String decoded = (new String(chars)).intern();
            switch(state)
            {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    state = ((byte)(1));
                    index = 2;
                    break;

                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    state = ((byte)(2));
                    index = 3;
                    break;

                case 2:
                    strings[index] = decoded;
                    encoded = "";
                    state = ((byte)(3));
                    index = 4;
                    break;

                case 3:
                    strings[index] = decoded;
                    encoded = "";
                    state = ((byte)(4));
                    index = 5;
                    break;

                case 4:
                    strings[index] = decoded;
                    encoded = "";
                    state = ((byte)(5));
                    index = 6;
                    break;

                case 5:
                    strings[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = ((byte)(6));
                    break;

                case 6:
                    strings[index] = decoded;
                    return strings;

                default:
                    strings[index] = decoded;
                    state = ((byte)(0));
                    encoded = "";
                    index = 1;
                    break;
            }
        } while(true);
    }
    
    private static final long serialVersionUID = 55L;

}
