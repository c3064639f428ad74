/*
 * Reads the abstract and transfer object identifiers, in that order, from their element text and
 * requires both once the value ends.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerEmbeddedPDV_identification_syntaxes from XER/XML.
 */
class SyntaxesSaxHandler extends Asn1XerComponentSaxHandler {

	private final Asn1XerEmbeddedPDV_identification_syntaxes value;

	SyntaxesSaxHandler (Asn1XerEmbeddedPDV_identification_syntaxes value) {
		super (new String[] { "abstract", "transfer" }, false);
		this.value = value;
	}

	protected Asn1XerSaxHandler startComponent (int id) {
		return null;
	}

	/**
	 * Id 1 is abstract and any other id, which here can only be 2, is transfer; each text is
	 * decoded as an OBJECT IDENTIFIER.
	 */
	protected void endComponent (int id, String text) {
		if (id == 1) {
			value.abstract_ = new Asn1ObjectIdentifier ();
			value.abstract_.decodeXML (text, null);
		}
		else {
			value.transfer = new Asn1ObjectIdentifier ();
			value.transfer.decodeXML (text, null);
		}
	}

	protected void checkComplete () throws SAXException {
		if (value.abstract_ == null) throw new Asn1XmlSaxMisReqElemExc ("abstract");
		if (value.transfer == null) throw new Asn1XmlSaxMisReqElemExc ("transfer");
	}
}
