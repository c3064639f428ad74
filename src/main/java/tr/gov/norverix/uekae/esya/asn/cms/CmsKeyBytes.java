package tr.gov.norverix.uekae.esya.asn.cms;

/**
 * Every sequence class here passes this array to Asn1Type.setKey on load.
 */
class CmsKeyBytes {

    // ASN.1 runtime licence key; set the real key bytes here
    public static final byte[] keyBytes = new byte[64];
    public static final byte[] KEY = keyBytes;

}
