package tr.gov.norverix.uekae.esya.asn.x509;

/**
 * _SetOfDocumentType passes this array to setKey when its class loads.
 */
class EncodingKeyTable {
    // ASN1C runtime license key
    public static final byte key [] = new byte[64];
}
