package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * PKCS#11 operations of GemPlus tokens.
 */
public class GemPlusOps implements IPKCS11Ops {
}
