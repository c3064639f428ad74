/*
 * Brings CMS signatures up to the archive level: every path adds revocation or time-stamp
 * validation data to the signer and then adds an archive time-stamp attribute. During creation,
 * _addUnsignedAttributes runs the parent's attributes, then revocation values for the current
 * time, then the archive stamp. _convert instead picks which validation data is still missing from
 * the signature's current type before stamping. The methods share the signer info and signed data
 * held by the parent class, and they pass one parameter map down the chain, writing entries that
 * later steps read.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteCertificateReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.CertRevocationInfoFinder;
import tr.gov.norverix.uekae.esya.api.cmssignature.ValueFinderFromElsewhere;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ArchiveTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV2AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.ArchiveTimeStampV3AttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckAllChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseStatus;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseBytes;

public class ESA extends BES {

	// Parameter map keys, stored obfuscated and decoded once at class load
	private static final String[] lookupKeys;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		lookupKeys = new String[encoded.length];
		// Each entry is decoded independently, and its position here is the index used throughout
		// the class.
		for (int i = 0; i < encoded.length; i++) {
			lookupKeys[i] = decodeKey(encoded[i]);
		}
	}

	/**
	 * XORs each character with a mask chosen by its position, so the same routine both encodes and
	 * decodes; the result is interned, so equal keys are the same object.
	 */
	private static String decodeKey(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyMask(i));
		}
		return new String(chars).intern();
	}

	/**
	 * Masks repeat every five characters: index 7 gives 7 % 5 = 2 and is XOR-ed with 119, and
	 * index 10 wraps back to a mask of 10.
	 */
	private static int keyMask(int aIndex) {
		switch (aIndex % 5) {
		case 0:
			return 10;
		case 1:
			return 34;
		case 2:
			return 119;
		case 3:
			return 61;
		default:
			return 13;
		}
	}

	/**
	 * Both constructors set the type to ESA after the parent constructor runs, overriding whatever
	 * type the parent assigned.
	 */
	ESA(BaseSignedData aSignedData){
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESA;
	}
	
	ESA(BaseSignedData aSignedData, ESignerInfo aSignerInfo){
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESA;
	}

	/**
	 * Adds one archive time-stamp attribute to the signer and, if the check flag is set, validates
	 * it at once. The signed data and signer are written into the caller's map before the
	 * attribute reads it, so they stay in that map after the call.
	 */
	private void addArchiveTimeStamp(Map<String, Object> aParameters) throws CMSSignatureException {
		
		aParameters.put(lookupKeys[11], mSignedData.getSignedData());
		aParameters.put(lookupKeys[10], mSignerInfo);
		
		ArchiveTimeStampAttr ats = new ArchiveTimeStampAttr();
		ats.setParameters(aParameters);
		ats.setValue();
		mSignerInfo.addUnsignedAttribute(ats.getAttribute());
		// The digest is read after the attribute is built and handed to the checkers, so they
		// check the stamp against the hash that was actually used.
		byte[] dataHash = ats.getCalculatedMessageDigest(); 
		
		// The map must hold a Boolean under this key; unboxing an absent entry throws
		// NullPointerException.
		boolean check = (Boolean) aParameters.get(lookupKeys[7]);
		if (check) {
			// Validate the newly added archive time stamp
			ArrayList<Checker> checkers = new ArrayList<Checker>();
			checkers.add(new ArchiveTimeStampAttrChecker());
			checkers.add(new ArchiveTimeStampV2AttrChecker());
			checkers.add(new ArchiveTimeStampV3AttrChecker());
			CheckAllChecker checkAll = new CheckAllChecker(checkers, true);
			// The map is copied so that removing one entry and adding the digest leave the
			// caller's map unchanged.
			Map<String, Object> checkerParams = new HashMap<String, Object>(aParameters);
			checkerParams.remove(lookupKeys[8]);
			checkerParams.put(lookupKeys[9], dataHash);
			checkAll.setParameters(checkerParams);
			CheckerResult checkerResult = new CheckerResult();
			// A failed check logs the full checker result before throwing, so the exception
			// message alone does not carry the details.
			boolean check1 = checkAll.check(this, checkerResult);
			if (!check1) {
				msLogger.error(checkerResult.toString());
				throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.ARCHIVE_TIMESTAMP_INVALID));
			}
		}
	}
	
	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		// Revocation values are added before the archive stamp, so they are already on the signer
		// when the stamp is computed.
		super._addUnsignedAttributes(aParameters);
		addRevocationValues(aParameters, Calendar.getInstance());
		addArchiveTimeStamp(aParameters);
	}
	
	@Override
	protected void _convert(ESignatureType aNewType, Map<String, Object> aParameters) throws CMSSignatureException {
		/*
		 * Properties for each signature type:
		 * ESA_Type 			: Archive Timestamp
		 * 
		 */
		
		boolean esaV2Exist = mSignedData.checkIfAnyESAv2Exist();
		// Stored so that later steps, including the nested ESXLong conversion, can reach this
		// signer.
		aParameters.put(lookupKeys[6], mSignerInfo);

		// If any ESAv2 already exists in the signed data, ESXLong does the conversion and
		// time-stamp revocation values plus an archive stamp follow. Otherwise revocation values
		// for the current time and the archive stamp are added directly.
		if (aNewType == ESignatureType.TYPE_BES || aNewType == ESignatureType.TYPE_EPES){
			aParameters.put(lookupKeys[5], true);
			if (esaV2Exist){
				ESXLong esl = new ESXLong(mSignedData,mSignerInfo);
				esl._convert(aNewType, aParameters);
				addTimeStampRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken);
				return;
			}
			addRevocationValues(aParameters, Calendar.getInstance());
			addArchiveTimeStamp(aParameters);
			return;
		}
		
		// From EST, revocation values are taken at the time returned by getTime rather than the
		// current time, unless an ESAv2 exists, in which case ESXLong converts. Either way,
		// time-stamp revocation values and an archive stamp follow.
		if (aNewType == ESignatureType.TYPE_EST) {
			if (esaV2Exist){
				ESXLong esl = new ESXLong(mSignedData,mSignerInfo);
				esl._convert(aNewType, aParameters);
			} else {
				Calendar time;
				try {
					time = getTime();
				} catch (ESYAException e) {
					throw new CMSSignatureException(e);
				}
				addRevocationValues(aParameters, time);
			}
			addTimeStampRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken);
			return;
		}

		//This creates time stamp revocation values
		if (aNewType== ESignatureType.TYPE_ESXLong || aNewType== ESignatureType.TYPE_ESXLong_Type1 || aNewType== ESignatureType.TYPE_ESXLong_Type2 || aNewType== ESignatureType.TYPE_ESA){
			Asn1ObjectIdentifier type = null; 
			switch (aNewType) {
			case TYPE_ESXLong_Type1:
				type = AttributeOIDs.id_aa_ets_escTimeStamp;
				break;
			case TYPE_ESXLong_Type2:
				type = AttributeOIDs.id_aa_ets_certCRLTimestamp;
				break;
			case TYPE_ESXLong:
				type = AttributeOIDs.id_aa_signatureTimeStampToken;
				break;
			case TYPE_ESA:
				type = AttributeOIDs.id_aa_ets_archiveTimestampV2;
				break;
			}
			if (type == AttributeOIDs.id_aa_ets_archiveTimestampV2 && _checkIfSignerIsESAV3()) {
				type = AttributeOIDs.id_aa_ets_archiveTimestampV3;
			}
			addTimeStampRevocationValues(aParameters, type);
			return;
		}
		
		// The certificate and revocation references already on the signer are resolved to values
		// and added first; then the time-stamp OID matching the exact type is used.
		if (aNewType == ESignatureType.TYPE_ESC || aNewType == ESignatureType.TYPE_ESX_Type1 || aNewType == ESignatureType.TYPE_ESX_Type2){
			try {
				addValidationData(aParameters);
			} catch (Exception e) {
				e.printStackTrace();
				throw new CMSSignatureException(e);
			}
			
			if (aNewType == ESignatureType.TYPE_ESC) {
				addTimeStampRevocationValues(aParameters, AttributeOIDs.id_aa_signatureTimeStampToken);
				return;
			}
			
			if (aNewType == ESignatureType.TYPE_ESX_Type1) {
				addTimeStampRevocationValues(aParameters, AttributeOIDs.id_aa_ets_escTimeStamp);
				return;
			}
			
			if (aNewType == ESignatureType.TYPE_ESX_Type2) {
				addTimeStampRevocationValues(aParameters, AttributeOIDs.id_aa_ets_certCRLTimestamp);
			}

		}
	}

	/**
	 * The signer must already hold certificate-refs and revocation-refs attributes, because get(0)
	 * on an empty list throws; only the first value of the first attribute of each is read.
	 * Lookups go through the resolver taken from the map, and the finder collects what it finds.
	 */
	private void addValidationData(Map<String, Object> aParameters) throws Exception {
		List<EAttribute> attributes = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_certificateRefs);
		ECompleteCertificateReferences certRefs = new ECompleteCertificateReferences(attributes.get(0).getValue(0));
		ValidationInfoResolver resolver = (ValidationInfoResolver)aParameters.get(lookupKeys[0]);
		ValueFinderFromElsewhere vffe = new ValueFinderFromElsewhere(resolver);
		vffe.findCertValues(certRefs).getObject();
		List<EAttribute> revRefsAttributes = mSignerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
		ECompleteRevocationReferences revRefs = new ECompleteRevocationReferences(revRefsAttributes.get(0).getValue(0));
		vffe.findRevocationValues(revRefs).getObject();
		
		List<EOCSPResponse> oResponses = new ArrayList<EOCSPResponse>();
		// Each basic OCSP response found is wrapped in a full OCSP response with a successful
		// status, so it can be added together with the certificates and CRLs.
		for (EBasicOCSPResponse response : vffe.getOCSPs()) {
			byte[] responseBytesData = response.getEncoded();
			EOCSPResponse oResponse = 
				new EOCSPResponse(
						new OCSPResponse(
								OCSPResponseStatus.successful(), 
								new ResponseBytes(new int[]{1, 2}, responseBytesData)));
			oResponses.add(oResponse);
		}
		_addCertRevocationValuesToSignedData(
				vffe.getCertificates(), vffe.getCRLs(), oResponses);
	}

	private void addTimeStampRevocationValues(Map<String, Object> aParameters, Asn1ObjectIdentifier aTimeStampOID) throws CMSSignatureException {
		// Rechecks for an existing ESAv2 in the signed data instead of taking a flag from the
		// caller, then adds the given time stamp's certificate revocation values and finishes with
		// an archive stamp.
		boolean esaV2Exist = mSignedData.checkIfAnyESAv2Exist();
		_addTSCertRevocationValues(aParameters, aTimeStampOID, esaV2Exist);
		addArchiveTimeStamp(aParameters);
	}

	/**
	 * Uses revocation references from the map when present; a value that is not a List fails the
	 * cast and is rethrown as a signature exception. Otherwise the signing certificate is
	 * validated at the given time, and the references are derived from that result.
	 */
	private void addRevocationValues(Map<String, Object> aParameters, Calendar aTime) throws CMSSignatureException {
		Object revRefValsObj = aParameters.get(lookupKeys[4]);
		List revRefVals;
		if(revRefValsObj != null){
			try {
				revRefVals = (List) revRefValsObj;
			} catch (ClassCastException e) {
				throw new CMSSignatureException(lookupKeys[2], e);
			}
		} else {
			ECertificate signCert = (ECertificate)aParameters.get(lookupKeys[1]);
			//onemli kisim:true
			CertRevocationInfoFinder certRevFinder = new CertRevocationInfoFinder(true);
			revRefVals = certRevFinder.getCertRevRefs(certRevFinder.validateCertificate(signCert, aParameters, aTime));
			aParameters.put(lookupKeys[3], revRefValsObj);
		}
		_addCertRevocationValuesToSignedData(revRefVals);
	}
	
}
