package tr.gov.norverix.uekae.esya.asn.cmp;

/**
 * Handed to Asn1Type.setKey by the generated classes of this package when they load.
 * It holds no key material: the arrays stay zero.
 */
public class RuntimeKey {
    public static final byte[] VALUE = new byte[64];
}
