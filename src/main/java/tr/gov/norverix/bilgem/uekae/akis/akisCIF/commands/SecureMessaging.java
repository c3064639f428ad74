/*
 * Wraps outgoing smart-card style commands and unwraps card responses using a symmetric Cipher
 * keyed with secureMessagingKey_ABA. createEncryptedCommand sets the secure-messaging bit in the
 * first header byte, packs the data after tag 0x86 with a length byte, zero-pads to a multiple of
 * 8 and encrypts everything after the 5-byte header. createDecryptedCommand strips or checks the
 * trailing status word, decrypts the body and rebuilds plain data followed by a status word. Both
 * paths go through TriDes, whose cipher names come from the static cipherNames table. The static
 * PublicKeys.flowFlag changes the cipher mode, the padding and the loop guards throughout.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureMessaging {

    public boolean isSecureMessagingActive = false;
    public PublicKey currentSecureMessagingGeneratingKey = null;
    public int[] rsa_enc = new int[]{};
    /**
     * The key for every cipher call in this class; it starts zero-filled and is public, so callers
     * set its contents before wrapping or unwrapping.
     */
    public byte[] secureMessagingKey_ABA = new byte[24];
    public byte[] OAOA_ABA = new byte[24];
    final private byte trailerTag = (byte) 0x96;
    final private byte dataTag = (byte) 0x86;
    final private byte statusTag = (byte) 0x99;

    /**
     * When PublicKeys.flowFlag is set, each construction increments the shared
     * AbstractAkisCommands.debugFlag counter.
     */
    public SecureMessaging() {
        if (PublicKeys.flowFlag) {
            AbstractAkisCommands.debugFlag++;
        }
    }

    /**
     * cipherNames[1] names the key algorithm and cipherNames[0] the full transformation. The mode
     * is encrypt only when encryptionMode is true and flowFlag is false; otherwise it decrypts.
     * Any failure is rethrown as a RuntimeException that carries only the original exception's
     * toString text.
     */
    public byte[] TriDes(byte[] Key, byte[] data, boolean encryptionMode) {
        Cipher c;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(Key, cipherNames[1]);
            c = Cipher.getInstance(cipherNames[0]);
            c.init(encryptionMode && !PublicKeys.flowFlag ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec);
            return c.doFinal(data);

        } catch (Exception ae) {
            throw new RuntimeException(ae.toString());
        }
    }

    /**
     * Responses shorter than 3 bytes cannot hold data plus a status word, so they are returned
     * unchanged.
     */
    public byte[] createDecryptedCommand(byte[] encryptedData) {
        byte[] readBinaryData;
        if (encryptedData.length < 3) {
            readBinaryData = encryptedData;
            return readBinaryData;
        }

        // A failing status (not 90 00, SW1 not 0x61) is returned alone, but only when length % 8
        // is at least 2, meaning a status word sits after block-aligned data.
        if (((encryptedData[(encryptedData.length - 2)] != (byte) 0x90)
                || (encryptedData[(encryptedData.length - 1)] != (byte) 0x00))
                && (encryptedData[(encryptedData.length - 2)] != (byte) 0x61)
                && ((encryptedData.length % 8) >= 2)) {
            return new byte[]{(byte) encryptedData[(encryptedData.length - 2)],
                (byte) encryptedData[(encryptedData.length - 1)]};
        } else if ((encryptedData.length % 8) < 2) {
            byte[] data = new byte[encryptedData.length - ((encryptedData.length) % 8)];
            System.arraycopy(encryptedData, 0, data, 0, data.length);
            readBinaryData = TriDes(secureMessagingKey_ABA, data, false);
            if (PublicKeys.flowFlag) {
                data = new byte[encryptedData.length - 2];
                System.arraycopy(encryptedData, 0, data, 0, encryptedData.length - 2);
                readBinaryData = TriDes(secureMessagingKey_ABA, data, false);
            }
        } else {
            // Here length % 8 is 2 or more and the last two bytes are taken as the status word.
            // For example, an 18-byte response ending 90 00 gives 16 bytes to decrypt.
            byte[] data = new byte[encryptedData.length - 2];
            System.arraycopy(encryptedData, 0, data, 0, encryptedData.length - 2);
            readBinaryData = TriDes(secureMessagingKey_ABA, data, false);
        }
        if ((readBinaryData != null) && (readBinaryData.length != 0)) {
            // Plaintext starting with tag 0x86 holds a length byte L and then L data bytes. The
            // result is those L bytes followed by 90 00.
            if (readBinaryData[0] == (byte) 0x86) {
                byte[] decryptedCommand = new byte[(readBinaryData[1] & 0xff) + 2];
                int i = 0;
                // When flowFlag is false, the guard skips the copy for L = 0, because the do-while
                // body would otherwise run once.
                if (PublicKeys.flowFlag || i < decryptedCommand.length - 2) {
                    do {
                        decryptedCommand[i] = readBinaryData[i + 2];
                        i++;
                    } while (i < decryptedCommand.length - 2);
                }
                decryptedCommand[i] = (byte) 0x90;
                decryptedCommand[i + 1] = 0x00;

                // A 99 02 SW1 SW2 block may follow the data at offset L + 2. Without one, the data
                // with 90 00 is returned.
                if (readBinaryData[i + 2] != statusTag) {
                    return decryptedCommand;
                }
                //99 02 SW1 SW2
                if (readBinaryData[i + 4] == (byte) 0x90 && readBinaryData[i + 5] == 0x00) {
                    return decryptedCommand;
                }
                // An inner status other than 90 00 or 61 xx replaces the data. For example,
                // plaintext 86 03 AA BB CC 99 02 6A 82 returns 6A 82.
                if (readBinaryData[i + 4] != 0x61) {
                    return new byte[]{(byte) readBinaryData[i + 4],
                        (byte) readBinaryData[i + 5]};
                }
                return decryptedCommand;

            } else if (readBinaryData[0] == (byte) 0x99) {

                // Plaintext starting with 0x99 carries only a status: bytes 2 and 3 are returned
                // if the outer trailer is 90 00, and otherwise the outer trailer is returned.
                byte[] decryptedCommand = new byte[2];
                for (int i = 0; i < decryptedCommand.length; i++) {
                    decryptedCommand[i] = readBinaryData[i + 2];
                }
                if (encryptedData[encryptedData.length - 2] == (byte) 0x90
                        && encryptedData[encryptedData.length - 1] == 0x00) {
                    return decryptedCommand;
                }
                return new byte[]{(byte) encryptedData[(encryptedData.length - 2)],
                    (byte) encryptedData[(encryptedData.length - 1)]};

            } else {

                byte[] decryptedCommand = new byte[readBinaryData.length];
                // Plaintext with any other first byte is returned as decrypted.
                return readBinaryData;
            }

        } else {
            // Null or empty cipher output yields null.
            return null;
        }
    }

    public byte[] createEncryptedCommand(byte[] notEncryptedData) {
        byte headerXLen = -1;
        if (notEncryptedData.length < 5) {
        } else if ((notEncryptedData.length == 5) || (notEncryptedData.length > 5 && notEncryptedData[4] < notEncryptedData.length - 5)) {
            headerXLen = notEncryptedData[(notEncryptedData.length - 1)];
        }

//		HeaderX Check
        if ((notEncryptedData.length <= 5) && (headerXLen < 0) && (!PublicKeys.flowFlag)) {
        } else if ((notEncryptedData.length <= 5) && (headerXLen >= 0) && (!PublicKeys.flowFlag)) {
        } else if ((notEncryptedData.length > 5) && (headerXLen >= 0) && (!PublicKeys.flowFlag)) {
        } else if (notEncryptedData.length > 5) {
        }

        // Work buffer of 256 bytes. Input longer than that, or a padded length past it, makes
        // arraycopy or an index throw.
        byte[] notEncrptedCommand = new byte[256];
        System.arraycopy(notEncryptedData, 0, notEncrptedCommand, 0, notEncryptedData.length);
        // Setting bit 0x04 in the first header byte marks the command as secure-messaging.
        notEncrptedCommand[0] = (byte) (notEncrptedCommand[0] | 0x04);

        // The body is the data plus 2 bytes for the 0x86 tag and its length byte, rounded up to a
        // multiple of 8 unless flowFlag is set. For example, 9 input bytes (4 data) give 6, padded
        // to 8.
        int lengthXForAll = notEncryptedData.length - 5 + 2;
        if (lengthXForAll % 8 > 0 && !PublicKeys.flowFlag) {
            lengthXForAll = lengthXForAll + (8 - lengthXForAll % 8);
        }

        // Byte 4 now holds the encrypted body length rather than the original data length, and
        // bytes 5 and 6 hold the tag and the real data length.
        notEncrptedCommand[4] = (byte) (lengthXForAll);
        notEncrptedCommand[5] = dataTag;
        int realDataX = notEncryptedData.length - 5;
        notEncrptedCommand[6] = (byte) realDataX;

        int i = 0;
        // When flowFlag is false, the guard skips the copy if there are no data bytes after the
        // header.
        if (PublicKeys.flowFlag || i < realDataX) {
            do {
                notEncrptedCommand[(7 + i)] = notEncryptedData[(i + 5)];
                i++;
            } while (i < realDataX);
        }

        int lengthFor3Des = 5 + lengthXForAll;

        // A 3-byte input gives a body length of 0, so nothing is encrypted and the result is just
        // the 5 header bytes.
        if (lengthXForAll > 0) {

            // Zero padding fills from just after the data up to header plus body length. In the
            // 9-byte example these are positions 11 and 12.
            int j = 7 + realDataX;
            if (PublicKeys.flowFlag || j < lengthXForAll + 5) {
                do {
                    notEncrptedCommand[j] = 0;
                    j++;
                } while (j < lengthXForAll + 5);
            }

            // Only the body (offset 5 onward) is encrypted, and the header stays in clear. The
            // cipher output is written back in place, assuming it is the same length as its input.
            byte[] data = new byte[lengthXForAll];
            System.arraycopy(notEncrptedCommand, 5, data, 0, data.length);
            byte[] readBinaryData = TriDes(secureMessagingKey_ABA, data,
                    true);

            if (readBinaryData == null) {
                return null;
            }

            System.arraycopy(readBinaryData, 0, notEncrptedCommand, 5, readBinaryData.length);
        }
        // The result is header plus body. The 9-byte example gives 13 bytes.
        byte[] encryptedCommand = new byte[lengthFor3Des];

        System.arraycopy(notEncrptedCommand, 0, encryptedCommand, 0, lengthFor3Des);

        return encryptedCommand;
    }

    private final static String[] cipherNames;

    // Each name is XOR-decoded with a repeating five-value key.
    static {
        // Index 0 is the transformation string and index 1 the key algorithm, both used by TriDes.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] charArray = encoded[n].toCharArray();
            int j = 0;
            while (j < charArray.length) {
                int k = j % 5;
                charArray[j] = (char) (charArray[j] ^ (k == 0 ? 36 : k == 1 ? 127 : k == 2 ? 97 : k == 3 ? 105 : 81));
                j++;
            }
            // Interned so each decoded name shares one canonical String instance.
            decoded[n] = new String(charArray).intern();
        }
        cipherNames = decoded;
    }

    /**
     * Fixed byte tables held as public final instance fields. The reference cannot be reassigned,
     * but the array contents can still be changed by any caller.
     */
    public final byte[] RSAPubKey1024_Akis12 = new byte[]{
        48, -127, -99, 48, 11, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
        3, -127, -115, 0, 48, -127, -119, 2, -127, -127, 0, -60, 2, 47, 120, -121,
        32, -65, 20, 51, 56, 99, -42, 115, 93, -4, 21, 5, 20, -7, 109, 103,
        -75, -92, -43, 92, 23, 120, -61, 45, 30, -11, 111, 1, 78, -71, 6, 26,
        -18, -26, -112, -128, -5, 58, 80, -16, -1, 1, 6, 13, -10, 50, -49, 55,
        100, -99, -117, 80, -23, 76, -43, 21, 68, -11, 96, -37, -124, -39, 63, 76,
        -44, 84, 95, 7, -20, 8, 52, 54, 12, 68, -125, -80, 77, -19, -46, -120,
        -28, 57, -57, -101, -33, -80, -12, 40, -21, -94, 86, 17, 49, 66, -72, -51,
        78, 0, 123, 104, -63, 117, 17, -83, -104, -27, -79, -3, -76, -52, 30, 123,
        71, -96, 12, 119, 113, 34, 46, 53, -94, -38, 13, 2, 3, 1, 0, 1};
    public final byte[] RSAPubKey1024_Akis121 = new byte[]{
        48, -127, -99, 48, 11, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
        3, -127, -115, 0, 48, -127, -119, 2, -127, -127, 0, -28, 123, -127, -100, -99,
        30, 72, 66, 67, -67, 78, -39, -61, 57, -36, -126, -23, -120, -37, 26, 56,
        -102, -50, 66, -9, -24, -121, -37, 47, -82, 100, -22, 127, 125, -114, 52, 45,
        119, -3, 32, 127, 71, -81, -25, -20, 92, 79, 13, -9, -35, -66, 37, -29,
        66, 45, -19, 103, -84, 118, 102, 70, -62, 121, -75, 62, 80, -108, -5, -24,
        88, -83, 105, -13, 51, -37, -6, -74, 8, -29, 70, -1, -70, 85, 46, 33,
        51, -125, 25, -29, 72, 89, 109, 101, 15, 9, 107, -20, -120, -23, 79, 41,
        -106, 0, 48, -30, 23, 115, 36, 44, -27, -13, 9, 35, -20, -103, -49, -5,
        -85, 8, 17, 94, 19, 62, 33, 90, 43, -63, -103, 2, 3, 1, 0, 1};
    public final byte[] RSAPubKey1024_Akis122 = new byte[]{
        48, -127, -99, 48, 11, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
        3, -127, -115, 0, 48, -127, -119, 2, -127, -127, 0, -74, 79, -49, -59, -15,
        105, 95, 40, 20, -19, 70, 119, -3, 73, -78, 23, -117, -10, -89, 127, -108,
        55, -91, -5, -118, -32, -42, -114, 4, -73, 12, 38, 66, 111, -54, 7, -115,
        -43, 59, -40, 85, -11, 51, -95, 31, 91, -44, 27, -27, -125, 8, 13, -21,
        75, 11, 122, -71, 80, -90, -76, 55, 71, 77, 90, -25, 92, 123, -31, -88,
        112, -77, -84, 79, 85, -57, -90, -82, 123, -119, 86, 47, -87, 66, 95, 69,
        126, 119, -107, 32, 40, 1, 20, -24, 75, 115, 27, -95, 61, 6, 1, 56,
        8, -78, -10, -9, 72, 30, 115, 35, 55, 60, 76, 43, 32, 13, 81, 100,
        0, 33, 99, -64, -127, 60, -122, -72, -13, 126, -125, 2, 3, 1, 0, 1};
    public final byte[] RSAPubKey1024_Akis13 = new byte[]{
        48, -127, -99, 48, 11, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1,
        3, -127, -115, 0, 48, -127, -119, 2, -127, -127, 0, -52, -8, 72, 73, -14,
        125, 24, 70, -112, 84, 21, 107, -103, 112, -51, 119, 62, -105, 27, -122, -119,
        -103, 32, 55, -47, -41, -27, 41, 91, 24, 8, -46, 63, 50, -24, 35, -47,
        -71, -101, -120, -41, 115, -65, -35, -78, 53, -23, 126, 43, 61, -125, 47, -98,
        -68, -94, -110, 122, -26, -81, 71, 55, 6, -16, -96, -116, -104, -2, 23, 108,
        -126, 96, 44, 112, 54, 12, 96, 83, -83, 23, -47, 99, -125, 54, 10, 10,
        88, 112, 83, 27, 25, -59, 15, 26, 83, -115, 21, -40, 70, -7, 119, -91,
        79, -42, 0, 118, 21, -82, 7, 24, 108, 49, 104, 32, 31, 125, 92, -60,
        45, -92, 113, 126, 80, 110, -65, -81, -86, -128, -63, 2, 3, 1, 0, 1};
}
