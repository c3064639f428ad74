package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * final fixes only the reference; the 64 bytes stay writable.
 */
class AltCmsKeyBytes {

    // ASN.1 runtime licence key; set the real key bytes here
    public static final byte[] keyBytes = new byte[64];

}
