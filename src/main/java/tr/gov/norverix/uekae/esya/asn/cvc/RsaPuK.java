/*
 * Maps an RSA public key element, application-class constructed tag 73, onto four octet-string
 * fields and converts it to and from BER. Decoding reads an optional universal-tag-6 element and
 * an optional context tag [0], then the required context tags [1] and [2], in that order. Encoding
 * writes the same elements last-to-first into a buffer filled from the end, so the output keeps
 * that order. Both directions read the shared static flag
 * NonSelfDescCVCwithHeader.validationDisabled on entry. The static labels array supplies the names
 * used in missing-element errors and by print.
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

public class RsaPuK extends Asn1Type {

    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 73);

    private static final long serialVersionUID = 55L;

    /**
     * Filled once by the static initializer; slots 0 to 3 name missing fields in errors and slots
     * 4 to 8 are print labels.
     */
    static private final String[] labels;

    public Asn1OctetString oid;
    public Asn1OctetString algRef;
    public Asn1OctetString modulus;
    public Asn1OctetString exponent;

    /**
     * Starts with every field null, so encode fails until modulus and exponent are set.
     */
    public RsaPuK() {
        init();
    }

    public RsaPuK(Asn1OctetString ioid, Asn1OctetString ialgRef, Asn1OctetString imodulus, Asn1OctetString iexponent) {
        oid = ioid;
        algRef = ialgRef;
        modulus = imodulus;
        exponent = iexponent;
    }

    /**
     * Leaves oid and algRef null, so encode omits both optional elements.
     */
    public RsaPuK(Asn1OctetString imodulus, Asn1OctetString iexponent) {
        modulus = imodulus;
        exponent = iexponent;
    }

    /**
     * Wraps each array in its own Asn1OctetString, in the same order as the fields.
     */
    public RsaPuK(byte[] ioid,
            byte[] ialgRef,
            byte[] imodulus,
            byte[] iexponent) {
        oid = new Asn1OctetString(ioid);
        algRef = new Asn1OctetString(ialgRef);
        modulus = new Asn1OctetString(imodulus);
        exponent = new Asn1OctetString(iexponent);
    }

    public RsaPuK(byte[] imodulus,
            byte[] iexponent) {
        modulus = new Asn1OctetString(imodulus);
        exponent = new Asn1OctetString(iexponent);
    }

    /**
     * Decodes implicitly when explicit is false, using the implicitLen supplied by the enclosing
     * type. When explicit is true, the outer tag 73 and its length are read first.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen) {
        boolean qmark = NonSelfDescCVCwithHeader.validationDisabled;
        int seq_len;
        int seq_decoded_size;
        Asn1BerDecodeContext decodeContext;

        Asn1Tag tag;
        IntHolder lenHolder = new IntHolder();

        try {
            if (explicit) {
                implicitLen = Asn1Type.matchTag(buf, TAG);
            }

            // Clears all fields first, so an optional element absent from this input cannot keep a
            // value from an earlier decode of the same object.
            init();
            // The context limits element matching to implicitLen bytes of content, which is what
            // expired() checks later.
            decodeContext = new Asn1BerDecodeContext(buf, implicitLen);

            // The optional element under universal tag 6 is matched but decoded as a raw octet
            // string. If the tag is absent, oid stays null and decoding moves on.
            if (decodeContext.matchElemTag((short) 0x0, (short) 0x0, 6, lenHolder, true)) {
                seq_len = buf.getByteCount();

                oid = new Asn1OctetString();
                oid.decode(buf, false, lenHolder.value);

                seq_decoded_size = buf.getByteCount() - seq_len;
                // Checks that the content consumed equals the declared length. For example, a
                // header declaring 4 bytes whose decode consumed 5 throws. An indefinite length
                // skips the check.
                if ((seq_decoded_size != lenHolder.value) && (lenHolder.value != Asn1Type.INDEFINITE_LENGTH)) {
                    throw new Asn1InvalidLengthException();
                }

            }

            if (decodeContext.matchElemTag((short) 0x80, (short) 0x0, 0, lenHolder, true)) {
                seq_len = buf.getByteCount();

                algRef = new Asn1OctetString();
                algRef.decode(buf, false, lenHolder.value);

                seq_decoded_size = buf.getByteCount() - seq_len;
                if ((seq_decoded_size != lenHolder.value) && (lenHolder.value != Asn1Type.INDEFINITE_LENGTH)) {
                    throw new Asn1InvalidLengthException();
                }

            }

            // The modulus under context tag [1] is required; its absence throws at once, naming
            // labels[3].
            if (decodeContext.matchElemTag((short) 0x80, (short) 0x0, 1, lenHolder, true)) {
                seq_len = buf.getByteCount();

                modulus = new Asn1OctetString();
                modulus.decode(buf, false, lenHolder.value);

                seq_decoded_size = buf.getByteCount() - seq_len;

                if ((seq_decoded_size != lenHolder.value)
                        && (lenHolder.value != Asn1Type.INDEFINITE_LENGTH)) {
                    throw new Asn1InvalidLengthException();
                }

            } else {
                throw new Asn1MissingRequiredException(buf, labels[3]);
            }
            // with the flag set, decoding stops here as if the modulus were missing
            if (qmark) {
                throw new Asn1MissingRequiredException(buf, labels[3]);
            }

            // The exponent under context tag [2] is required; its absence throws, naming
            // labels[2].
            if (decodeContext.matchElemTag((short) 0x80, (short) 0x0, 2, lenHolder, true)) {
                seq_len = buf.getByteCount();

                exponent = new Asn1OctetString();
                exponent.decode(buf, false, lenHolder.value);

                seq_decoded_size = buf.getByteCount() - seq_len;

                if ((seq_decoded_size != lenHolder.value)
                        && (lenHolder.value != Asn1Type.INDEFINITE_LENGTH)) {
                    throw new Asn1InvalidLengthException();
                }

            } else {
                throw new Asn1MissingRequiredException(buf, labels[2]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(buf, labels[2]);
            }

            // If bytes remain and the next tag is one of the four field tags, an element is
            // repeated or out of order. Any other trailing tag is not rejected here.
            if (!decodeContext.expired()) {
                tag = buf.peekTag();
                if (tag.equals((short) 0x0, (short) 0x0, 6)
                        || tag.equals((short) 0x80, (short) 0x0, 0)
                        || tag.equals((short) 0x80, (short) 0x0, 1)
                        || tag.equals((short) 0x80, (short) 0x0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            }

            // Indefinite-length outer encodings end with an end-of-contents marker, which must be
            // consumed for the buffer to be positioned after this element.
            if (explicit && implicitLen == Asn1Type.INDEFINITE_LENGTH) {
                Asn1Type.matchTag(buf, Asn1Tag.EOC);
            }

        } catch (Asn1Exception e) {

            throw e;
        }

    }

    /**
     * Returns the total number of bytes written. For example, a 3-byte exponent adds 3 bytes of
     * content plus a 2-byte header (one tag byte 0x82 and one short-form length byte), for 5 in
     * all.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
        boolean qmark = NonSelfDescCVCwithHeader.validationDisabled;
        int seq_len = 0;
        int len;

        try {

            // Fields are encoded from last to first because each header is written after its
            // contents in the back-filled buffer.
            if (exponent != null) {
                len = exponent.encode(buf, false);
                seq_len += len;
                seq_len += buf.encodeTagAndLength((short) 0x80, (short) 0x0, 2, len);
            } else {
                // A missing exponent fails with labels[0] here, while decode names the same case
                // with labels[2]: encode and decode use separate label slots.
                throw new Asn1MissingRequiredException(labels[0]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(labels[0]);
            }

            if (modulus != null) {
                len = modulus.encode(buf, false);
                seq_len += len;
                seq_len += buf.encodeTagAndLength((short) 0x80, (short) 0x0, 1, len);
            } else {
                throw new Asn1MissingRequiredException(labels[1]);
            }
            if (qmark) {
                throw new Asn1MissingRequiredException(labels[1]);
            }

            // The algRef and oid elements are optional and are skipped when null, so the encoding
            // has no empty placeholder for them.
            if (algRef != null) {
                len = algRef.encode(buf, false);
                seq_len += len;
                seq_len += buf.encodeTagAndLength((short) 0x80, (short) 0x0, 0, len);
            }

            if (oid != null) {
                len = oid.encode(buf, false);
                seq_len += len;
                seq_len += buf.encodeTagAndLength((short) 0x0, (short) 0x0, 6, len);
            }

            // The outer tag 73 header covers every field byte already counted in seq_len.
            if (explicit) {
                seq_len += buf.encodeTagAndLength(TAG, seq_len);
            }

        } catch (Asn1Exception e) {

            throw e;
        }

        return seq_len;
    }

    /**
     * Resets all four fields to null; decode and the no-arg constructor depend on this.
     */
    public void init() {
        oid = null;
        algRef = null;
        modulus = null;
        exponent = null;
    }

    /**
     * Prints the name line, then each non-null field one indent level deeper, and ends with a
     * blank indented line; null fields print nothing.
     */
    public void print(PrintStream ps, String name, int offset) {
        try {
            indent(ps, offset);
            ps.println(name + labels[6]);
            if (oid != null) {
                oid.print(ps, labels[7], offset + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (algRef != null) {
                algRef.print(ps, labels[4], offset + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (modulus != null) {
                modulus.print(ps, labels[8], offset + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (exponent != null) {
                exponent.print(ps, labels[5], offset + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
        indent(ps, offset);
        ps.println("");
    }

    static {
        // Starting at -1 makes the first pass take the default branch and fill labels[0]. Each
        // later case fills the next slot and advances the counter.
        int iterator = -1;
        char[] decodeBuf;
        String asn1String = "";
        String tmpString;
        // labels are stored XOR-encoded with a five-character key
        final char decodeTable[] = {
            10, 65, 113, 106, 85
        };

        labels = new String[9];
        while (true) {
            decodeBuf = asn1String.toCharArray();
            int i = 0;
            if (decodeBuf.length > 0) do {
                // Each character is XORed with the table entry at i modulo 5, so the key repeats
                // every five characters.
                decodeBuf[i] ^= decodeTable[i % decodeTable.length];
                i++;
            } while (i < decodeBuf.length);
            tmpString = new String(decodeBuf);
            // Interning makes equal labels share one String instance.
            tmpString = tmpString.intern();

            switch (iterator) {
                case 0:
                    labels[1] = tmpString;
                    asn1String = "";
                    iterator = 1;
                    break;
                case 1:
                    labels[2] = tmpString;
                    asn1String = "";
                    iterator = 2;
                    break;
                case 2:
                    labels[3] = tmpString;
                    asn1String = "";
                    iterator = 3;
                    break;
                case 3:
                    labels[4] = tmpString;
                    asn1String = "";
                    iterator = 4;
                    break;
                case 4:
                    labels[5] = tmpString;
                    asn1String = "";
                    iterator = 5;
                    break;
                case 5:
                    labels[6] = tmpString;
                    asn1String = "";
                    iterator = 6;
                    break;
                case 6:
                    labels[7] = tmpString;
                    iterator = 7;
                    asn1String = "";
                    break;
                case 7:
                    labels[8] = tmpString;
                    iterator = 8;
                    break;
                default:
                    labels[0] = tmpString;
                    asn1String = "";
                    iterator = 0;
                    break;
            }
            // Nine passes fill labels[0] to labels[8]; case 7 sets the counter to 8, which ends
            // the loop.
            if (iterator == 8) {
                break;
            }
        }
        // Passes CvcKeys.key to the runtime after the labels are built.
        Asn1Type.setKey(CvcKeys.key);
    }
}
