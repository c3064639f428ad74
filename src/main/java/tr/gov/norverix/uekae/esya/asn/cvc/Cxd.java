/*
 * Wraps an ASN.1 octet string carried under primitive application tag 36 whose content must be
 * exactly six bytes. Decode reads the tag and the contents, then rejects any other length. Encode
 * checks the length before writing anything, so a value of another size can be held in memory but
 * can be neither read from nor written to BER.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class Cxd extends Asn1OctetString {

    private static final long serialVersionUID = 55L;
    private static final String[] messages = {unmask(""), unmask("")};
    /**
     * Class 64 is the application class and form 0 is primitive, so the identifier is application
     * 36; decode and encode repeat these numbers rather than using this constant.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)0, 36);

    static {
        Asn1Type.setKey(RuntimeKey.KEY);
    }

    public Cxd() {
    }

    public Cxd(String s) {
        super(s);
    }

    public Cxd(byte[] abyte0) {
        super(abyte0);
    }

    public Cxd(byte[] abyte0, int i, int j) {
        super(abyte0, i, j);
    }

    // Strings are stored XOR-masked with a five-byte repeating key.
    private static String unmask(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 102 : k == 1 ? 77 : k == 2 ? 74 : k == 3 ? 63 : 107));
        }
        return new String(cs).intern();
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
        // The tag is read here whatever flag says, and the content length it yields replaces the
        // argument before the contents are decoded.
        i = Asn1Type.matchTag(asn1berdecodebuffer, (short)64, (short)0, 36);
        try {
            super.decode(asn1berdecodebuffer, false, i);
            // A five- or seven-byte content decodes fully and only then fails this check, with the
            // actual length passed into the exception.
            if (getLength() != 6)
                throw new Asn1ConsVioException(messages[0], getLength());
        } catch (Asn1Exception asn1exception) {
            throw asn1exception;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {
        try {
            if (getLength() != 6)
                throw new Asn1ConsVioException(messages[1], getLength());
        } catch (Asn1Exception asn1exception) {
            throw asn1exception;
        }
        // The contents are written before their tag and length because the length must be known
        // first; the returned count covers contents, tag and length together.
        int i = super.encode(asn1berencodebuffer, false);
        i += asn1berencodebuffer.encodeTagAndLength((short)64, (short)0, 36, i);
        return i;
    }
}
