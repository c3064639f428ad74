/*
 * Gives GeneralNames a separate type: the constructors and both BER methods pass their arguments
 * straight to the parent, so the wire form matches GeneralNames exactly. Loading the class hands
 * CrlDistributionKeys.key to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Type;

public class CertificateIssuer extends GeneralNames {
    static {
        Asn1Type.setKey(CrlDistributionKeys.key);
    }
    private static final long serialVersionUID = 55L;

    public CertificateIssuer () {
    }

    public CertificateIssuer (int size) {
    super(size);
}
    public CertificateIssuer (GeneralName[] values) {
        super (values);
    }



    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen)
    {
        super.decode (buffer, explicit, elemLen);
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    {
        int size = super.encode (buffer, explicit);

        return size;
    }

}
