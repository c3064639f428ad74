/*
 * Gives indexed access to a signer's signed attributes, wrapping each stored attribute when it is
 * asked for.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.SignedAttributes;

/**
 * SignedAttributes ::= SET SIZE (1..MAX) OF Attribute
 */
public class ESignedAttributes extends BaseASNWrapper<SignedAttributes> {

	public ESignedAttributes(SignedAttributes aObject) {
		super(aObject);
	}

	public int getAttributeCount() {
		return mObject.elements == null ? 0 : mObject.elements.length;
	}

	public EAttribute getAttribute(int aIndex) {
		// The result shares the stored attribute, so adding a value through it changes this set;
		// an index outside 0..count-1 throws.
		return new EAttribute(mObject.elements[aIndex]);
	}
}
