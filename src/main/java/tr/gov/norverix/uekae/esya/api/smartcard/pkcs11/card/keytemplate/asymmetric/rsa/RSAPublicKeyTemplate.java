/*
 * Builds the PKCS#11 attribute list for an RSA public key object, either for key generation from a
 * size and exponent or for importing an existing RSAPublicKey. The import path also adds the
 * modulus and a CKA_ID equal to the digest of the modulus bytes. Usage methods append token and
 * capability attributes and return this for chaining.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.asymmetric.rsa;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;

public class RSAPublicKeyTemplate
        extends RSAKeyTemplate
        implements RSAPublicKey
{
    private BigInteger publicExponent;

    public RSAPublicKeyTemplate(String label, RSAKeyGenParameterSpec spec){
        super(label, spec);

        publicExponent = spec.getPublicExponent();
        // A spec without an exponent falls back to F4, which is 65537, for the CKA_PUBLIC_EXPONENT
        // attribute.
        if (publicExponent == null) publicExponent = RSAKeyGenParameterSpec.F4;

        add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY)
        ).add(new CK_ATTRIBUTE(CKA_PRIVATE, false));
        add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, CardTemplate.toByteArray(publicExponent))
        ).add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, spec.getKeysize()));
    }

    public RSAPublicKeyTemplate(String label, RSAPublicKey publicKey) {
        // The spec is rebuilt from the key: for example, a 2048-bit modulus gives a keysize of
        // 2048 together with the key's own exponent.
        super(label, new RSAKeyGenParameterSpec(publicKey.getModulus().bitLength(), publicKey.getPublicExponent()));
        modulus = publicKey.getModulus()  ;
        publicExponent = spec.getPublicExponent();
        if (publicExponent == null) publicExponent = RSAKeyGenParameterSpec.F4;

        add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY)
        ).add(new CK_ATTRIBUTE(CKA_PRIVATE, false)
        ).add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, CardTemplate.toByteArray(publicExponent)));
        // These local bytes shadow the modulus field, and the same byte form feeds both
        // CKA_MODULUS and the hash.
        byte[] modulus = CardTemplate.toByteArray(this.modulus);
        OZET_ALICI.update(modulus);
        // digest() also resets OZET_ALICI, so the next hash on this instance starts fresh.
        byte[] boIDHash = OZET_ALICI.digest();
        add(new CK_ATTRIBUTE(CKA_MODULUS, modulus)
        ).add(new CK_ATTRIBUTE(CKA_ID, boIDHash));
        if (SmartCardException.countInstances) {
            instanceCount++;
        }
    }

    public RSAPublicKeyTemplate getAsExtractableTemplate() {
        return (RSAPublicKeyTemplate)add(new CK_ATTRIBUTE(CKA_TOKEN, false));
    }

    public RSAPublicKeyTemplate getAsTokenTemplate(boolean asVerifier, boolean asEncryptor) {
        add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        if (asEncryptor) add(new CK_ATTRIBUTE(CKA_ENCRYPT, asEncryptor));
        // Verification enables both CKA_VERIFY and CKA_VERIFY_RECOVER, while false flags add
        // nothing.
        if (asVerifier)
            add(new CK_ATTRIBUTE(CKA_VERIFY, asVerifier)).
                    add(new CK_ATTRIBUTE(CKA_VERIFY_RECOVER, asVerifier));
        return this;
    }

    public RSAPublicKeyTemplate getAsTokenTemplate(boolean asVerifier, boolean asEncryptor, boolean asWrapper) {
        getAsTokenTemplate(asVerifier, asEncryptor);
        if (asWrapper) add(new CK_ATTRIBUTE(CKA_WRAP, asWrapper));
        return this;
    }

    public RSAPublicKeyTemplate getAsWrapperTemplate(){
        return (RSAPublicKeyTemplate)this.add(new CK_ATTRIBUTE(CKA_TOKEN, false)
        ).add(new CK_ATTRIBUTE(CKA_WRAP, true));
    }

    @Override
    public BigInteger getPublicExponent() {
        // Reads the spec rather than the publicExponent field, so it does not see the F4 fallback
        // applied in the constructors.
        return getSpec().getPublicExponent();
    }

}
