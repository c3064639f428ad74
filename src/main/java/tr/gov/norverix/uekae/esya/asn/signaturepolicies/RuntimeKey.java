package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class RuntimeKey {
    public static final byte[] key = new byte[64];
    public static final byte[] securityKey = new byte[64];
}
