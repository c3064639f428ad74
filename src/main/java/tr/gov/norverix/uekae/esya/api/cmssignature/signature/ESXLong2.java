/*
 * Represents a type 2 ESX-Long signature, which adds certificate-values and revocation-values
 * unsigned attributes on top of what `ESX2` already produces. Both constructors set
 * `mSignatureType` to `TYPE_ESXLong_Type2`. `_addUnsignedAttributes` runs the parent's attribute
 * step first and then appends the two attributes. `_convert` stores the signer info in the
 * parameter map and then chooses a path by target type: it runs the parent conversion and adds the
 * attributes, adds only the attributes, or throws.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.CertValuesAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.RevocationValuesAttr;

public class ESXLong2 extends ESX2
{
    /**
     * Four strings built once at class load; index 0 is used as a parameter-map key, indexes 1 and
     * 2 surround the type name in one error message, and index 3 is a fixed error message.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The key repeats every five characters, so position 7 uses 7 % 5 = 2, key 68; applying
        // the same XOR twice returns the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 69; break;
                case 1: key = 113; break;
                case 2: key = 68; break;
                case 3: key = 113; break;
                default: key = 36; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	ESXLong2(BaseSignedData aSC){
		super(aSC);
		// Assigned after the super call so this type replaces any value the parent constructor
		// set.
		mSignatureType = ESignatureType.TYPE_ESXLong_Type2;		
	}
	
	ESXLong2(BaseSignedData aSC, ESignerInfo aSignerInfo){
		super(aSC, aSignerInfo);
		mSignatureType = ESignatureType.TYPE_ESXLong_Type2;
	}

    /**
     * `setParameters` must run before `setValue` on each attribute; the certificate values are
     * added to the unsigned attributes ahead of the revocation values.
     */
    private void addCertAndRevocationAttributes(Map<String, Object> parameters) throws CMSSignatureException {
        CertValuesAttr cvAttr = new CertValuesAttr();
        RevocationValuesAttr rvAttr = new RevocationValuesAttr();

        cvAttr.setParameters(parameters);
        rvAttr.setParameters(parameters);
        cvAttr.setValue();
        rvAttr.setValue();

        mSignerInfo.addUnsignedAttribute(cvAttr.getAttribute());
        mSignerInfo.addUnsignedAttribute(rvAttr.getAttribute());
    }

	@Override
	protected void _addUnsignedAttributes(Map<String, Object> aParameters) throws CMSSignatureException {
		// Parent attributes come first, so the two values attributes are appended after them.
		super._addUnsignedAttributes(aParameters);
		
        addCertAndRevocationAttributes(aParameters);
	}
	
	@Override
	protected void _convert(ESignatureType aNewSignatureType,
			Map<String, Object> aParameters) throws CMSSignatureException {

        // Stored before any branch, so the parent conversion and both attribute builders receive a
        // map that holds the current signer info.
        aParameters.put(TEXTS[0], mSignerInfo);

        if (aNewSignatureType== ESignatureType.TYPE_BES
              ||aNewSignatureType== ESignatureType.TYPE_EPES
                ||aNewSignatureType==ESignatureType.TYPE_EST
                  ||aNewSignatureType==ESignatureType.TYPE_ESC) {
                // Lower types first go through the parent conversion, and the two attributes are
                // then added on top.
                super._convert(aNewSignatureType, aParameters);
                addCertAndRevocationAttributes(aParameters);
        } else
        if (aNewSignatureType== ESignatureType.TYPE_ESX_Type2) {
            // From `TYPE_ESX_Type2`, only the two values attributes are added, with no parent
            // conversion.
            addCertAndRevocationAttributes(aParameters);
        } else
        if (aNewSignatureType!= ESignatureType.TYPE_ESXLong_Type2) {
			throw new CMSSignatureException(TEXTS[1] + aNewSignatureType.name() + TEXTS[2]);
        } else throw new CMSSignatureException(TEXTS[3]);

    }

}
