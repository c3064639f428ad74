package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Padding schemes and hash algorithms the card's security environment is set up with.
 */
public enum Algorithm {
    PKCS_1_5,
    PKCS_PSS,
    OAEP,
    ISO_9796_2_S_1,
    ISO_9796_2_S_2,
    SHA_1,
    SHA_256
}
