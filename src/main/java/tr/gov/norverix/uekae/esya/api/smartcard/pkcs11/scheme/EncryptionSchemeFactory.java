/*
 * Builds the encryption scheme for a cipher name. The exact RSA PKCS#1 name gives a new
 * RSAPKCS_ES. A name containing the text in messages[2] gives an RSAOAEP_ES, built from the key
 * length that the KeyFinder reports and the card's mechanism list for keyId. Every other name
 * raises SmartCardException with the name appended.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EncryptionSchemeFactory {

	private static final String[] messages = { decode(""), decode(""), decode("") };

	public static IEncryptionScheme getEncryptionScheme(boolean a_encryptMode, String a_algorithm, AlgorithmParameterSpec params, ISmartCard card, long keyId, KeyFinder finder) {
		try {
			// The exact-match check runs first, so the PKCS#1 name never reaches the substring
			// test; this scheme is returned without any init call.
			if (a_algorithm.equals(Algorithms.CIPHER_RSA_PKCS1)) {
				return new RSAPKCS_ES();
			}
			if (a_algorithm.contains(messages[2])) {
				int keyLength = finder.getKeyLenght();
				OAEPParameterSpec oaepParams;
				// Null parameters mean OAEPParameterSpec.DEFAULT; a spec of any other type is
				// refused rather than converted.
				if (params == null) {
					oaepParams = OAEPParameterSpec.DEFAULT;
				} else {
					if (!(params instanceof OAEPParameterSpec))
						throw new SmartCardException(messages[1]);
					oaepParams = (OAEPParameterSpec) params;
				}

				RSAOAEP_ES encryptionScheme = new RSAOAEP_ES(oaepParams, keyLength, card.getMechanismList(keyId));
				// Only the OAEP scheme is given the encrypt or decrypt mode here.
				encryptionScheme.init(a_encryptMode);
				return encryptionScheme;
			} else
				throw new SmartCardException(messages[0] + a_algorithm);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	// XORs every character with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 5) {
				case 0: mask = 13; break;
				case 1: mask = 20; break;
				case 2: mask = 68; break;
				case 3: mask = 12; break;
				default: mask = 51; break;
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
