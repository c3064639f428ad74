/*
 * Defines a UTF8String-based ASN.1 type for a MIME type value. Its static initializer registers
 * CmsKeyBytes.keyBytes with Asn1Type at class load, and the constructors, decode and encode add no
 * behaviour to Asn1UTF8String.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;

public class MimeType extends Asn1UTF8String {

    private static final long serialVersionUID = 55L;

    static {
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

    public MimeType() {
    }

    public MimeType(String str) {
        super(str);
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
