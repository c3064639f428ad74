/*
 * Holds the five RSASSA-PSS settings in final fields and turns them into a JCA PSSParameterSpec.
 * The no-argument constructor passes its defaults to the full constructor, so both constructors
 * set every field the same way.
 */
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MGF;

/**
 * RSASSA-PSS parameters; the defaults are those of RFC 4055 (SHA-1, MGF1 with SHA-1, salt 20, trailer 1).
 */
public class RSAPSSParams implements AlgorithmParams {

	private final DigestAlg digestAlg;
	private final MGF mgf;
	private final DigestAlg mgfDigestAlg;
	private final int saltLength;
	private final int trailerField;

	public RSAPSSParams() {
		this(DigestAlg.SHA1, MGF.MGF1, DigestAlg.SHA1, 20, 1);
	}

	public RSAPSSParams(DigestAlg digestAlg, MGF mgf, DigestAlg mgfDigestAlg, int saltLength, int trailerField) {
		this.digestAlg = digestAlg;
		this.mgf = mgf;
		this.mgfDigestAlg = mgfDigestAlg;
		this.saltLength = saltLength;
		this.trailerField = trailerField;
	}

	public DigestAlg getDigestAlg() {
		return digestAlg;
	}

	public MGF getMGF() {
		return mgf;
	}

	public int getSaltLength() {
		return saltLength;
	}

	public PSSParameterSpec toPSSParameterSpec() {
		// The MGF name is always passed as "MGF1", whatever mgf holds. Only mgfDigestAlg's name
		// reaches the MGF1 spec. A null digest field fails here with a NullPointerException.
		return new PSSParameterSpec(digestAlg.getName(), "MGF1", new MGF1ParameterSpec(mgfDigestAlg.getName()),
				saltLength, trailerField);
	}
}
