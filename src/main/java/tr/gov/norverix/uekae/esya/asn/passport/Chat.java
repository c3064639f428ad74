/*
 * Holds a BER SEQUENCE of an object identifier and an octet string, carried under an
 * application-class constructed tag. decode reads the identifier and then the octet string,
 * checking that a universal tag 6 comes first and an application-class primitive tag 19 comes
 * second. encode writes the same two parts in reverse order, which means the buffer is filled from
 * the end. print writes both fields as a nested block. The strings array supplies the field names
 * used in exception messages and printed labels.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Chat extends Asn1Type{

    public Asn1ObjectIdentifier oid;
    public Asn1OctetString value;

    public Chat() {
        init();
    }

    /**
     * Stores both references exactly as passed; nulls are accepted here and only rejected later by
     * encode.
     */
    public Chat(Asn1ObjectIdentifier oid1, Asn1OctetString value1) {
        oid = oid1;
        value = value1;
    }

    public Chat(int[] arcs, byte[] value1) {
        oid = new Asn1ObjectIdentifier(arcs);
        value = new Asn1OctetString(value1);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuf, boolean explicit, int implTagLen) {
        int statusCode = PassportCVCertificateBody.guard;
        // With an explicit tag, the outer TAG must match, and its content length then bounds the
        // decode context.
        if (explicit) implTagLen = matchTag(decodeBuf, TAG);

        // Clears both fields so that decoding never starts from values left by an earlier decode.
        init();
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(decodeBuf, implTagLen);
        IntHolder totalLen = new IntHolder();

        if(!ctxt.matchElemTag((short)0x00, (short)0x00, 0x06, totalLen, false)) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[0]);
        }
        oid = new Asn1ObjectIdentifier();
        oid.decode(decodeBuf, true, totalLen.value);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[0]);
        }

        if(!ctxt.matchElemTag((short)0x40, (short)0x00, 0x13, totalLen, true)) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[1]);
        }
        // Records the byte count so the code can check that the octet string used exactly the
        // declared length. For example, a declared length of 3 with 4 bytes consumed throws an
        // exception.
        int prevCount = decodeBuf.getByteCount();
        value = new Asn1OctetString();
        value.decode(decodeBuf, false, totalLen.value);

        // -9999 marks an indefinite length, which is not checked here
        if(decodeBuf.getByteCount() - prevCount != totalLen.value &&
                totalLen.value != -9999) {
            throw new Asn1InvalidLengthException();
        }
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(decodeBuf, strings[1]);
        }

        // Any bytes left in the context are only inspected, not read. Seeing either component tag
        // again means a repeated or out-of-order field, but any other trailing tag is ignored.
        if (!ctxt.expired()) {
            Asn1Tag tag = decodeBuf.peekTag();

            if(tag.equals((short)0x00, (short)0x00, 0x06) || tag.equals((short)0x40, (short)0x00, 0x13)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer tag is closed by an end-of-contents marker, which must be
        // consumed here.
        if(explicit && implTagLen == -9999) {
            matchTag(decodeBuf, Asn1Tag.EOC);
        }
    }

    /**
     * Both fields are null after this call, so encode would fail until they are set again.
     */
    public void init() {
        oid = null;
        value = null;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuf, boolean explicit) {
        int statusCode = PassportCVCertificateBody.guard;
        int bytesEncoded = 0;

        if(value == null) {
            throw new Asn1MissingRequiredException(strings[5]);
        }
        bytesEncoded += value.encode(encodeBuf, false);
        // At this point bytesEncoded counts only the octet string content, so a 5-byte value gets
        // a length of 5 under application tag 19.
        bytesEncoded += encodeBuf.encodeTagAndLength((short)0x40, (short)0x00, 0x13, bytesEncoded);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(strings[5]);
        }

        if(oid == null) {
            throw new Asn1MissingRequiredException(strings[6]);
        }
        bytesEncoded += oid.encode(encodeBuf, true);
        if(statusCode != 0) {
            throw new Asn1MissingRequiredException(strings[6]);
        }

        // Wraps the whole sequence, so the length passed here covers both components and their own
        // tags.
        if (explicit) bytesEncoded += encodeBuf.encodeTagAndLength(TAG, bytesEncoded);

        return bytesEncoded;
    }

    @Override
    public void print(PrintStream outStream, String junkName, int level) {
        indent(outStream, level);
        outStream.println(junkName + strings[4]);

        // Null fields are skipped, so a partly decoded object can still be printed.
        if(oid != null) {
            oid.print(outStream, strings[2], level + 1);
        }

        if(value != null) {
            value.print(outStream, strings[3], level + 1);
        }

        indent(outStream, level);
        outStream.println("}");
    }

    /**
     * Application class (64), constructed form (32), tag number 76.
     */
    public static final com.solnero.asn1j.runtime.Asn1Tag TAG;
    private static final long serialVersionUID = 55L;

    private static final String[] strings;

    /** Reverses the XOR masking of the embedded string constants. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            // The key cycles every five characters, so index 7 uses the key for 7 % 5 = 2, which
            // is 121.
            switch (idx % 5) {
                case 0: mask = 88; break;
                case 1: mask = 25; break;
                case 2: mask = 121; break;
                case 3: mask = 28; break;
                default: mask = 42; break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        String tmpStrings[] = new String[7];
        tmpStrings[0] = unmask("7p\u001d");
        tmpStrings[1] = unmask(".x\u0015iO");
        tmpStrings[2] = unmask("7p\u001d");
        tmpStrings[3] = unmask(".x\u0015iO");
        tmpStrings[4] = unmask("xb");
        tmpStrings[5] = unmask(".x\u0015iO");
        tmpStrings[6] = unmask("7p\u001d");
        strings = tmpStrings;

        TAG = new com.solnero.asn1j.runtime.Asn1Tag((short) 64, (short) 32, 76);
        setKey(CvcKeys.bytes);
    }

}
