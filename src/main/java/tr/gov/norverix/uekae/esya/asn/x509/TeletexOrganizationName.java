/*
 * Restricts a T61String to lengths 1 to 256 on both BER decode and encode, and reuses the
 * inherited string handling for the bytes themselves.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Type;

public class TeletexOrganizationName extends Asn1T61String {

    private static final long serialVersionUID = 55L;

    public TeletexOrganizationName() {
    }

    public TeletexOrganizationName(String s) {
        super(s);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i) {
        try {
            super.decode(asn1berdecodebuffer, flag, i);

            // Length is checked after the inherited decode, so the buffer has been read past the
            // string even when it is rejected; an empty string (length 0) fails here.
            if (getLength() < 1 || getLength() > 256) {
                throw new Asn1ConsVioException(organizationNameStrings[1], getLength());
            }

        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag) {
        try {
            // Checked before any output, so a rejected string writes nothing; lengths 1 and 256
            // both pass.
            if (getLength() < 1 || getLength() > 256) {
                throw new Asn1ConsVioException(organizationNameStrings[0], getLength());
            } else {
                return super.encode(asn1berencodebuffer, flag);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

    }

    /**
     * Exception labels looked up by position, with 0 used on encode and 1 on decode; the static
     * block fills it at class load and passes KeyHolder.key to Asn1Type.setKey.
     */
    private static final String organizationNameStrings[];

    static {
        String as[] = new String[2];
        String encoded[] = {"", ""};
        // Each entry is XOR-masked with a repeating five-value key.
        for (int j = 0; j < as.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int c = 0; c < ac.length; c++) {
                int k = c % 5;
                ac[c] = (char) (ac[c] ^ (k == 0 ? 95 : k == 1 ? 17 : k == 2 ? 21 : k == 3 ? 118 : 24));
            }
            as[j] = new String(ac).intern();
        }
        organizationNameStrings = as;
        Asn1Type.setKey(KeyHolder.key);
    }
}
