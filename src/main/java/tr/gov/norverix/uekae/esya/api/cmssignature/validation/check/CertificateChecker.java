/*
 * Validates a signer's certificate at a chosen reference time by building a ValidationSystem from
 * a certificate validation policy and feeding it certificates, CRLs and OCSP responses taken from
 * the checker parameters. _check picks that time through getSignatureTime, decides whether
 * fetching by finders is switched off, calls checkCertificateAtTime, and then runs a profile
 * revocation matcher for Turkish-profile signers whose certificate came out VALID. In offline
 * mode, buildRevocationMap walks the signer's complete certificate and revocation references,
 * resolves each one to concrete CRLs and OCSP responses, and a map-backed checker replaces the
 * system's revocation checkers. The signer and offlineMode fields are shared state: _check assigns
 * the signer before buildRevocationMap reads it, and _check may overwrite offlineMode for later
 * calls on the same instance.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlOcspRef;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECrlValidatedID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOcspResponsesID;
import tr.gov.norverix.uekae.esya.api.asn.cms.EOtherCertID;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationCheckerFromMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationFromOCSPChecker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.revocation.RevocationInfoMap;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp.OCSPResponseFinderFromAIA;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureUtil;
import tr.gov.norverix.uekae.esya.api.cmssignature.NullParameterException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.Time;

/**
 * {@link Signer} nesnesine ait sertifika bilgilerini doğrulayan implementasyon.
 */
public class CertificateChecker extends BaseChecker {

	/**
	 * Table of parameter keys and log texts, filled once by the static block; parameter lookups
	 * and several log messages below index into it.
	 */
	private static final String[] STRINGS;

	/**
	 * Assigned by _check and read by buildRevocationMap to reach the signature's complete
	 * references. If checkCertificateAtTime is called in offline mode without an earlier _check,
	 * the null signer makes the map build throw, and that call reports an incomplete revocation
	 * map.
	 */
	private Signer signer = null;

	/**
	 * When true, revocation data comes only from the map built out of the signature's own
	 * references, resolver initial data is not merged, and the user CRL and OCSP sets are not
	 * installed.
	 */
	private boolean offlineMode = false;

	static {
		// Each entry is decoded on its own, and the array length sets how many indices STRINGS
		// has; the highest index read below is 50, one less than the 51 entries here.
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// each character is XORed with a key value chosen by its position modulo 5
			for (int pos = 0; pos < chars.length; pos++) {
				int k = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (k == 0 ? 102 : k == 1 ? 22 : k == 2 ? 81 : k == 3 ? 30 : 91));
			}
			// Interning makes equal decoded entries share one String instance.
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	public CertificateChecker() {
	}

	/**
	 * _check may later overwrite this flag for signature types above EST, so the constructor value
	 * holds only until then.
	 */
	public CertificateChecker(boolean isOffline) {
		offlineMode = isOffline;
	}

	/**
	 * Uses a Calendar from the parameters when the checked key is present and the current time
	 * otherwise; a stored value of another type makes the cast throw ClassCastException to the
	 * caller.
	 */
	private Calendar getValidationTime() {
		Calendar validationTime = null;
		try {
			if (getParameters().containsKey(STRINGS[35])) {
				validationTime = (Calendar) getParameters().get(STRINGS[34]);
			} else {
				validationTime = Calendar.getInstance();
			}
		}
		catch(ClassCastException e) {
			throw e;
		}
		return validationTime;
	}

	/**
	 * Returns one only when it is strictly after two, so equal instants return two; for example a
	 * notAfter equal to lastRevocation yields lastRevocation.
	 */
	private Calendar getLaterTime(Calendar one, Calendar two) {
		Calendar result = null;
		try {
			result = one.after(two) ? one : two;
		}
		catch(ClassCastException e) {
			throw e;
		}
		return result;
	}

