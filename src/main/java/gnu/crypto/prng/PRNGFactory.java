package gnu.crypto.prng;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.crypto.IRandom;

/**
 * Makes pseudo-random generators by name, on the JCA's SecureRandom algorithms.
 */
public class PRNGFactory {

	private PRNGFactory() {
	}

	/**
	 * @throws IllegalArgumentException when the JCA has no generator of that name
	 */
	public static IRandom getInstance(String name) {
		final SecureRandom random;
		try {
			random = SecureRandom.getInstance(name);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("No random generator " + name, e);
		}
		return new IRandom() {
			public void init(Map attributes) {
			}

			public void nextBytes(byte[] out, int offset, int length) {
				byte[] bytes = new byte[length];
				random.nextBytes(bytes);
				System.arraycopy(bytes, 0, out, offset, length);
			}

			public boolean isUseTRSU() {
				return false;
			}
		};
	}
}
