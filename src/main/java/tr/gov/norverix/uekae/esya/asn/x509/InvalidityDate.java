/*
 * Gives the runtime's GeneralizedTime type its own name; the constructors and the BER decode and
 * encode pass straight to the parent, and the static block hands the shared key to the runtime on
 * class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class InvalidityDate extends com.solnero.asn1j.runtime.Asn1GeneralizedTime {
    private static final long serialVersionUID = 55L;

    /**
     * Passes true to the parent, the same flag that the boolean constructor exposes as tagged.
     */
    public InvalidityDate() {
        super(true);
    }

    /**
     * Starts with the given time string and leaves the tagged flag to the parent's default.
     */
    public InvalidityDate(String s) {
        super(s);
    }

    public
    InvalidityDate(String s, boolean tagged) {
        super(s, tagged);
    }

    public InvalidityDate(boolean tagged) {
        super(tagged);
    }

    public void
    decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    {
        super.decode(asn1berdecodebuffer, flag, i);
    }

    public
    int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    {
        return super.encode(asn1berencodebuffer, flag);
    }

    // Static constructor.
    static {
       com.solnero.asn1j.runtime.Asn1Type.setKey(CrlDistributionKeys.key);
    }
}
