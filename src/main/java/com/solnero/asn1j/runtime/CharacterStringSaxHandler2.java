/*
 * Reads identification, data-value-descriptor and string-value in that order. Identification goes
 * to its own handler, the others arrive as text through endComponent, and checkComplete requires
 * identification and string-value when the element ends.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerCHARACTER_STRING from XER/XML.
 */
class CharacterStringSaxHandler2 extends Asn1XerComponentSaxHandler {

	private final Asn1XerCHARACTER_STRING value;

	CharacterStringSaxHandler2 (Asn1XerCHARACTER_STRING value) {
		super (new String[] { "identification", "data-value-descriptor", "string-value" }, false);
		this.value = value;
	}

	protected Asn1XerSaxHandler startComponent (int id) {
		if (id != 1) return null;
		value.identification = new Asn1XerCHARACTER_STRING_identification ();
		return value.identification.getSaxHandler ();
	}

	/**
	 * Any id other than 2 is decoded as string-value, so this relies on id 1 being read by its
	 * child handler rather than arriving here as text.
	 */
	protected void endComponent (int id, String text) {
		if (id == 2) {
			value.data_value_descriptor = new Asn1ObjectDescriptor ();
			value.data_value_descriptor.decodeXML (text, null);
		}
		else {
			value.string_value = new Asn1OctetString ();
			value.string_value.decodeXML (text, null);
		}
	}

	protected void checkComplete () throws SAXException {
		if (value.identification == null) throw new Asn1XmlSaxMisReqElemExc ("identification");
		if (value.string_value == null) throw new Asn1XmlSaxMisReqElemExc ("string-value");
	}}
