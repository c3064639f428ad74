/*
 * Checks the certificate that signed a time-stamp token held in signedData. _check takes the
 * token's own time from the encapsulated TSTInfo and picks a validation time: the next later
 * time-stamp among the signer's unsigned attributes, else a time from the parameters, else the
 * current clock. It then looks for the signing certificate among the embedded certificates, and
 * falls back to a certificate list passed in the parameters. A found certificate must be a
 * time-stamping certificate, and CertificateChecker then validates it at the chosen time, retrying
 * at the token's time if that fails.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.ContentTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.TimeStampedCertsCrlsAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ValidationInfoResolver;

public class TimeStampCertificateChecker  extends BaseChecker
{
	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * The time-stamp token's SignedData: its content is parsed as TSTInfo and its first signer
	 * info identifies the certificate to check.
	 */
	private ESignedData signedData = null;
	/**
	 * Forwarded to CertificateChecker.checkCertificateAtTime; _check may overwrite a value given
	 * through setCloseFinders.
	 */
	private boolean closeFinders = false;
	
	public TimeStampCertificateChecker(ESignedData signedData)
	{
		this.signedData = signedData;
	}
	
	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, and the
	 * result is interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 2; break;
				case 1: key = 21; break;
				case 2: key = 94; break;
				case 3: key = 99; break;
				default: key = 93; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Gathers the times of content, signature, CAdES-C, certs-and-CRLs and the three archive
	 * time-stamp attributes into one list, keeping duplicates. The list is sorted ascending so
	 * that _check can step to the first entry after the token's time.
	 */
	private List<Calendar> collectTimeStamps(ESignerInfo signerInfo)
	{
		ArrayList<Calendar> dates = new ArrayList<Calendar>();
		addTimes(signerInfo.getUnsignedAttribute(ContentTimeStampAttr.OID), dates);
		addTimes(signerInfo.getUnsignedAttribute(SignatureTimeStampAttr.OID), dates);
		addTimes(signerInfo.getUnsignedAttribute(CAdES_C_TimeStampAttr.OID), dates);
		addTimes(signerInfo.getUnsignedAttribute(TimeStampedCertsCrlsAttr.OID), dates);
		addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV2), dates);
		addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestamp), dates);
		addTimes(signerInfo.getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3), dates);
		Collections.sort(dates);
		return dates;
	}
	
	/**
	 * Uses issuer and serial number when present, otherwise the subject key identifier, and
	 * returns null if the identifier has neither. Only the first match is used. A parameter of the
	 * wrong type raises ClassCastException, which is reported as a message and also yields null.
	 */
	@SuppressWarnings("unchecked")
	private ECertificate findTimeStampCertificate(ESignerIdentifier signerIdentifier, CheckerResult checkerResult)
	{
		ECertificate timeStampCertificate = null;
		try
		{
			CertificateSearchCriteria searchCrit = null;
			if (null != signerIdentifier.getIssuerAndSerialNumber()) 
			{
				String issuerDN = signerIdentifier.getIssuerAndSerialNumber().getIssuer().stringValue();
				BigInteger serialNumber = signerIdentifier.getIssuerAndSerialNumber().getSerialNumber();
				searchCrit = new CertificateSearchCriteria(issuerDN, serialNumber);
			}
			else if (null != signerIdentifier.getSubjectKeyIdentifier())
			{
				byte[] skid = signerIdentifier.getSubjectKeyIdentifier();
				searchCrit = new CertificateSearchCriteria(skid);
			}
			if (null != searchCrit)
			{
				ValidationInfoResolver finder = new ValidationInfoResolver();
				List<ECertificate> certificateList = (List<ECertificate>) getParameters().get(STRINGS[2]);
				finder.addCertificates(certificateList);
				List<ECertificate> foundCerts = finder.resolve(searchCrit);
				if (foundCerts.size() > 0)
					timeStampCertificate = foundCerts.get(0);
			}
		}
		catch (ClassCastException e)
		{
			String msg = CMSSignatureI18n.getMsg(E_KEYS._0_WRONG_PARAMETER_TYPE_1_,		
												STRINGS[1], 
												STRINGS[0]);		
			checkerResult.addMessage(new ValidationMessage(msg));	
			}
		
		return timeStampCertificate;
	}
	
	private void addTimes(List<EAttribute> tsAttrs, List<Calendar> dates)
	{
		for (EAttribute tsAttr : tsAttrs)
		{
			// The same conversion is applied to every attribute kind collected above.
			Calendar time = SignatureTimeStampAttr.toTime(tsAttr);
			dates.add(time);
		}
	}
	
	@Override
	protected boolean _check(Signer signer, CheckerResult checkerResult) 
	{
		checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.TIMESTAMP_CERTIFICATE_CHECKER), TimeStampCertificateChecker.class);

		Calendar signingTime;
		Calendar validationTime;
		try
		{
			// The token's generation time serves as the signing time; any exception in this block
			// adds a message and makes the check fail.
			ETSTInfo tstInfo = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
			signingTime = tstInfo.getTime();
	
			List<Calendar> timeStamps = collectTimeStamps(signer.getSignerInfo());
			// indexOf gives -1 when the time is not in the list, so iterator becomes 0 and the
			// earliest time-stamp is used. With sorted times [t1, t2, t3] and signingTime equal to
			// t2, iterator is 2 and t3 is chosen. If signingTime equals t3, iterator is 3, which
			// is not below the size, so the later branches apply.
			int iterator = timeStamps.indexOf(signingTime) + 1;
			if (timeStamps.size() > iterator)
			{
				validationTime = timeStamps.get(iterator);
				// When a later time-stamp exists, closeFinders becomes true only if either
				// parameter is Boolean.TRUE; otherwise it is reset to false.
				if (Boolean.TRUE.equals(getParameters().get(STRINGS[6])) 
					|| Boolean.TRUE.equals(getParameters().get(STRINGS[7])))
				{
					closeFinders = true;
				}
				else
				{
					closeFinders = false;
				}
			}
			else if (getParameters().containsKey(STRINGS[8]))
			{
				// A configured time is kept only if it falls after the signing time; otherwise
				// validationTime becomes null and is passed on as null.
				validationTime = (Calendar) getParameters().get(STRINGS[5]);
				if ((null != validationTime) && !validationTime.after(signingTime)) validationTime = null;
			}
			else
			{
				// No later time-stamp and no configured time: validate at the current clock.
				validationTime = Calendar.getInstance();
			}
		}
		catch (Exception e)
		{
			checkerResult.addMessage(new ValidationMessage(STRINGS[3]));
			return false;
		}
		// Whichever branch ran above, both of these parameters being TRUE forces closeFinders on.
		if (Boolean.TRUE.equals(getParameters().get(STRINGS[9])) &&
			Boolean.TRUE.equals(getParameters().get(STRINGS[4])))
		{
			closeFinders = true;
		}
		
		//search request time-stamping certificate
		ESignerInfo signerInfo = signedData.getSignerInfo(0);
		ESignerIdentifier identifier = signerInfo.getSignerIdentifier();
	    ECertificate timeStampCertificate = null;
		// The loop does not stop at a match, so the last matching embedded certificate wins.
		ECertificate embeddedCerts[] = signedData.getCertificateSet().getCertificates();
		for (ECertificate embeddedCert : embeddedCerts)
		{
			if (identifier.isEqual(embeddedCert))
			{
				timeStampCertificate = embeddedCert;
				//assuming only once it equals, no break for now.
			}
		}
		// No embedded match: search the certificate list supplied in the parameters.
		if (null == timeStampCertificate)
		{
			timeStampCertificate = findTimeStampCertificate(identifier, checkerResult);
		}
		
		if (null == timeStampCertificate)
		{
			checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_FOUND)));
			return false;
		}

		if (!timeStampCertificate.isTimeStampingCertificate())
		{
			checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.TS_CERTIFICATE_NOT_QUALIFIED)));
			return false;
		}
		
		CertificateChecker certificateChecker = new CertificateChecker();
		
		// The sub-checker shares this checker's parameter map.
		certificateChecker.setParameters(getParameters());

		boolean isValid = certificateChecker.checkCertificateAtTime(timeStampCertificate, checkerResult, validationTime, true, closeFinders);
		if (!isValid)
		{
			// Messages from the failed first attempt are cleared, so the result holds only those
			// of the retry at the token's own time.
			checkerResult.removeMessages();
			//one more try, using the signing time
			isValid = certificateChecker.checkCertificateAtTime(timeStampCertificate, checkerResult, signingTime, true, closeFinders);
		}
		return isValid;
	}

	/**
	 * Only takes effect when _check does not reassign the field.
	 */
	public void setCloseFinders(boolean closeFinders) {
		this.closeFinders = closeFinders;
	}

}
