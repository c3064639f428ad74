package gnu.crypto.mode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes block-cipher modes by name: GCM (written here), and ECB, CBC, CFB and OFB on the JCA's
 * unpadded ciphers.
 */
public class ModeFactory {

	private ModeFactory() {
	}

	/**
	 * @return the mode, or null when the name is not known
	 * @throws IllegalArgumentException when the cipher has another block size or the JCA lacks it
	 */
	public static IMode getInstance(String mode, String cipher, int blockSize) {
		if (mode == null || cipher == null)
			return null;
		if (mode.equalsIgnoreCase("GCM"))
			return new GCM(cipher, blockSize);
		if (!mode.equalsIgnoreCase("ECB") && !mode.equalsIgnoreCase("CBC") && !mode.equalsIgnoreCase("CFB")
				&& !mode.equalsIgnoreCase("OFB"))
			return null;
		return new JCAMode(cipher, mode.toUpperCase(), blockSize);
	}

	static Cipher blockCipher(String transformation, int blockSize) {
		try {
			Cipher c = Cipher.getInstance(transformation);
			if (c.getBlockSize() != blockSize)
				throw new IllegalArgumentException(transformation + " has blocks of " + c.getBlockSize() + " bytes, not " + blockSize);
			return c;
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			throw new IllegalArgumentException(transformation, e);
		}
	}

	private static final class JCAMode implements IMode {
		private final String mCipherName;
		private final Cipher mCipher;
		private final int mBlockSize;
		private boolean mInitialised;

		JCAMode(String cipherName, String mode, int blockSize) {
			mCipherName = cipherName;
			mBlockSize = blockSize;
			mCipher = blockCipher(cipherName + "/" + mode + "/NoPadding", blockSize);
		}

		public void init(Map attributes) throws InvalidKeyException {
			if (mInitialised)
				throw new IllegalStateException("Mode already set up");
			byte[] key = (byte[]) attributes.get(KEY_MATERIAL);
			byte[] iv = (byte[]) attributes.get(IV);
			Object state = attributes.get(STATE);
			int opmode = Integer.valueOf(DECRYPTION).equals(state) ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
			if (key == null)
				throw new InvalidKeyException("No key");
			try {
				if (iv == null)
					mCipher.init(opmode, new SecretKeySpec(key, mCipherName));
				else
					mCipher.init(opmode, new SecretKeySpec(key, mCipherName), new IvParameterSpec(iv));
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidKeyException(e);
			}
			mInitialised = true;
		}

		public void update(byte[] in, int inOffset, byte[] out, int outOffset) {
			if (!mInitialised)
				throw new IllegalStateException("Mode not set up");
			try {
				mCipher.update(in, inOffset, mBlockSize, out, outOffset);
			} catch (ShortBufferException e) {
				throw new IllegalArgumentException(e);
			}
		}

		public void reset() {
			mInitialised = false;
		}

		public int currentBlockSize() {
			return mBlockSize;
		}
	}
}
