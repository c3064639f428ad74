package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * The final field fixes only the reference; the 64 bytes stay writable.
 */
class CrlDistributionKeys {
    // ASN1C runtime license key
    public static final byte key [] = new byte[64];
    public static final byte KEY [] = key;
}
