/*
 * Makes encryptors and decryptors for a CipherAlg, backed by a private JCA-based class. init
 * stores a key and a parameter spec in JCA form, then calls reset, which builds a fresh
 * javax.crypto.Cipher from them. process and doFinal feed that cipher, so init must come first:
 * until then there is no JCA cipher to use.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoRuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * Makes ciphers; they run on the JCA.
 */
public class Crypto {

	public static Cipher getEncryptor(CipherAlg alg) {
		return new JCACipher(alg, true);
	}

	public static Cipher getDecryptor(CipherAlg alg) {
		return new JCACipher(alg, false);
	}

	private static final class JCACipher extends Cipher {

		private final CipherAlg alg;
		private final boolean encryptor;
		private javax.crypto.Cipher cipher;
		private Key jcaKey;
		private AlgorithmParameterSpec spec;

		JCACipher(CipherAlg alg, boolean encryptor) {
			this.alg = alg;
			this.encryptor = encryptor;
		}

		@Override
		public void init(Key key, AlgorithmParams params) {
			if (key == null || key.getEncoded() == null)
				throw new CryptoRuntimeException(new ArgErrorException("No key material"));
			// A block size of 0 marks a public key cipher, whose key is used as given. A secret
			// key is rebuilt under the first part of the transformation, e.g.
			// "AES/CBC/PKCS5Padding" gives "AES".
			jcaKey = alg.getBlockSize() == 0 ? key
					: new SecretKeySpec(key.getEncoded(), alg.getName().substring(0, alg.getName().indexOf('/')));
			// The JCA does not know ParamsWithIV, so its IV is moved into an IvParameterSpec;
			// other parameters are passed on as they are.
			spec = params instanceof ParamsWithIV ? new IvParameterSpec(((ParamsWithIV) params).getIV()) : params;
			reset();
		}

		@Override
		public void init(byte[] key, AlgorithmParams params) {
			init(new SecretKeySpec(key, alg.getName().substring(0, alg.getName().indexOf('/'))), params);
		}

		@Override
		public byte[] process(byte[] input) {
			byte[] out = cipher.update(input);
			// update returns null while no output is ready, e.g. after 10 bytes into AES-CBC, so
			// callers get an empty array instead.
			return out == null ? new byte[0] : out;
		}

		@Override
		public byte[] doFinal(byte[] input) throws CryptoException {
			try {
				// A null input only finishes the data already buffered.
				return input == null ? cipher.doFinal() : cipher.doFinal(input);
			} catch (GeneralSecurityException e) {
				throw new CryptoException("Cipher failed", e);
			}
		}

		@Override
		public void reset() {
			try {
				// A new JCA cipher each time means reset restarts with the stored key and IV.
				cipher = javax.crypto.Cipher.getInstance(alg.getName());
				cipher.init(encryptor ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, jcaKey, spec);
			} catch (GeneralSecurityException e) {
				throw new CryptoRuntimeException(new ArgErrorException("Cipher cannot be initialised", e));
			}
		}

		@Override
		public int getBlockSize() {
			return alg.getBlockSize();
		}

		@Override
		public CipherAlg getCipherAlgorithm() {
			return alg;
		}

		@Override
		public boolean isEncryptor() {
			return encryptor;
		}
	}
}
