/*
 * Verifies a signature with a JCA Signature named by the algorithm. The steps run in this order:
 * optional parameters are set, the key is bound, the data is fed in and the signature is checked.
 * Any exception along the way is wrapped in a CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.PublicKey;
import java.security.Signature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * Signature verification through the JCA.
 */
public class SignUtil {

	/**
	 * @return whether signature is a valid signature of data under publicKey
	 */
	public static boolean verify(SignatureAlg signatureAlg, AlgorithmParams params, byte[] data, byte[] signature,
			PublicKey publicKey) throws CryptoException {
		if (signatureAlg == null) {
			throw new CryptoException("No signature algorithm given");
		}
		try {
			Signature verifier = Signature.getInstance(signatureAlg.getName());
			// Parameters are set before initVerify. When params is null, the provider's own
			// defaults stay in place.
			if (params != null) {
				verifier.setParameter(params);
			}
			verifier.initVerify(publicKey);
			verifier.update(data);
			return verifier.verify(signature);
		} catch (Exception e) {
			throw new CryptoException("Signature could not be verified", e);
		}
	}
}
