/*
 * Validates each signature time-stamp unsigned attribute on a signer by running five sub-checkers
 * against the token it contains. The first value of each attribute is decoded as a ContentInfo and
 * then as SignedData. The signature, time, message-digest, certificate and signing-time checkers
 * then run in that order. Each of them receives this checker's parameters and writes to its own
 * CheckerResult, which is attached to the caller's result as a child. Overall validity is the AND
 * of all sub-results. The static CheckerResult.debug flag stops both loops after the first
 * sub-check.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Check SignatureTimeStamp Attribute
 *
 */

public class SignatureTimeStampAttrChecker extends BaseChecker {
    /**
     * This message is reported when the signer's profile cannot be read.
     */
    private static final String failureMessage;

    public SignatureTimeStampAttrChecker() {
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        try {
            // The debug flag is read once, so a change made during the run does not affect this
            // call.
            boolean debug = CheckerResult.debug;
            result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURETIMESTAMP_ATTRIBUTE_CHECKER), SignatureTimeStampAttrChecker.class);
            // This becomes false as soon as any sub-check fails and never returns to true.
            boolean valid = true;

            List signTSAttrs;
            try {
                signTSAttrs = signer.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
                // Having no time-stamp at all is reported as NOTFOUND, which callers can tell
                // apart from a failed check.
                if (signTSAttrs.isEmpty()) {
                    result.addMessage((new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_NOT_FOUND))));
                    result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
                    return false;
                }
            } catch (Exception e) {
                result.addMessage((new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_DECODE_ERROR), e)));
                return false;
            }

            Iterator iterator = signTSAttrs.iterator();

            while(iterator.hasNext()) {
                EAttribute attr = (EAttribute)iterator.next();

                List checks = new ArrayList();

                ESignedData tsSignedData;
                try {
                    // Only the first value of each attribute is examined.
                    EContentInfo tsContentInfo = new EContentInfo(attr.getValue(0));
                    tsSignedData = new ESignedData(tsContentInfo.getContent());
                } catch (Exception e) {
                    // One undecodable token stops the check, and any remaining attributes are
                    // never examined.
                    result.addMessage((new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL), e)));
                    return false;
                }

                TimeStampSignatureChecker tsSigChecker = new TimeStampSignatureChecker(tsSignedData);
                // The time and message-digest checkers are told that this is an EST-type
                // time-stamp.
                TimeStampTimeChecker tsTimeChecker = new TimeStampTimeChecker(Types.TS_Type.EST, tsSignedData);
                TimeStampMessageDigestChecker tsMessageDigestChecker = new TimeStampMessageDigestChecker(Types.TS_Type.EST, tsSignedData);
                TimeStampCertificateChecker tsCertificateChecker = new TimeStampCertificateChecker(tsSignedData);
                SigningTimeChecker tsSigningTimeChecker = new SigningTimeChecker(tsSignedData);

                try {
                    // For the P4_1 profile only, the certificate checker is configured with
                    // setCloseFinders(true) before it runs.
                    if (signer.getSignerInfo().getProfile() == TurkishESigProfile.P4_1) {
                        tsCertificateChecker.setCloseFinders(true);
                    }
                } catch (ESYAException e) {
                    e.printStackTrace();
                    result.addMessage(new ValidationMessage(failureMessage));
                    return false;
                }

                checks.add(tsSigChecker);
                checks.add(tsTimeChecker);
                checks.add(tsMessageDigestChecker);
                checks.add(tsCertificateChecker);
                checks.add(tsSigningTimeChecker);

                // Every sub-checker runs even after an earlier failure, because check is called
                // before the result is combined into valid.
                for(Iterator checkIterator = checks.iterator(); checkIterator.hasNext(); ) {
                    Checker c = (Checker)checkIterator.next();
                    CheckerResult cr = new CheckerResult();
                    c.setParameters(this.getParameters());
                    boolean checkResult = c.check(signer, cr);
                    valid = valid && checkResult;
                    result.addCheckerResult(cr);
                    // In debug mode only the first sub-checker of the first token runs.
                    if (debug) {
                        break;
                    }
                }

                if (debug) {
                    break;
                }
            }

            // Outside debug mode, a failure returns here with only the unsuccessful message added.
            if (!valid) {
                try {
                    result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_UNSUCCESSFUL)));
                } catch (Exception e) {
                    throw e;
                }

                if (!debug) {
                    return valid;
                }
            }

            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TS_CHECK_SUCCESSFUL)));
            result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return valid;
        } catch (Exception e) {
            throw e;
        }
    }

    // the message is stored XOR-obfuscated and decoded once at class load
    static {
        char[] ca = "".toCharArray();

        for (int i = 0; i < ca.length; i++) {
            int k = i % 5;
            int mask = k == 0 ? 1 : k == 1 ? 6 : k == 2 ? 80 : k == 3 ? 38 : 36;
            ca[i] = (char) (ca[i] ^ mask);
        }

        failureMessage = new String(ca).intern();
    }
}
