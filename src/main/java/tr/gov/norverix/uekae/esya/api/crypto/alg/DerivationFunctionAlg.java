package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * A key derivation function of a kind over a digest.
 */
public class DerivationFunctionAlg {

	private final DerivationFunctionType functionType;
	private final DigestAlg digestAlg;

	public DerivationFunctionAlg(DerivationFunctionType functionType, DigestAlg digestAlg) {
		this.functionType = functionType;
		this.digestAlg = digestAlg;
	}

	public DerivationFunctionType getFunctionType() {
		return functionType;
	}

	public DigestAlg getDigestAlg() {
		return digestAlg;
	}
}
