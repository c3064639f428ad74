/*
 * Describes the GEMPLUS card type. It keeps a class-wide ATR hash list that is seeded with two
 * decoded entries at class load and can be extended through addATR. It lazily creates and reuses a
 * GemPlusOps object. It extends the inherited RSA key-creation attribute lists with extra PKCS#11
 * flags, some of which follow the exportable argument.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate {

    /**
     * Static and shared by every instance; addATR appends without checking for duplicates.
     */
    private static List<String> atrHashes = new ArrayList<String>();

    static {
        atrHashes.add(decode("").intern());
        atrHashes.add(decode("").intern());
    }

    // Reverses the XOR encoding of a string literal, using a key that repeats every 5 characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key cycles through five values by position; for example, index 7 gives 7 % 5 =
            // 2, so key 83. XORing again with the same key restores the original character.
            int keyIndex = i % 5;
            int key;
            if (keyIndex == 0) {
                key = 81;
            } else if (keyIndex == 1) {
                key = 48;
            } else if (keyIndex == 2) {
                key = 83;
            } else if (keyIndex == 3) {
                key = 69;
            } else {
                key = 29;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    public GemPlusTemplate() {
        super(CardType.GEMPLUS);
    }

    public static void addATR(String hash) {
        atrHashes.add(hash);
    }

    @Override
    public String[] getATRHashes() {
        return atrHashes.toArray(new String[]{});
    }

    @Override
    public IPKCS11Ops getPKCS11Ops() {
        // mIslem is inherited; the ops object is built on the first call and returned unchanged
        // afterward.
        if (mIslem == null) {
            mIslem = new GemPlusOps();
        }

        return mIslem;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String privateKeyLabel, boolean exportable, boolean nonRepudiation) {
        // Appends to the superclass list, so that list must accept additions.
        List<CK_ATTRIBUTE> template = super.getRSAPrivateKeyCreateTemplate(privateKeyLabel, exportable, nonRepudiation);
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_UNWRAP, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SENSITIVE, true));
        // Signing with recovery is enabled only when the key is requested as exportable.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN_RECOVER, exportable));
        return template;
    }

    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String publicKeyLabel, int keySize, BigInteger exp, boolean exportable, boolean forSignature) {
        List<CK_ATTRIBUTE> template = super.getRSAPublicKeyCreateTemplate(publicKeyLabel, keySize, exp, exportable, forSignature);
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_WRAP, true));
        // Verify-recover mirrors the private key's sign-recover flag, both following exportable.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY_RECOVER, exportable));

        return template;

    }


}
