/*
 * Checks signatures that declare the Turkish profile. The policy hash algorithm must be SHA-256,
 * and the signing-time and signing-certificate-v2 signed attributes must exist. Outside profile
 * P1_1, the first signature time-stamp must also fall within a window around the signing time.
 * Checking stops at the first broken rule, which gets its own message and UNSUCCESS. Signers
 * outside the Turkish profile pass with a not-a-Turkish-profile message.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.algorithms._algorithmsValues;

/**
 * Checks that the policy hash is SHA-256 and that signing-time and signing-certV2 attributes exist.
 * For profiles other than P1_1 also checks that the timestamp time is not more than 2 hours after
 * the signing time (with a 5 minute tolerance before it).
 */
public class TurkishProfileAttributesChecker extends BaseChecker {

	private final static int TOLERANCE_SECONDS = 5 * 60; //5 minutes

	/**
	 * When true, BES and EPES signatures skip the time window check; the no-argument constructor
	 * leaves it false, so every non-P1_1 profile is checked.
	 */
	private boolean exemptBesEpes = false;

	public TurkishProfileAttributesChecker() {
		
	}
	
	public TurkishProfileAttributesChecker(boolean exemptBesEpes) {
		this.exemptBesEpes = exemptBesEpes;
	}
	
	/**
	 * Reads only the first signature time-stamp attribute and its first value; with none, get(0)
	 * throws and _check reports a signature time error.
	 */
	private Calendar getSignatureTimeStampTime(Signer signer) {
		List<EAttribute> timeStampAttrs = signer
				.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
		
		EAttribute attribute = timeStampAttrs.get(0);
		EContentInfo eContentInfo = new EContentInfo(attribute.getValue(0));
		ESignedData signedData = new ESignedData(eContentInfo.getContent());
		ETSTInfo tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
		return tstInfo.getTime();
	}
	
	/**
	 * Any exception on the path from signer info to the policy hash OID becomes null, which _check
	 * treats as a non-SHA-256 policy.
	 */
	private  DigestAlg getPolicyDigestAlg(Signer signer) {
        try {
            return DigestAlg.fromOID(signer.getSignerInfo().getPolicyAttr().getSignaturePolicyId().getHashInfo()
                    .getHashAlg().getAlgorithm().value);
        } catch (Exception e) {
        	return null;
        }
    }
	

	@Override
	protected boolean _check(Signer signer, CheckerResult result) {
		ValidationMessage message;

		result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TURKISH_PROFILE_ATTRIBUTES_CHECKER), TurkishProfileAttributesChecker.class);

		if(signer.isTurkishProfile()) {
			DigestAlg digestAlg = getPolicyDigestAlg(signer);
			if(digestAlg == null || digestAlg.getOID() != _algorithmsValues.id_sha256) {
				result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.PROFILE_POLICY_HASH_NOT_SHA256)));
				result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
				return false;
			}

			List<EAttribute> signingTimeAttrs = signer.getSignerInfo().getSignedAttribute(AttributeOIDs.id_signingTime);
			if (signingTimeAttrs == null || signingTimeAttrs.size() == 0) {
				result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_TIME_ATTRIBUTE_MISSING)));
				result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
				return false;
			}

			List<EAttribute> certV2Attrs = signer.getSignerInfo().getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
			if (certV2Attrs == null || certV2Attrs.size() == 0) {
				result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_V2_ATTRIBUTE_MISSING)));
				result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
				return false;
			}

			try {

				TurkishESigProfile profile = signer.getSignerInfo().getProfile();
				if (profile == TurkishESigProfile.P1_1) {
					//no time constraint
				}
				else {
					// The window check runs unless the exemption is set and the signer is BES or
					// EPES.
					if (!exemptBesEpes ||
							(signer.getType() != ESignatureType.TYPE_BES && signer.getType() != ESignatureType.TYPE_EPES)) {
						//Timestamp time should not be earlier than SigningTime
						boolean invalidTime = false;

						Calendar signingTime = signer.getSignerInfo().getSigningTime();
						// Shifting the signing time back 300 s makes the lower bound signing time
						// minus 5 minutes; a time-stamp strictly before it is invalid.
						signingTime.add(Calendar.SECOND, -TOLERANCE_SECONDS);

						Calendar tsTime = getSignatureTimeStampTime(signer);

						invalidTime = signingTime.after(tsTime);

						// Adding 25 * 30 * 10 = 7500 s to the shifted time gives signing time +
						// 7200 s, so the upper bound is 2 hours after signing; e.g. signed at
						// 12:00, a stamp at 11:54 or 14:01 fails, while 11:55 and 14:00 pass.
						signingTime.add(Calendar.SECOND, 25 * 30 * 10);
						if (tsTime.after(signingTime))
							invalidTime = true;

						if (invalidTime) {
							result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_TIME_NOT_AFTER_2H)));
							result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
							return false;
						}
					}
				}

			} catch (Exception x) {
				// Any exception in the profile and window check, including a missing or
				// undecodable signature time-stamp, is reported as a signature time error.
				result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIME_ERROR)));
				result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
				return false;
			}

			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TURKISH_PROFILE_ATTRIBUTES_CHECKER_SUCCESSFUL));
			result.addMessage(message);
			result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
			return true;
		}
		else {
			message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NOT_A_TURKISH_PROFILE));
			result.addMessage(message);
			result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
			return true;
		}
	}
}
