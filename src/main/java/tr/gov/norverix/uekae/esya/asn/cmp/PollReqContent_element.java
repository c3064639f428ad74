/*
 * Models one poll request entry: a SEQUENCE holding a single required INTEGER, certReqId. decode
 * clears the field, requires the first element inside the sequence to carry the universal INTEGER
 * tag, and rejects a second INTEGER after it. encode refuses to write when certReqId is null and
 * adds the SEQUENCE header only when explicit is true. Labels for errors and print come from the
 * strings table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PollReqContent_element extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Filled once by the static block. In print, index 1 is appended to the field name and index 0
     * labels certReqId, while indexes 2 and 3 name the field in missing-value exceptions.
     */
    private static final String[] strings;
    public Asn1Integer certReqId;

    // The strings are kept scrambled and unscrambled once when the class loads.
    static {
        String[] scrambled = {
                "iV_BKoBdR",
                "*H",
                "iV_BKoBdR",
                "iV_BKoBdR",
        };
        strings = new String[scrambled.length];
        for (int i = 0; i < scrambled.length; i++)
            strings[i] = unscramble(scrambled[i]);
        Asn1Type.setKey(RuntimeKey.VALUE);
    }

    /**
     * XORs each char with a key picked by its position modulo 5, so the key pattern repeats every
     * five chars; the result is interned, so equal strings share one instance.
     */
    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 10 : k == 1 ? 51 : k == 2 ? 45 : k == 3 ? 54 : 25));
        }
        return new String(cs).intern();
    }

    public PollReqContent_element() {
        init();
    }

    public PollReqContent_element(long values) {
        certReqId = new Asn1Integer(values);
    }

    public PollReqContent_element(Asn1Integer values) {
        certReqId = values;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
        int l;

        if (explicit)
            try {
                l = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            l = implicitLength;

        // Clears certReqId first, so a value from an earlier decode does not carry over into this
        // one.
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);
        IntHolder s = new IntHolder();

        try {
            // Tag class 0, form 0, number 2 is the universal primitive INTEGER; on a match s.value
            // receives its length, which is passed on to the INTEGER decode.
            if (context.matchElemTag((short) 0, (short) 0, 2, s, false)) {
                this.certReqId = new Asn1Integer();
                this.certReqId.decode(buffer, true, s.value);
                if (PKIStatusInfo.breakLoops) {
                    throw new Asn1MissingRequiredException(buffer, strings[3]);
                }
            } else
                throw new Asn1MissingRequiredException(buffer, strings[3]);

        } catch (Asn1Exception e) {
            throw e;
        }

        // Only another INTEGER left in the sequence counts as an order error; any other remaining
        // tag passes without error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        return;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
        int totalLength = 0;

        // certReqId is required, so a null value stops the encode with an exception before
        // anything is written.
        if (this.certReqId != null)
            totalLength += this.certReqId.encode(buffer, true);
        else {
            throw new Asn1MissingRequiredException(strings[2]);
        }

        if (PKIStatusInfo.breakLoops)
            throw new Asn1MissingRequiredException(strings[2]);
        // With explicit false, only the INTEGER is written and its length returned, for callers
        // that supply their own tag.
        if (explicit)
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    public void init() {
        certReqId = null;
        return;
    }

    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        try {
            indent(out, indent);
            out.println(fieldName + strings[1]);
            if (this.certReqId != null)
                this.certReqId.print(out, strings[0], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(out, indent);
        out.println("}");
        return;
    }

}
