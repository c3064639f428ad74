/*
 * Encrypts data with a GNU Crypto block cipher built from a CipherAlg, in the same way the
 * decryptor does, with a count of processed bytes added so padding covers the whole message. init
 * hands key, block size, IV and params to the mode. process then encrypts whole blocks and adds
 * them to the count. doFinal either pads the last chunk and resets the mode, or in GCM finishes
 * the mode and stores the tag in the params. reset reinitialises from the saved key and params and
 * clears the count.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.mode.GCM;
import gnu.crypto.mode.IMode;
import gnu.crypto.mode.ModeFactory;
import gnu.crypto.pad.IPad;
import gnu.crypto.pad.PadFactory;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.Cipher;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.AlreadyInitializedException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithGCMSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public class GNUEncryptor extends Cipher {

    private final IPad pad;
    private final IMode mode;
    private final CipherAlg algorithm;
    /**
     * Bytes passed through process since the last doFinal or reset; doFinal adds it to the last
     * chunk's length, so the padding follows the whole message and not only the final piece.
     */
    private int processedBytes;
    private AlgorithmParams params;
    private byte[] key;

    private static final String[] strings;

    /**
     * Encoded key bytes from init(Key, ...), overwritten at the end of doFinal; the key field
     * holds a clone, so reset can still reinitialise.
     */
    private byte[] keyCopy = null;

    public GNUEncryptor(CipherAlg alg) throws CryptoException {
        algorithm = alg;

        String padName = GnuAlgorithmMapper.getPaddingName(alg.getPadding());
        String algName = GnuAlgorithmMapper.getCipherName(alg);
        String modName = GnuAlgorithmMapper.getModeName(alg.getMod());


        pad = PadFactory.getInstance(padName);
        pad.init(algorithm.getBlockSize());


        try {
            // The factory's IllegalArgumentException is rethrown as ArgErrorException with the
            // cipher name and block size.
            mode = ModeFactory.getInstance(modName, algName, algorithm.getBlockSize());
        } catch (IllegalArgumentException ex) {
            throw sneakyThrow(new ArgErrorException(GenelDil.mesaj(GenelDil.BLOKUZUNLUGU_0_ALGI_1_DESTEKLEMIYOR,
                    new String[]{algName, "" + algorithm.getBlockSize()}), ex));
        }
        // A null mode from the factory also ends construction with ArgErrorException.
        if (mode == null)
            throw sneakyThrow(new ArgErrorException());
    }

    @Override
    public byte[] doFinal(byte[] buff) {
        byte[] pad_out = null;
        IMode m = mode;
        if (m instanceof GCM) {
            // GCM output is as long as the input; null or empty input still finishes the mode and
            // yields an empty array.
            pad_out = new byte[buff == null ? 0 : buff.length];
            if (buff != null && buff.length != 0){
                mode.update(buff, 0, pad_out, 0);
            }

            // The tag goes into params, so params must be a ParamsWithGCMSpec, and callers read
            // the tag from there after this call.
            byte[] tag = ((GCM) mode).doFinal();
            ((ParamsWithGCMSpec) params).setTag(tag);
        } else {
            int l = buff.length;
            // Example with a 16-byte block: after 32 bytes already processed and a 10-byte final
            // chunk, padding is asked for length 42; a scheme that fills to the next block returns
            // 6 bytes, giving a 16-byte input.
            byte[] padding = pad.pad(null, 0, l + processedBytes);

            byte[] input = new byte[l + padding.length];

            System.arraycopy(buff, 0, input, 0, l);
            System.arraycopy(padding, 0, input, l, padding.length);

            // process adds this padded length to the count, so it is cleared below after the mode
            // is reset for the next message.
            pad_out = process(input);
            mode.reset();

            processedBytes = 0;
        }

        // Set only by init(Key, ...).
        if (keyCopy != null)
            Arrays.fill(keyCopy, (byte) 0xCC);

        return pad_out;
    }

    /* (non-Javadoc)
    * @see tr.gov.norverix.uekae.esya.api.crypto.Cipher#getBlockSize()
    */
    @Override
    public int getBlockSize() {
        return algorithm.getBlockSize();
    }

    /* (non-Javadoc)
    * @see tr.gov.norverix.uekae.esya.api.crypto.Cipher#getCipherAlgorithm()
    */
    @Override
    public CipherAlg getCipherAlgorithm() {
        return algorithm;
    }

    /* (non-Javadoc)
     * @see tr.gov.norverix.uekae.esya.api.crypto.Cipher#init(java.security.Key, tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams)
     */
    @Override
    public void init(Key key, AlgorithmParams params) {
        keyCopy = key.getEncoded();
        // The clone keeps the key field intact when doFinal overwrites keyCopy.
        init(keyCopy.clone(), params);
    }

    @Override
    public void init(byte[] key, AlgorithmParams params) {
        this.key = key;
        this.params = params;

        int blocksize = algorithm.getBlockSize();

        byte[] iv = null;
        // The IV comes from whichever params type is given; other params leave it null.
        if (params instanceof ParamsWithIV)
            iv = ((ParamsWithIV) params).getIV();
        else if (params instanceof ParamsWithGCMSpec)
            iv = ((ParamsWithGCMSpec) params).getIV();

        // Map read by mode.init, holding key, block size, a constant 1, the IV and the params
        // object, keyed by entries of strings.
        Map attrib = new HashMap();
        attrib.put(strings[0], key);
        attrib.put(strings[1], blocksize);
        attrib.put(strings[2], 1);
        attrib.put(strings[4], iv);
        attrib.put(strings[3], params);

        try {
            // An already initialised mode surfaces as AlreadyInitializedException, and a rejected
            // key as ArgErrorException.
            mode.init(attrib);
        } catch (IllegalStateException ex) {
            throw sneakyThrow(new AlreadyInitializedException(ex));
        } catch (InvalidKeyException ex) {
            throw sneakyThrow(new ArgErrorException(GenelDil.mesaj(GenelDil.ANAHTAR_HATALI), ex));
        }

    }

    @Override
    public boolean isEncryptor() {
        return true;
    }

    /* (non-Javadoc)
     * @see tr.gov.norverix.uekae.esya.api.crypto.Cipher#process(byte[])
     */
    @Override
    public byte[] process(byte[] buff) {
        int inBlockSize = algorithm.getBlockSize();

        // Input that is not a whole number of blocks is rejected with CryptoException.
        if (buff.length % inBlockSize != 0)
            throw sneakyThrow(new CryptoException(strings[5]));
        byte[] out = new byte[buff.length];

        int blockCount = buff.length / inBlockSize;

        byte[] in = new byte[inBlockSize];
        byte[] tmp = new byte[inBlockSize];
        for (int i = 0; i < blockCount; i++) {
            System.arraycopy(buff, i * inBlockSize, in, 0, inBlockSize);

            mode.update(in, 0, tmp, 0);
            System.arraycopy(tmp, 0, out, i * inBlockSize, inBlockSize);
        }
        // Counted on intermediate calls too, which is what doFinal relies on to size the padding.
        processedBytes += buff.length;
        return out;
    }

    @Override
    public void reset() {
        // Needs an earlier init; the count is cleared so the next message pads from zero.
        mode.reset();
        init(key, params);
        processedBytes = 0;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // XORs each character with a key that repeats every five positions
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position == 0 ? 113 : position == 1 ? 73 : position == 2 ? 89 : position == 3 ? 96 : 15));
        }
        return new String(chars).intern();
    }

    static {
        // Built once at class load and read by index in init and process.
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }
}
