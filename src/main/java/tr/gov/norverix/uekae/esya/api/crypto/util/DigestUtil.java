package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Message digests through the JCA.
 */
public class DigestUtil {

	public static byte[] digest(DigestAlg digestAlg, byte[] data) throws CryptoException {
		if (digestAlg == null) {
			throw new CryptoException("No digest algorithm given");
		}
		try {
			return MessageDigest.getInstance(digestAlg.getName()).digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException("Digest algorithm not available: " + digestAlg.getName(), e);
		}
	}
}
