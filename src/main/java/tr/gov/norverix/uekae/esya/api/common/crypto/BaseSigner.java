package tr.gov.norverix.uekae.esya.api.common.crypto;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Signs data with a private key held somewhere (software key, smart card).
 * The algorithm is one of the SIGNATURE_* names of {@link Algorithms}: a signer for a
 * hash-and-sign algorithm (e.g. SIGNATURE_RSA_SHA256) hashes the data itself.
 */
public interface BaseSigner {

	/**
	 * @return the signature algorithm this signer uses, one of the SIGNATURE_* names of {@link Algorithms}
	 */
	String getSignatureAlgorithmName();

	byte[] sign(byte[] data) throws ESYAException;
}
