/*
 * Validates each archive timestamp v2 attribute on a signer. If none are found the status is
 * NOTFOUND. The first value of each attribute is parsed as a ContentInfo that wraps a SignedData
 * timestamp token. Signature, time, message digest and certificate sub-checkers then run on that
 * token with this checker's parameters, and each result is nested under the parent. The return
 * value is the AND of every sub-check across all timestamps, and SUCCESS is set only when all of
 * them pass.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class ArchiveTimeStampV2AttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_V2_ATTRIBUTE_CHECKER), ArchiveTimeStampV2AttrChecker.class);

        List<EAttribute> archiveTimeStampList;

        //Find time-stamps in unsigned attributes
        try {
            // An exception from the lookup is reported as a v2 decode error and returns false with
            // no status set.
            archiveTimeStampList = signer.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2);
            // No v2 archive timestamps gives NOTFOUND and false.
            if (archiveTimeStampList.isEmpty()) {
                checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_ARCHIVE_TSA_V2_IN_SIGNEDDATA)));
                checkerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
                return false;
            }
        } catch (Exception e) {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TSA_V2_DECODE_ERROR), e));
            return false;
        }

        //For each archive time stamps verify them
        boolean validationResult = true;
        for (EAttribute archiveTimeStampAttribute : archiveTimeStampList) {

            ESignedData tsa;
            List<Checker> checkerList = new ArrayList<Checker>();
            try {
                // Only the first value of the attribute is read. A parse failure aborts the whole
                // check at once, leaving the results of earlier timestamps already nested.
                EContentInfo tsaContentInfo = new EContentInfo(archiveTimeStampAttribute.getValue(0));
                tsa = new ESignedData(tsaContentInfo.getContent());

            } catch (Exception exc) {
                checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TSA_V2_CHECK_UNSUCCESSFUL), exc));
                return false;
            }

            TimeStampSignatureChecker tsc = new TimeStampSignatureChecker(tsa);
            TimeStampTimeChecker tdc = new TimeStampTimeChecker(Types.TS_Type.ESA, tsa);
            // The ESA type makes the time and digest checkers treat the token as an archive
            // timestamp.
            TimeStampMessageDigestChecker tmdc = new TimeStampMessageDigestChecker(Types.TS_Type.ESA, tsa);
            TimeStampCertificateChecker tstc = new TimeStampCertificateChecker(tsa);

            checkerList.add(tsc);
            checkerList.add(tdc);
            checkerList.add(tmdc);
            checkerList.add(tstc);

            for (Checker checker : checkerList) {
                // Each sub-check writes into its own result object so the nested report keeps them
                // apart.
                CheckerResult tempCheckerResult = new CheckerResult();
                // Parameters are passed down before check so the sub-checkers validate under the
                // same settings.
                checker.setParameters(getParameters());
                boolean result = checker.check(signer, tempCheckerResult);
                // There is no short-circuit. For example, a failing signature check makes the
                // result false, but the time, digest and certificate checks still run and are
                // reported.
                if (validationResult && result)
                    validationResult = true;
                else
                    validationResult = false;
                checkerResult.addCheckerResult(tempCheckerResult);
            }
        }
        // Failure adds only a message, and the status keeps whatever value checkerResult already
        // had.
        if (!validationResult) {

            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TSA_V2_CHECK_UNSUCCESSFUL)));
            return validationResult;
        }
        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TSA_V2_CHECK_SUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return validationResult;
    }
}
