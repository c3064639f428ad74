package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signature algorithms; names are those of {@link Algorithms}.
 */
public enum SignatureAlg implements Algorithm {

	/** RSA PKCS#1 v1.5 over a ready DigestInfo; its OID is that of rsaEncryption. */
	RSA_NONE(Algorithms.SIGNATURE_RSA, AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 1}),
	RSA_RAW(Algorithms.SIGNATURE_RSA_RAW, AsymmetricAlg.RSA, null, null),
	RSA_MD5(Algorithms.SIGNATURE_RSA_MD5, AsymmetricAlg.RSA, DigestAlg.MD5, new int[]{1, 2, 840, 113549, 1, 1, 4}),
	RSA_SHA1(Algorithms.SIGNATURE_RSA_SHA1, AsymmetricAlg.RSA, DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
	RSA_SHA224(Algorithms.SIGNATURE_RSA_SHA224, AsymmetricAlg.RSA, DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
	RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
	RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
	RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13}),
	ECDSA_SHA1(Algorithms.SIGNATURE_ECDSA_SHA1, AsymmetricAlg.ECDSA, DigestAlg.SHA1, new int[]{1, 2, 840, 10045, 4, 1}),
	ECDSA_SHA224(Algorithms.SIGNATURE_ECDSA_SHA224, AsymmetricAlg.ECDSA, DigestAlg.SHA224, new int[]{1, 2, 840, 10045, 4, 3, 1}),
	ECDSA_SHA256(Algorithms.SIGNATURE_ECDSA_SHA256, AsymmetricAlg.ECDSA, DigestAlg.SHA256, new int[]{1, 2, 840, 10045, 4, 3, 2}),
	ECDSA_SHA384(Algorithms.SIGNATURE_ECDSA_SHA384, AsymmetricAlg.ECDSA, DigestAlg.SHA384, new int[]{1, 2, 840, 10045, 4, 3, 3}),
	ECDSA_SHA512(Algorithms.SIGNATURE_ECDSA_SHA512, AsymmetricAlg.ECDSA, DigestAlg.SHA512, new int[]{1, 2, 840, 10045, 4, 3, 4});

	private final String name;
	private final AsymmetricAlg asymmetricAlg;
	private final DigestAlg digestAlg;
	private final int[] oid;

	SignatureAlg(String name, AsymmetricAlg asymmetricAlg, DigestAlg digestAlg, int[] oid) {
		this.name = name;
		this.asymmetricAlg = asymmetricAlg;
		this.digestAlg = digestAlg;
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		return oid;
	}

	public AsymmetricAlg getAsymmetricAlg() {
		return asymmetricAlg;
	}

	/**
	 * @return the digest the algorithm computes over the data, or null when it signs the data as given
	 */
	public DigestAlg getDigestAlg() {
		return digestAlg;
	}

	/**
	 * @return the algorithm of the name (case ignored), or null when unknown
	 */
	public static SignatureAlg fromName(String name) {
		for (SignatureAlg alg : values()) {
			if (alg.name.equalsIgnoreCase(name))
				return alg;
		}
		return null;
	}

	/**
	 * @return the algorithm of the OID, or null when unknown
	 */
	public static SignatureAlg fromOID(int[] oid) {
		for (SignatureAlg alg : values()) {
			if (alg.oid != null && Arrays.equals(alg.oid, oid))
				return alg;
		}
		return null;
	}

	/**
	 * @return the algorithm of the identifier (null when unknown) with its parameters (null for
	 *         the algorithms here, which take none)
	 */
	public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier algorithmIdentifier) {
		SignatureAlg alg = algorithmIdentifier == null ? null : fromOID(algorithmIdentifier.getAlgorithm().value);
		return new Pair<SignatureAlg, AlgorithmParams>(alg, null);
	}
}
