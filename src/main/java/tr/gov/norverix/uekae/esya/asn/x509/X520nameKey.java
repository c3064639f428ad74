package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class X520nameKey {
    public static final byte[] KEY = new byte[64];
}
