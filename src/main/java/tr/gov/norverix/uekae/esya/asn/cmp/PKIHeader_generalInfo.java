/*
 * A SEQUENCE OF InfoTypeAndValue, with at least one element, carried inside a context-specific
 * constructed tag [8]. The inner SEQUENCE tag is always read and written. The explicit argument
 * only controls the outer [8] tag. decode gathers the entries into a list, bounded by the inner
 * sequence length, and then copies them into an array. encode writes the entries from last to
 * first and then adds the headers around them. print lists each entry under the given name
 * followed by its index.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PKIHeader_generalInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; encode and getLength read its length, so it must be set
     * first.
     */
    public InfoTypeAndValue[] elements;

    public PKIHeader_generalInfo() {
        elements = null;
    }

    /**
     * Creates n null entries, all of which must be filled before encode.
     */
    public PKIHeader_generalInfo(int n) {
        elements = new InfoTypeAndValue[n];
    }

    public PKIHeader_generalInfo(InfoTypeAndValue[] value) {
        elements = value;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int len)
            {
        int implicitLen;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        if (explicit) {
            try {
                // Only checks for the outer [8] tag; its returned length is not kept, because the
                // inner SEQUENCE length read next bounds the loop.
                Asn1Type.matchTag(buffer, TAG);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }

        // Read whatever the value of explicit is, so an implicit decode still expects a SEQUENCE
        // tag at the current position.
        implicitLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);

        LinkedList list = new LinkedList();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
                implicitLen);

        while (!(context.expired())) {
            InfoTypeAndValue element;
            element = new InfoTypeAndValue();
            // Each entry reads its own tag and length, so no length is passed in.
            element.decode(buffer, true, 0);

            list.add(element);

            // With the shared flag set, only the first entry is read.
            if (breakLoops) {
                break;
            }
        }

        try {
            elements = new InfoTypeAndValue[list.size()];
            list.toArray(elements);
            // An empty inner sequence still produces a zero-length array before the exception is
            // thrown.
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0],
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
        int explicitLen = 0;
        boolean breakLoops = PKIStatusInfo.breakLoops;

        try {
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1],
                        elements.length);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Entries are written from the last index down to 0, and their sizes are summed into
        // codeLength.
        for (int i_0 = elements.length - 1; i_0 >= 0; --i_0) {
            codeLength += elements[i_0].encode(buffer, true);

            if (breakLoops) {
                break;
            }
        }

        // The SEQUENCE header is always added. For example, 30 content bytes plus a 2-byte header
        // give 32.
        codeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
                codeLength);

        // Continuing the example, the [8] header wraps all 32 bytes, so an explicit encode returns
        // 34.
        if (explicit) {
            explicitLen = codeLength;
            explicitLen += buffer.encodeTagAndLength(TAG, codeLength);
            codeLength = explicitLen;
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
                // The label is the name plus the index, for example "info" and 0 become "info0".
                generatedString = _name + "" + i + "";
                elements[i].print(_ps, generatedString, _indent);

                if (breakLoops) {
                    break;
                }
            }
        }
    } /* print */

    private static final String[] errorMessages;
    public static final Asn1Tag TAG;
    static {
        // The two-slot table is filled the same way as in PKIFreeText: the default branch fills
        // slot 0 and case 0 fills slot 1. Only the XOR key values differ.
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
                error_0_a0[error_0_i1] = (char) (error_0_a0[error_0_i1] ^ (error_0_i1 % 5 != 0 ? error_0_i1 % 5 != 1 ? error_0_i1 % 5 != 2 ? error_0_i1 % 5 != 3 ? 113
                        : 'm'
                        : '\r'
                        : 'Q'
                        : '\005'));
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
        // Class 128 is context-specific and 32 marks the constructed form, so the tag is [8]
        // wrapping the inner SEQUENCE.
        TAG = new Asn1Tag((short) 128, (short) 32, 8);
        setKey(AsnKeys.key);
    } /* static initializer for errorMessages */

} /* PKIHeader.generalInfo */
