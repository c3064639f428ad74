package tr.gov.norverix.uekae.esya.api.smartcard.keyfinder;

/**
 * Finds a key on a token and tells about it.
 */
public interface KeyFinder {

	/**
	 * @return the key length in bits
	 */
	int getKeyLenght();
}
