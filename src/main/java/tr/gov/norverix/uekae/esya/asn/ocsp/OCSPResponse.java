/*
 * Converts an ASN.1 SEQUENCE to and from BER: a required ENUMERATED response status followed by
 * optional ResponseBytes under explicit [0]. decode clears the fields and reads the enumerated
 * number, converting it with OCSPResponseStatus.valueOf. It then checks _ocspValues.guardFlag,
 * reads the optional bytes and rejects leftover known tags. encode writes responseBytes first and
 * the status second, each header after its contents. Exception texts and print headings come from
 * labels, filled once by the static initializer, which also registers the shared runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Type;

public class OCSPResponse extends Asn1Type {
    /**
     * Both fields are null, so encode throws until responseStatus is set.
     */
    public OCSPResponse() {
        init();
    }

    /**
     * responseBytes stays null, so only the status is encoded.
     */
    public OCSPResponse(OCSPResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    /**
     * A null responseBytes is allowed here; a null responseStatus makes encode throw.
     */
    public OCSPResponse(OCSPResponseStatus responseStatus, ResponseBytes responseBytes) {
        this.responseStatus = responseStatus;
        this.responseBytes = responseBytes;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer __b, boolean __explicit, int implLen) {
        // An explicit SEQUENCE header, when present, supplies the length instead of implLen.
        int size = implLen;
        if (__explicit)
            try {
                size = matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex) {
                throw ex;
            }
        init();
        com.solnero.asn1j.runtime.Asn1BerDecodeContext ctx = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(__b, size);
        com.solnero.asn1j.runtime.IntHolder len = new com.solnero.asn1j.runtime.IntHolder();
        // Universal class 0, primitive form 0, tag 10 is ENUMERATED; a missing status throws with
        // labels[0].
        if ((!ctx.matchElemTag((short) 0, (short) 0, 10, len, false))) {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(__b, labels[0]);
        }
        int val;
        try {
            // The raw enumeration number is read using the length from the matched header, then
            // mapped to an OCSPResponseStatus.
            val = __b.decodeEnumValue(Asn1Enumerated.TAG, true, len.value);
            responseStatus = OCSPResponseStatus.valueOf(val);
        } catch (com.solnero.asn1j.runtime.Asn1Exception ex0) {
            throw ex0;
        }
        // A set guard flag rejects the response as if the required field were missing.
        if (_ocspValues.guardFlag != 0) {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(__b, labels[0]);
        }
        // Optional [0] wrapper holding ResponseBytes; consumed bytes must equal the header length
        // unless len.value is -9999.
        if (ctx.matchElemTag((short) 128, (short) 32, 0, len, true)) {
            int nestedlen = __b.getByteCount();
            try {
                this.responseBytes = new ResponseBytes();
                this.responseBytes.decode(__b, true, len.value);
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex1) {
                throw ex1;
            }
            int actuallen = __b.getByteCount() - nestedlen;
            try {
                if ((actuallen != len.value) && (len.value != -9999))
                    throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
            } catch (com.solnero.asn1j.runtime.Asn1Exception ex1) {
                throw ex1;
            }
        }
        // Leftover bytes starting with another ENUMERATED or [0] tag raise a sequence-order error,
        // for example a second status after the first; other tags pass without error.
        if (ctx.expired()) return;
        com.solnero.asn1j.runtime.Asn1Tag tag = __b.peekTag();
        try {
            if ((tag.equals((short) 0, (short) 0, 10)) || (tag.equals((short) 128, (short) 32, 0)))
                throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
        } catch (com.solnero.asn1j.runtime.Asn1Exception ex2) {
            throw ex2;
        }
    }

    /**
     * Encode into __b.
     */
    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b, boolean __explicit) {


        // responseBytes and its [0] header go into the buffer first, so in the finished output
        // they follow the status.
        int size = 0;
        if (this.responseBytes != null) {
            int nested = this.responseBytes.encode(__b, true);
            nested += __b.encodeTagAndLength((short) 128, (short) 32, 0, nested);
            size += nested;
        }
        // The status is required: null throws with labels[4].
        if (this.responseStatus != null) {
            size += this.responseStatus.encode(__b, true);

        } else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
        }
        // Checked after the status bytes are written, and reported with the same label as a null
        // status.
        if (_ocspValues.guardFlag != 0) {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(labels[4]);
        }
        // The header covers the status plus any responseBytes; for example, 3 status bytes and 100
        // wrapped bytes give a SEQUENCE length of 103.
        if (__explicit)
            size += __b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, size);
        return size;
    }

    /**
     * Initialize me.
     */
    public void init() {
        // Called by the no-argument constructor and at the start of decode.
        this.responseStatus = null;
        this.responseBytes = null;
    }

    /**
     * Print me.
     */
    @Override
    public void print(java.io.PrintStream _ps, String _label, int _indent) {
        // Heading from labels[1], then responseStatus under labels[2] and responseBytes under
        // labels[3], one level deeper; null fields are skipped.
        try {
            indent(_ps, _indent);
            _ps.println(_label + labels[1]);
            if (this.responseStatus != null) {
                this.responseStatus.print(_ps, labels[2], _indent + 1);
            }
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex) {
            throw ex;
        }
        try {
            if (this.responseBytes != null) {
                this.responseBytes.print(_ps, labels[3], _indent + 1);
            }
        } catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException ex1) {
            throw ex1;
        }
        indent(_ps, _indent);
        _ps.println("");
    }

    private static final long serialVersionUID = 55L;
    /**
     * Required on encode: encode throws while this is null.
     */
    public OCSPResponseStatus responseStatus = null;
    public ResponseBytes responseBytes;
    /**
     * Indices 0 and 4 name the missing status in decode and encode; indices 1 to 3 are used by
     * print.
     */
    private static final String[] labels;

    // Decodes the XOR-masked field labels one character per pass, then registers the runtime key.
    static {
        // Each state of k stores one string at t[j] and moves j on, from index 0 to 4; the k == 3
        // branch publishes t and calls setKey before leaving the outer loop.
        String t[] = new String[5];
        int k = -1;
        String s = "";
        int j = 0;

        label0:
        while (true) {
            char[] n = s.toCharArray();
            int i1 = n.length;
            int i2 = 0;
            // i3 non-zero masks the next character; it starts that way only for a one-character
            // array.
            int i3 = (i1 == 1) ? 1 : 0;
            while (true) {
                if (i3 != 0) {
                    int i = i2;
                    while (true) {
                        char c = n[i2];
                        char c2;
                        // The mask character cycles with period 5 over the position; for example,
                        // position 8 uses the case 3 value.
                        switch (i % 5) {
                            case 0:
                                c2 = 'y';
                                break;
                            case 1:
                                c2 = '\025';
                                break;
                            case 2:
                                c2 = 'K';
                                break;
                            case 3:
                                c2 = 'B';
                                break;
                            default:
                                c2 = '^';
                        }

                        n[i2] = (char) (c ^ c2);
                        i++;
                        // Exits after one character, so each pass handles a single position.
                        if (i1 != 0) {
                            break;
                        }
                        i2 = i1;
                    }
                    i2 = i;
                    i3 = 0;
                    continue;
                }
                // When the last position is done, the interned string is stored and the switch
                // picks the next index.
                if (i1 <= i2) {
                    String str = (new String(n)).intern();
                    switch (k) {
                        default:
                            t[j] = str;
                            k = 0;
                            s = "";
                            j = 1;
                            break;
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
                        case 3:
                            t[j] = str;
                            labels = t;
                            Asn1Type.setKey(OcspKeyHolder.key);
                            break label0;
                        case 2:
                            t[j] = str;
                            j = 4;
                            s = "";
                            k = 3;
                            break;
                    }
                    break;
                }
                i3 = 1;
            }
        }
    }
}
