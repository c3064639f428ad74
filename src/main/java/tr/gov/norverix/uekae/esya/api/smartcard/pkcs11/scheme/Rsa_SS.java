/*
 * Picks the PKCS#11 mechanism for an RSA signature and shapes the bytes the token will sign. The
 * constructor fixes the algorithm name and the token's allowed mechanism list. getMechanism maps
 * the pair to one mechanism code, and getSignatureInput calls it again so its choice of input
 * format matches. The mechanism codes are the raw, PKCS#1, SHA-1 and MD5 RSA values. Error texts
 * come from a static table that is filled once, when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class Rsa_SS implements ISignatureScheme {

    /**
     * Exception texts: index 0 is used when no mechanism fits, 1 and 2 when building the
     * DigestInfo fails, and 3 for an unknown digest name.
     */
    private static final String[] messages;
    private static byte[] sha1Prefix = new byte[]{};
    private static byte[] sha256Prefix = new byte[]{};
    private static byte[] sha384Prefix = new byte[]{};
    private static byte[] sha512Prefix = new byte[]{};
    boolean signing;
    String algorithm;
    /**
     * May be null; _in then reports every mechanism as not allowed.
     */
    long[] allowedMechanisms;

    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        messages = decoded;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 111 : k == 1 ? 20 : k == 2 ? 55 : k == 3 ? 3 : 21));
        }
        return new String(chars).intern();
    }

    public Rsa_SS(String algorithm, long[] allowedMechanisms)
    {
        this.algorithm = algorithm;
        this.allowedMechanisms = allowedMechanisms;
    }

    /**
     * Linear search for an exact match; a null list gives false, and so does an empty one.
     */
    public static boolean _in(long mechanism, long[] allowedMechanisms) {

        if (allowedMechanisms == null)
            return false;

        for (int i = 0; i < allowedMechanisms.length; i++)
        {
            if (allowedMechanisms[i] == mechanism)
                return true;
        }
        return false;
    }

    /**
     * Returns the DigestInfo prefix for a digest name; only the SHA-512 check upper-cases the name
     * first. Any other name throws, and getSignatureInput turns that into a SmartCardException.
     */
    private byte[] getDigestPrefix(String digestAlg) throws NoSuchAlgorithmException {
        if (digestAlg.equals(Algorithms.DIGEST_SHA1))
            return sha1Prefix;
        if (digestAlg.equals(Algorithms.DIGEST_SHA256))
            return sha256Prefix;
        if (digestAlg.equals(Algorithms.DIGEST_SHA384))
            return sha384Prefix;
        if (digestAlg.toUpperCase().equals(Algorithms.DIGEST_SHA512))
            return sha512Prefix;

        throw new NoSuchAlgorithmException(digestAlg+ messages[3]);
    }

    @Override
    public void init(boolean signing) {
        this.signing = signing;
    }

    @Override
    public CK_MECHANISM getMechanism() throws SmartCardException {
        CK_MECHANISM mechanism = new CK_MECHANISM(0L);

        // The raw mechanism is chosen without checking allowedMechanisms.
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_RAW)) {
            // CKM_RSA_X_509
            mechanism.mechanism = 3L;

        } else
        if ((algorithm.equals(Algorithms.SIGNATURE_RSA_SHA1) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA256) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA384) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA_SHA512) ||
                algorithm.equals(Algorithms.SIGNATURE_RSA)) &&
                _in(1L, allowedMechanisms))
            // CKM_RSA_PKCS
            mechanism.mechanism = 1L;
        else
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_SHA1) && _in(6L, allowedMechanisms))
            // CKM_SHA1_RSA_PKCS
            mechanism.mechanism = 6L;
        else
        if (algorithm.equals(Algorithms.SIGNATURE_RSA_MD5) && _in(5L, allowedMechanisms))
            // CKM_MD5_RSA_PKCS
            mechanism.mechanism = 5L;
        else
            throw new SmartCardException(messages[0]);

        return mechanism;
    }

    @Override
    public byte[] getSignatureInput(byte[] digest) throws SmartCardException {

        // The mechanism is recomputed on each call; its SmartCardException propagates.
        CK_MECHANISM mechanism = getMechanism();
        // With the SHA1 or MD5 combined mechanisms the token hashes the data itself, so the bytes
        // pass through unchanged.
        if (mechanism.mechanism == 6L ||
                mechanism.mechanism == 5L)
            return digest;

        if (mechanism.mechanism == 1L) {
            // Plain RSA chosen through CKM_RSA_PKCS passes the caller's bytes through as they are.
            if (algorithm.equals(Algorithms.SIGNATURE_RSA) || algorithm.equals(Algorithms.SIGNATURE_RSA_RAW))
                return digest;
            String digestAlg = null;
            byte[] digestInfo;
            try {
                // For RSA_SHA1 with allowed {1,6}, CKM_RSA_PKCS wins, so the result is a
                // DigestInfo; with only {6} allowed, the earlier branch returns the bytes.
                digestAlg = Algorithms.getDigestAlgOfSignatureAlg(algorithm);
                MessageDigest md = MessageDigest.getInstance(digestAlg);
                byte[] prefix = getDigestPrefix(digestAlg);
                // The input is hashed again with the scheme's digest, then placed after the
                // prefix, so for SHA-256 the result is prefix.length + 32 bytes.
                md.update(digest);
                digest = md.digest();
                digestInfo = new byte[prefix.length + digest.length];
                System.arraycopy(prefix, 0, digestInfo, 0, prefix.length);
                System.arraycopy(digest, 0, digestInfo, prefix.length, digest.length);
            } catch (NoSuchAlgorithmException e) {
                throw new SmartCardException(digestAlg + messages[2]);
            }
            catch (ESYAException e) {
                throw new SmartCardException(messages[1], e);
            }
            return digestInfo;
        }

        // The raw mechanism signs the input exactly as given.
        if (mechanism.mechanism == 3L)
            return digest;

        return null;
    }
}
