/*
 * Verifies an RSA-PSS signature by checking its length against the modulus, recovering the encoded
 * message with the public-key RSA operation, left-padding it to the encoded length and passing it
 * to the PSS decoder. Rejected input gives false, except a null key, which throws.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import gnu.crypto.sig.rsa.RSA;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class RSAPSSSignature {

    public boolean verifySignature(byte[] signature, PublicKey key, byte[] hash, MessageDigest digest, int saltLength) {
        if (key == null) {
            throw new IllegalStateException();
        }
        RSAPublicKey k = (RSAPublicKey) key;
        int modBits = k.getModulus().bitLength();

        byte[] s2 = signature;
        boolean verified = false;
        // The signature must be exactly the modulus byte length, e.g. 256 bytes for a 2048-bit
        // modulus.
        if (s2.length != (modBits + 7) / 8) {
            return false;
        }
        BigInteger s = new BigInteger(1, s2);
        BigInteger m;
        try {
            m = RSA.verify(key, s);
        }
        catch (IllegalArgumentException re) {
            return false;
        }
        // A 2048-bit modulus gives emBits 2047 and emLen 256.
        int emBits = modBits - 1;
        int emLen = (emBits + 7) / 8;
        byte[] mBytes = m.toByteArray();
        // toByteArray adds a sign byte when the top bit is set, so 257 bytes here means the value
        // exceeds emBits and is rejected.
        if (mBytes.length > emLen) {
            return false;
        }
        // left-pad the recovered value with zeros to the encoded message length
        byte[] em;
        if (mBytes.length < emLen) {
            em = new byte[emLen];
            System.arraycopy(mBytes, 0, em, emLen - mBytes.length, mBytes.length);
        } else {
            em = mBytes;
        }
        try {
            RSAPSS pssDecoder = new RSAPSS();
            verified = pssDecoder.decode(hash, em, emBits, saltLength, digest);
        } catch (IllegalArgumentException | SmartCardException e) {
            // a malformed encoding counts as a failed verification
        }
        return verified;
    }
}
