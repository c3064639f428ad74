/*
 * Describes a key wrap algorithm by name, OID and the cipher that does the wrapping. The getters
 * return the constructor's values unchanged, nulls included.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key wrap algorithms, each done with a cipher.
 */
public class WrapAlg implements Algorithm {

	private final String name;
	private final int[] oid;
	private final CipherAlg cipherAlg;

	public WrapAlg(String name, int[] oid, CipherAlg cipherAlg) {
		this.name = name;
		this.oid = oid;
		this.cipherAlg = cipherAlg;
	}

	public String getName() {
		return name;
	}

	public int[] getOID() {
		return oid;
	}

	public CipherAlg getCipherAlg() {
		return cipherAlg;
	}
}
