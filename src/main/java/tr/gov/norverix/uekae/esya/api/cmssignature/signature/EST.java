/*
 * Turns a signer into an EST-level signature by attaching a signature timestamp as an unsigned
 * attribute. The unsigned-attribute hook and conversion from BES, EPES or EST both go through one
 * private method. It builds the timestamp from the shared parameter map and adds revocation values
 * for the timestamp's certificates under the P4_1 profile. It then optionally checks the timestamp
 * and validates the signer certificate at the signature's time. An instance whose type is anything
 * other than EST always gets that certificate check.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.SignatureTimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EST extends BES
{
	/**
	 * Filled once at class load; each index picks a map key or a message fragment used by the
	 * methods below.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// Her karakter, konumuna göre beş değerlik bir anahtarla XOR'lanır.
	private static String decode(String aText)
	{
		char[] chars = aText.toCharArray();
		int i = 0;
		do {
			int keyIndex = i % 5;
			int key = keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 76 : 65 : 92 : 35 : 122;
			chars[i] = (char) (chars[i] ^ key);
		} while (++i < chars.length);
		// Interning lets each key share one instance with any equal string constant elsewhere in
		// the program.
		return new String(chars).intern();
	}

	EST(BaseSignedData aSignedData)
	{
		super(aSignedData);
		// Set after the super call, so it replaces any type the parent constructor chose.
		mSignatureType = ESignatureType.TYPE_EST;
	}

	EST(BaseSignedData aSignedData, ESignerInfo aSignerInfo)
	{
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_EST;
	}

	private void addSignatureTimeStamp(Map<String, Object> aMap) throws CMSSignatureException
	{
		aMap.put(strings[1], mSignerInfo);    //SignatureTimeStampAttr için burada set edilmeli.
		Boolean doValidation;
		SignatureTimeStampAttr ssta = new SignatureTimeStampAttr();
		ssta.setParameters(aMap);
		ssta.setValue();    // Zaman damgasını üretir.
		mSignerInfo.addUnsignedAttribute(ssta.getAttribute());

		// Assigned inside the try because reading the profile can throw ESYAException; its value
		// later also turns off the timestamp check.
		boolean isP41 = false;
        try {
            isP41 = (getSignerInfo().getProfile() == TurkishESigProfile.P4_1);
            if (isP41) {
                // Only under P4_1 are revocation values for the new timestamp's certificates
                // added, and in that case the timestamp check below is skipped.
                _addTSCertRevocationValues(ssta.getAttribute(), aMap, true);
            }
        } catch (ESYAException ex) {
            throw new CMSSignatureException(strings[5], ex);
        }

		// Unboxed in the test below, so the map must hold a non-null Boolean under this key.
		doValidation = (Boolean)aMap.get(strings[3]);
		if((doValidation) && !isP41){    // Doğrulama isteniyorsa zaman damgasının doğrulanması lazım.
			BaseChecker sstc = new SignatureTimeStampAttrChecker();
            // A copy is edited so that removing one entry for the checker leaves aMap whole for
            // the certificate validation that follows.
            Map<String, Object> params = new HashMap<String, Object>(aMap);
            params.remove(strings[6]);
            sstc.setParameters(params);    //Zaman damgasının doğrulanması için gerekli parametreler bu şekilde yapılıyor.
			CheckerResult cr = new CheckerResult();
			boolean t_flag = sstc.check(this, cr);    //Zaman damgasının doğrulanması yapılıyor.
			if (t_flag == false) {
				msLogger.error(cr.toString());
				// By this point the timestamp attribute is already attached to mSignerInfo.
				throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.SIGNATURE_TIMESTAMP_INVALID));
			}
		}

		// The short-circuit means this value is only unboxed when the type is EST, so it must be
		// present in that case.
		Boolean validationMode = (Boolean)aMap.get(strings[4]);
		// EST imzada sertifika yalnızca istenirse doğrulanır, alt türlerde her zaman.
		if ((mSignatureType != ESignatureType.TYPE_EST) || (validationMode == true))
		{
			//Sertifikanın doğrulanması yapılıyor
    		ECertificate certificate = (ECertificate)aMap.get(strings[2]);
    		Calendar signingTime;
            try
            {
                // getTime() supplies the reference time for certificate validation, and its
                // ESYAException is rewrapped as a CMSSignatureException.
                signingTime = getTime();
            }
            catch (ESYAException ex)
            {
                throw new CMSSignatureException(ex);
            }

            if (msLogger.isDebugEnabled()) {
    			msLogger.debug(certificate.toString());
    			msLogger.debug(strings[0] + signingTime.getTime());
    		}
    		// Sertifika doğrulaması yapılıyor.
			_validateCertificate(certificate, aMap, signingTime, true);
    	}
    }

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aMap) throws CMSSignatureException {
        // Only the signature timestamp is added here, with no call to the parent's unsigned
        // attributes.
        addSignatureTimeStamp(aMap);
    }

    @Override
    protected void _convert(ESignatureType aSignatureType, Map<String, Object> aMap) throws CMSSignatureException {
        // Converting from EST also lands here, so one more signature timestamp is appended; any
        // other source type is rejected.
        switch (aSignatureType) {
            case TYPE_BES:
            case TYPE_EPES:
            case TYPE_EST:
                addSignatureTimeStamp(aMap);
                break;
            default:
                throw new CMSSignatureException(strings[8] + aSignatureType.name() + strings[7]);
        }
    }
}
