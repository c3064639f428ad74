/*
 * Uses the block cipher in ECB to make the hash key H, the pre-counter block J0 and one keystream
 * block per 16 bytes, while GHASH folds each ciphertext block into mGhash. Calls must go init, any
 * number of update calls, then doFinal, which turns the folded hash and the total length into the
 * tag.
 */
package gnu.crypto.mode;

import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Galois/Counter mode (NIST SP 800-38D) over a 128-bit block cipher, without additional
 * authenticated data. {@link #update} en- or decrypts the given bytes (any length; all but the
 * last call must give whole blocks); {@link #doFinal()} gives the 16-byte tag over the ciphertext,
 * which the caller compares when decrypting.
 */
public class GCM implements IMode {

	private static final int BLOCK = 16;

	private final String mCipherName;
	private final Cipher mCipher;
	private byte[] mH;
	private byte[] mJ0;
	private byte[] mCounter;
	private byte[] mGhash;
	private long mTextLength;
	private boolean mDecrypt;
	private boolean mInitialised;

	GCM(String cipherName, int blockSize) {
		if (blockSize != BLOCK)
			throw new IllegalArgumentException("GCM needs 16-byte blocks, not " + blockSize);
		mCipherName = cipherName;
		mCipher = ModeFactory.blockCipher(cipherName + "/ECB/NoPadding", BLOCK);
	}

	public void init(Map attributes) throws InvalidKeyException {
		if (mInitialised)
			throw new IllegalStateException("Mode already set up");
		byte[] key = (byte[]) attributes.get(KEY_MATERIAL);
		byte[] iv = (byte[]) attributes.get(IV);
		if (key == null || iv == null || iv.length == 0)
			throw new InvalidKeyException("GCM needs a key and an IV");
		// Any STATE other than DECRYPTION counts as encryption; the flag only picks whether the
		// input or the output bytes are hashed.
		mDecrypt = Integer.valueOf(DECRYPTION).equals(attributes.get(STATE));
		mCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, mCipherName));
		mH = encryptBlock(new byte[BLOCK]);
		// A 12-byte IV becomes J0 directly with a 32-bit counter of 1. Any other length is hashed;
		// for example, a 16-byte IV gives GHASH over one IV block, then a length block holding
		// 128.
		if (iv.length == 12) {
			mJ0 = Arrays.copyOf(iv, BLOCK);
			mJ0[15] = 1;
		} else {
			byte[] s = new byte[BLOCK];
			for (int i = 0; i < iv.length; i += BLOCK)
				s = ghashBlock(s, Arrays.copyOfRange(iv, i, Math.min(i + BLOCK, iv.length)));
			s = ghashBlock(s, lengthBlock(0, (long) iv.length * 8));
			mJ0 = s;
		}
		mCounter = mJ0.clone();
		mGhash = new byte[BLOCK];
		mTextLength = 0;
		mInitialised = true;
	}

	public void update(byte[] in, int inOffset, byte[] out, int outOffset) {
		if (!mInitialised)
			throw new IllegalStateException("Mode not set up");
		int length = in.length - inOffset;
		for (int i = 0; i < length; i += BLOCK) {
			int n = Math.min(BLOCK, length - i);
			// The counter is stepped before use, so the first data block uses J0 + 1 and J0 is
			// kept for masking the tag.
			increment(mCounter);
			byte[] stream = encryptBlock(mCounter);
			byte[] cipherText = new byte[n];
			for (int j = 0; j < n; j++) {
				out[outOffset + i + j] = (byte) (in[inOffset + i + j] ^ stream[j]);
				cipherText[j] = mDecrypt ? in[inOffset + i + j] : out[outOffset + i + j];
			}
			// A short block is hashed zero-padded, which is why only the last call may end
			// mid-block.
			mGhash = ghashBlock(mGhash, cipherText);
		}
		mTextLength += length;
	}

	/**
	 * @return the authentication tag; the mode must be set up again afterwards
	 */
	public byte[] doFinal() {
		byte[] s = ghashBlock(mGhash, lengthBlock(0, mTextLength * 8));
		byte[] ek = encryptBlock(mJ0);
		for (int i = 0; i < BLOCK; i++)
			s[i] ^= ek[i];
		// Clearing the flag makes update refuse further data until init runs again.
		mInitialised = false;
		return s;
	}

	public void reset() {
		mInitialised = false;
	}

	public int currentBlockSize() {
		return BLOCK;
	}

	private byte[] encryptBlock(byte[] block) {
		try {
			return mCipher.doFinal(block);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void increment(byte[] counter) {
		// Only the last four bytes count and wrap within themselves, e.g. 00 00 00 FF becomes 00
		// 00 01 00.
		for (int i = 15; i >= 12; i--) {
			if (++counter[i] != 0)
				break;
		}
	}

	/**
	 * Both lengths are in bits, 64-bit big-endian; e.g. 20 text bytes give 160, that is 0xA0 in
	 * byte 15.
	 */
	private static byte[] lengthBlock(long aadBits, long textBits) {
		byte[] b = new byte[BLOCK];
		for (int i = 0; i < 8; i++) {
			b[7 - i] = (byte) (aadBits >>> (8 * i));
			b[15 - i] = (byte) (textBits >>> (8 * i));
		}
		return b;
	}

	/** (y xor x) times H in GF(2^128); x shorter than a block is padded with zeros. */
	private byte[] ghashBlock(byte[] y, byte[] x) {
		byte[] v = y.clone();
		for (int i = 0; i < x.length; i++)
			v[i] ^= x[i];
		return multiply(v, mH);
	}

	private static byte[] multiply(byte[] x, byte[] y) {
		byte[] z = new byte[BLOCK];
		byte[] v = y.clone();
		for (int i = 0; i < 128; i++) {
			if ((x[i / 8] & (0x80 >>> (i % 8))) != 0) {
				for (int j = 0; j < BLOCK; j++)
					z[j] ^= v[j];
			}
			boolean lsb = (v[15] & 1) != 0;
			for (int j = 15; j > 0; j--)
				v[j] = (byte) (((v[j] & 0xFF) >>> 1) | ((v[j - 1] & 1) << 7));
			v[0] = (byte) ((v[0] & 0xFF) >>> 1);
			// Shifting right multiplies v by x in the field; a bit shifted out is reduced by
			// xoring 0xE1 into the top byte.
			if (lsb)
				v[0] ^= (byte) 0xE1;
		}
		return z;
	}
}
