/*
 * Gives GeneralNames its own name; the constructors and the BER decode and encode pass straight to
 * the parent, and the static block hands the shared key to the runtime on class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class IssuerAltName extends GeneralNames {
    private static final long serialVersionUID = 55L;

    public IssuerAltName() {
        super();
    }

    /**
     * Passes the slot count on to the GeneralNames size constructor.
     */
    public IssuerAltName(int size) {
        super(size);
    }

    public IssuerAltName(GeneralName[] generalname) {
        super(generalname);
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
