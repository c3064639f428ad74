package gnu.crypto.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes message digests by name, on the JCA.
 */
public class HashFactory {

	private HashFactory() {
	}

	/**
	 * @return the digest, or null when the JCA has none of that name
	 */
	public static IMessageDigest getInstance(String name) {
		final MessageDigest md;
		try {
			md = MessageDigest.getInstance(name);
		} catch (NoSuchAlgorithmException | RuntimeException e) {
			return null;
		}
		return new IMessageDigest() {
			public void update(byte[] in, int offset, int length) {
				md.update(in, offset, length);
			}

			public byte[] digest() {
				return md.digest();
			}
		};
	}
}
