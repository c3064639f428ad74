package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoRuntimeException;

/**
 * Message digests through the JCA.
 */
public class DigestUtil {

	/**
	 * @throws CryptoRuntimeException when no algorithm is given or the JCA does not have it
	 */
	public static byte[] digest(DigestAlg digestAlg, byte[] data) {
		if (digestAlg == null) {
			throw new CryptoRuntimeException("No digest algorithm given");
		}
		try {
			return MessageDigest.getInstance(digestAlg.getName()).digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoRuntimeException("Digest algorithm not available: " + digestAlg.getName(), e);
		}
	}
}
