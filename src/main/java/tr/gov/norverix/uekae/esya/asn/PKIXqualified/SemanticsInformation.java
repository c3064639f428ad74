/*
 * Models a BER SEQUENCE of an object identifier and a NameRegistrationAuthorities value, both
 * treated as optional by decode and encode. decode can read the outer SEQUENCE header, then clears
 * both fields through init. It then tries each field in declaration order by its universal tag, so
 * a missing field stays null. encode writes the fields in reverse order, then a SEQUENCE header
 * sized by their total. print labels the object and each present field with text from messages.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Labels for print: the heading at index 0 and the two field names at indices 1 and 2.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeString(encoded[n]);
        }
        messages = decoded;
        Asn1Type.setKey(RuntimeKey.key);
    }

    public
            Asn1ObjectIdentifier semanticsIndentifier;
    public
            NameRegistrationAuthorities nameRegistrationAuthorities;

    /**
     * Both fields start null, so any element absent after decode is seen as null.
     */
    public SemanticsInformation() {
        init();
    }

    /**
     * Takes both values as given; either may be null, in which case encode omits it.
     */
    public SemanticsInformation(Asn1ObjectIdentifier aSN11, NameRegistrationAuthorities aNameRegistrationAuthorities2) {
        semanticsIndentifier = aSN11;
        nameRegistrationAuthorities = aNameRegistrationAuthorities2;
    }

    /**
     * Builds the identifier from its arc numbers.
     */
    public SemanticsInformation(int[] value, NameRegistrationAuthorities aNameRegistrationAuthorities2) {
        semanticsIndentifier = new Asn1ObjectIdentifier(value);
        nameRegistrationAuthorities = aNameRegistrationAuthorities2;
    }

    // XORs each character with a repeating five-value mask
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask repeats every five positions, so position 5 wraps back to 123 and position
            // 6 uses 84.
            switch (pos % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }


    public void decode(Asn1BerDecodeBuffer aSN1BerDecodeBuffer, boolean flag, int i)
    {
        if (flag)
        {
            try
            {
                // When flag is true, the outer SEQUENCE tag is checked and i becomes its content
                // length, which bounds the context built below.
                i = matchTag(aSN1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception ex)
            {
                throw ex;
            }
        }

        init();

        Asn1BerDecodeContext aSN1BerDecodeContext = new Asn1BerDecodeContext(aSN1BerDecodeBuffer, i);
        IntHolder intholder = new IntHolder();

        // The identifier is matched by universal primitive tag 6 and decoded only if present; its
        // absence raises no error.
        if (aSN1BerDecodeContext.matchElemTag((short)0, (short)0, 6, intholder, false))
        {
            semanticsIndentifier = new Asn1ObjectIdentifier();
            semanticsIndentifier.decode(aSN1BerDecodeBuffer, true, intholder.value);

        }

        // The authorities field is matched by a universal constructed SEQUENCE tag (form 32,
        // number 16) and, like the identifier, is skipped when absent.
        if (aSN1BerDecodeContext.matchElemTag((short)0, (short)32, 16, intholder, false))
        {
            nameRegistrationAuthorities = new NameRegistrationAuthorities();
            nameRegistrationAuthorities.decode(aSN1BerDecodeBuffer, true, intholder.value);

        }

        if (aSN1BerDecodeContext.expired())
        {
            return;
        }

        // Remaining content that starts with either field's tag means a field repeats or comes out
        // of order, and is rejected. For example, content holding the authorities and then an
        // identifier skips the first match, decodes the authorities, and fails here on the
        // identifier.
        Asn1Tag aSN1Tag = aSN1BerDecodeBuffer.peekTag();

        if (aSN1Tag.equals((short)0, (short)0, 6) || aSN1Tag.equals((short)0, (short)32, 16))
        {
            throw new Asn1SeqOrderException();
        }
    }


    public int encode(Asn1BerEncodeBuffer aSN1BerEncodeBuffer, boolean flag)
    {
        int i = 0;

        // The authorities are written first and the identifier second, the reverse of decode
        // order, with the header added after both. With neither field set and flag true, the
        // result is an empty SEQUENCE with header length 0.
        if (nameRegistrationAuthorities != null)
        {
            i += nameRegistrationAuthorities.encode(aSN1BerEncodeBuffer, true);
        }

        if (semanticsIndentifier != null)
        {
            i += semanticsIndentifier.encode(aSN1BerEncodeBuffer, true);

        }

        if (flag)
        {
            i += aSN1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }

        return i;
    }


    /**
     * Nulls both fields; decode calls this first so that absent fields read as null.
     */
    public void init()
    {
        semanticsIndentifier = null;
        nameRegistrationAuthorities = null;
    }

    /**
     * Prints the heading, then each non-null field one level deeper, and ends with a blank line at
     * the starting indent.
     */
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        printstream.println(s + messages[0]);
        if (semanticsIndentifier != null)
        {
            semanticsIndentifier.print(printstream, messages[1], i + 1);

        }

        if (nameRegistrationAuthorities != null)
        {
            nameRegistrationAuthorities.print(printstream, messages[2], i + 1);

        }

        indent(printstream, i);
        printstream.println("");
    }

}
