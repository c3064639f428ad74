package gnu.crypto.hash;

/**
 * A message digest.
 */
public interface IMessageDigest {

	void update(byte[] in, int offset, int length);

	/** @return the digest of what was given since the last digest; the digest then starts anew */
	byte[] digest();
}
