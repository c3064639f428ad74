/*
 * Base attribute template for RSA keys. It tags the list with the RSA key type, keeps the
 * key-generation spec through the superclass, and gives each instance its own MessageDigest, which
 * subclasses use to hash the modulus into a key ID. The modulus stays null until a subclass
 * assigns it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.spec.RSAKeyGenParameterSpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.AsymmKeyTemplate;

public class RSAKeyTemplate
        extends AsymmKeyTemplate<RSAKeyGenParameterSpec>
        implements RSAKey
{
    /**
     * Shared by all instances; RSAPublicKeyTemplate's key-based constructor increments it when
     * SmartCardException.countInstances is set.
     */
    public static int instanceCount = 0;
    private static final String[] ALGORITHM_NAMES = {decode(""), decode("")};
    protected BigInteger modulus;
    protected byte[] encoded;
    protected MessageDigest OZET_ALICI;

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position == 0 ? 54 : position == 1 ? 98 : position == 2 ? 25 : position == 3 ? 109 : 8));
        }
        return new String(chars).intern();
    }

    public RSAKeyTemplate(String label, RSAKeyGenParameterSpec ks) {
        super(label, ks);
        add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        try
        {
            OZET_ALICI = MessageDigest.getInstance(ALGORITHM_NAMES[0]);
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing digest algorithm becomes an unchecked exception, so construction fails
            // instead of leaving OZET_ALICI null.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM_NAMES[1];
    }

    public int getKeysize() {
        return getSpec().getKeysize();
    }

    @Override
    public BigInteger getModulus() {
        return this.modulus;
    }

}
