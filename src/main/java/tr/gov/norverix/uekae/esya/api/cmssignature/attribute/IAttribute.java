package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Map;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * An attribute to be put into a signer info.
 */
public interface IAttribute {

	Asn1ObjectIdentifier getAttributeOID();

	/**
	 * @return whether the attribute goes among the signed (true) or unsigned attributes
	 */
	boolean isSigned();

	void setParameters(Map<String, Object> aParameters);

	/**
	 * Computes the attribute's value from its own data and the parameters.
	 */
	void setValue() throws CMSSignatureException;

	EAttribute getAttribute();
}
