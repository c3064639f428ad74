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

public class PollRepContent_element extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String[] strings;
    public Asn1Integer certReqId;
    public Asn1Integer checkAfter;
    public PKIFreeText reason;

    // The strings are kept scrambled and unscrambled once when the class loads.
    static {
        String[] scrambled = {
                "\u0006R",
                "EAq32gO`5+",
                "ELf$\u000bCX]4",
                "TLu#6H",
                "ELf$\u000bCX]4",
                "EAq32gO`5+",
                "EAq32gO`5+",
                "ELf$\u000bCX]4",
        };
        strings = new String[scrambled.length];
        for (int i = 0; i < scrambled.length; i++)
            strings[i] = unscramble(scrambled[i]);
        Asn1Type.setKey(RuntimeKey.VALUE);
    }

    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 38 : k == 1 ? 41 : k == 2 ? 20 : k == 3 ? 80 : 89));
        }
        return new String(cs).intern();
    }

    public PollRepContent_element() {
        init();
    }

    public PollRepContent_element(long values, long value) {
        certReqId = new Asn1Integer(values);
        checkAfter = new Asn1Integer(value);
    }

    public PollRepContent_element(long values, long value, PKIFreeText freeText) {
        certReqId = new Asn1Integer(values);
        checkAfter = new Asn1Integer(value);
        reason = freeText;
    }

    public PollRepContent_element(Asn1Integer values, Asn1Integer value) {
        certReqId = values;
        checkAfter = value;
    }

    public PollRepContent_element(Asn1Integer values, Asn1Integer value, PKIFreeText freeText) {
        certReqId = values;
        checkAfter = value;
        reason = freeText;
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

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, l);
        IntHolder s = new IntHolder();

        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, s, false)) {
                this.certReqId = new Asn1Integer();
                this.certReqId.decode(buffer, true, s.value);
                if (PKIStatusInfo.breakLoops) {
                    throw new Asn1MissingRequiredException(buffer, strings[4]);
                }
            } else
                throw new Asn1MissingRequiredException(buffer, strings[4]);

        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, s, false)) {
                this.checkAfter = new Asn1Integer();
                this.checkAfter.decode(buffer, true, s.value);
                if (PKIStatusInfo.breakLoops) {
                    throw new Asn1MissingRequiredException(buffer, strings[5]);
                }
            } else
                throw new Asn1MissingRequiredException(buffer, strings[5]);

        } catch (Asn1Exception e) {
            throw e;
        }

        try {

            if (context.matchElemTag((short) 0, (short) 32, 16, s, false)) {
                this.reason = new PKIFreeText();
                this.reason.decode(buffer, true, s.value);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                if (tag.equals((short) 0, (short) 0, 2) ||
                        tag.equals((short) 0, (short) 32, 16)) {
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

        if (this.reason != null)
            totalLength += this.reason.encode(buffer, true);
        if (this.checkAfter != null)
            totalLength += this.checkAfter.encode(buffer, true);
        else {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        if (PKIStatusInfo.breakLoops)
            throw new Asn1MissingRequiredException(strings[6]);
        if (this.certReqId != null)
            totalLength += this.certReqId.encode(buffer, true);
        else {
            throw new Asn1MissingRequiredException(strings[7]);
        }

        if (PKIStatusInfo.breakLoops)
            throw new Asn1MissingRequiredException(strings[7]);
        if (explicit)
            totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
        return totalLength;
    }

    public void init() {
        certReqId = null;
        checkAfter = null;
        reason = null;
        return;
    }

    @Override
    public void print(PrintStream out, String fieldName, int indent) {
        try {
            indent(out, indent);
            out.println(fieldName + strings[0]);
            if (this.certReqId != null)
                this.certReqId.print(out, strings[2], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.checkAfter != null)
                this.checkAfter.print(out, strings[1], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (this.reason != null)
                this.reason.print(out, strings[3], indent + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(out, indent);
        out.println("}");
        return;
    }

}
