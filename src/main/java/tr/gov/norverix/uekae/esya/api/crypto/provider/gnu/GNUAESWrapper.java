package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.wrapper.AESWrapper;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.Wrapper;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class GNUAESWrapper implements Wrapper {
    private static final String[] messages;

    static {
        String[] args = new String[5];
        int i = -1;
        String s = "";
        int i2 = 0;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int len = chars.length;
            int i1 = 0;
            if (len > 0) do {
                char ch = chars[i1];
                int n = i1 % 5;
                chars[i1] = (char) (ch ^ (n != 0 ? n != 1 ? n != 2 ? n != 3 ? 'R' : '7' : '\u000f' : '\u0017' : 's'));
                i1++;
            } while (len > i1);
            s = new String(chars).intern();
            switch (i) {
                case -1: {
                    args[i2] = s;
                    s = "";
                    i = 0;
                    i2 = 1;
                    break;
                }
                case 0: {
                    args[i2] = s;
                    s = "";
                    i = 1;
                    i2 = 2;
                    break;
                }
                case 1: {
                    args[i2] = s;
                    s = "";
                    i = 2;
                    i2 = 3;
                    break;
                }
                case 2: {
                    args[i2] = s;
                    s = "";
                    i = 3;
                    i2 = 4;
                    break;
                }
                case 3: {
                    args[i2] = s;
                    break decode;
                }
            }
        }
        messages = args;
    }

    Key key;
    boolean wrapper;

    /*
     * Two scenarios :
     * first --> using AESWrapper
     * second --> using Cipher
     * */
    AESWrapper aesWrapper;
    Cipher cipher;

    public GNUAESWrapper(Algorithm alg, boolean wrap) {
        try {
            boolean flag = GNUKeyFactory.flag;
            if (alg.getName().startsWith(messages[4])) {
                aesWrapper = new AESWrapper();
                if (!flag) {
                    wrapper = wrap;
                    return;
                }
            }
            if (alg instanceof CipherAlg || alg instanceof WrapAlg) {
                CipherAlg cipherAlgorithm;
                if ((alg instanceof WrapAlg)) {
                    cipherAlgorithm = ((WrapAlg) alg).getCipherAlg();
                    if (flag) cipherAlgorithm = (CipherAlg) alg;
                }
                else cipherAlgorithm = (CipherAlg) alg;
                if (wrap) {
                    cipher = new GNUCryptoProvider().getEncryptor(cipherAlgorithm);
                }
                if (!wrap || flag) {
                    cipher = new GNUCryptoProvider().getDecryptor(cipherAlgorithm);
                }
                if (!flag) {
                    wrapper = wrap;
                    return;
                }
            }
            throw new UnknownElement(GenelDil.mesaj(GenelDil.WRAPALG_BILINMIYOR));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void init(Key key) {
        try {
            if (aesWrapper != null) {
                this.key = key;
            }
            if (aesWrapper == null || GNUKeyFactory.flag) {
                cipher.init(key, null);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void init(Key key, AlgorithmParams params) {
        try {
            this.key = key;
            if (aesWrapper != null) {
                if (params instanceof ParamsWithIV) {
                    aesWrapper.setIv(((ParamsWithIV) params).getIV());
                    if (!GNUKeyFactory.flag) {
                        return;
                    }
                }
                throw new IllegalArgumentException(messages[3]);
            } else {
                cipher.init(key, params);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isWrapper() {
        return wrapper;
    }

    public Key unwrap(byte[] dataToUnwrap) throws CryptoException {
        byte[] bytes;
        try {
            if (aesWrapper != null) {
                bytes = aesWrapper.unwrap(dataToUnwrap, 0, dataToUnwrap.length, key.getEncoded());
                if (GNUKeyFactory.flag) {
                    bytes = cipher.doFinal(dataToUnwrap);
                }
            } else {
                bytes = cipher.doFinal(dataToUnwrap);
            }
            return new SecretKeySpec(bytes, messages[1]);
        } catch (Exception e) {
            throw new CryptoException(messages[0], e);
        }
    }

    public Key unwrap(byte[] doFinal, Object key) throws CryptoException {
        return unwrap(doFinal);
    }

    public byte[] wrap(Key keyToWrap) {
        byte[] encoded;
        try {
            encoded = keyToWrap.getEncoded();
            if (aesWrapper != null) {
                return aesWrapper.wrap(encoded, 0, encoded.length, key.getEncoded());
            } else {
                return cipher.doFinal(encoded);
            }
        } catch (Exception e) {
            throw sneakyThrow(new CryptoException(messages[2], e));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
