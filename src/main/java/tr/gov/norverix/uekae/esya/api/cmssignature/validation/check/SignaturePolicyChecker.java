/*
 * Validates a signer's signature-policy attribute by comparing the hash stored in its policy
 * identifier with a hash computed locally. The attribute is read from the signer info. When the
 * policy OID matches a built-in TurkishESigProfile, that profile supplies its own digest for the
 * attribute's algorithm. Otherwise the encoded policy must be supplied through the checker
 * parameters; it is re-encoded in DER when it decodes, and then hashed. Every outcome records a
 * message and status on the CheckerResult, and only an exact digest match returns true with
 * SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicy;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignaturePolicyId;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.signaturepolicies.SignaturePolicy;

/**
 * Checks for signature policy attribute
 *
 */
public class SignaturePolicyChecker extends BaseChecker {

    /**
     * Index 0 is the message reported when the attribute carries no policy identifier, and index 1
     * is the parameter key under which a caller supplies the encoded policy bytes.
     */
    private static final String[] STRINGS;

    // strings are stored XOR-obfuscated and decoded once at class load
    static {
        String[] encoded = {"", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cs = encoded[n].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int k = i % 5;
                int mask = k == 0 ? 118 : k == 1 ? 10 : k == 2 ? 2 : k == 3 ? 61 : 127;
                cs[i] = (char) (cs[i] ^ mask);
            }
            STRINGS[n] = new String(cs).intern();
        }
    }

    // Re-encodes the policy in DER; returns null if it can't be decoded,
    // throws if the hash stored in the policy doesn't match the DER of its signPolicyInfo
    private byte[] normalizePolicy(byte[] derEncodexPolicy) throws Exception {
        // Decoding and then re-encoding yields canonical DER, so a policy supplied with BER-style
        // or non-minimal encodings hashes the same as its DER form.
        SignaturePolicy policy;
        byte[] encodedPolicy;
        try {
            policy = new SignaturePolicy();
            policy.decode(new Asn1DerDecodeBuffer(derEncodexPolicy));
            Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
            policy.encode(buf, false);
            encodedPolicy = buf.getMsgCopy();
        } catch (Exception e) {
            // Returning null rather than failing lets the caller fall back to hashing the raw
            // bytes exactly as supplied.
            return null;
        }
        // The policy's own integrity is checked only when it carries signPolicyHash: the
        // explicitly tagged DER of signPolicyInfo is hashed with signPolicyHashAlg and compared to
        // the stored value.
        if (policy.signPolicyHash != null) {
            byte[] digestInPolicy = policy.signPolicyHash.value;
            Asn1DerEncodeBuffer infoBuf = new Asn1DerEncodeBuffer();
            policy.signPolicyInfo.encode(infoBuf, true);
            byte[] calculatedDigest = DigestUtil.digest(DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(policy.signPolicyHashAlg)), infoBuf.getMsgCopy());
            if (!Arrays.equals(digestInPolicy, calculatedDigest)) {
                // This exception reaches _check's catch block, so an internally inconsistent
                // policy is reported as a digest calculation error, not as a digest mismatch.
                throw new Exception();
            }
        }
        // The whole re-encoded policy is returned, not just signPolicyInfo, because that is what
        // the attribute's hash covers here.
        return encodedPolicy;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        // The name is set first so that every early failure below is reported under this checker.
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER), SignaturePolicyChecker.class);

        ESignaturePolicy policy;
        try {
            // If the attribute cannot be decoded, the check ends as UNSUCCESS with the cause
            // attached.
            policy = signer.getSignerInfo().getPolicyAttr();
        } catch (ESYAException e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DECODE_ERROR), e));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        ESignaturePolicyId policyId = policy.getSignaturePolicyId();
        if (policyId == null) {
            result.addMessage(new ValidationMessage(STRINGS[0]));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // The algorithm is taken from the attribute's own hash info, so both sides of the
        // comparison use the same digest algorithm.
        DigestAlg digestAlg = DigestAlg.fromOID(policyId.getHashInfo().getHashAlg().getAlgorithm().value);
        byte[] digestInAttr = policyId.getHashInfo().getHashValue();
        byte[] calculatedDigest;
        try {

            // A known profile takes precedence, and in that case the parameters are never
            // consulted for policy bytes.
            TurkishESigProfile sigProfile = TurkishESigProfile.getSignatureProfile(policyId.getPolicyObjectIdentifier().value);
            if (sigProfile != null) {
                calculatedDigest = sigProfile.getDigestofProfile(digestAlg.getOID());
            } else {
                // The cast expects a byte array; a value of another type throws inside this try
                // block and is reported as a digest calculation error.
                byte[] policyEncoded = (byte[]) getParameters().get(STRINGS[1]);
                if (policyEncoded == null) {
                    result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND)));
                    result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
                //try to normalize encoding
                byte[] normalizedPolicy = normalizePolicy(policyEncoded);
                byte[] digestData = normalizedPolicy != null ? normalizedPolicy : policyEncoded;
                calculatedDigest = DigestUtil.digest(digestAlg, digestData);
            }

        } catch (Exception e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_DIGEST_CALCULATION_ERROR), e));
            result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // Arrays.equals compares byte by byte, so the digests must match in both length and
        // content.
        if (Arrays.equals(digestInAttr, calculatedDigest)) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_SUCCESSFUL)));
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }

        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }
}
