/*
 * Validates every cert/CRL reference time-stamp on the signer by running four sub-checkers over
 * each one (signature, time as ES_REFS, message digest and certificate) and merges their outcomes
 * into one verdict. A signer with no such attribute ends as NOTFOUND, and a token that cannot be
 * decoded aborts the whole check. Each sub-checker receives this checker's parameters and its own
 * CheckerResult, which is attached to the parent result.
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

public class TimeStampedCertsCrlsRefsAttrChecker extends BaseChecker {

	@Override
	protected boolean _check(Signer signer, CheckerResult result) {

		ValidationMessage message = null;
		result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_CHECKER),
				TimeStampedCertsCrlsRefsAttrChecker.class);

		List<EAttribute> certCrlTimeStampAttrs;
		try {
			certCrlTimeStampAttrs = signer.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certCRLTimestamp);
			if (certCrlTimeStampAttrs.isEmpty()) {
				message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_NOT_FOUND));
				result.addMessage(message);
				result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
				return false;
			}
		} catch (Exception ex) {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_DECODE_ERROR),
					ex);
			result.addMessage(message);
			return false;
		}
		// Starts true and is AND-ed with each sub-check, so one failure among any attribute's
		// checkers makes the overall result false.
		boolean checkSuccess = true;

		for (EAttribute attribute : certCrlTimeStampAttrs) {

			List<Checker> checkers = new ArrayList<Checker>();
			ESignedData signedData = null;

			// A decode failure returns false at once; sub-results from earlier attributes stay in
			// the result, and later attributes are skipped.
			try {
				EContentInfo eContentInfo = new EContentInfo(attribute.getValue(0));
				signedData = new ESignedData(eContentInfo.getContent());
			} catch (Exception ex) {
				message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_DECODE_ERROR),
						ex);
				result.addMessage(message);
				return false;
			}
			Checker signatureChecker = new TimeStampSignatureChecker(signedData);
			Checker timeChecker = new TimeStampTimeChecker(Types.TS_Type.ES_REFS, signedData);
			Checker digestChecker = new TimeStampMessageDigestChecker(Types.TS_Type.ES_REFS, signedData);
			Checker certificateChecker = new TimeStampCertificateChecker(signedData);

			checkers.add(signatureChecker);
			checkers.add(timeChecker);
			checkers.add(digestChecker);
			checkers.add(certificateChecker);

			// All four checkers run even after one fails, so every problem appears in the child
			// results.
			for (Checker checker : checkers) {

				CheckerResult tempResult = new CheckerResult();
				checker.setParameters(getParameters());

				boolean currentCheck = checker.check(signer, tempResult);

				// Same as checkSuccess = checkSuccess && currentCheck; check() has already been
				// called, so it is never short-circuited.
				if (checkSuccess && currentCheck)
					checkSuccess = true;
				else
					checkSuccess = false;

				result.addCheckerResult(tempResult);
			}
		}

		// Only the success branch sets a status; on failure the status is left as the result
		// already holds it.
		if (!checkSuccess) {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_CHECKER_UNSUCCESSFUL));
			result.addMessage(message);
		} else {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMPED_CERTS_CRLS_REFS_ATTRIBUTE_CHECKER_SUCCESSFUL));
			result.addMessage(message);
			result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		}
		return checkSuccess;
	}
}
