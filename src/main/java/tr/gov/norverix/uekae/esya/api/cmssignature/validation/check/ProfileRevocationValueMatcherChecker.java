/*
 * Decides whether a signer's Turkish e-signature profile is backed by suitable revocation data,
 * and records the outcome in a CheckerResult. For the BES, EPES, EST and ESC signature types, the
 * P3_1 and P4_1 profiles pass only when the constructor's revocationRequired flag is true, and
 * every other profile passes. For the remaining types, P3_1 needs at least one VALID CRL in the
 * supplied CertificateStatusInfo, P4_1 needs at least one VALID OCSP response, and other profiles
 * pass outright. Every exit goes through succeed or fail, which add the message and set the status
 * together.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ProfileRevocationValueMatcherChecker extends BaseChecker {

    /**
     * Revocation results for the signer's certificate. It is read only in _check, and only for
     * P3_1 and P4_1 profiles on types outside BES, EPES, EST and ESC.
     */
    CertificateStatusInfo certificateStatusInfo;
    /**
     * Sole outcome for P3_1 and P4_1 on BES, EPES, EST and ESC signatures: true passes them and
     * false fails them. The one-argument constructor sets it to false.
     */
    boolean revocationRequired;

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo certificateStatusInfo) {
        this.certificateStatusInfo = certificateStatusInfo;
        this.revocationRequired = false;
    }

    public ProfileRevocationValueMatcherChecker(CertificateStatusInfo certificateStatusInfo, boolean revocationRequired) {
        this.certificateStatusInfo = certificateStatusInfo;
        this.revocationRequired = revocationRequired;
    }

    /**
     * Adds the success message, sets SUCCESS and returns true, so each success path in _check can
     * end with a single return statement.
     */
    private boolean succeed(CheckerResult checkerResult) {
        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_SUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Counterpart of succeed; it returns false so that a failure path ends in one statement.
     */
    private boolean fail(CheckerResult checkerResult) {
        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER_UNSUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
        return false;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {

        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_REVOCATION_VALUE_MATCHER_CHECKER),
                ProfileRevocationValueMatcherChecker.class);

        try {

            TurkishESigProfile profile = signer.getSignerInfo().getProfile();
            ESignatureType type = signer.getType();

            // for these types only the given flag decides on the P3_1 and P4_1 profiles
            if (type == ESignatureType.TYPE_BES || type == ESignatureType.TYPE_EPES || type == ESignatureType.TYPE_EST || type == ESignatureType.TYPE_ESC) {
                if (profile == TurkishESigProfile.P3_1 || profile == TurkishESigProfile.P4_1) {
                    if (revocationRequired) {
                        return succeed(checkerResult);
                    }
                    return fail(checkerResult);
                }
                return succeed(checkerResult);
            }

            // P3_1 passes on the first CRL whose status is VALID. An empty list, or a list with no
            // VALID entry, falls through to the fail call below.
            if (profile == TurkishESigProfile.P3_1) {
                for (CRLStatusInfo crlStatusInfo : certificateStatusInfo.getCRLInfoList()) {
                    if (crlStatusInfo.getCRLStatus() == CRLStatus.VALID) {
                        return succeed(checkerResult);
                    }
                }
            }
            else if (profile == TurkishESigProfile.P4_1) {
                for (OCSPResponseStatusInfo ocspResponseStatusInfo: certificateStatusInfo.getOCSPResponseInfoList()) {
                    if (ocspResponseStatusInfo.getOCSPResponseStatus() == OCSPResponseStatusInfo.OCSPResponseStatus.VALID) {
                        return succeed(checkerResult);
                    }
                }
            }
            else {
                return succeed(checkerResult);
            }
            // Reached only when the P3_1 or P4_1 loop found no VALID entry.
            return fail(checkerResult);
        } catch (ESYAException e) {
            return fail(checkerResult);
        }
    }
}
