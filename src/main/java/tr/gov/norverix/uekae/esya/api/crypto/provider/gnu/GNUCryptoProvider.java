package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * The software crypto provider: ciphers done by the GNU-style modes and paddings.
 */
public class GNUCryptoProvider {

	public Cipher getEncryptor(CipherAlg aAlgorithm) throws CryptoException {
		return new GNUEncryptor(aAlgorithm);
	}

	public Cipher getDecryptor(CipherAlg aAlgorithm) throws CryptoException {
		return new GNUDecryptor(aAlgorithm);
	}
}
