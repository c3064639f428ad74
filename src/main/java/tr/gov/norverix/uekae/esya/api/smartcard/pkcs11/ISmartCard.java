package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * A PKCS#11 token.
 */
public interface ISmartCard {

	/**
	 * @return the mechanisms the token offers for the key with the given handle
	 */
	long[] getMechanismList(long keyId) throws SmartCardException;
}
