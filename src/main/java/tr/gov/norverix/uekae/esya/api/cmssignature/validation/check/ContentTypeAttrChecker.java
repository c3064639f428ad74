/*
 * Checks that a signer's content-type signed attribute names the same object identifier as the
 * content type of the encapsulated content in the signed data. The signed data is fetched from the
 * checker parameters under parametersKey. The attribute's first value is DER-decoded as an object
 * identifier and compared with that content type. Each outcome adds a localized message to the
 * passed result, and only a missing attribute or a match sets a result status.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1Type;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;

public class ContentTypeAttrChecker extends BaseChecker
{
    /**
     * Key under which the signed data is looked up in the parameter map; it is filled once by the
     * static block below.
     */
    private static final String parametersKey;

    // XOR-decodes the parameter key with a repeating five-value key; an empty text stays empty
    static
    {
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do
        {
            char character = chars[j];
            switch(j%5)
            {
                case 0:chars[j] = (char)(character ^ 119);break;
                case 1:chars[j] = (char)(character ^ 31);break;
                case 2:chars[j] = (char)(character ^ 49);break;
                case 3:chars[j] = (char)(character ^ 100);break;
                default: chars[j] = (char)(character ^ 9);
            }
            j++;
        }
        while(j < chars.length);
        parametersKey = new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer signer,CheckerResult checkerResult)
    {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER), ContentTypeAttrChecker.class);
        // The cast assumes the value stored under this key is an ESignedData; any other type
        // throws ClassCastException here.
        ESignedData signedData =  (ESignedData)getParameters().get(parametersKey);
        List<EAttribute> list = signer.getSignedAttribute(AttributeOIDs.id_contentType);
        // A signer with no content-type attribute is reported as NOTFOUND rather than as a
        // mismatch.
        if(list.isEmpty())
        {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.NO_CONTENT_TYPE_ATTRIBUTE_IN_SIGNED_DATA)));
            checkerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        // Only the first attribute and its first value are examined; any further copies are
        // ignored.
        EAttribute eAttribute = list.get(0);
        Asn1Type contentTypeOid = new Asn1ObjectIdentifier();
        try
        {
            // Any failure while decoding, including bytes that are not a DER object identifier, is
            // caught as Throwable and reported as a decode error.
            contentTypeOid.decode(new Asn1DerDecodeBuffer(eAttribute.getValue(0)));
        }
        catch(Throwable th)
        {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_DECODE_ERROR),th));
            return false;
        }
        // The comparison is between decoded identifiers, and a mismatch returns false without this
        // method setting a status.
        if (!signedData.getEncapsulatedContentInfo().getContentType().equals(contentTypeOid))
        {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_UNSUCCESSFUL)));
            return false;
        }

        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CONTENT_TYPE_ATTRIBUTE_CHECKER_SUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;

    }

}
