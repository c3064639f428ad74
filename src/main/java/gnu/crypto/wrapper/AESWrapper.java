/*
 * Wraps and unwraps key material with AES key wrap through the JCA cipher "AES/KW/NoPadding". Both
 * public methods pass their mode to run, which builds and initialises a fresh cipher on each call.
 * An initial value set with setIv applies to every later call on this instance.
 */
package gnu.crypto.wrapper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES key wrap (RFC 3394) on the JCA, with the default initial value unless another is set.
 */
public class AESWrapper {

	private byte[] mIv;

	public void setIv(byte[] iv) {
		mIv = iv;
	}

	public byte[] wrap(byte[] in, int offset, int length, byte[] kek) throws GeneralSecurityException {
		return run(Cipher.ENCRYPT_MODE, in, offset, length, kek);
	}

	public byte[] unwrap(byte[] in, int offset, int length, byte[] kek) throws GeneralSecurityException {
		return run(Cipher.DECRYPT_MODE, in, offset, length, kek);
	}

	private byte[] run(int mode, byte[] in, int offset, int length, byte[] kek) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/KW/NoPadding");
		// With no IV set, the provider's default initial value is used. An unwrap whose IV or key
		// does not match fails its integrity check and throws.
		if (mIv == null)
			cipher.init(mode, new SecretKeySpec(kek, "AES"));
		else
			cipher.init(mode, new SecretKeySpec(kek, "AES"), new IvParameterSpec(mIv));
		return cipher.doFinal(in, offset, length);
	}
}
