/*
 * Verifies a signer's signature over the DER encoding of its signed attributes, using the public
 * key from the signer certificate. The digest and signature algorithms are read from the signer
 * info. When the signature algorithm is RSA without a digest, it is combined with the digest
 * algorithm into a named signature algorithm before SignUtil.verify runs. A missing certificate
 * gives NOTFOUND, errors and exceptions add a message and return false, and only a verified
 * signature sets SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.security.PublicKey;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.SignUtil;

public class CryptoChecker
        extends BaseChecker {

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {

        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_CHECKER), CryptoChecker.class);

        if (getSignerCertificate() == null) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_SIGNER_CERTIFICATE_FOUND)));
            result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // The signature covers the signed attributes, so their encoding is the data handed to
        // verification; a null encoding stops the check before any key is decoded.
        byte[] encoded = signer.getSignerInfo().getSignedAttributes().getEncoded();
        if (encoded == null) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNED_ATTRIBUTES_ENCODE_ERROR)));
            return false;
        }

        boolean verified;
        try {
            PublicKey publicKey = KeyUtil.decodePublicKey(getSignerCertificate().getSubjectPublicKeyInfo());
            DigestAlg digestAlg = DigestAlg.fromAlgorithmIdentifier(signer.getSignerInfo().getDigestAlgorithm());

            // The pair holds the signature algorithm and any parameters read from the identifier;
            // the parameters go unchanged to verification.
            Pair<SignatureAlg, AlgorithmParams> pair = SignatureAlg.fromAlgorithmIdentifier(signer.getSignerInfo().getSignatureAlgorithm());
            SignatureAlg signatureAlg = pair.first();

            // For RSA_NONE with a known digest, a full name is built from the asymmetric algorithm
            // name, messages[2] and the digest name, and is then resolved with fromName.
            if (signatureAlg == SignatureAlg.RSA_NONE && digestAlg != null) {
                signatureAlg = SignatureAlg.fromName( signatureAlg.getAsymmetricAlg().getName()+ messages[2] + digestAlg.getName().replace("",""));
            }

            // These checks run after the rebuild above; a null pair.first() is not equal to
            // RSA_NONE, so the rebuild never dereferences it.
            if (digestAlg == null) {
                throw new CMSSignatureException(messages[0] + signer.getSignerInfo().getDigestAlgorithm());
            }

            // This tests the algorithm read from the identifier, not the value fromName may have
            // returned.
            if (pair.first() == null) {
                throw new CMSSignatureException(messages[1] + signer.getSignerInfo().getSignatureAlgorithm());
            }

            verified = SignUtil.verify(signatureAlg
                                              ,pair.second(),encoded,signer
                                              .getSignerInfo().getSignature(),publicKey);

        } catch (Exception ex) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_ERROR), ex));
            return false;
        }

        if (!verified) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_UNSUCCESSFUL)));
            return false;
        }

        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_VERIFICATION_SUCCESSFUL)));

        return true;
    }

    /**
     * Three decoded texts: the prefixes of the unknown-digest and unknown-signature exception
     * texts, and the piece placed between the algorithm names in the RSA_NONE rebuild.
     */
    private static final String[] messages;

    // XOR-decodes each message with a repeating five-value key; an empty text stays empty
    static {
        String encodedStrings[] = {"", "", ""};
        String strings[] = new String[3];
        for (int k = 0; k < encodedStrings.length; k++) {
            char b[] = encodedStrings[k].toCharArray();
            int j = 0;
            if (b.length > 0) do {
                char character = b[j];
                switch(j%5) {
                    case 0:b[j] = (char)( character ^ 73 ); break;
                    case 1:b[j] = (char)( character ^ 95 ); break;
                    case 2:b[j] = (char)( character ^ 11 ); break;
                    case 3:b[j] = (char)( character ^ 85 ); break;
                    default: b[j] = (char)( character ^ 110 );
                }
                j++;
            } while (j < b.length);
            strings[k] = new String(b).intern();
        }
        messages = strings;
    }

}
