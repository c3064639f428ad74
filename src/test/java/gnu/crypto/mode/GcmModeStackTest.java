/*
 * Checks the library's GCM mode over AES against the JDK's AES/GCM with a fixed key and a 12-byte
 * IV. run builds a fresh mode for each pass and initialises it with key, IV and direction. It then
 * pushes the whole input through one update call and returns the output together with the tag from
 * doFinal. Ciphertext and tag must match the JDK, decryption must restore the plaintext and
 * recompute the same tag, and a flipped ciphertext bit must change the tag.
 */
package gnu.crypto.mode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The software provider's GCM mode against the JDK's AES/GCM.
 */
public class GcmModeStackTest {

	private static final byte[] KEY = new byte[16];
	private static final byte[] IV = new byte[12];

	static {
		for (int i = 0; i < 16; i++)
			KEY[i] = (byte) (i * 7 + 1);
		for (int i = 0; i < 12; i++)
			IV[i] = (byte) (0xA0 + i);
	}

	private static byte[][] run(int state, byte[] input) throws Exception {
		IMode gcm = ModeFactory.getInstance("GCM", "AES", 16);
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put(IMode.KEY_MATERIAL, KEY);
		attributes.put(IMode.IV, IV);
		attributes.put(IMode.STATE, state);
		gcm.init(attributes);
		byte[] out = new byte[input.length];
		gcm.update(input, 0, out, 0);
		return new byte[][] {out, ((GCM) gcm).doFinal()};
	}

	@Test
	public void encryptionAndTagMatchTheJdkAndDecryptionRestoresThePlaintext() throws Exception {
		byte[] plain = "GCM: on yedi bayttan uzun bir metin, blok sınırında bitmeyen".getBytes("UTF-8");
		Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, IV));
		byte[] expected = jdk.doFinal(plain);

		byte[][] encrypted = run(IMode.ENCRYPTION, plain);
		// The JDK appends the 16-byte (128-bit) tag to the ciphertext, so the first plain.length
		// bytes are the ciphertext and the rest is the tag.
		assertArrayEquals(Arrays.copyOf(expected, plain.length), encrypted[0]);
		assertArrayEquals(Arrays.copyOfRange(expected, plain.length, expected.length), encrypted[1]);

		byte[][] decrypted = run(IMode.DECRYPTION, encrypted[0]);
		assertArrayEquals(plain, decrypted[0]);
		// In both directions the tag is computed over the ciphertext, so decryption reproduces the
		// tag from encryption.
		assertArrayEquals(encrypted[1], decrypted[1]);

		byte[] tampered = encrypted[0].clone();
		tampered[3] ^= 1;
		assertFalse(Arrays.equals(encrypted[1], run(IMode.DECRYPTION, tampered)[1]));
	}
}
