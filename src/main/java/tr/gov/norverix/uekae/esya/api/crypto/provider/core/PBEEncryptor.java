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

public class PBEEncryptor extends Cipher {
    private static final String[] messages;
    private Cipher delegate;
    public static int tally = 0;
    private PBEAlg pbeAlg;

    static {
        String[] args = new String[2];
        int i = 0;
        String s = "";
        int i1 = -1;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int len = chars.length;
            int i2 = 0;
            do {
                char ch = chars[i2];
                int n = i2 % 5;
                chars[i2] = (char) (ch ^ (n != 0 ? n != 1 ? n != 2 ? n != 3 ? 'f' : '\u0002' : '\u001d' : '\u0010' : '*'));
                i2++;
            } while (len > i2);
            s = new String(chars).intern();
            switch (i1) {
                case -1: {
                    args[i] = s;
                    s = "";
                    i1 = 0;
                    i = 1;
                    break;
                }
                case 0: {
                    args[i] = s;
                    break decode;
                }
            }
        }
        messages = args;
    }

    public PBEEncryptor(PBEAlg pbeAlg) {
        this.pbeAlg = pbeAlg;
        delegate = Crypto.getEncryptor(this.pbeAlg.getCipherAlg()).getInternalCipher();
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
            if (key == null || !(key instanceof PBEKey))
                throw new ArgErrorException(messages[0] + key);

            delegate.init(key, params);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void init(byte[] key, AlgorithmParams params) {
        throw sneakyThrow(new ArgErrorException(messages[1]));

    }

    @Override
    public boolean isEncryptor() {
        return true;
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
