/*
 * Models a BER SEQUENCE of a required object identifier followed by an optional open-type value,
 * with matching decode, encode, reset and print operations. decode can read the SEQUENCE header,
 * then clears both fields through init. It then fills statementId and, if content remains,
 * statementInfo. encode writes statementInfo before statementId and only then the SEQUENCE header,
 * whose length is the sum of the field lengths. Error and print labels come from the messages
 * array, built once in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class QCStatement extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Label strings used by the missing-field errors (indices 0 and 1) and by print (indices 2 to
     * 4).
     */
    private static final String[] messages;

    static {
        // Each entry passes through decodeString before it is stored, so messages holds the
        // transformed text rather than these literals.
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decodeString(encoded[n]);
        }
        messages = decoded;
        Asn1Type.setKey(RuntimeKey.key);
    }

    public
            Asn1ObjectIdentifier statementId;
    public
            Asn1OpenType statementInfo;

    // Control-flow flag read throughout the package; normally zero
    public static int flowFlag;
    public static int skipFlag;

    /**
     * Starts with both fields null through init, ready for decode.
     */
    public QCStatement() {
        init();
    }

    /**
     * Leaves statementInfo null, so encode omits it and print skips it.
     */
    public QCStatement(Asn1ObjectIdentifier aSN11) {
        statementId = aSN11;
    }

    public QCStatement(Asn1ObjectIdentifier aSN11, Asn1OpenType aSN12) {
        statementId = aSN11;
        statementInfo = aSN12;
    }

    /**
     * Builds the identifier from its arc numbers; for example, {1, 3, 6} becomes a three-arc OID.
     */
    public QCStatement(int[] value) {
        statementId = new Asn1ObjectIdentifier(value);
    }

    public QCStatement(int[] value, Asn1OpenType aSN1) {
        statementId = new Asn1ObjectIdentifier(value);
        statementInfo = aSN1;
    }

    // XORs each character with a repeating five-value mask
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int pos = 0;
        // The guard is needed because a do-while runs its body once, and on a zero-length array
        // chars[0] would throw.
        if (chars.length > 0) do {
            int mask;
            // The mask is chosen by pos modulo 5, so position 7 falls to case 2 and is XORed with
            // 63, and position 10 wraps back to 94.
            switch (pos % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        } while (pos < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }


    public void decode(Asn1BerDecodeBuffer aSN1BerDecodeBuffer, boolean useDefiniteLength, int lengthDefinite)
    {
        if (useDefiniteLength)
        {
            try
            {
                // When the caller asks for it, the outer SEQUENCE tag is matched and the third
                // argument is replaced by the returned content length, which bounds the decode
                // context below.
                lengthDefinite = matchTag(aSN1BerDecodeBuffer, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e)
            {
                throw e;
            }
        }

        // Clears earlier contents so that a reused object does not keep a value from a previous
        // decode.
        init();

        Asn1BerDecodeContext aSN1BerDecodeContext = new Asn1BerDecodeContext(aSN1BerDecodeBuffer, lengthDefinite);
        IntHolder length = new IntHolder();

        // Looks for universal primitive tag 6 (OBJECT IDENTIFIER); length receives its content
        // length for the nested decode.
        if (aSN1BerDecodeContext.matchElemTag((short)0, (short)0, 6, length, false))
        {
            statementId = new Asn1ObjectIdentifier();
            statementId.decode(aSN1BerDecodeBuffer, true, length.value);

            if (flowFlag != 0)
                throw new Asn1MissingRequiredException(aSN1BerDecodeBuffer, messages[1]);
        }
        else
        {
            // The identifier is required, so any other first element ends decoding with a
            // missing-required error.
            throw new Asn1MissingRequiredException(aSN1BerDecodeBuffer, messages[1]);
        }

        // The open type takes the next whole element, with its own tag, whenever the sequence
        // still has content.
        if (!aSN1BerDecodeContext.expired())
        {
            statementInfo = new Asn1OpenType();
            statementInfo.decode(aSN1BerDecodeBuffer, true, 0);

        }

        if (aSN1BerDecodeContext.expired())
        {
            return;
        }

        // Content left after both fields is rejected only when it starts with another identifier,
        // reported as an element out of order; otherwise the method returns without reading it.
        Asn1Tag aSN1Tag = aSN1BerDecodeBuffer.peekTag();

        if (aSN1Tag.equals((short)0, (short)0, 6))
        {
            throw new Asn1SeqOrderException();
        }
    }


    public int encode(Asn1BerEncodeBuffer aSN1BerEncodeBuffer, boolean lengthDefinite)
    {
        // Fields are encoded last to first, and the SEQUENCE header is written after them because
        // its length is the sum of the content lengths. For example, a 5-byte identifier encoding
        // and a 4-byte info encoding give a header of length 9.
        int totalLength = 0;

        if (statementInfo != null)
        {
            totalLength += statementInfo.encode(aSN1BerEncodeBuffer, true);

        }

        if (statementId != null)
        {
            totalLength += statementId.encode(aSN1BerEncodeBuffer, true);

            if (flowFlag != 0)
                throw new Asn1MissingRequiredException(messages[0]);
        }
        else
        {
            // Without an identifier, encoding fails rather than writing a SEQUENCE that lacks its
            // required first field.
            throw new Asn1MissingRequiredException(messages[0]);
        }

        // With lengthDefinite false, only the field encodings are written and no SEQUENCE header
        // is added.
        if (lengthDefinite)
        {
            totalLength += aSN1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        }

        return totalLength;
    }


    /**
     * Resets both fields to null; decode relies on this so that an absent statementInfo reads as
     * null.
     */
    public void init()
    {
        statementId = null;
        statementInfo = null;
    }


    /**
     * Prints the name with a heading label, then each present field one level deeper, and ends
     * with a blank line at the starting indent.
     */
    public void print(PrintStream printStream, String name, int indentLevel)
    {
        indent(printStream, indentLevel);
        printStream.println(name + messages[2]);

        if (statementId != null)
        {
            statementId.print(printStream, messages[3], indentLevel + 1);
        }

        if (statementInfo != null)
        {
            statementInfo.print(printStream, messages[4], indentLevel + 1);
        }

        indent(printStream, indentLevel);
        printStream.println("");
    }

}
