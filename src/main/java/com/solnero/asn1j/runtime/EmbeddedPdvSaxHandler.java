/*
 * Decodes identification through the handler of a new Asn1XerCHARACTER_STRING_identification
 * value, and data-value-descriptor and data-value from text. The components must come in that
 * order, and identification and data-value are required.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerEmbeddedPDV from XER/XML.
 */
class EmbeddedPdvSaxHandler extends Asn1XerComponentSaxHandler {

	private final Asn1XerEmbeddedPDV value;

	EmbeddedPdvSaxHandler (Asn1XerEmbeddedPDV value) {
		super (new String[] { "identification", "data-value-descriptor", "data-value" }, false);
		this.value = value;
	}

	protected Asn1XerSaxHandler startComponent (int id) {
		if (id != 1) return null;
		value.identification = new Asn1XerCHARACTER_STRING_identification ();
		return value.identification.getSaxHandler ();
	}

	/**
	 * An empty element hands an empty string to decodeXML, because the text buffer is cleared at
	 * each start tag and nothing is appended.
	 */
	protected void endComponent (int id, String text) {
		if (id == 2) {
			value.data_value_descriptor = new Asn1ObjectDescriptor ();
			value.data_value_descriptor.decodeXML (text, null);
		}
		else {
			value.data_value = new Asn1OctetString ();
			value.data_value.decodeXML (text, null);
		}
	}

	protected void checkComplete () throws SAXException {
		if (value.identification == null) throw new Asn1XmlSaxMisReqElemExc ("identification");
		if (value.data_value == null) throw new Asn1XmlSaxMisReqElemExc ("data-value");
	}}
