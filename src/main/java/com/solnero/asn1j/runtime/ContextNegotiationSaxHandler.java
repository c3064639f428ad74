/*
 * Fills presentation-context-id and transfer-syntax, in that order, from their element text.
 * Neither component is constructed, so startComponent returns null and the base class delivers
 * each text to endComponent.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerEmbeddedPDV_identification_context_negotiation from XER/XML.
 */
class ContextNegotiationSaxHandler extends Asn1XerComponentSaxHandler {

	private final Asn1XerEmbeddedPDV_identification_context_negotiation value;

	ContextNegotiationSaxHandler (Asn1XerEmbeddedPDV_identification_context_negotiation value) {
		super (new String[] { "presentation-context-id", "transfer-syntax" }, false);
		this.value = value;
	}

	protected Asn1XerSaxHandler startComponent (int id) {
		return null;
	}

	protected void endComponent (int id, String text) {
		if (id == 1) {
			value.presentation_context_id = new Asn1Integer ();
			value.presentation_context_id.decodeXML (text, null);
		}
		else {
			value.transfer_syntax = new Asn1ObjectIdentifier ();
			value.transfer_syntax.decodeXML (text, null);
		}
	}

	/**
	 * Runs when the value's element ends, or its group ends when nested without an element. An
	 * absent component is therefore reported then, not when the next element arrives.
	 */
	protected void checkComplete () throws SAXException {
		if (value.presentation_context_id == null) throw new Asn1XmlSaxMisReqElemExc ("presentation-context-id");
		if (value.transfer_syntax == null) throw new Asn1XmlSaxMisReqElemExc ("transfer-syntax");
	}
}
