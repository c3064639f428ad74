/*
 * Reads the encoding CHOICE. The base class accepts exactly one of the three element names and
 * refuses any second element, and endComponent stores the chosen alternative through its setter.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerExternal_encoding from XER/XML.
 */
class cb extends Asn1XerComponentSaxHandler {

	private final Asn1XerExternal_encoding value;

	cb (Asn1XerExternal_encoding value) {
		super (new String[] { "single-ASN1-type", "octet-aligned", "arbitrary" }, true);
		this.value = value;
	}

	protected Asn1XerSaxHandler startComponent (int id) {
		return null;
	}

	protected void endComponent (int id, String text) {
		switch (id) {
		case 1:
			// The text, with whitespace stripped, is parsed as an OCTET STRING value and wrapped
			// as an open type instead of going through decodeXML.
			value.set_single_ASN1_type (new Asn1OpenType (Asn1OctetString.parseValue (Asn1Util.stripWhitespace (text))));
			break;
		case 2:
			Asn1OctetString octets = new Asn1OctetString ();
			octets.decodeXML (text, null);
			value.set_octet_aligned (octets);
			break;
		default:
			Asn1BitString bits = new Asn1BitString ();
			bits.decodeXML (text, null);
			value.set_arbitrary (bits);
		}
	}

	protected void checkComplete () throws SAXException {
		if (value.getElement () == null) throw new Asn1XmlSaxMisReqElemExc ("encoding");
	}
}
