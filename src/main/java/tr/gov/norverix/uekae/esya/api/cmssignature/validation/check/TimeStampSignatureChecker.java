/*
 * Verifies the signature of a time-stamp token itself by treating its SignedData as an ordinary
 * CMS signature. _check parses the first signer info into a signature type and wraps the encoded
 * SignedData in a ContentInfo to build a Signer. It then runs crypto, message-digest and
 * signing-certificate checkers on that Signer with a fresh parameter map holding the SignedData
 * and a certificate. Each sub-result is attached to the caller's result, and the status is success
 * only when all three pass.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.SignatureParser;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms._cmsValues;

public class TimeStampSignatureChecker extends BaseChecker
{
	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * The token whose first signer info and certificates are checked.
	 */
	private ESignedData signedData = null;
	
	public TimeStampSignatureChecker(ESignedData signedData)
	{
		this.signedData = signedData;
	}
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 42; break;
				case 1: key = 60; break;
				case 2: key = 16; break;
				case 3: key = 76; break;
				default: key = 7; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	protected boolean _check(Signer signer, CheckerResult result) {
		result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_SIGNATURE_CHECKER), TimeStampSignatureChecker.class);
		
		CryptoChecker cryptoChecker = new CryptoChecker();
		MessageDigestAttrChecker messageDigestAttrChecker = new MessageDigestAttrChecker();
		SigningCertificateAttrChecker signingCertificateAttrChecker = new SigningCertificateAttrChecker();
		
		List<Checker> checkers = new ArrayList<Checker>();
		checkers.add(cryptoChecker);
		checkers.add(messageDigestAttrChecker);
		checkers.add(signingCertificateAttrChecker);
		
		// Starts true and is AND-ed with every checker's outcome, so a single failure makes it
		// false.
		boolean atLeastOneSuccess = true;

		ESignerInfo signerInfo = signedData.getSignerInfo(0);
		Signer tsSigner;
		try{
			// Any exception while parsing, re-encoding or creating the signer marks the result
			// unsuccessful and returns false.
			ESignatureType sigtype = SignatureParser.parse(signerInfo, false);
			
			// The SignedData is re-encoded inside a new ContentInfo of type id-signedData so that
			// BaseSignedData can be built from it.
			EContentInfo contentInfo = new EContentInfo(new ContentInfo());
			contentInfo.setContentType(new Asn1ObjectIdentifier(_cmsValues.id_signedData));
			contentInfo.setContent(signedData.getEncoded());
			
			tsSigner = ESignatureType.createSigner(sigtype, new BaseSignedData(contentInfo), signerInfo);
		} catch (Exception e) {
			result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
			result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
			return false;
		}
		
		// A new map rather than this checker's own parameters, so the sub-checkers see only the
		// entries put here.
		Map<String,Object> parameters = new HashMap<String, Object>();
		
		parameters.put(STRINGS[0], signedData);
		
		// The signer certificate is stored when the token yields one; otherwise the first embedded
		// certificate goes under a different key.
		ECertificate cert = tsSigner.getSignerCertificate();
		if (cert != null) 
		{
			parameters.put(STRINGS[1], cert);
		} 
		else 
		{
			parameters.put(STRINGS[2], signedData.getCertificates().get(0));
		}
		
		// Every checker runs even after an earlier one fails, and each gets its own CheckerResult
		// that is added as a child of the result.
		for (Checker c : checkers) 
		{
			c.setParameters(parameters);
			CheckerResult cres = new CheckerResult();
			boolean success = c.check(tsSigner, cres);
			atLeastOneSuccess &= success;
			result.addCheckerResult(cres);
		}
		
		if (!atLeastOneSuccess)
		{
			result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_UNSUCCESSFUL)));
			result.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
		}
		else
		{
			result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
			result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_SIGNATURE_CHECKER_SUCCESSFUL)));
		}

		return atLeastOneSuccess;
	}
}
