/*
 * Gives the runtime's integer type its own name; the constructors and the BER decode and encode
 * pass straight to the parent, and the static block hands the shared key to the runtime on class
 * load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class InhibitAnyPolicy extends com.solnero.asn1j.runtime.Asn1Integer {
    private static final long serialVersionUID = 55L;

    public InhibitAnyPolicy() {
        super();
    }

    /**
     * Sets the integer to the given long value.
     */
    public InhibitAnyPolicy(long l) {
        super(l);
    }

    public void
    decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    {
        super.decode(asn1berdecodebuffer, flag, i);
    }

    public int
    encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        return super.encode(asn1berencodebuffer, flag);
    }

    // Static constructor.
    static {
       com.solnero.asn1j.runtime.Asn1Type.setKey(CrlDistributionKeys.key);
    }
}
