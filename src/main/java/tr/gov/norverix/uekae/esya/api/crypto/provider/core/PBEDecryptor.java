/*
 * Decrypts with a password-based algorithm by forwarding all work to an internal decryptor for
 * that algorithm's underlying cipher. The delegate is created only in init(Key, AlgorithmParams),
 * so that method must run before doFinal, getBlockSize, process or reset. getCipherAlgorithm
 * reports the PBE algorithm itself, not the underlying cipher.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.core;

import java.security.Key;

import javax.crypto.interfaces.PBEKey;

import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class PBEDecryptor extends Cipher {
    /**
     * Null until init(Key, AlgorithmParams) sets it, so the forwarding methods depend on init
     * having run first.
     */
    private Cipher delegate;
    /**
     * Built once at class load; index 0 prefixes the rejected key in init(Key, ...), index 1 is
     * the error for byte-array keys.
     */
    private static final String[] messages;
    private PBEAlg pbeAlg;

    static {
        String[] args = new String[2];
        int i1 = 0;
        String s = "";
        int i = -1;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int len = chars.length;
            int i2 = 0;
            do {
                char ch = chars[i2];
                int n = i2 % 5;
                chars[i2] = (char) (ch ^ (n != 0 ? n != 1 ? n != 2 ? n != 3 ? 'c' : '5' : ' ' : 'D' : 'l'));
                i2++;
            } while (len > i2);
            s = new String(chars).intern();
            switch (i) {
                case -1: {
                    args[i1] = s;
                    s = "";
                    i = 0;
                    i1 = 1;
                    break;
                }
                case 0: {
                    args[i1] = s;
                    break decode;
                }
            }
        }
        messages = args;
    }

    /**
     * Stores only the algorithm; unlike PBEEncryptor, no delegate is built here, so the decryptor
     * is chosen at init time.
     */
    public PBEDecryptor(PBEAlg pbeAlg) {
        this.pbeAlg = pbeAlg;
    }

    @Override
    public byte[] doFinal(byte[] input) throws CryptoException {
        return delegate.doFinal(input);
    }

    @Override
    public int getBlockSize() {
        return delegate.getBlockSize();
    }

    @Override
    public CipherAlg getCipherAlgorithm() {
        return pbeAlg;
    }

    @Override
    public void init(Key key, AlgorithmParams params) {
        try {
            int tally = PBEEncryptor.tally;
            // Null and non-PBEKey keys are refused before any delegate is fetched, so a bad key
            // leaves the previous delegate untouched.
            if (key == null || !(key instanceof PBEKey))
                throw new ArgErrorException(messages[0] + key);

            // A fresh decryptor is fetched on every init, so re-initialising replaces any earlier
            // delegate and its state.
            delegate = Crypto.getDecryptor(pbeAlg.getCipherAlg()).getInternalCipher();
            delegate.init(key, params);
            if (tally != 0) {
                CryptoException.flag = !CryptoException.flag;
            }
        } catch (Throwable t) {
            // Any failure, checked or not, propagates unchanged through sneakyThrow, so callers
            // see the original exception type although the method declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void init(byte[] key, AlgorithmParams params) {
        // Raw key bytes are always refused; callers must pass a PBEKey through the other init.
        throw sneakyThrow(new ArgErrorException(messages[1]));

    }

    @Override
    public boolean isEncryptor() {
        return false;
    }

    @Override
    public byte[] process(byte[] input) {
        return delegate.process(input);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
