/*
 * A SEQUENCE OF UTF8 strings that must hold at least one element, decoded into and encoded from
 * the elements array. decode collects strings until the sequence content runs out, then copies
 * them into a new array. encode writes the array from last to first and adds the SEQUENCE header
 * only for an explicit encoding. Both directions reject an empty sequence, each using its own slot
 * of a two-entry message table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.io.PrintStream;
import java.util.LinkedList;

public class PKIFreeText extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; encode and getLength dereference it, so it must be set
     * before either is called.
     */
    public Asn1UTF8String[] elements;

    public PKIFreeText() {
        elements = null;
    }

    /**
     * Creates n null slots that must all be filled before encode, since every element is encoded.
     */
    public PKIFreeText(int n) {
        elements = new Asn1UTF8String[n];
    }

    public PKIFreeText(Asn1UTF8String[] value) {
        elements = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
            {
        int implicitLen = len;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        if (explicit) {
            try {
                implicitLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // A list is used because the element count is only known once the context reports the
        // content as used up.
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
                implicitLen);

        while (!(context.expired())) {
            Asn1UTF8String element;
            element = new Asn1UTF8String();
            // Length 0 with explicit true makes each string read its own tag and length from the
            // buffer.
            element.decode(buffer, true, 0);

            list.add(element);

            // When the shared flag is set, decoding stops after the first string and any remaining
            // content is not read here.
            if (breakLoops) {
                break;
            }
        }

        try {
            elements = new Asn1UTF8String[list.size()];
            list.toArray(elements);
            // The size check runs after the copy, so an empty sequence leaves elements as a
            // zero-length array when the exception is thrown.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1],
                        elements.length);
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }
        return;
    } /* decode */

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            {
        int codeLength = 0;
        int implicitLen = 0;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        try {
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0],
                        elements.length);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Walks from the last index down to 0; codeLength sums each string's encoded size.
        for (int i_0 = elements.length - 1; i_0 >= 0; --i_0) {
            codeLength += elements[i_0].encode(buffer, true);

            if (breakLoops) {
                break;
            }
        }

        // Without an explicit encoding the return value is the content length only; with it, the
        // SEQUENCE tag and length bytes are added to it.
        if (explicit) {

            implicitLen = codeLength;
            implicitLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                    codeLength);
            codeLength = implicitLen;
        }
        return codeLength;
    } /* encode */

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void print(PrintStream _ps, String _name, int _indent) {
        String generatedString;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        if (elements != null) {
            for (int i = 0; i < elements.length; ++i) {
                // The label is the name followed directly by the index, so "text" with i = 2
                // prints as "text2".
                generatedString = _name + "" + i + "";
                elements[i].print(_ps, generatedString, _indent);

                if (breakLoops) {
                    break;
                }
            }
        }
    } /* print */

    private static final String[] errorMessages;
    static {
        // Two slots: the default branch fills slot 0 and sets i to 0, then case 0 fills slot 1 and
        // leaves the loop. Characters are XORed with a key that cycles by position modulo 5.
        String[] error = new String[2];
        int i = -1;
        int j = 0;
        error_0: while (true) {
            String tmp = "";
            char[] error_0_a0 = tmp.toCharArray();
            for (int error_0_i0 = 0, error_0_i1 = 0, error_0_i2 = error_0_a0.length; error_0_i2 > error_0_i1
                    || error_0_i0 != 0; ) {
                if (error_0_i0 != 0) {
                    error_0_i0 = 0;
                }
                error_0_a0[error_0_i1] = (char) (error_0_a0[error_0_i1] ^ (error_0_i1 % 5 != 0 ? error_0_i1 % 5 != 1 ? error_0_i1 % 5 != 2 ? error_0_i1 % 5 != 3 ? 79
                        : 'A'
                        : ')'
                        : 'C'
                        : '`'));
                error_0_i1++;
            }
            switch (i) {
                case 0:
                    error[j] = new String(error_0_a0).intern();
                    break error_0;
                default:
                    error[j] = new String(error_0_a0).intern();
                    i = 0;
                    j = 1;
            }
        }
        errorMessages = error;
        setKey(AsnKeys.key);
    } /* static initializer for errorMessages */

} /* PKIFreeText */
