/*
 * Defines an ASN.1 OCTET STRING type for a message digest by extending Asn1OctetString. Its static
 * initializer registers CmsRuntimeKey.keyBytes, a different holder from the CmsKeyBytes used by
 * the other types here, and every constructor and codec method passes straight to the parent.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

public class MessageDigest extends Asn1OctetString {

    private static final long serialVersionUID = 55L;

    static {
        Asn1Type.setKey(CmsRuntimeKey.keyBytes);
    }

    public MessageDigest() {
    }

    public MessageDigest(byte[] value) {
        super(value);
    }


    public MessageDigest(String str) {
        super(str);
    }

    /**
     * Takes its value from len bytes of the array starting at index off.
     */
    public MessageDigest(byte[] value, int off, int len) {
        super(value, off, len);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int len) {
        super.decode(decodeBuffer, explicit, len);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer reverseEncBuf, boolean explicit) {
        return super.encode(reverseEncBuf, explicit);
    }
}
