/*
 * Verifies that the time in a time-stamp token is not earlier than other time-stamps already on
 * the signer, and picks which unsigned attributes to compare against from the type given at
 * construction. _check first reads the token's TSTInfo time. For ESC and ES_REFS it compares that
 * time with the signature time-stamps. For ESA and ESAv3 it also compares it with the ESC and
 * cert/CRL reference time-stamps, using allNotAfter to decode each attribute's token. Only the
 * success path sets the SUCCESS status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class TimeStampTimeChecker extends BaseChecker {

    /**
     * Text pieces placed around the attribute OID in the exception messages for a missing
     * signature time-stamp: indices 1 and 2 serve the ESC/ES_REFS case, and 0 and 3 serve the ESA
     * case.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decides which earlier time-stamps _check compares against; any type other than ESC, ES_REFS,
     * ESA and ESAv3 passes after only reading the token time.
     */
    private Types.TS_Type tsType = null;
    /**
     * The time-stamp token under test; its encapsulated content is parsed as TSTInfo to get the
     * time compared with the others.
     */
    private ESignedData signedData = null;

    public TimeStampTimeChecker(Types.TS_Type tsType, ESignedData signedData) {
        this.tsType = tsType;
        this.signedData = signedData;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Checks whether all times on a list of time-stamps is not after given time object.
     * @param time Time object which given list will be checked.
     * @param attributes List of time-stamp attributes.
     * @return True if all atttributes are not after given time, false otherwhise.
     */
    private boolean allNotAfter(Calendar time, List<EAttribute> attributes) {

        List<Calendar> timeList = new ArrayList<Calendar>();

        for (EAttribute attribute : attributes) {

            // Only the first value of each attribute is unwrapped (ContentInfo, then SignedData,
            // then TSTInfo); a malformed token throws out of this method, and _check reports that
            // as a comparison error.
            EContentInfo eContentInfo = new EContentInfo(attribute.getValue(0));
            ESignedData eSignedData = new ESignedData(eContentInfo.getContent());
            ETSTInfo tstInfo = new ETSTInfo(eSignedData.getEncapsulatedContentInfo().getContent());
            timeList.add(tstInfo.getTime());
        }

        // Only a strictly later time fails, so equal times pass and an empty list yields true;
        // e.g. a token at 10:00 passes against stamps at 09:59 and 10:00, but a stamp at 10:01
        // makes the result false.
        for(Calendar _time: timeList)
            if(_time.after(time))
                return false;
        return true;
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        
        ValidationMessage message = null;
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_TIME_CHECKER), TimeStampTimeChecker.class);
        
		Calendar tsTime = null;
		try {
			// If the token content is not a TSTInfo, the check stops here with a time-error
			// message before any attribute is read.
			ETSTInfo tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
			tsTime = tstInfo.getTime();
		} catch (Exception ex) {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_TIME_ERROR), ex);
			result.addMessage(message);
			return false;
		}

		try {
			if ((tsType == Types.TS_Type.ESC) || (tsType == Types.TS_Type.ES_REFS)) {
				List<EAttribute> timeStampAttrs = signer
						.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

				// A missing signature time-stamp is an error for these types; the thrown exception
				// is caught below and reported as a comparison error.
				if (timeStampAttrs.isEmpty()) {
					throw new Exception(STRINGS[1] + AttributeOIDs.id_aa_signatureTimeStampToken + STRINGS[2]);
				}

				boolean comparisonResult = allNotAfter(tsTime, timeStampAttrs);

				if (!comparisonResult) {
					message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_UNSUCCESSFUL));
					result.addMessage(message);
					return false;
				}
			}

			if ((tsType == Types.TS_Type.ESA) || (tsType == Types.TS_Type.ESAv3)) {
				List<EAttribute> timeStampAttrs = signer
						.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);

				// ESAv3 tolerates a missing signature time-stamp and skips that comparison; plain
				// ESA treats it as an error.
				if (timeStampAttrs.isEmpty() && (tsType == Types.TS_Type.ESA)) {
					throw new Exception(STRINGS[0] + AttributeOIDs.id_aa_signatureTimeStampToken + STRINGS[3]);
				}

				if ((!timeStampAttrs.isEmpty()) && (!allNotAfter(tsTime, timeStampAttrs))) {
					message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_EST));
					result.addMessage(message);
					return false;
				}

				// ESC and cert/CRL reference time-stamps are optional and compared only when
				// present; each has its own failure message naming which earlier stamp is later
				// than the archive stamp.
				List<EAttribute> escTimeStampAttrs = signer.getUnsignedAttribute(AttributeOIDs.id_aa_ets_escTimeStamp);

				if (!escTimeStampAttrs.isEmpty() && (!allNotAfter(tsTime, escTimeStampAttrs))) {
					message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_ESC));
					result.addMessage(message);
					return false;
				}

				List<EAttribute> certCrlTimeStampAttrs = signer
						.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certCRLTimestamp);

				if (!certCrlTimeStampAttrs.isEmpty() && (!allNotAfter(tsTime, certCrlTimeStampAttrs))) {
					message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_ARCHIVE_BEFORE_REFS));
					result.addMessage(message);
					return false;
				}
			}
		} catch (Exception ex) {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_COMPARISON_ERROR), ex);
			result.addMessage(message);
			return false;
		}
        message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_CHECKER_SUCCESSFUL));
        result.addMessage(message);
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
