/*
 * Describes a MAC algorithm by name, OID and the digest it runs over. Instances are built by
 * callers, and each getter returns the given value unchanged, nulls included.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Message authentication codes ("HMAC-SHA256"), each over a digest.
 */
public class MACAlg implements Algorithm {

	private final String name;
	private final int[] oid;
	private final DigestAlg digestAlg;

	public MACAlg(String name, int[] oid, DigestAlg digestAlg) {
		this.name = name;
		this.oid = oid;
		this.digestAlg = digestAlg;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		return oid;
	}

	public DigestAlg getDigestAlg() {
		return digestAlg;
	}
}
