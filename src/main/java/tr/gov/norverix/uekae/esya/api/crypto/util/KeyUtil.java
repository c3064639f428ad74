/*
 * Turns an X.509 SubjectPublicKeyInfo into a JCA PublicKey. The DER encoding is taken first, then
 * the algorithm OID is matched against the AsymmetricAlg values to find a JCA key algorithm name,
 * and a KeyFactory of that name decodes the encoding. A missing encoding, an unknown OID and a
 * KeyFactory error all end in a CryptoException.
 */
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectPublicKeyInfo;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Key conversions through the JCA.
 */
public class KeyUtil {

	/**
	 * @return the JCA public key of an X.509 SubjectPublicKeyInfo (RSA or EC)
	 */
	public static PublicKey decodePublicKey(ESubjectPublicKeyInfo publicKeyInfo) throws CryptoException {
		byte[] encoded = publicKeyInfo == null ? null : publicKeyInfo.getEncoded();
		if (encoded == null) {
			throw new CryptoException("Public key info cannot be encoded");
		}
		int[] oid = publicKeyInfo.getObject().algorithm.algorithm.value;
		String keyAlg = null;
		for (AsymmetricAlg alg : AsymmetricAlg.values()) {
			// The loop does not stop at the first match, so if several values share the OID, the
			// last one's name is used.
			if (Arrays.equals(alg.getOID(), oid))
				keyAlg = alg.getName();
		}
		if (keyAlg == null) {
			throw new CryptoException("Unknown public key algorithm");
		}
		try {
			return KeyFactory.getInstance(keyAlg).generatePublic(new X509EncodedKeySpec(encoded));
		} catch (Exception e) {
			throw new CryptoException("Public key could not be decoded", e);
		}
	}
}
