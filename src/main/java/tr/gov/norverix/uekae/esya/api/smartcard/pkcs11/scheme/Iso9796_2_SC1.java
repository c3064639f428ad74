/*
 * Builds a full signature block for raw RSA, since getMechanism always asks for CKM_RSA_X_509.
 * getSignatureInput lays out, from right to left, a 0xBC trailer, the digest, as much of the
 * message as fits, 0xBB padding and a header byte. The static MGF1.stopEarly flag, shared with
 * MGF1, changes how much padding is written.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKM_RSA_X_509;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Iso9796_2_SC1 implements ISignatureScheme {

	String algorithm;
	long mechanismId = 0;
	int blockLength;
	boolean initialized;
	private final static String[] messages = { decode(""), decode(""), decode(""), decode("") };

	public Iso9796_2_SC1(String algorithm, int keyLength) {
		this.algorithm = algorithm;
		blockLength = keyLength;
	}

	@Override
	public CK_MECHANISM getMechanism() {

		CK_MECHANISM mechanism = new CK_MECHANISM(0L);
		mechanism.mechanism = CKM_RSA_X_509;
		return mechanism;
	}

	@Override
	public byte[] getSignatureInput(byte[] dataToBeSigned) {
		try {
			int testBit = 1;
			if (MGF1.stopEarly)
				testBit = 0;

			// blockLength is used as a byte count and must be a multiple of 128, e.g. 128 or 256.
			if ((blockLength % 128) != 0) {
				throw new SmartCardException(messages[0] + blockLength + messages[2] );
			}
			String digestAlgorithm = null;
			try {
				digestAlgorithm = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
			} catch (ESYAException e) {
				throw new SmartCardException(messages[1], e);
			}
			MessageDigest messageDigest;
			byte[] digest;
			try {
				messageDigest = MessageDigest.getInstance(digestAlgorithm);
				messageDigest.update(dataToBeSigned);
				digest = messageDigest.digest();
			} catch (NoSuchAlgorithmException e) {
				throw new SmartCardException(messages[3], e);
			}
			byte[] result = new byte[blockLength];
			// The digest sits just before the trailer: with blockLength 128 and a 32-byte digest
			// it fills indexes 95 to 126.
			int indexCounter = blockLength - messageDigest.getDigestLength() - 1;
			System.arraycopy(digest, 0, result, indexCounter, digest.length);
			result[result.length - 1] = (byte) 0xBC;
			byte recovery = (byte) 0x40;
			// bitsPast counts how far message, digest, one header byte and four more bits overrun
			// the block; when positive, only the leading part of the message fits and 0x20 marks
			// that.
			int bitsPast = (dataToBeSigned.length + messageDigest.getDigestLength())
					* 8 + 8 + 4 - blockLength * 8;
			if (bitsPast > 0) {
				// Example: 100 message bytes, a 32-byte digest and block 128 give bitsPast 44, so
				// 6 bytes are dropped and 94 land at indexes 1 to 94.
				indexCounter -= (dataToBeSigned.length - (bitsPast + 7) / 8);
				System.arraycopy(dataToBeSigned, 0, result, indexCounter,
						(dataToBeSigned.length - (bitsPast + 7) / 8));
				recovery = (byte) (recovery | 0x20);
			} else {
				indexCounter -= dataToBeSigned.length;
				System.arraycopy(dataToBeSigned, 0, result, indexCounter,
						dataToBeSigned.length);
			}
			// In that example indexCounter drops to 0, so the padding branch is skipped and byte 0
			// becomes 0x6A below.
			indexCounter--;
			if (indexCounter > 0) {
				// With 10 message bytes this fills indexes 84 down to 1 with 0xBB, index 84 then
				// becomes 0xBA and byte 0 0x4B; with stopEarly only index 84 is written and the
				// header ends as 0x4A.
				for (int i = indexCounter; i != 0; i--) {
					result[i] = (byte) 0xBB;
					if (testBit == 0) {
						break;
					}
				}
				result[indexCounter] = ((byte) (result[indexCounter] ^ (byte) (1)));
				result[0] = (byte) (0x0B);
				result[0] = (byte) (result[0] | recovery);
				if (testBit != 0)
					return result;
			}
			result[0] = 0x0A;
			result[0] = (byte) (result[0] | recovery);
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public void init(boolean cipherMode) {
		initialized = cipherMode;
	}

	// XORs every character with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 5) {
				case 0: mask = 79; break;
				case 1: mask = 122; break;
				case 2: mask = 29; break;
				case 3: mask = 87; break;
				default: mask = 32; break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
