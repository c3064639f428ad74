/*
 * Wraps a PKCS#10 Attributes set, either around an existing object or by decoding bytes into a
 * fresh Attributes.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs10;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;

/**
 * Attributes ::= SET OF Attribute
 */
public class EAttributes extends BaseASNWrapper<Attributes> {

	public EAttributes(Attributes aObject) {
		super(aObject);
	}

	public EAttributes(byte[] aBytes) {
		super(aBytes, new Attributes());
	}
}
