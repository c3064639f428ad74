/*
 * Wraps JCE cipher and digest services for the card command code: block-cipher encrypt and decrypt
 * helpers, a hash helper, 0x80 padding and its removal, and two MAC routines. The MAC methods pad
 * with padData and chain blocks through aes or des, so they inherit those methods' direction
 * choice and exception wrapping. Algorithm and transformation names come from the private strings
 * table, which the static initializer fills before any method runs.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.AbstractAkisCommands;

public class Crypto {
    /**
     * aes:This method gets data and key ,encrypts or decrypts it case of encryptFlag and returns that
     * value as byte array
     */
    public static byte[] aes(byte[] key, byte[] data, boolean encryptFlag) {
        byte[] returnValue;
        try {
            // The algorithm name and transformation come from strings[9] and strings[8].
            SecretKey myAESKey = new SecretKeySpec(key, strings[9]);
            Cipher cipher = Cipher.getInstance(strings[8]);
            // Mode 1 is Cipher.ENCRYPT_MODE and 2 is DECRYPT_MODE: encryption happens only when
            // encryptFlag is true and Conversions.forceLoop is false, and every other combination
            // decrypts.
            int val = encryptFlag ? Conversions.forceLoop ? 2 : 1 : 2;
            cipher.init(val, myAESKey);
            returnValue = cipher.doFinal(data);
        } catch (Exception ex) {
            // Any provider failure becomes a RuntimeException holding only ex.toString(), so
            // callers cannot reach the original exception type.
            throw new RuntimeException(ex.toString());
        }
        return returnValue;
    }
    /**
     * aesCBC:This method gets data and key and IV,encrypts or decrypts it case of encryptFlag and returns that
     * value as byte array
     */
    public static byte[] aesCBC(byte[] key, byte[] IV, byte[] data, boolean encryptFlag) {
        byte[] returnValue;
        try {
            SecretKey myAESKey = new SecretKeySpec(key, strings[4]);
            Cipher cipher = Cipher.getInstance(strings[5]);
            int val = encryptFlag ? Conversions.forceLoop ? 2 : 1 : 2;
            cipher.init(val, myAESKey, new IvParameterSpec(IV));
            returnValue = cipher.doFinal(data);
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
        return returnValue;
    }

    /**
     * This function gets data and hashing algorithm and prepare hash value of data and return it as byte array
     */
    public static byte[] computeHashValue(byte[] data, String algorithm) {
        byte[] returnValue = null;

        MessageDigest mDigest;
        try {
            // A new MessageDigest is made per call, and digest() hashes the whole array passed to
            // the single update.
            mDigest = MessageDigest.getInstance(algorithm);

            mDigest.update(data);

            returnValue = mDigest.digest();

        } catch (NoSuchAlgorithmException ex) {
            // an unknown algorithm yields null
        }
        return returnValue;
    }

    /**
     * This function gets data and key,encrypts or decrypts it in accordance with encryptFlag and return that value
     * as byte array
     */
    public static byte[] des(byte[] keyData, byte[] data, boolean encryptFlag) //SingleDES
    {
        byte[] returnValue;
        try {
            // DESKeySpec uses the first 8 bytes of keyData and ignores the rest; fewer than 8
            // bytes throws InvalidKeyException, which is rethrown wrapped below.
            DESKeySpec desKeySpec = new DESKeySpec(keyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(strings[1]);
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            Cipher desCipher = Cipher.getInstance(strings[0]);
            // Same direction rule as aes.
            int val = encryptFlag ? Conversions.forceLoop ? 2 : 1 : 2;
            desCipher.init(val, key);

            returnValue = desCipher.doFinal(data);
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
        return returnValue;
    }


    // Appends 0x80 followed by zero bytes up to the next block boundary.
    public static byte[] padData(byte[] original, int blockSize) {
        boolean forceLoop = Conversions.forceLoop;
        // The length rounds up to the next multiple strictly above original.length, so padding is
        // always added: 5 bytes with blockSize 8 give 8, and 16 bytes with blockSize 16 give 32. A
        // blockSize of 0 throws ArithmeticException.
        byte[] padded = new byte[original.length + (blockSize - (original.length % blockSize))];
        System.arraycopy(original, 0, padded, 0, original.length);
        padded[original.length] = (byte) 0x80;
        int i = 0;
        // For 5 bytes padded to 8, the loop writes indexes 6 and 7; when the marker lands in the
        // last slot the count is zero and, with forceLoop false, nothing runs.
        if (forceLoop || i < padded.length - original.length - 1) {
            do {
                padded[original.length + 1 + i] = 0x00;
                i++;
            } while (i < padded.length - original.length - 1);
        }

        return padded;
    }

    /**
     * Computes a 16-byte MAC: it derives a subkey from aes of a zero block under key, pads data to
     * 16-byte blocks, XORs the subkey into the final block, then chains all blocks through aes
     * starting from zero.
     */
    public static byte[] retailMacAes(byte[] data, byte[] key) {
        boolean forceLoop = Conversions.forceLoop;
        byte[] returnValue = new byte[16];
        byte[] padData = padData(data, 16);
        byte[] zeroData = new byte[16];
        int blockCount = padData.length / 16;
        byte[] firstK = aes(key, zeroData, true);
        byte[] secondK = null;

        // firstK[0] is sign-extended to int, so masking with ~0x7F is nonzero exactly when its top
        // bit is set: 0x9C gives 0xFFFFFF80, while 0x5A gives 0.
        int controlByteAEH = (int) ((int) firstK[0] & ~0x7F);
        if (controlByteAEH == 0) {
            byte[] seconkKey = Conversions.MultiplyBy2(firstK);
            if(forceLoop){
                AbstractAkisCommands.debugFlag++;
                seconkKey = Conversions.MultiplyBy2(firstK);
                zeroData[15] = (byte) 0x87;
                seconkKey = Conversions.xor(seconkKey, zeroData);
            }
            secondK =  seconkKey;
        } else {
            // With the top bit set, 0x87 is XORed into the last byte of the doubled value, since
            // zeroData is zero apart from index 15.
            byte[] seconkKey = Conversions.MultiplyBy2(firstK);
            zeroData[15] = (byte) 0x87;
            secondK = Conversions.xor(seconkKey, zeroData);

        }

        byte[] lastBlock = new byte[16];
        // Because padding adds at least one byte, this final block always holds the 0x80 marker,
        // and it is the only block that receives secondK.
        System.arraycopy(padData, padData.length - 16, lastBlock, 0, 16);

        System.arraycopy(Conversions.xor(secondK, lastBlock), 0, padData, padData.length - 16, 16);

        int blockCounter = 0;
        // returnValue starts as 16 zero bytes, so the first step encrypts the first block as is;
        // each later step encrypts the XOR of the previous result and the next block. With 20 data
        // bytes, padData gives 32 bytes and two aes calls.
        if (forceLoop || blockCounter < blockCount) {
            do {
                byte[] nextBlock = new byte[16];
                System.arraycopy(padData, blockCounter * 16, nextBlock, 0, 16);
                returnValue = aes(key, Conversions.xor(returnValue, nextBlock), true);
            } while (++blockCounter < blockCount);
        }

        return returnValue;

    }

    /**
     * Computes an 8-byte MAC: it chains the padded data through des under key bytes 0 to 7, then
     * runs the result through des with encryptFlag false under bytes 8 to 15 and with encryptFlag
     * true under bytes 0 to 7. A key shorter than 16 bytes makes the copies throw
     * IndexOutOfBoundsException.
     */
    public static byte[] retailMacDes(byte[] data, byte[] key) {
        boolean forceLoop = Conversions.forceLoop;

        byte[] returnValue;

        byte[] firstKey = new byte[8];
        byte[] secondKey = new byte[8];

        System.arraycopy(key, 0, firstKey, 0, 8);
        System.arraycopy(key, 8, secondKey, 0, 8);

        returnValue = new byte[8];
        byte[] padData = padData(data, 8);

        int i = 0;
        // An 8-byte input pads to 16 bytes, giving two single-key des steps before the final
        // two-key step.
        if (forceLoop || i < padData.length / 8) {
            do {
                byte[] currentBlock = new byte[8];
                System.arraycopy(padData, i * 8, currentBlock, 0, 8);
                returnValue = des(firstKey, Conversions.xor(returnValue, currentBlock), true);
            } while (++i < padData.length / 8);
        }

        byte[] lastBlock = des(secondKey, returnValue, false);
        lastBlock = des(firstKey, lastBlock, true);
        if (AbstractAkisCommands.debugFlag != 0) {
            Conversions.forceLoop = !forceLoop;
        }
        return lastBlock;
    }

    /**
     * Prints curKey on its own line to standard output and returns true in every case.
     */
    public static boolean testPrint(String curKey) {

        System.out.println(curKey);
        return true;

    }

    public static byte[] triDes(byte[] keyData, byte[] data, boolean encryptFlag) {
        try {
            SecretKey key = new SecretKeySpec(keyData, strings[6]);
            Cipher cipher = Cipher.getInstance(strings[7]);
            int val = encryptFlag ? Conversions.forceLoop ? 2 : 1 : 2;
            cipher.init(val, key);
            byte[] returnValue = cipher.doFinal(data);
            return returnValue;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public static byte[] triDesCBC(byte[] keyData, byte[] data, boolean encryptFlag) {
        try {
            SecretKey key = new SecretKeySpec(keyData, strings[3]);
            Cipher cipher = Cipher.getInstance(strings[2]);
            // The same all-zero 8-byte IV is used on every call, so equal data under equal keys
            // gives equal output, and decryption needs no IV from the caller.
            byte[] iv = new byte[8];
            int val = encryptFlag ? Conversions.forceLoop ? 2 : 1 : 2;
            cipher.init(val, key, new IvParameterSpec(iv));
            byte[] returnValue = cipher.doFinal(data);
            return returnValue;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    // Skips trailing zero bytes and strips the 0x80 marker if one is found.
    public static byte[] unPadData(byte[] data) {
        boolean forceLoop = Conversions.forceLoop;
        int cursor = data.length - 1;
        // Scans back from the last byte over 0x00 values, stopping on 0x80 or at index 0. {0x41,
        // 0x80, 0x00, 0x00} stops at index 1 and returns {0x41}. {0x41, 0x00, 0x00} stops at index
        // 0 with no marker and returns a full copy.
        if (forceLoop || cursor > 0 && data[cursor] == 0) {
            do {
                cursor--;
            } while (!(data[cursor] == (byte) 0x80 && !forceLoop || cursor <= 0) && data[cursor] == 0);
        }

        byte[] returnValue;
        // A final 0x80 counts as the marker even with no zeros after it, so {0x41, 0x80} becomes
        // {0x41}. An empty array leaves cursor at -1, and the read here throws.
        if (data[cursor] == (byte) 0x80) {
            returnValue = new byte[cursor];
            System.arraycopy(data, 0, returnValue, 0, cursor);
        } else {
            returnValue = new byte[data.length];
            System.arraycopy(data, 0, returnValue, 0, data.length);
        }

        return returnValue;
    }

    /**
     * Holds ten names for the cipher methods: indexes 0 and 1 for des, 2 and 3 for triDesCBC, 4
     * and 5 for aesCBC, 6 and 7 for triDes, and 8 and 9 for aes.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Each pass of decodeLoop XORs every char of source with a value picked by its position
        // modulo 5, interns the result and stores it at slot. state starts at -1, so the default
        // branch fills slot 0, states 0 to 7 fill slots 1 to 8, and state 8 fills slot 9 and
        // publishes the array to strings.
        String[] decoded = new String[10];
        String source = "";
        int state = -1;
        int slot = 0;
        decodeLoop: while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int index = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int position = index;
                    while (true) {
                        char current = chars[index];
                        int keyIndex = position % 5;
                        chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 91 : 52 : 83 : 51 : 38));
                        position++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = position;
                    pending = 0;
                    continue;
                }
                if (length <= index) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            source = "";
                            state = 1;
                            slot = 2;
                            continue decodeLoop;
                        case 1:
                            decoded[slot] = value;
                            source = "";
                            state = 2;
                            slot = 3;
                            continue decodeLoop;
                        case 2:
                            decoded[slot] = value;
                            source = "";
                            state = 3;
                            slot = 4;
                            continue decodeLoop;
                        case 3:
                            decoded[slot] = value;
                            source = "";
                            state = 4;
                            slot = 5;
                            continue decodeLoop;
                        case 4:
                            decoded[slot] = value;
                            source = "";
                            state = 5;
                            slot = 6;
                            continue decodeLoop;
                        case 5:
                            decoded[slot] = value;
                            source = "";
                            state = 6;
                            slot = 7;
                            continue decodeLoop;
                        case 6:
                            decoded[slot] = value;
                            source = "";
                            state = 7;
                            slot = 8;
                            continue decodeLoop;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            source = "";
                            state = 8;
                            continue decodeLoop;
                        case 8:
                            decoded[slot] = value;
                            strings = decoded;
                            break decodeLoop;
                        default:
                            decoded[slot] = value;
                            source = "";
                            state = 0;
                            slot = 1;
                            continue decodeLoop;
                    }
                }
                pending = 1;
            }
        }
    }
}
