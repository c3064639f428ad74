/*
 * Picks a signature scheme object by looking for marker strings in the signature algorithm name.
 * The checks run in a fixed order and the first match wins. The ISO 9796-2 and PSS schemes also
 * need the key length from the KeyFinder. PSS parameters are normalised to a PSSParameterSpec
 * first.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class SignatureSchemeFactory {

    /**
     * Indices 0 to 3 are matched against sigAlg; 4 and 5 are exception messages.
     */
    private static final String[] schemeMarkers;

    static {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        schemeMarkers = decoded;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 34 : k == 1 ? 66 : k == 2 ? 101 : k == 3 ? 80 : 85));
        }
        return new String(chars).intern();
    }

    public static ISignatureScheme getSignatureScheme(boolean signing, String sigAlg, AlgorithmParameterSpec spec, long[] allowedMechs, KeyFinder keyFinder) throws SmartCardException {

        // A name containing marker 3 goes here even if it also matches a later marker.
        if (sigAlg.contains(schemeMarkers[3])){
            // Shifting right by 3 divides by 8, so 2048 becomes 256.
            int keyLen = keyFinder.getKeyLenght() >> 3;
            return new Iso9796_2_SC1(sigAlg, keyLen);
        } else if (sigAlg.startsWith(schemeMarkers[2])) {
            // PSS receives the unshifted key length.
            int keyLen = keyFinder.getKeyLenght();
            PSSParameterSpec pssParam;
            // A null spec uses the platform default PSS parameters, RSAPSSParams is converted, and
            // any other spec type is rejected.
            if (spec == null){
                pssParam =  PSSParameterSpec.DEFAULT;
            } else if (spec instanceof PSSParameterSpec){
                pssParam = (PSSParameterSpec) spec;
            } else if (spec instanceof RSAPSSParams){
                pssParam = ((RSAPSSParams)spec).toPSSParameterSpec();
            } else {
                throw new SmartCardException(schemeMarkers[5]);
            }

            RSAPSS_SS scheme = new RSAPSS_SS(pssParam, keyLen, allowedMechs);
            // The signing flag is passed to this scheme through init before it is returned.
            scheme.init(signing);
            return scheme;
        } else if (sigAlg.contains(schemeMarkers[0])){
            return new Rsa_SS(sigAlg, allowedMechs);
        } else if (sigAlg.contains(schemeMarkers[1])){
            return new ECDSA_SS(sigAlg, allowedMechs);
        } else {
            // Reached when no marker matches.
            throw new SmartCardException(schemeMarkers[4]);
        }
    }
}
