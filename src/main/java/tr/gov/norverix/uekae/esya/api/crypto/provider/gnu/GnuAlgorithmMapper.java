/*
 * Translates the library-neutral algorithm enums and parameter objects into GNU Crypto agreement,
 * derivation and signature objects, and into the name strings that the GNU factories expect. A
 * static initializer fills a 20-entry string table and a cipher-name map before any method runs,
 * and every lookup reads from these two structures. The signature and derivation factories first
 * resolve a digest name through getDigestName, so its rules on null and unknown digests apply to
 * them as well. The cipher, mode and padding name methods return plain strings that callers
 * combine themselves.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.agreement.ECCofactorDHAgreement;
import gnu.crypto.agreement.ECDHAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;
import gnu.crypto.derivationFunctions.MGF1;
import gnu.crypto.derivationFunctions.X9_63KeyDerivation;
import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;
import gnu.crypto.sig.ISignature;
import gnu.crypto.sig.dss.DSSSignature;
import gnu.crypto.sig.ecdsa.ECDSASignature;
import gnu.crypto.sig.rsa.RSAISO9796d2Signature;
import gnu.crypto.sig.rsa.RSAPKCS1V1_5Signature;
import gnu.crypto.sig.rsa.RSAPSSSignature;
import gnu.crypto.sig.rsa.RSA_RAW;

import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DerivationFunctionAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DerivationFunctionType;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MACAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.MGF;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Mod;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Padding;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoRuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

class GnuAlgorithmMapper {
    /**
     * Keyed by the part of a cipher name before its first slash and read only by getCipherName;
     * filled by six put calls in the static block, and an absent key yields null.
     */
    private static Map<String, String> algorithmNames;
    /**
     * Index roles as used below: 0 is the PSS mask-function error, 1 and 2 are signature-name
     * prefixes, 3 and 4 are message pieces, 5 is the padding name, 6 to 10 are mode names, 11 is a
     * key class name, 12 to 19 are digest names, and 13 also serves a null digest.
     */
    private static final String[] stringTable;
    static {
        // Built in a local array and assigned to the final field only once it is complete, so the
        // field is set exactly once.
        String[] strings = new String[20];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        stringTable = strings;

        algorithmNames = new HashMap<>();
        algorithmNames.put(decode(""), decode(""));
        algorithmNames.put(decode(""), decode(""));
        algorithmNames.put(decode(""), decode(""));
        algorithmNames.put(decode(""), decode(""));
        algorithmNames.put(decode(""), decode(""));
        algorithmNames.put(decode(""), decode(""));
    }

    // XOR-decodes an obfuscated literal with a five-value repeating key; an empty literal stays empty.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        // The length check before the do-while lets an empty input skip the loop, which would
        // otherwise index position zero.
        if (chars.length > 0) do {
            // The key position cycles 0,1,2,3,4,0 by character index, so the sixth character
            // reuses the first key value.
            int keyIndex = pos % 5;
            chars[pos] = (char) (chars[pos] ^ (keyIndex == 0 ? 113 : keyIndex == 1 ? 1 : keyIndex == 2 ? 20 : keyIndex == 3 ? 5 : 33));
            pos++;
        } while (pos < chars.length);
        // Interning means equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Only the two elliptic-curve variants are supported; any other value, null included, falls
     * through to UnknownElement.
     */
    static BaseAgreement createAgreement(AgreementAlg algName) throws CryptoException {
        if (algName == AgreementAlg.ECDH) {
            return new ECDHAgreement();
        } else if (algName == AgreementAlg.ECCDH) {
            return new ECCofactorDHAgreement();
        } else {
            throw new UnknownElement(GenelDil.mesaj(GenelDil.AGREEMENTALG_BILINMIYOR));
        }
    }

    static DerivationFunction createDerivationFunction(DerivationFunctionAlg derivationAlg) throws CryptoException {
        // The digest is resolved before the function type is checked, so a bad digest is reported
        // even when the type is also unsupported.
        IMessageDigest hash = HashFactory.getInstance(getDigestName(derivationAlg.getDigestAlg()));
        if (hash != null) {
            if (derivationAlg.getFunctionType().equals(DerivationFunctionType.ECDHKEK)) {
                return new X9_63KeyDerivation(hash);
            } else if (derivationAlg.getFunctionType().equals(DerivationFunctionType.MGF1)) {
                return new MGF1(hash);
            } else {
                throw new UnknownElement(GenelDil.mesaj(GenelDil.DERIVATIONALG_BILINMIYOR));
            }
        } else {
            throw new UnknownElement(GenelDil.mesaj(GenelDil.OZETALG_0_BILINMIYOR));
        }
    }

    /**
     * Branch order matters: the RSA_RAW identity test runs before the key-algorithm tests, and the
     * ECDSA and DSA tests run before the name-prefix tests. RSA with a name matching neither
     * prefix gets PKCS#1 v1.5, and anything else raises UnknownElement.
     */
    static ISignature createSignature(SignatureAlg alg, AlgorithmParams params) throws CryptoException {
        // Computed for every algorithm before branching, so an unknown digest throws
        // CryptoRuntimeException even for the raw, DSA and PSS cases that do not use it.
        String digest = getDigestName(alg.getDigestAlg());
        AsymmetricAlg keyAlg = alg.getAsymmetricAlg();
        String algName = alg.getName();
        if (alg == SignatureAlg.RSA_RAW) {
            return new RSA_RAW();
        } else if (keyAlg == AsymmetricAlg.ECDSA) {
            return new ECDSASignature(digest);
        } else if (keyAlg == AsymmetricAlg.DSA) {
            return new DSSSignature();
        } else if (algName.startsWith(stringTable[1])) {
            return new RSAISO9796d2Signature(digest, true);
        } else {
            if (algName.startsWith(stringTable[2])) {
                // Null params are allowed and replaced by a default RSAPSSParams; any other
                // parameter type is rejected, with a message naming the expected class and the
                // given object.
                if (params != null && !(params instanceof RSAPSSParams)) {
                    throw new ArgErrorException(stringTable[4] + RSAPSSParams.class.getSimpleName() + stringTable[3] + params);
                } else {
                    RSAPSSParams rsaPSSParams = params == null ? new RSAPSSParams() : (RSAPSSParams)params;
                    // Only the MGF1 mask generation function is accepted.
                    if (rsaPSSParams.getMGF() != MGF.MGF1) {
                        throw new CryptoException(stringTable[0]);
                    } else {
                        // The PSS digest comes from the parameters, not from alg, so alg's own
                        // digest is only validated by the earlier call.
                        String pssDigest = getDigestName(rsaPSSParams.getDigestAlg());
                        return new RSAPSSSignature(pssDigest, rsaPSSParams.getSaltLength());
                    }
                }
            } else if (keyAlg == AsymmetricAlg.RSA) {
                return new RSAPKCS1V1_5Signature(digest);
            } else {
                throw new UnknownElement(GenelDil.mesaj(GenelDil.OZETALG_0_BILINMIYOR, new String[]{alg.getName()}));
            }
        }
    }

    static String getCipherName(CipherAlg alg) {
        String algName = alg.getName();
        // 47 is the slash character; for a name such as X/Y/Z only X is looked up. A slash at
        // index 0 or no slash leaves the full name as the key.
        int slashIndex = algName.indexOf(47);
        if (slashIndex > 0) {
            algName = alg.getName().substring(0, slashIndex);
        }

        return algorithmNames.get(algName);
    }

    static String getDigestName(DigestAlg digestAlg) {
        // A null digest maps to a fixed table entry instead of failing; unlisted enum values throw
        // an unchecked exception, unlike the checked UnknownElement used by the mode and padding
        // methods.
        if (digestAlg == null) {
            return stringTable[13];
        } else {
            switch(digestAlg) {
            case MD5:
                return stringTable[17];
            case RIPEMD:
                return stringTable[19];
            case SHA1:
                return stringTable[16];
            case SHA224:
                return stringTable[18];
            case SHA256:
                return stringTable[15];
            case SHA384:
                return stringTable[14];
            case SHA512:
                return stringTable[12];
            default:
                throw new CryptoRuntimeException(GenelDil.mesaj(GenelDil.OZETALG_0_BILINMIYOR, new String[]{digestAlg.getName()}));
            }
        }
    }

    static String getMacName(MACAlg alg) {
        String algName = alg.getName().toLowerCase();
        // 45 is the hyphen; the lowercased name up to the first hyphen is joined to the digest
        // name, so abc-def gives abc followed by the digest name. A name without a hyphen gives
        // index -1 and substring throws.
        int index = algName.indexOf(45);
        String prefix = algName.substring(0, index);
        return prefix + "" + getDigestName(alg.getDigestAlg());
    }

    static String getModeName(Mod mod) throws CryptoException {
        // Only the five listed modes have names; others raise UnknownElement.
        switch(mod) {
        case CBC:
            return stringTable[9];
        case CFB:
            return stringTable[7];
        case ECB:
            return stringTable[6];
        case GCM:
            return stringTable[10];
        case OFB:
            return stringTable[8];
        default:
            throw new UnknownElement(GenelDil.mesaj(GenelDil.SIMMOD_BILINMIYOR));
        }
    }

    static String getPaddingName(Padding padding) throws CryptoException {
        // PKCS7 is the only padding with a mapped name.
        if (padding == Padding.PKCS7) {
            return stringTable[5];
        } else {
            throw new UnknownElement(GenelDil.mesaj(GenelDil.PADDING_BILINMIYOR));
        }
    }

    public static PrivateKey toGnuPrivateKey(PrivateKey privateKey) throws CryptoException {
        // Only keys whose runtime class name matches the table entry are re-encoded and decoded
        // again as ECDSA by GNUKeyFactory; every other key is returned unchanged.
        return privateKey.getClass().getName().equals(stringTable[11]) ? (new GNUKeyFactory()).decodePrivateKey(AsymmetricAlg.ECDSA, privateKey.getEncoded()) : privateKey;
    }

    public static void main(String[] args) {
        // String concatenation turns a missing map entry into the text null instead of throwing.
        System.out.println("" + getCipherName(CipherAlg.AES128_CBC));
        System.out.println("" + getCipherName(CipherAlg.RSA_OAEP));
        System.out.println("" + getCipherName(CipherAlg.RC2_CBC));
    }
}
