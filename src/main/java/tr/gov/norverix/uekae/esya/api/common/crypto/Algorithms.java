package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Algorithm names used across the API; the names are the JCA standard names.
 */
public class Algorithms {

	public static final String DIGEST_MD5 = "MD5";
	public static final String DIGEST_SHA1 = "SHA-1";
	public static final String DIGEST_SHA224 = "SHA-224";
	public static final String DIGEST_SHA256 = "SHA-256";
	public static final String DIGEST_SHA384 = "SHA-384";
	public static final String DIGEST_SHA512 = "SHA-512";

	/** RSA PKCS#1 v1.5 over data that is already a DigestInfo. */
	public static final String SIGNATURE_RSA = "NONEwithRSA";
	/** Raw RSA (no padding). */
	public static final String SIGNATURE_RSA_RAW = "RSA/ECB/NoPadding";
	public static final String SIGNATURE_RSA_MD5 = "MD5withRSA";
	public static final String SIGNATURE_RSA_SHA1 = "SHA1withRSA";
	public static final String SIGNATURE_RSA_SHA224 = "SHA224withRSA";
	public static final String SIGNATURE_RSA_SHA256 = "SHA256withRSA";
	public static final String SIGNATURE_RSA_SHA384 = "SHA384withRSA";
	public static final String SIGNATURE_RSA_SHA512 = "SHA512withRSA";

	public static final String SIGNATURE_ECDSA = "NONEwithECDSA";
	public static final String SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";
	public static final String SIGNATURE_ECDSA_SHA224 = "SHA224withECDSA";
	public static final String SIGNATURE_ECDSA_SHA256 = "SHA256withECDSA";
	public static final String SIGNATURE_ECDSA_SHA384 = "SHA384withECDSA";
	public static final String SIGNATURE_ECDSA_SHA512 = "SHA512withECDSA";

	public static final String CIPHER_RSA_PKCS1 = "RSA/ECB/PKCS1Padding";

	private static final String[][] DIGEST_OF_SIGNATURE = {
			{SIGNATURE_RSA_MD5, DIGEST_MD5},
			{SIGNATURE_RSA_SHA1, DIGEST_SHA1},
			{SIGNATURE_RSA_SHA224, DIGEST_SHA224},
			{SIGNATURE_RSA_SHA256, DIGEST_SHA256},
			{SIGNATURE_RSA_SHA384, DIGEST_SHA384},
			{SIGNATURE_RSA_SHA512, DIGEST_SHA512},
			{SIGNATURE_ECDSA_SHA1, DIGEST_SHA1},
			{SIGNATURE_ECDSA_SHA224, DIGEST_SHA224},
			{SIGNATURE_ECDSA_SHA256, DIGEST_SHA256},
			{SIGNATURE_ECDSA_SHA384, DIGEST_SHA384},
			{SIGNATURE_ECDSA_SHA512, DIGEST_SHA512},
	};

	/**
	 * @return the digest algorithm of a hash-and-sign algorithm
	 * @throws ESYAException when the algorithm carries no digest or is unknown
	 */
	public static String getDigestAlgOfSignatureAlg(String signatureAlg) throws ESYAException {
		for (String[] pair : DIGEST_OF_SIGNATURE) {
			if (pair[0].equalsIgnoreCase(signatureAlg)) {
				return pair[1];
			}
		}
		throw new ESYAException("No digest algorithm for signature algorithm " + signatureAlg);
	}

	/**
	 * @return the output length of the digest algorithm in bytes
	 * @throws IllegalArgumentException for an unknown digest algorithm
	 */
	public static int getLengthofDigestAlg(String digestAlg) {
		String name = digestAlg == null ? "" : digestAlg.toUpperCase();
		if (name.equals(DIGEST_MD5))
			return 16;
		if (name.equals(DIGEST_SHA1))
			return 20;
		if (name.equals(DIGEST_SHA224))
			return 28;
		if (name.equals(DIGEST_SHA256))
			return 32;
		if (name.equals(DIGEST_SHA384))
			return 48;
		if (name.equals(DIGEST_SHA512))
			return 64;
		throw new IllegalArgumentException("Unknown digest algorithm " + digestAlg);
	}
}
