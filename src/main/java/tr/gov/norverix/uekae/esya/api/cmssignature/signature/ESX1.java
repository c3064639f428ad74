/*
 * Raises a signature to ES-X Type 1 by adding a CAdES-C timestamp as an unsigned attribute after
 * what the parent level adds. Signing and conversion both reach one private method, which reads
 * the shared parameter map and adds revocation values for the certificates of the signature
 * timestamps. That method then sets the CAdES-C timestamp value, attaches it and optionally checks
 * it. Conversion from BES, EPES or EST first runs the parent conversion, while conversion from ESC
 * or ES-X Type 1 only adds the new timestamp.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CAdES_C_TimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CAdES_C_TimeStampAttrChecker;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.CheckerResult;

public class ESX1 extends ESC
{
	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "" };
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
			int key = keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 87 : 29 : 27 : 83 : 117;
			chars[i] = (char) (chars[i] ^ key);
		} while (++i < chars.length);
		return new String(chars).intern();
	}

	ESX1(BaseSignedData aSignedData)
	{
		super(aSignedData);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

	ESX1(BaseSignedData aSignedData, ESignerInfo aSignerInfo)
	{
		super(aSignedData, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESX_Type1;
	}

	private void addCadesCTimeStamp(Map<String, Object> aMap) throws CMSSignatureException
	{
		CAdES_C_TimeStampAttr attr = new CAdES_C_TimeStampAttr();
		attr.setParameters(aMap);
		// ts içinde imzanın tüm zaman damgaları olmalı. Burada cades-c'den önceki de alınıyor.
		_addTSCertRevocationValues(aMap, AttributeOIDs.id_aa_signatureTimeStampToken, true);
		attr.setValue();
		mSignerInfo.addUnsignedAttribute(attr.getAttribute());

        // The cast result is unboxed, so the map must carry a non-null Boolean under this key;
        // false skips the check.
        if ((Boolean)aMap.get(strings[0]))
        {
            BaseChecker csc = new CAdES_C_TimeStampAttrChecker();
            // Copied so the removed entry stays in aMap for the caller.
            Map<String, Object> params = new HashMap<String, Object>(aMap);
            params.remove(strings[1]);
            csc.setParameters(params);    //Zaman damgasının doğrulanması için gerekli parametreler bu şekilde yapılıyor.
			CheckerResult cr = new CheckerResult();
			boolean t_flag = csc.check(this, cr);    //Zaman damgasının doğrulanması yapılıyor.
			if (t_flag == false) {
                msLogger.error(cr.toString());
                // Raised after the attribute has already been attached to mSignerInfo.
                throw new CMSSignatureException(CMSSignatureI18n.getMsg(E_KEYS.CADES_C_TIMESTAMP_INVALID));
			}
        }
	}

    @Override
    protected void _addUnsignedAttributes(Map<String, Object> aMap) throws CMSSignatureException {
        // The parent's attributes come first, so the CAdES-C timestamp is added after them.
        super._addUnsignedAttributes(aMap);
        addCadesCTimeStamp(aMap);
    }

    @Override
    protected void _convert(ESignatureType aSignatureType, Map<String, Object> aMap) throws CMSSignatureException {
        // Stored before branching, so both the parent conversion and addCadesCTimeStamp find this
        // signer info in the map.
        aMap.put(strings[2], mSignerInfo);
        switch (aSignatureType) {
            case TYPE_BES:
                case TYPE_EPES:
            case TYPE_EST:
                // The parent conversion raises the signature to the parent's level before the
                // CAdES-C timestamp is stacked on top.
                super._convert(aSignatureType, aMap);
                addCadesCTimeStamp(aMap);
                break;
            case TYPE_ESC :
			case TYPE_ESX_Type1:
				// An ES-X Type 1 source gets one more CAdES-C timestamp appended; the existing one
				// is not replaced.
				addCadesCTimeStamp(aMap);
				break;
            default:
                // Any other source type fails, with the type's name embedded in the message.
                throw new CMSSignatureException(strings[3] + aSignatureType.name() + strings[4]);
        }
    }
}
