package gnu.crypto.sig.rsa;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * RSA primitives of PKCS #1 (RFC 8017, 5.2).
 */
public class RSA {

	private RSA() {
	}

	/**
	 * RSAVP1: the message representative of a signature representative, s^e mod n.
	 *
	 * @throws IllegalArgumentException when s is not between 0 and n - 1, or the key is no RSA key
	 */
	public static BigInteger verify(PublicKey K, BigInteger s) {
		if (!(K instanceof RSAPublicKey))
			throw new IllegalArgumentException("not an RSA public key");
		RSAPublicKey key = (RSAPublicKey) K;
		BigInteger n = key.getModulus();
		if (s.signum() < 0 || s.compareTo(n) >= 0)
			throw new IllegalArgumentException("signature representative out of range");
		return s.modPow(key.getPublicExponent(), n);
	}
}
