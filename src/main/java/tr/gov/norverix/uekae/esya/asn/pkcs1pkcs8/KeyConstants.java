package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class KeyConstants {
    public static final byte[] KEY = new byte[64];
    public static final byte[] key = new byte[64];
}
