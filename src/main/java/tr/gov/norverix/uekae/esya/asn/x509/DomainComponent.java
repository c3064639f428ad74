/*
 * An IA5String type with no constraints of its own: decode and encode pass straight to
 * Asn1IA5String, and loading the class calls Asn1Type.setKey with KeyHolder.key once.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1Type;

public class DomainComponent extends Asn1IA5String {

    private static final long serialVersionUID = 55L;

    static {
        // Runs once per class load, before any instance is built.
        Asn1Type.setKey(KeyHolder.key);
    }

    public DomainComponent() {
        super();
    }

    public DomainComponent(String value) {
        super(value);
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLength) {
        super.decode(asn1BerDecodeBuffer, explicit, implicitLength);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
        return super.encode(asn1BerEncodeBuffer, explicit);
    }

}
