/*
 * Checks that a signer's message-digest signed attribute equals a digest computed with the
 * signer's digest algorithm. The expected digest comes from one of three sources in the checker
 * parameters. These are the signature bytes of a given signer info, the content embedded in the
 * signed data, or a separately supplied ISignable when no content is embedded. The stored value is
 * DER-decoded as an octet string and compared byte for byte with the computed digest. A missing
 * attribute sets NOTFOUND, a match sets SUCCESS, and every other outcome only adds a message and
 * returns false.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

public class MessageDigestAttrChecker
        extends BaseChecker {

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {

        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER), MessageDigestAttrChecker.class);

        // Parameter keys are entries of the strings table: index 2 for the signed data, 5 for an
        // optional signer info, and 3 below for separately supplied data.
        ESignedData signedData = (ESignedData) getParameters().get(strings[2]);
        // Kept as Object because any type may be stored; only an ESignerInfo changes which bytes
        // are digested.
        Object signerInfoToCheck = getParameters().get(strings[5]);

        List<EAttribute> list = signer.getSignedAttribute(AttributeOIDs.id_messageDigest);
        if (list.isEmpty()) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_MESSAGE_DIGEST_ATTRIBUTE_FOUND)));
            result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first attribute and its first value are compared.
        EAttribute eAttribute = list.get(0);

        Asn1OctetString messageDigestAttr = new Asn1OctetString();
        try {
            messageDigestAttr.decode(new Asn1DerDecodeBuffer(eAttribute.getValue(0)));
        } catch (Throwable th) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_DECODE_ERROR),th));
            return false;
        }

        // The algorithm is looked up by the raw OID of the signer info's digest algorithm
        // identifier; an unknown OID stops the check before any hashing.
        DigestAlg digestAlg = DigestAlg.fromOID(signer.getSignerInfo().getDigestAlgorithm().getAlgorithm().value);
        if (digestAlg == null) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNER_DIGEST_ALGORITHM_UNKNOWN)));
            return false;
        }

        byte[] digest;
        try {
            // A signer info parameter takes precedence over the signed data content; a value of
            // any other type falls through to the content branches.
            if (signerInfoToCheck != null && signerInfoToCheck instanceof ESignerInfo) {
                digest = DigestUtil.digest(digestAlg,((ESignerInfo) signerInfoToCheck).getSignature());
            } else if ((digest = signedData.getEncapsulatedContentInfo().getContent()) == null) {
                // With no embedded content the data must be supplied separately; the three
                // failures below report strings[0], strings[1] and strings[4] directly rather than
                // localized keys.
                Object data = getParameters().get(strings[3]);
                if (data == null) {
                    result.addMessage(new ValidationMessage(strings[0]));
                    return false;
                }
                try {
                    // A stored object that is not an ISignable fails this cast and is caught as
                    // ClassCastException.
                    digest = ((ISignable)data).getMessageDigest(digestAlg);
                } catch (ClassCastException e) {
                    result.addMessage(new ValidationMessage(strings[1], e));
                    return false;
                } catch (IOException e) {
                    result.addMessage(new ValidationMessage(strings[4], e));
                    return false;
                }
            } else {
                digest = DigestUtil.digest(digestAlg,signedData.getEncapsulatedContentInfo().getContent());
            }
        } catch (CryptoException e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_CHECKER_ERROR), e));
            return false;
        }

        // Arrays.equals also compares lengths, so a stored value from another digest algorithm,
        // for example 20 bytes against a 32-byte result, fails as a mismatch.
        if (!Arrays.equals(messageDigestAttr.value, digest)) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.MESSAGE_DIGEST_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        return true;
    }
    /**
     * Six decoded texts, used as three direct messages and three parameter keys at the indexes
     * noted above.
     */
    private static final String[] strings;

    // XOR-decodes each string with a repeating five-value key; an empty text stays empty
    static {

        String encodedStrings[] = {"", "", "", "", "", ""};
        String decoded[] = new String[6];
        for (int k = 0; k < encodedStrings.length; k++) {
            char[] ds = encodedStrings[k].toCharArray();
            int sx = 0;
            if (ds.length > 0) do {
                char cq = ds[sx];
                switch(sx%5) {
                    case 0:ds[sx] = (char)(cq ^ 114);break;
                    case 1:ds[sx] = (char)(cq ^ 14);break;
                    case 2:ds[sx] = (char)(cq ^ 91);break;
                    case 3:ds[sx] = (char)(cq ^ 84);break;
                    default: ds[sx] = (char)(cq ^ 103);
                }
                sx++;
            } while (sx < ds.length);
            decoded[k] = new String(ds).intern();
        }

        strings = decoded;
    }


}
