/*
 * Builds the PKCS#11 attribute list used to create or find an EC private key object, starting from
 * a label and curve parameters and optionally an existing key. Constructors that take a key
 * convert it to ECPrivateKey if needed, store its private scalar and an ID derived from the curve,
 * and then add the common private-key attributes through initWithSpec. The plain constructor adds
 * only the common attributes. The getAs methods append usage and storage attributes to the same
 * list and return this, so they are chained after construction.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.ec;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

public class ECPrivateKeyTemplate extends ECKeyTemplate {

    /**
     * Class names loaded by reflection when a key is not already an ECPrivateKey; the loaded class
     * needs a public constructor taking the encoded key bytes.
     */
    private static final String[] KEY_CLASS_NAMES = {decode(""), decode("")};

    ECParameterSpec paramSpec;

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position == 0 ? 27 : position == 1 ? 113 : position == 2 ? 72 : position == 3 ? 46 : 95));
        }
        return new String(chars).intern();
    }

    public ECPrivateKeyTemplate(String label, ECParameterSpec ecParameterSpec) {
        super(label, ecParameterSpec);
        addCommonAttributes(label);
    }

    public ECPrivateKeyTemplate(String label, ECParameterSpec ecParameterSpec, PrivateKey privateKey) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(label, ecParameterSpec);
        ECPrivateKey K;
        // Keys of another type are rebuilt from their encoded bytes through KEY_CLASS_NAMES[1].
        // Reflection failures surface as the declared checked exceptions, and as a
        // ClassCastException if the built object is not an ECPrivateKey.
        if (!(privateKey instanceof ECPrivateKey)) {
            Class<?> defaultClass = Class.forName(KEY_CLASS_NAMES[1]);
            Constructor<?> ctr = defaultClass.getConstructor(byte[].class);
            K = (ECPrivateKey) ctr.newInstance(new Object[]{privateKey.getEncoded()});
        } else {
            K = (ECPrivateKey) privateKey;
        }
        addKeyAttributes(K);
        ECParameterSpec spec = this.spec;
        initWithSpec(this.label, spec);
    }

    public ECPrivateKeyTemplate(String label, ECParameterSpec ecParameterSpec, ECPrivateKey privateKey) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        super(label, ecParameterSpec);
        ECPrivateKey K;
        if (!(privateKey instanceof ECPrivateKey)) {
            Class<?> defaultClass = Class.forName(KEY_CLASS_NAMES[0]);
            Constructor<?> ctr = defaultClass.getConstructor(byte[].class);
            K = (ECPrivateKey) ctr.newInstance(new Object[]{privateKey.getEncoded()});
        } else {
            K = privateKey;
        }
        addKeyAttributes(K);
        // paramSpec comes from the key's own parameters, so the ecParameterSpec argument only
        // reaches the superclass.
        initWithSpec(this.label, K.getParams());
    }

    public ECPrivateKeyTemplate(String label, ECParameterSpec ecParameterSpec, boolean forPublicKeyTemplate) {
        super(label, ecParameterSpec);
        initWithSpec(label, ecParameterSpec);
    }

    /**
     * Marks the object as a private, sensitive, non-extractable private key with the given label;
     * every constructor calls it once, directly or through initWithSpec.
     */
    private void addCommonAttributes(String label) {
        add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY)
        ).add(new CK_ATTRIBUTE(CKA_PRIVATE, true)
        ).add(new CK_ATTRIBUTE(CKA_LABEL, label)
        ).add(new CK_ATTRIBUTE(CKA_SENSITIVE, true)
        ).add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, false));
    }

    private void initWithSpec(String label, ECParameterSpec ecParameterSpec) {
        this.paramSpec = ecParameterSpec;
        addCommonAttributes(label);
    }

    private void addKeyAttributes(ECPrivateKey r) {
        final ECPrivateKey k = r;
        ECParameterSpec p = k.getParams();
        // CKA_VALUE holds the private scalar S, and initializeIDField derives the ID from the
        // key's curve parameters and generator point.
        add(new CK_ATTRIBUTE(CKA_VALUE, k.getS()));
        this.initializeIDField(p, k.getParams().getGenerator());
    }

    public ECKeyTemplate getAsDecryptorTemplate() {
        add(new CK_ATTRIBUTE(CKA_DECRYPT, true));
        return this;
    }

    @Override
    public ECPrivateKeyTemplate getAsExtractableTemplate() {
        return (ECPrivateKeyTemplate)add(new CK_ATTRIBUTE(CKA_TOKEN, false)
        ).add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, true)
        ).add(new CK_ATTRIBUTE(CKA_SENSITIVE, false)
                );
    }

    public ECKeyTemplate getAsSignerTemplate() {
        add(new CK_ATTRIBUTE(CKA_SIGN, true));
        return this;
    }

    public ECPrivateKeyTemplate getAsTokenTemplate(boolean asSigner, boolean asDeriver) {
        add(new CK_ATTRIBUTE(CKA_TOKEN, true)
        ).add(new CK_ATTRIBUTE(CKA_SENSITIVE, true)
        ).add(new CK_ATTRIBUTE(CKA_EXTRACTABLE, false));
        // Derive and sign entries are added only when requested, so a false flag leaves the
        // attribute out rather than writing false.
        if (asDeriver) add(new CK_ATTRIBUTE(CKA_DERIVE, asDeriver));
        if (asSigner) add(new CK_ATTRIBUTE(CKA_SIGN, asSigner));
        return this;
    }

    public ECPrivateKeyTemplate getAsTokenTemplate(boolean asSigner, boolean asDeriver, boolean asUnwrapper) {
        getAsTokenTemplate(asSigner, asDeriver);
        if (asUnwrapper) add(new CK_ATTRIBUTE(CKA_UNWRAP, asUnwrapper));
        return this;
    }

    public ECPrivateKeyTemplate getAsUnwrapperTemplate() {
        add(new CK_ATTRIBUTE(CKA_TOKEN, false));
        add(new CK_ATTRIBUTE(CKA_UNWRAP, true));
        return this;
    }

}
