package tr.gov.norverix.uekae.esya.asn.passport;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class RuntimeLicense {
    public static final byte[] key = new byte[64];
}
