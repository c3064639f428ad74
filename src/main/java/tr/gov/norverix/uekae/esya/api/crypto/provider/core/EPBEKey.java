package tr.gov.norverix.uekae.esya.api.crypto.provider.core;

import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public class EPBEKey implements PBEKey {
    private byte[] encoded;
    private static final String algorithm;
    private char[] password;
    private int iterationCount;
    private byte[] salt;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            char ch = chars[i];
            int n = i % 5;
            chars[i] = (char) (ch ^ (n != 0 ? n != 1 ? n != 2 ? n != 3 ? 'N' : 's' : 'r' : '\u001c' : '1'));
            i++;
        } while (chars.length > i);
        algorithm = new String(chars).intern();
    }

    /**
     * Holds the parameters of a password-based encryption key.
     *
     * @param encoded PBE key encoded (if available)
     * @param password password used while the encoding of this key. <p>Note:</p>  password is held as char array
     * @param salt    salt used while the encoding of this key
     * @param count   iteration count of the algorithm to obtain key
     */
    public EPBEKey(byte[] encoded, char[] password, byte[] salt, int count) {
        int tally = PBEEncryptor.tally;
        this.encoded = encoded;
        this.password = password;
        this.salt = salt;
        this.iterationCount = count;
        if (CryptoException.flag) {
            PBEEncryptor.tally = tally + 1;
        }
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public String getFormat() {
        return null;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public char[] getPassword() {
        return password;
    }

    public byte[] getSalt() {
        return salt;
    }
}
