/*
 * Converts an ASN.1 SEQUENCE to and from BER, and back into three public fields. The SEQUENCE
 * holds three optional, explicitly tagged elements: an IA5String under [0], an INTEGER under [1]
 * and a GeneralizedTime under [2]. decode first clears the fields with init. It then matches each
 * context tag in turn, lets the runtime type decode the inner value, and compares the bytes
 * consumed with the tag's length. encode writes the present fields last to first and adds each
 * tag/length header after its contents. print walks the fields using the labels table, which the
 * static initializer fills once; that initializer also registers the shared runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

public class CrlID
        extends Asn1Type {
    /**
     * Every field stays null, so encoding right after construction writes only an empty SEQUENCE
     * header when __explicit is true, or zero bytes otherwise.
     */
    public CrlID() {
        init();
    }

    /**
     * Stores the given wrappers as they are; any of them may be null, which encode treats as an
     * absent optional element.
     */
    public CrlID(Asn1IA5String crlUrl, Asn1Integer crlNum, Asn1GeneralizedTime crlTime) {
        this.crlUrl = crlUrl;
        this.crlNum = crlNum;
        this.crlTime = crlTime;
    }

    /**
     * Wraps plain Java values in new runtime objects, so all three fields are non-null and encode
     * emits all three tagged elements.
     */
    public CrlID(String url, long crlNumL, String crlGenTime) {

        this.crlUrl = new Asn1IA5String(url);
        this.crlNum = new Asn1Integer(crlNumL);
        this.crlTime = new Asn1GeneralizedTime(crlGenTime);
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean __explicit, int implLen) {
        // size starts as the caller's implicit length and is replaced by the SEQUENCE length read
        // from the header when the tag is explicit.
        int size = implLen;
        if (__explicit)
            try {
                size = matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
                throw ex;
            }
        // Clearing first means an element missing from the input stays null instead of keeping a
        // value from an earlier decode of the same object.
        init();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext ctx = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(__b, size);
        com.solnero.asn1j.runtime.IntHolder len = new com.solnero.asn1j.runtime.IntHolder();
        // Class 128 is context-specific and form 32 is constructed, so this looks for the explicit
        // [0] wrapper; when it is absent the field stays null and decoding moves on to [1].
        if (ctx.matchElemTag((short) 128, (short) 32, 0, len, true)) {
            // Byte count before the inner decode, used below to measure how many bytes the wrapped
            // string consumed.
            int nestedlen = __b.getByteCount();
            try {
                this.crlUrl = new Asn1IA5String();
                this.crlUrl.decode(__b, true, len.value);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex0) {
                throw ex0;
            }
            int actuallen = __b.getByteCount() - nestedlen;
            try {
                // Example: a [0] header declaring 12 bytes whose inner string consumed 11 fails
                // here; the check is skipped when len.value is -9999.
                if ((actuallen != len.value) && (len.value != -9999)) throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex0) {
                throw ex0;
            }
        }
        // Same pattern for the optional [1] INTEGER, tested only after the [0] attempt.
        if (ctx.matchElemTag((short) 128, (short) 32, 1, len, true)) {
            int nestedlen = __b.getByteCount();
            try {
                this.crlNum = new Asn1Integer();
                this.crlNum.decode(__b, true, len.value);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex1) {
                throw ex1;
            }
            int actuallen = __b.getByteCount() - nestedlen;
            try {
                if ((actuallen != len.value) && (len.value != -9999)) throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex1) {
                throw ex1;
            }
        }
        // Optional [2] GeneralizedTime, created with the true constructor argument before its
        // inner value is decoded.
        if (ctx.matchElemTag((short) 128, (short) 32, 2, len, true)) {
            int nestedlen = __b.getByteCount();
            try {
                this.crlTime = new Asn1GeneralizedTime(true);
                this.crlTime.decode(__b, true, len.value);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex2) {
                throw ex2;
            }
            int actuallen = __b.getByteCount() - nestedlen;
            try {
                if ((actuallen != len.value) && (len.value != -9999)) throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex2) {
                throw ex2;
            }
        }
        // If every byte of the sequence has been consumed, decoding ends normally; otherwise the
        // next tag is inspected without being read.
        if (ctx.expired()) return;
        com.solnero.asn1j.runtime.Asn1Tag tag = __b.peekTag();
        try {
            // A leftover known tag means elements were out of order or repeated. For input [1][0],
            // the [0] test fails, [1] is read, [2] is skipped, and the peeked [0] lands here. Any
            // other tag passes without an exception.
            if ((tag.equals((short) 128, (short) 32, 0)) || (tag.equals((short) 128, (short) 32, 1)) || (tag.equals((short) 128, (short) 32, 2)))
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        } catch (com.solnero.asn1j.runtime.Asn1Exception ex3) {
            throw ex3;
        }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean __explicit) {
        // Fields are written last to first, and each header comes after its contents with the
        // nested byte count as its length, so the finished bytes read [0], [1], [2].
        int size = 0;
        if (this.crlTime != null) {
            int nested = this.crlTime.encode(__b, true);
            nested += __b.encodeTagAndLength((short) 128, (short) 32, 2, nested);
            size += nested;
        }
        if (this.crlNum != null) {
            int nested = this.crlNum.encode(__b, true);
            nested += __b.encodeTagAndLength((short) 128, (short) 32, 1, nested);
            size += nested;
        }
        if (this.crlUrl != null) {
            int nested = this.crlUrl.encode(__b, true);
            nested += __b.encodeTagAndLength((short) 128, (short) 32, 0, nested);
            size += nested;
        }
        // The SEQUENCE header's length is the sum of all present elements; with __explicit false
        // only the contents are counted.
        if (__explicit)
            size += __b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);
        return size;
    }

    /**
     * Called by the no-argument constructor and at the start of decode.
     */
    public void init() {
        this.crlUrl = null;
        this.crlNum = null;
        this.crlTime = null;
    }

    @Override
    public void print(java.io.PrintStream _ps, String _label, int _indent) {
        // Prints the heading from labels[1], then each non-null field one level deeper under
        // labels[0], labels[2] and labels[3]; null fields print nothing.
        try {
            indent(_ps, _indent);
            _ps.println(_label + labels[1]);
            if (this.crlUrl != null)
                this.crlUrl.print(_ps, labels[0], _indent + 1);
        } catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException ex) {
            throw ex;
        }
        try {
            if (this.crlNum != null)
                this.crlNum.print(_ps, labels[2], _indent + 1);
        } catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException ex0) {
            throw ex0;
        }
        try {
            if (this.crlTime != null)
                this.crlTime.print(_ps, labels[3], _indent + 1);
        } catch (com.solnero.asn1j.runtime.Asn1InvalidLengthException ex1) {
            throw ex1;
        }
        // A blank line at the original indent closes the block.
        indent(_ps, _indent);
        _ps.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * All three fields are optional: null means the element is left out on encode or was absent on
     * decode.
     */
    public com.solnero.asn1j.runtime.Asn1GeneralizedTime crlTime;
    public com.solnero.asn1j.runtime.Asn1IA5String crlUrl;
    public com.solnero.asn1j.runtime.Asn1Integer crlNum;
    /**
     * Filled once by the static initializer; print reads indices 0 to 3.
     */
    private static final String[] labels;

    // Decodes the XOR-masked field labels one character per pass, then registers the runtime key.
    static {
        // t is filled in index order 0 to 3 as k steps from -1 through 0, 1 and 2. Each stored
        // string resets s for the next entry, and only the k == 2 branch publishes t as labels and
        // calls setKey, leaving the outer loop.
        String t[] = new String[4];
        String s = "";
        int k = -1;
        int j = 0;
        label0:
        while (true) {
            char[] n = s.toCharArray();
            int i1 = n.length;
            int i2 = 0;
            // i3 non-zero means the character at i2 is masked next, while zero means the end test
            // runs first; it starts non-zero only for a one-character array.
            int i3 = (i1 == 1) ? 1 : 0;
            while (true) {
                if (i3 != 0) {
                    int i = i2;
                    while (true) {
                        char c = n[i2];
                        char c2;
                        // The mask character cycles with period 5 over the position i; for
                        // example, position 7 uses the case 2 value.
                        switch (i % 5) {
                            case 0:
                                c2 = 'N';
                                break;
                            case 1:
                                c2 = 'g';
                                break;
                            case 2:
                                c2 = 'l';
                                break;
                            case 3:
                                c2 = '0';
                                break;
                            default:
                                c2 = '\017';
                        }

                        n[i2] = (char) (c ^ c2);
                        i++;
                        // Breaks after a single character, so each pass masks exactly one position
                        // before i2 advances to i.
                        if (i1 != 0) {
                            break;
                        }
                        i2 = i1;
                    }
                    i2 = i;
                    i3 = 0;
                    continue;
                }
                // Once i2 reaches the array length, the interned string is stored at t[j] and the
                // switch advances the state.
                if (i1 <= i2) {
                    String str = (new String(n)).intern();
                    switch (k) {
                        case 1:
                            t[j] = str;
                            s = "";
                            k = 2;
                            j = 3;
                            break;
                        case 0:
                            t[j] = str;
                            s = "";
                            k = 1;
                            j = 2;
                            break;
                        case 2:
                            t[j] = str;
                            labels = t;
                            Asn1Type.setKey(OcspKeyHolder.key);
                            break label0;
                        default:
                            t[j] = str;
                            k = 0;
                            s = "";
                            j = 1;
                            break;
                    }
                    break;
                }
                i3 = 1;
            }
        }
    }
}
