package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Makes keys of the software provider from their encodings.
 */
public class GNUKeyFactory {

	/** Flag the key wrapper reads. */
	public static boolean flag;

	/**
	 * @param aEncoded the PKCS #8 encoding of the private key
	 */
	public PrivateKey decodePrivateKey(AsymmetricAlg aAlgorithm, byte[] aEncoded) throws CryptoException {
		try {
			return KeyFactory.getInstance(aAlgorithm.getName()).generatePrivate(new PKCS8EncodedKeySpec(aEncoded));
		} catch (Exception e) {
			throw new CryptoException("Private key cannot be decoded as " + aAlgorithm.getName(), e);
		}
	}
}
