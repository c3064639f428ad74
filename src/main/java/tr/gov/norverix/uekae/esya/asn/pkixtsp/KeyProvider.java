package tr.gov.norverix.uekae.esya.asn.pkixtsp;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class KeyProvider {
    public static final byte[] key = new byte[64];
}
