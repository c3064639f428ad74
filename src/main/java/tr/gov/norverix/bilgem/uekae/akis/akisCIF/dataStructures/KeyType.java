/*
 * Kind of a key on the card, as AkisKey carries it.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum KeyType {
    PRIVATE_RSA,
    PUBLIC_RSA,
    SYMMETRIC,
    UNKNOWN
}
