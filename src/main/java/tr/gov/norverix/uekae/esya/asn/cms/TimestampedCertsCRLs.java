/*
 * Gives a separate type name to a ContentInfo pair of a content-type identifier and open-type
 * content. Every constructor, decode and encode forward unchanged to ContentInfo, so the BER form
 * is the same. On class load its static block hands CmsKeyBytes.keyBytes to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1Type;

public class TimestampedCertsCRLs extends ContentInfo {

    private static final long serialVersionUID = 55L;

    static {
        Asn1Type.setKey(CmsKeyBytes.keyBytes);
    }

    public TimestampedCertsCRLs() {
        super();
    }

    public TimestampedCertsCRLs(Asn1ObjectIdentifier contentType, Asn1OpenType content) {
        super(contentType, content);
    }

    /**
     * Accepts the content-type identifier as an int array of arcs, passed as is to the superclass.
     */
    public TimestampedCertsCRLs(int[] contentType, Asn1OpenType content) {
        super(contentType, content);
    }

    @Override
    public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int len) {
        super.decode(_b, _explicit, len);
    }

    @Override
    public int encode (Asn1BerEncodeBuffer _b, boolean _explicit) {
        return super.encode(_b, _explicit);
    }
}
