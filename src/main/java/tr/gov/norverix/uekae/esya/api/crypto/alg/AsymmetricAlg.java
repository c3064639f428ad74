/*
 * Public key algorithms, each with its JCA key algorithm name (ECDSA keys are named "EC") and the
 * OID of its key type.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Public key algorithms.
 */
public enum AsymmetricAlg implements Algorithm {

	RSA("RSA", new int[]{1, 2, 840, 113549, 1, 1, 1}),
	ECDSA("EC", new int[]{1, 2, 840, 10045, 2, 1}),
	DSA("DSA", new int[]{1, 2, 840, 10040, 4, 1});

	private final String name;
	private final int[] oid;

	AsymmetricAlg(String name, int[] oid) {
		this.name = name;
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		return oid;
	}
}
