/*
 * Maps a certificate element with application-class constructed tag 33 onto a nested
 * CertContentTemplate and a signature octet string, and converts it to and from BER. Decoding
 * requires the template (application constructed tag 78) followed by the signature (application
 * primitive tag 55). Encoding writes them in reverse into a buffer filled from the end, so the
 * output keeps that order. Both directions read the shared static flag
 * NonSelfDescCVCwithHeader.validationDisabled, and the static labels array supplies names for
 * errors and print output.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SelfDescCVC extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 33);

    private static final long serialVersionUID = 55L;

    static private final String[] labels;

    /**
     * Decoded and encoded with its own tag, unlike the signature, whose header this class handles.
     */
    public CertContentTemplate certContentTemplate;
    public Asn1OctetString signature;

    /**
     * Leaves both fields null, so encode throws until both are assigned.
     */
    public SelfDescCVC() {
        init();
    }

    public SelfDescCVC(CertContentTemplate icertContentTemplate, Asn1OctetString isignature) {
        certContentTemplate = icertContentTemplate;
        signature = isignature;
    }

    /**
     * Wraps the raw signature bytes in a new Asn1OctetString.
     */
    public SelfDescCVC(CertContentTemplate icertContentTemplate, byte[] isignature) {
        certContentTemplate = icertContentTemplate;
        signature = new Asn1OctetString(isignature);
    }

    /**
     * When explicit is true, the outer tag 33 and its length are matched first; otherwise
     * implicitLen from the caller bounds the content.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) {
        boolean qmark = NonSelfDescCVCwithHeader.validationDisabled;
        int seq_decoded_size;
        int seq_len;
        Asn1BerDecodeContext decodeContext;

        Asn1Tag tag;
        IntHolder lenHolder = new IntHolder();

        try {
            if (explicit) {
                implicitLen = Asn1Type.matchTag(buf, TAG);
            }

            // Clearing the fields first ensures a failed decode never leaves values from a
            // previous decode behind.
            init();
            decodeContext = new Asn1BerDecodeContext(buf, implicitLen);

            if (decodeContext.matchElemTag((short) 0x40, (short) 0x20, 78, lenHolder, false)) {
                certContentTemplate = new CertContentTemplate();
                // The template is decoded with explicit set, so its own decode handles tag 78 and
                // its length. The signature below is decoded implicitly with the length already
                // read.
                certContentTemplate.decode(buf, true, lenHolder.value);
            } else {
                throw new Asn1MissingRequiredException(buf, labels[1]);
            }
            // with the flag set, decoding stops here as if the template were missing
            if (qmark) {
                throw new Asn1MissingRequiredException(buf, labels[1]);
            }

            // The signature is required and must come after the template; otherwise decoding
            // throws, naming labels[0].
            if (decodeContext.matchElemTag((short) 0x40, (short) 0x0, 55, lenHolder, true)) {
                seq_len = buf.getByteCount();

                signature = new Asn1OctetString();
                signature.decode(buf, false, lenHolder.value);

                seq_decoded_size = buf.getByteCount() - seq_len;

                // Rejects a signature whose consumed size differs from its declared length, unless
                // that length is indefinite.
                if ((seq_decoded_size != lenHolder.value)
                        && (lenHolder.value != Asn1Type.INDEFINITE_LENGTH)) {
                    throw new Asn1InvalidLengthException();
                }

            } else {
                throw new Asn1MissingRequiredException(buf, labels[0]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(buf, labels[0]);
            }

            // Leftover bytes starting with either field's tag mean a repeated or misplaced
            // element; other trailing tags pass.
            if (!decodeContext.expired()) {
                tag = buf.peekTag();
                if (tag.equals((short) 0x40, (short) 0x20, 78)
                        || tag.equals((short) 0x40, (short) 0x0, 55)) {
                    throw new Asn1SeqOrderException();
                }
            }

            // An indefinite-length outer element ends with an end-of-contents marker that must be
            // consumed here.
            if (explicit && implicitLen == Asn1Type.INDEFINITE_LENGTH) {
                Asn1Type.matchTag(buf, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * The signature is written before the template because the buffer fills from the end, so the
     * template comes first in the output. Encode names its missing-element errors with labels[3]
     * and labels[2], not the decode slots.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        boolean qmark = NonSelfDescCVCwithHeader.validationDisabled;
        int seq_len = 0;
        int len;

        try {
            if (signature != null) {
                len = signature.encode(buf, false);
                seq_len += len;
                seq_len += buf.encodeTagAndLength((short) 0x40, (short) 0x0, 55, len);
            } else {
                throw new Asn1MissingRequiredException(labels[3]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(labels[3]);
            }

            if (certContentTemplate != null) {
                // The template's encode writes its own tag and length, so its full return value is
                // added with no separate header here.
                len = certContentTemplate.encode(buf, true);
                seq_len += len;
            } else {
                throw new Asn1MissingRequiredException(labels[2]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(labels[2]);
            }

            // When explicit, a tag 33 header wraps the combined length of both fields.
            if (explicit) {
                seq_len += buf.encodeTagAndLength(TAG, seq_len);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        return seq_len;
    }

    public void init() {
        certContentTemplate = null;
        signature = null;
    }

    /**
     * Prints the name line, then each non-null field one indent level deeper, then a blank
     * indented line.
     */
    public void print(PrintStream ps, String name, int offset) {
        try {
            indent(ps, offset);
            ps.println(name + labels[5]);
            if (certContentTemplate != null) {
                certContentTemplate.print(ps, labels[4], offset + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }

        try {
            if (signature != null) {
                signature.print(ps, labels[6], offset + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(ps, offset);
        ps.println("");
    }

    static {

        // Starting at -1 sends the first pass to the default branch, which fills labels[0]; each
        // case then fills the next slot.
        int iterator = -1;
        char[] decodeBuf;
        String asn1String = "";
        String l;
        // labels are stored XOR-encoded with a five-character key
        final char decodeTable[] = {
            0x35, 0x15, 0x62, 0x39, 0x2a
        };

        labels = new String[7];
        // The loop stops once case 5 sets the counter to 6, after seven passes have filled
        // labels[0] to labels[6].
        while (iterator != 6) {
            decodeBuf = asn1String.toCharArray();
            int i = 0;
            if (decodeBuf.length > 0) do {
                // Each character is XORed with the table entry at i modulo 5, cycling through the
                // five-entry table.
                decodeBuf[i] ^= decodeTable[i % decodeTable.length];
                i++;
            } while (i < decodeBuf.length);
            l = new String(decodeBuf);
            l = l.intern();
            switch (iterator) {

                case 0:
                    labels[1] = l;
                    asn1String = "";
                    iterator = 1;
                    break;
                case 1:
                    labels[2] = l;
                    asn1String = "";
                    iterator = 2;
                    break;
                case 2:
                    labels[3] = l;
                    asn1String = "";
                    iterator = 3;
                    break;
                case 3:
                    labels[4] = l;
                    asn1String = "";
                    iterator = 4;
                    break;
                case 4:
                    labels[5] = l;
                    asn1String = "";
                    iterator = 5;
                    break;
                case 5:
                    labels[6] = l;
                    iterator = 6;
                    break;
                default:
                    labels[0] = l;
                    asn1String = "";
                    iterator = 0;
                    break;
            }
        }
        // Passes CvcKeys.key to the runtime once the labels are built.
        Asn1Type.setKey(CvcKeys.key);
    }
}
