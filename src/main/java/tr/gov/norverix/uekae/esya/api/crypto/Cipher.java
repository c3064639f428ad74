package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.Key;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

/**
 * An encryptor or decryptor: init, then process() parts and doFinal() the last one.
 */
public abstract class Cipher {

	public abstract void init(Key key, AlgorithmParams params);

	public abstract void init(byte[] key, AlgorithmParams params);

	/**
	 * @return the output available for this part of the input
	 */
	public abstract byte[] process(byte[] input);

	/**
	 * @return the rest of the output, after the last part of the input
	 */
	public abstract byte[] doFinal(byte[] input) throws CryptoException;

	public abstract void reset();

	public abstract int getBlockSize();

	public abstract CipherAlg getCipherAlgorithm();

	public abstract boolean isEncryptor();

	/**
	 * @return the cipher that does the work (this one, unless it delegates)
	 */
	public Cipher getInternalCipher() {
		return this;
	}
}
