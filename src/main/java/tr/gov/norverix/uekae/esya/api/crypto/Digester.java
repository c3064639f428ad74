package tr.gov.norverix.uekae.esya.api.crypto;

/**
 * Computes a message digest over data given in parts.
 */
public interface Digester {

	void update(byte[] input);

	void update(byte[] input, int offset, int length);

	/** @return the digest of the data given so far */
	byte[] digest();
}
