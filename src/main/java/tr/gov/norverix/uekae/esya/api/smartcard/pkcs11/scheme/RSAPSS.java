package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.DigestException;
import java.security.MessageDigest;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class RSAPSS {
    private static final String[] messages;

    // messages are stored XOR-masked and unmasked once at class load
    static {
        messages = new String[]{unmask(""), unmask(""), unmask("")};
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int keyIndex = index % 5;
            chars[index] = (char) (chars[index] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 59 : 93 : 3 : 4 : 117));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }


    public boolean decode(byte message[], byte EM[], int emBits, int sLen,
                          MessageDigest digest) throws SmartCardException {

        int hLen; // length of message digest to be generated

            // step 1: construct mHash
            // (done for us... mHash == message)

            // step 2: check sLen to determine length of MGF mask
			if (sLen < 0) {
                throw new IllegalArgumentException(messages[0]);
			}

            // step 3: check EM length
            hLen = message.length;
            if (emBits < ((hLen * 8) + (sLen * 8) + 9)) {
                throw new IllegalArgumentException(messages[2]);
            }

            // step 4: if rightmost octet is not 0xbc then output inconsistent
            int emLen = (emBits + 7) / 8;
            if ((EM[EM.length-1] & 0xFF) != 0xbc) {
                return false;
            }

            // step 6: check if leftmost bits are zero
            int mask = 0xff << (8 - (8 * emLen - emBits));
            if ((EM[0] & mask) != 0) {
                return false;
            }

            // step 5: extract maskedDB and H from EM
            byte[] maskedDB = new byte[emLen - hLen - 1];
            byte[] H = new byte[hLen];
            System.arraycopy(EM, 0, maskedDB, 0, maskedDB.length);
            System.arraycopy(EM, maskedDB.length, H, 0, hLen);

            // step 7, 8, & 9: generate dbMask and apply it to maskedDB
            MGF1 mgf1 = new MGF1(digest);
            byte[] dbMask;
            try {
                dbMask = mgf1.generateMask(H, emLen - hLen - 1);
            } catch (DigestException de) {
                throw new SmartCardException(messages[1], de);
            }
            for (int i = 0; i < maskedDB.length; i++) {
                maskedDB[i] ^= dbMask[i];
            }
            maskedDB[0] &= (0xff >>> (8 * emLen - emBits));

            // step 10: check 'emLen - hLen - sLen - 2' leftmost bytes == 0x00
			int c = 0;
			while (c < emLen - hLen - sLen - 2) {
				if (maskedDB[c] != 0) {
					return false;
				}
				c++;

			}
            // step 11: check octet at position 'emLen - hLen - sLen - 1' == 0x01
            if (maskedDB[c] != 0x01) {
                return false;
            }

            // step 12: extract salt from maskedDB (the last sLen bytes)
            byte[] salt = new byte[sLen];
            System.arraycopy(maskedDB, maskedDB.length - sLen, salt, 0, sLen);

            // steps 13 & 14: generate M prime and calculate its hash; then compare
            digest.reset();
            byte[] HPrime;

            synchronized(digest) {
                for (int i = 0; i < 8; i++) {
                    digest.update((byte) 0x00);
                }
                digest.update(message, 0, message.length);
                digest.update(salt, 0, salt.length);
                HPrime = digest.digest();
            }

            return Arrays.equals(H, HPrime);
    }
}
