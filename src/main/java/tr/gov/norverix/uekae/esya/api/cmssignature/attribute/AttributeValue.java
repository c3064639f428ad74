package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * Base of the attributes: holds the parameters and the single-valued attribute that
 * {@link #setValue()} builds through {@link #_setValue(Asn1Type)}.
 */
public abstract class AttributeValue implements IAttribute {

	protected static final Logger msLogger = LoggerFactory.getLogger(AttributeValue.class);

	protected Map<String, Object> mAttParams;

	protected EAttribute mAttribute;

	public void setParameters(Map<String, Object> aParameters) {
		mAttParams = aParameters;
	}

	public EAttribute getAttribute() {
		return mAttribute;
	}

	/**
	 * Makes the attribute with the DER encoding of aValue as its single value.
	 */
	protected void _setValue(Asn1Type aValue) throws CMSSignatureException {
		byte[] encoded = BaseASNWrapper.encodeToBytes(aValue);
		if (encoded == null) {
			throw new CMSSignatureException("Attribute value cannot be encoded: " + getAttributeOID());
		}
		mAttribute = new EAttribute(getAttributeOID(), encoded);
	}
}