	/**
	 * signer'ın doğruluğunu kontrol ederken baz alacağı zamanı döner. Bu zaman doğrulamanın hangi anda yapılacağını belirler.
	 * Hesaplama için aşağıdaki kurala uyulur.
	 * 1 - SignatureTimeStamp
	 * 2 - parametre ile istenmişse ArchiveTimeStampV3
	 * 3 - parametre ile istenmişse signed signingTime attribute
	 * 4 - getParameters() içerisinde geçilmiş zaman parametreleri
	 * 5 - getValidationTime() sonucu
	 *
	 * @return Baz doğrulama zamanı
	 */
	private Calendar getSignatureTime(ESignerInfo esi) throws CMSSignatureException {
		Calendar signingTime = null;
		try {
			// A signature timestamp decides the time whatever the parameters say, and only the
			// first such attribute is read.
			List<EAttribute> esat =esi.getUnsignedAttribute(AttributeOIDs.id_aa_signatureTimeStampToken);
			if (!esat.isEmpty()) {
				EAttribute att = esat.get(0);
				signingTime = SignatureTimeStampAttr.toTime(att);
				return signingTime;
			}
			else if(Boolean.TRUE.equals(getParameters().get(STRINGS[46]))
					&& !(esat =esi.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3)).isEmpty()){
				// Reached only when there is no signature timestamp and the parameter is exactly
				// Boolean.TRUE; the condition reassigned esat, so it now holds the archive
				// timestamp attributes.
				EAttribute arc = esat.get(0);
				signingTime = SignatureTimeStampAttr.toTime(arc);
				return signingTime;
			}
			else if (getParameters().containsKey(STRINGS[42])
                        ? (Boolean)getParameters().get(STRINGS[43]) : false) {
				// Reached only when the flag parameter is present and true; if the key is present
				// but the read value is null, unboxing throws and the outer catch wraps it.
				esat = esi.getSignedAttribute(AttributeOIDs.id_signingTime);
				if (!esat.isEmpty()) {
					EAttribute att = esat.get(0);
					Time time = new Time();
					// The signed signingTime attribute holds a DER-encoded Time, and only its
					// first value is decoded.
					time.decode(new Asn1DerDecodeBuffer(att.getValue(0)));
					signingTime = UtilTime.timeToCalendar(time);

					// A Time that cannot be turned into a Calendar is an error rather than a
					// reason to fall through to later sources.
					if (signingTime == null) {
						throw new CMSSignatureException(STRINGS[47]);
					}
					return signingTime;
				}
				else if (getParameters().containsKey(STRINGS[41])) {
					// This fallback is used only when the signing-time attribute is missing; a
					// null value falls through to the general time parameters below.
					signingTime = (Calendar)getParameters().get(STRINGS[44]);
					if (signingTime != null){
                                            return signingTime;
                                        }
				}
			}
			// The remaining time parameters are tried in this order; a present key with a null
			// value moves on to the next source.
			if (getParameters().containsKey(STRINGS[40])) {
				signingTime = (Calendar)getParameters().get(STRINGS[49]);
                                if (signingTime != null){
                                    return signingTime;
                                }
			}
			if (getParameters().containsKey(STRINGS[48])) {
				signingTime = (Calendar)getParameters().get(STRINGS[50]);
                                if (signingTime != null){
                                    return signingTime;
                                }
			}
        	// Last resort: the validation time, normally the current time.
        	return getValidationTime();
		}
        catch (Exception e) {
        	// Every failure above, including ClassCastException from parameter casts, reaches the
        	// caller as a CMSSignatureException.
        	throw new CMSSignatureException(STRINGS[45], e);
		}
	}

	/**
	 * Verilen kaynaklar ile sertifikanın revoke bilgilerini içeren bir harita oluşturur
	 */
	private RevocationInfoMap buildRevocationMap(ECertificate cert,
			List<ECertificate> trustedCertificates, List<ECertificate> certs,
			List<ECRL> crls, List<EOCSPResponse> ocspResponses) throws Exception {

		RevocationInfoMap map = new RevocationInfoMap();

		ValidationInfoResolver list = new ValidationInfoResolver();
		// A resolver in the parameters is preferred over the fresh one, and the given lists are
		// added to that caller-owned resolver.
		ValidationInfoResolver list2 = (ValidationInfoResolver) getParameters().get(STRINGS[36]);
		if (list2 == null) {
			list2 = list;
		}
		list2.addCertificates(trustedCertificates);
		list2.addCertificates(certs);
		list2.addCRLs(crls);
		list2.addOCSPResponses(ocspResponses);

		ECompleteCertificateReferences cs =
			signer.getSignerInfo().getCompleteCertificateReferences();
		ECompleteRevocationReferences crs =
			signer.getSignerInfo().getCompleteRevocationReferences();
		// Every revocation reference except the first, which belongs to the signer's certificate,
		// has a matching certificate reference. A signer, CA and root chain therefore gives 2
		// certificate references and 3 revocation references; a mismatch is only logged and the
		// loop still runs.
		if (cs.getCount() != crs.getCount() - 1)
			msLogger.error(STRINGS[37]);
		//CompleCertificateRefs and CRL/OCSP references do corespond one to one.
		//Except for signer's certificate, for which no certificateRefs exist.
		EOtherCertID[] refs = cs.getCertIDs();
		ECrlOcspRef[] crlOcspRefs = crs.getCrlOcspRefs();
		// Revocation reference refIndex pairs with certificate reference refIndex - 1; for example
		// refIndex 2 looks up refs[1].
		for (int refIndex = 0; refIndex < crlOcspRefs.length; refIndex++) {
			ECrlOcspRef crlOcsp = crlOcspRefs[refIndex];
			ECrlValidatedID[] crlRefs = crlOcsp.getCRLIds();
			EOcspResponsesID[] ocspRefs = crlOcsp.getOcspResponseIds();
			List<ECRL> theCrls = new ArrayList<ECRL>();
			List<EOCSPResponse> theOcsps = new ArrayList<EOCSPResponse>();
			boolean candidatesFound = false;
			//first find all ECRLs for this reference
			if (crlRefs != null) {
				for (ECrlValidatedID ref : crlRefs) {
					CRLSearchCriteria criteria = new CRLSearchCriteria();
					// Digest and algorithm are always searched on; issuer, issue time and CRL
					// number are added only when the reference carries a CRL identifier.
					criteria.setDigestValue(ref.getDigestValue());
					criteria.setDigestAlg(DigestAlg.fromOID(ref.getDigestAlg()));
					if (null != ((CrlValidatedID) ref.getObject()).crlIdentifier) {
						criteria.setIssuer(ref.getCrlissuer().stringValue());
						criteria.setIssueTime(ref.getCrlIssuedTime().getTime());
						criteria.setNumber(ref.getCrlNumber());
					}
					List<ECRL> result = list2.resolve(criteria);
					if (result != null) {
						if (result.size() > 0) {
							// Only the first CRL that matches a reference is kept, so one
							// reference contributes at most one CRL.
							theCrls.add(result.get(0));
							candidatesFound = true;
						}
					}
				}
			}

			//then find all EOCSPResponses for this reference
			if (ocspRefs != null) {
				for (EOcspResponsesID ref : ocspRefs) {
					OCSPSearchCriteria criteria = new OCSPSearchCriteria();
					// The response hash narrows the search only when the reference includes one;
					// the responder ID and producedAt are always used.
					if (null != ((OcspResponsesID) ref.getObject()).ocspRepHash) {
						criteria.setDigestValue(ref.getDigestValue());
						criteria.setDigestAlg(DigestAlg.fromOID(ref.getDigestAlg()));
					}
					EResponderID responderId = ref.getOcspResponderID();
					// type 2 identifies the responder by key
					if (responderId.getType() == 2)
						criteria.setOCSPResponderIDByKey(responderId.getResponderIdByKey());
					else
						criteria.setOCSPResponderIDByName(responderId.getResponderIdByName().stringValue());
					criteria.setProducedAt(ref.getProducedAt().getTime());
					List<EOCSPResponse> result = list2.resolve(criteria);
					if (result != null) {
						if (result.size() > 0) {
							// As with CRLs, at most one OCSP response per reference is kept.
							theOcsps.add(result.get(0));
							candidatesFound = true;
						}
					}
				}
			}

			// Revocation data is attached to the certificate found for this reference; for index 0
			// that is the certificate passed in.
			ECertificate issuer = cert;
			boolean allFound = false;
			//find reference to issuer certificate.
			if (refIndex > 0) {
				EOtherCertID certRef = refs[refIndex - 1];
				CertificateSearchCriteria certCriteria = new CertificateSearchCriteria();
				certCriteria.setDigestValue(certRef.getDigestValue());
				certCriteria.setDigestAlg(DigestAlg.fromOID(certRef.getDigestAlg()));
				certCriteria.setSerial(certRef.getIssuerSerial());
				List<ECertificate> certList = list2.resolve(certCriteria);
				// When no certificate matches, allFound stays false and this reference's CRLs and
				// OCSP responses are not added to the map.
				if (certList.size() == 0) {
					msLogger.error(STRINGS[38] + certCriteria);
				}
				else {
					allFound = true;
					issuer = certList.get(0);
				}
			}
			else {
				allFound = true;
			}

			// Finding no revocation data is only logged; the map simply lacks an entry for this
			// certificate.
			if (! candidatesFound) {
				msLogger.error(STRINGS[39] + issuer);
			}
			if ((refIndex == 0) || (allFound)) {
				for (ECRL r : theCrls) {
					map.appendCRL(issuer, r);
				}
				for (EOCSPResponse rr : theOcsps) {
					map.appendOCSPResponse(issuer, rr);
				}
			}
		}
		return map;
	}

	@Override
	protected boolean _check(Signer signer, CheckerResult result) {
		result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_CHECKER),
			CertificateChecker.class);
		this.signer = signer;
		try {
			ECertificate cert = signer.getSignerCertificate();
			Calendar signTime = getSignatureTime(signer.getSignerInfo());

			// Passed below into a primitive boolean parameter, so an absent value makes the call
			// throw, which the catch at the end reports.
			Boolean ignoreNotAfter = (Boolean) getParameters().get(STRINGS[32]);
			boolean dr;
			// The parameter set to TRUE forces discard-recent mode. BES, EPES and EST signatures
			// never use it. Later types read another parameter, and unless a further parameter is
			// TRUE, that value also becomes offlineMode and stays on this instance.
			if (Boolean.TRUE.equals(getParameters().get(STRINGS[29]))) {
				dr = true;
			} else {
				if (signer.getType() == ESignatureType.TYPE_BES || signer.getType() == ESignatureType.TYPE_EPES) {
					dr = false;
				} else if (signer.getType() == ESignatureType.TYPE_EST) {
					dr = false;
				} else {
					dr = Boolean.TRUE.equals(getParameters().get(STRINGS[33]));
					if (!Boolean.TRUE.equals(getParameters().get(STRINGS[31]))) {
						offlineMode = dr;
					}
				}
			}
			      
			boolean isValid = checkCertificateAtTime(cert, result, signTime, ignoreNotAfter, dr);
		  
			CertificateCheckerResultObject resObj =
				(CertificateCheckerResultObject) result.getResultObject();
			List<Checker> checkers= new ArrayList<Checker>();
			// The profile matcher runs only for Turkish-profile signers with a result object whose
			// status is VALID, and only when the skip parameter is not TRUE.
			if(signer.isTurkishProfile() && resObj != null 
					&& resObj.getCertStatusInfo().getCertificateStatus() == CertificateStatus.VALID &&
					!Boolean.TRUE.equals(getParameters().get(STRINGS[30]))){
				checkers.add(new ProfileRevocationValueMatcherChecker(resObj.getCertStatusInfo()));
			}

			for (Checker checker : checkers) {
				CheckerResult chres = new CheckerResult();
				checker.setParameters(getParameters());
				// check runs before the AND, so every sub-checker runs and records its nested
				// result even after an earlier failure.
				boolean done = checker.check(signer, chres);
				isValid = isValid && done;
				result.addCheckerResult(chres);
			}
			if (!isValid) {
				result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
			}
			return isValid;
		} catch (Exception e) {

			// A thrown exception adds a message and returns false, but the status is not set to
			// UNSUCCESS here.
			result.addMessage(new ValidationMessage(
				CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_POLICY_VALUE_NOT_FOUND), e));
		}
		return false;
	}

	/**
	 * Same as the full overload with root certificates left out of the result.
	 */
	public boolean checkCertificateAtTime(ECertificate cert,
		CheckerResult result, Calendar signTime, boolean ignoreNotAfter, boolean discardRecent) {
		return checkCertificateAtTime(cert, result, signTime, false, ignoreNotAfter, discardRecent);
	}

	public boolean checkCertificateAtTime(ECertificate cert,
		CheckerResult result, Calendar signTime, boolean returnRootCerts,
			boolean ignoreNotAfter, boolean discardRecent) {
		CertValidationPolicies validationPolicy;
		// A policy list wins when both are given; a single ValidationPolicy is wrapped as the only
		// policy, and having neither fails with a missing-parameter message.
		Object policy = getParameters().get(STRINGS[8]);
		Object polList = getParameters().get(STRINGS[21]);
		if (policy == null && polList == null) {
			String msg =
				CMSSignatureI18n.getMsg(E_KEYS._0_MISSING_PARAMETER, STRINGS[19]);
			NullParameterException e = new NullParameterException();
			result.addMessage(new ValidationMessage(msg, e));
			return false;
		}
		if (polList != null) {
			try {
				validationPolicy = (CertValidationPolicies) polList;
			}
			catch (ClassCastException e) {
				String msg = CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
					STRINGS[28], STRINGS[26]);
				result.addMessage(new ValidationMessage(msg, e));
				return false;
			}
			msLogger.info(STRINGS[24]);
		}
		else {
			try {
				ValidationPolicy vp = (ValidationPolicy) policy;
				validationPolicy = new CertValidationPolicies();
				// The single policy is registered under a null key, and getPolicyFor below picks
				// the policy for the certificate from this set.
				validationPolicy.register(null, vp);
			}
			catch (ClassCastException e) {
				String msg = CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
					STRINGS[2], STRINGS[27]);
				result.addMessage(new ValidationMessage(msg, e));
				return false;
			}
		}

		// The parameter list is used as is, not copied, and the generic cast is unchecked, so only
		// a non-List value throws here; addAll below then appends to the caller's list.
		Object initialCerts = getParameters().get(STRINGS[16]);
		List<ECertificate> certs = new ArrayList<>();
		if (initialCerts != null) {
			try {
				certs = (List<ECertificate>) initialCerts;
			}
			catch (ClassCastException e) {
				String msg =
					CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
						STRINGS[20], STRINGS[22]);
				result.addMessage(new ValidationMessage(msg, e));
				return false;
			}
		}

		Object initialCrls = getParameters().get(STRINGS[11]);
		List<ECRL> crls = new ArrayList<ECRL>();
		if (initialCrls != null) {
			try {
				crls = (List<ECRL>) initialCrls;
			}
			catch (ClassCastException e) {
				String msg =
					CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, STRINGS[1],
						STRINGS[15]);
				result.addMessage(new ValidationMessage(msg, e));
				return false;
			}
		}

		Object initialBasicOcsps = getParameters().get(STRINGS[7]);
		List<EBasicOCSPResponse> basicOcsps = new ArrayList<>();
		List<EOCSPResponse> ocspResponses = new ArrayList<>();
		if (initialBasicOcsps != null) {
		    try {
		        basicOcsps = (List<EBasicOCSPResponse>) initialBasicOcsps;
		    }
		    catch (ClassCastException e) {
		        String msg = CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_, STRINGS[0],
		                STRINGS[6]);
		        result.addMessage(new ValidationMessage(msg, e));
		        return false;
		    }
		}
		// Basic responses are wrapped as full OCSP responses so they join the other responses in
		// one list.
		for (EBasicOCSPResponse basicOCSPResponse : basicOcsps) {
		    ocspResponses.add(CMSSignatureUtil.convertBasicOCSPRespToOCSPResp(basicOCSPResponse));
		}

		Object initialCerts1 = getParameters().get(STRINGS[23]);
		List<ECertificate> validCerts = new ArrayList<>();
		if (initialCerts1 != null) {
			try {
				validCerts = (List<ECertificate>) initialCerts1;
			}
			catch (ClassCastException e) {
				String msg =
					CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,
						STRINGS[3], STRINGS[17]);
				result.addMessage(new ValidationMessage(msg, e));
				return false;
			}
		}

		// The discardRecentDelta parameter must be present, since its unboxing is outside any
		// catch here. With sign time T and a delta of 3600, lastRevocation is T plus one hour, and
		// discard is true when the current time is later.
		Calendar shiftedTime = getValidationTime();
		Long discardRecentDelta = (Long) getParameters().get(STRINGS[14]);
		Long discardAfterDelta = (Long) getParameters().get(STRINGS[25]);
		Calendar lastRevocation = (Calendar) signTime.clone();
		lastRevocation.add(Calendar.SECOND, discardRecentDelta.intValue());
		boolean discard = shiftedTime.after(lastRevocation);
		if (ignoreNotAfter) {
			discard = false;
		}
		// The candidate is sign time plus discardAfterDelta, limited once it passes notAfter. With
		// notAfter at T plus 14 days and a delta of 30 days, T plus 30 days is past notAfter, so
		// the later of notAfter and T plus the recent delta is used.
		if (discardAfterDelta != null) {
		    Calendar discardAfterLastRev = (Calendar)signTime.clone();
		    discardAfterLastRev.add(Calendar.SECOND, discardAfterDelta.intValue());
		    if (discardAfterLastRev.after(cert.getNotAfter())) {
		        discardAfterLastRev = getLaterTime(cert.getNotAfter(), lastRevocation);
		    }
		    lastRevocation = discardAfterLastRev;
		}
		else {
		    // Without discardAfterDelta, revocation data is accepted up to the later of notAfter
		    // and the recent window's end.
		    Calendar maxTimeLimit = getLaterTime(cert.getNotAfter(), lastRevocation);
		    lastRevocation = maxTimeLimit;
		}

		ValidationInfoResolver list = (ValidationInfoResolver) getParameters().get(STRINGS[10]);
		if (list != null) {
			// Resolver initial data is merged only online; offline the revocation map built from
			// the signature's own references is used instead.
			if (!offlineMode) {
				certs.addAll(list.getInitialCertificates());
				crls.addAll(list.getInitialCRLs());
				ocspResponses.addAll(list.getInitialOCSPResponses());
			}
		}

		ValidationSystem vSystem;
		try {
			vSystem = CertificateValidation.createValidationSystem(validationPolicy.getPolicyFor(cert));
			// Emptying every finder, including those inside revocation checkers, limits validation
			// to data supplied by the caller.
			if (discardRecent) {
				vSystem.getFindSystem().getCertificateFinders().clear();
				vSystem.getFindSystem().getCRLFinders().clear();
				vSystem.getFindSystem().getOCSPResponseFinders().clear();
				//removing finders from CheckSystem
				for (RevocationChecker revocationChecker : vSystem.getCheckSystem().getRevocationCheckers()) {
					revocationChecker.getFinders().removeAll(revocationChecker.getFinders());
				}
			}

			if (offlineMode) {
				// Trusted certificates must be loaded first because buildRevocationMap adds them
				// to the resolver for its searches.
				vSystem.getFindSystem().findTrustedCertificates();
				try {
					RevocationInfoMap map = buildRevocationMap(cert, vSystem.getFindSystem().getTrustedCertificates(),
							certs, crls, ocspResponses);
					List<RevocationChecker> rChecker = new ArrayList<RevocationChecker>();
					RevocationChecker cc = new RevocationCheckerFromMap(map);
					cc.setParentSystem(vSystem);
					rChecker.add(cc);
					// The map-backed checker replaces every configured revocation checker, so
					// revocation status comes only from the signature's references.
					vSystem.getCheckSystem().setRevocationCheckers(rChecker);
				}
				catch (Exception e) {
					msLogger.debug(STRINGS[4], e);
					String msg = CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_REVOCATION_MAP_INCOMPLETE);
					result.addMessage(new ValidationMessage(msg));
					result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
					return false;
				}
			}
		}
		catch (ESYAException e) {
			// An error while creating the validation system is reported with a message, without
			// setting a result status.
			result.addMessage(new ValidationMessage(STRINGS[18], e));
			return false;
		}

		CertificateStatusInfo certInfo;
		try {
			try {
				vSystem.setBaseValidationTime(signTime);
				vSystem.setLastRevocationTime(lastRevocation);
				vSystem.setUserInitialCertificateSet(certs);
				// Offline, the CRLs and OCSP responses already live in the revocation map, so they
				// are not installed again as user sets.
				if (!offlineMode) {
					vSystem.setUserInitialCRLSet(crls);
					vSystem.setUserInitialOCSPResponseSet(ocspResponses);
				}

			}
			catch (ClassCastException e) {
				throw e;
			}
			vSystem.setValidCertificateSet(validCerts);

			// The digest algorithm reaches only AIA-based OCSP finders held by OCSP revocation
			// checkers; other finders keep their own setting.
			Object digestAlgForOcspFinder = getParameters().get(STRINGS[5]);
			if(digestAlgForOcspFinder!=null){
				for (RevocationChecker cf : vSystem.getCheckSystem().getRevocationCheckers()) {
					if(cf instanceof RevocationFromOCSPChecker){
						for (Finder finder : cf.getFinders()) {
							if(finder instanceof OCSPResponseFinderFromAIA){
								((OCSPResponseFinderFromAIA)finder).setDigestAlgForOcspFinder((DigestAlg)digestAlgForOcspFinder);
							}
						}
					}
				}
			}
			
			// discard tells validation whether revocation data dated after the window may be set
			// aside, unless ignoreNotAfter switched it off.
			certInfo = CertificateValidation.validateCertificate(vSystem, cert,
				discard);
			if (returnRootCerts) {
				try {
					certInfo.setTrustedCertificates(vSystem.getFindSystem().getTrustedCertificates());
				}
				catch (ClassCastException e) {
					throw e;
				}
			}
			// _check reads this object back to decide whether the profile matcher should run.
			result.setResultObject(new CertificateCheckerResultObject(certInfo, signTime));
		}
		catch (Exception e) {
			msLogger.debug(STRINGS[9], e);
			String msg = CMSSignatureI18n.getMsg(E_KEYS.CERTIFICATE_VALIDATION_UNSUCCESSFUL);
			result.addMessage(new ValidationMessage(msg, e));
			result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
			return false;
		}

		try {
			// Only VALID counts as success; every other status falls through to the failure branch
			// with the detailed message.
			if (certInfo.getCertificateStatus() == CertificateStatus.VALID) {
				msLogger.debug(STRINGS[12]);
				String msg = certInfo.getDetailedMessage();
				result.addMessage(new ValidationMessage(msg));
				result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
				return true;
			}
		}
		catch (ClassCastException e) {
			throw e;
		}
		msLogger.debug(STRINGS[13]
			+ certInfo.getDetailedMessage());
		String msg = certInfo.getDetailedMessage();
		result.addMessage(new ValidationMessage(msg));
		result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
		return false;
	}

}
