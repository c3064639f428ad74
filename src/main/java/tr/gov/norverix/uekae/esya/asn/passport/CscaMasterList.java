package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class CscaMasterList extends Asn1Type{

    public CscaMasterListVersion version;
    public _SetOfCertificate certList;

    public CscaMasterList() {
        init();
    }

    public CscaMasterList(long version1, _SetOfCertificate certList1) {
        version = new CscaMasterListVersion(version1);
        certList = certList1;
    }

    public CscaMasterList(CscaMasterListVersion version1, _SetOfCertificate certList1) {
        version = version1;
        certList = certList1;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit, int implTagLen) {
        int statusCode = PassportCVCertificateBody.guard;
        if (explicit) implTagLen = matchTag(decodeBuf, Asn1Tag.SEQUENCE);

        init();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(decodeBuf, implTagLen);
        IntHolder totalLen = new IntHolder();

        if(!ctxt.matchElemTag((short)0x00, (short)0x00, 0x02, totalLen, false)) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[10]);
        }
        decodeBuf.getContext().eventDispatcher.startElement(strings[11], -1);
        version = new CscaMasterListVersion();
        version.decode(decodeBuf, true, totalLen.value);
        decodeBuf.getContext().eventDispatcher.endElement(strings[7], -1);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[10]);
        }

        if(!ctxt.matchElemTag((short)0x00, (short)0x20, 0x11, totalLen, false)) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[8]);
        }
        decodeBuf.getContext().eventDispatcher.startElement(strings[6], -1);
        certList = new _SetOfCertificate();
        certList.decode(decodeBuf, true, totalLen.value);
        decodeBuf.getContext().eventDispatcher.endElement(strings[9], -1);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[8]);
        }

        if(!ctxt.expired()) {
            Asn1Tag tag = decodeBuf.peekTag();
            if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 17)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    public void init() {
        version = null;
        certList = null;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit) {
        int statusCode = PassportCVCertificateBody.guard;
        int bytesEncoded = 0;

        if(certList == null) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        encodeBuf.getContext().eventDispatcher.startElement(strings[2], -1);
        bytesEncoded += certList.encode(encodeBuf, true);
        encodeBuf.getContext().eventDispatcher.endElement(strings[3], -1);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(strings[1]);
        }

        if(version == null) {
            throw new Asn1MissingRequiredException(strings[4]);
        }
        encodeBuf.getContext().eventDispatcher.startElement(strings[5], -1);
        bytesEncoded += version.encode(encodeBuf, true);
        encodeBuf.getContext().eventDispatcher.endElement(strings[0], -1);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(strings[4]);
        }

        if (explicit) bytesEncoded += encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

        return bytesEncoded;
    }

    @Override
    public void print(PrintStream outStream, String junkName, int level) {
        indent(outStream, level);
        outStream.println(junkName + strings[13]);

        if(version != null) {
            version.print(outStream, strings[12], level + 1);
        }

        if(certList != null) {
            certList.print(outStream, strings[14], level + 1);
        }

        indent(outStream, level);
        outStream.println("}");
    }

    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    /** Reverses the XOR masking of the embedded string constants. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 5) {
                case 0: mask = 77; break;
                case 1: mask = 30; break;
                case 2: mask = 36; break;
                case 3: mask = 85; break;
                default: mask = 72; break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        String tmpStrings[] = new String[15];
        tmpStrings[0] = unmask(";{V&!\"p");
        tmpStrings[1] = unmask(".{V!\u0004$mP");
        tmpStrings[2] = unmask(".{V!\u0004$mP");
        tmpStrings[3] = unmask(".{V!\u0004$mP");
        tmpStrings[4] = unmask(";{V&!\"p");
        tmpStrings[5] = unmask(";{V&!\"p");
        tmpStrings[6] = unmask(".{V!\u0004$mP");
        tmpStrings[7] = unmask(";{V&!\"p");
        tmpStrings[8] = unmask(".{V!\u0004$mP");
        tmpStrings[9] = unmask(".{V!\u0004$mP");
        tmpStrings[10] = unmask(";{V&!\"p");
        tmpStrings[11] = unmask(";{V&!\"p");
        tmpStrings[12] = unmask(";{V&!\"p");
        tmpStrings[13] = unmask("me");
        tmpStrings[14] = unmask(".{V!\u0004$mP");
        strings = tmpStrings;
        setKey(KeyMaterial.key);
    }
}
