/*
 * A GeneralizedTime value that adds no behaviour of its own: each constructor passes the time
 * string and boolean flag straight to Asn1GeneralizedTime, and decode and encode delegate
 * unchanged. The static block registers the AsnKeyHolder key with the runtime when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1Type;

public class ArchiveCutoff extends Asn1GeneralizedTime {
    private static final long serialVersionUID = 55L;

    static {
		Asn1Type.setKey(AsnKeyHolder.key);
    }

    public ArchiveCutoff() {
        super(true);
    }

    public ArchiveCutoff(String s) {
        super(s);
    }

    public ArchiveCutoff(boolean explicit) {
        super(explicit);
    }

    public ArchiveCutoff(String s, boolean explicit) {
        super(s, explicit);
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit,
                       int i)
            throws Asn1Exception {
        super.decode(asn1berdecodebuffer, explicit, i);
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
            throws Asn1Exception {
        return super.encode(asn1berencodebuffer, explicit);
    }
}
