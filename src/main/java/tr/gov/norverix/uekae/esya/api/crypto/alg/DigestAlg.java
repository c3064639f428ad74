package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;

/**
 * Message digest algorithms.
 */
public enum DigestAlg implements Algorithm {

	MD5("MD5", 16, new int[]{1, 2, 840, 113549, 2, 5}),
	SHA1("SHA-1", 20, new int[]{1, 3, 14, 3, 2, 26}),
	SHA224("SHA-224", 28, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 4}),
	SHA256("SHA-256", 32, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 1}),
	SHA384("SHA-384", 48, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 2}),
	SHA512("SHA-512", 64, new int[]{2, 16, 840, 1, 101, 3, 4, 2, 3}),
	RIPEMD("RIPEMD160", 20, new int[]{1, 3, 36, 3, 2, 1});

	private final String name;
	private final int length;
	private final int[] oid;

	DigestAlg(String name, int length, int[] oid) {
		this.name = name;
		this.length = length;
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		return oid;
	}

	/**
	 * @return the digest length in bytes
	 */
	public int getDigestLength() {
		return length;
	}

	/**
	 * @return the algorithm of the OID, or null when unknown
	 */
	public static DigestAlg fromOID(int[] oid) {
		for (DigestAlg alg : values()) {
			if (Arrays.equals(alg.oid, oid))
				return alg;
		}
		return null;
	}

	/**
	 * @return the algorithm of the identifier, or null when unknown
	 */
	public static DigestAlg fromAlgorithmIdentifier(EAlgorithmIdentifier algorithmIdentifier) {
		if (algorithmIdentifier == null)
			return null;
		return fromOID(algorithmIdentifier.getAlgorithm().value);
	}

	/**
	 * @return the algorithm of the name ("SHA-256", "SHA256", case ignored), or null when unknown
	 */
	public static DigestAlg fromName(String name) {
		if (name == null)
			return null;
		String plain = name.replace("-", "");
		for (DigestAlg alg : values()) {
			if (alg.name.replace("-", "").equalsIgnoreCase(plain))
				return alg;
		}
		return null;
	}
}
