package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

/**
 * The PKCS#11 operations of one kind of token.
 */
public interface IPKCS11Ops {
}
