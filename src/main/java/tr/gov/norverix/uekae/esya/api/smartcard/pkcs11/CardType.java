package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Kinds of PKCS#11 tokens that have a card template of their own.
 */
public enum CardType {
	GEMPLUS, DIRAKHSM
}
