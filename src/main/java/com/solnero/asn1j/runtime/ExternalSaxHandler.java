/*
 * Reads an EXTERNAL. The reference and descriptor components are decoded from text, while
 * encoding, the one constructed component, is parsed by the handler of a new encoding value. Only
 * encoding is required.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * SAX handler that fills in Asn1XerExternal from XER/XML.
 */
class ExternalSaxHandler extends Asn1XerComponentSaxHandler {

	private final Asn1XerExternal value;

	ExternalSaxHandler (Asn1XerExternal value) {
		super (new String[] { "direct-reference", "indirect-reference", "data-value-descriptor", "encoding" }, false);
		this.value = value;
	}

	/**
	 * The encoding object is created here, at its start tag, so checkComplete finds it set even if
	 * its content turns out empty.
	 */
	protected Asn1XerSaxHandler startComponent (int id) {
		if (id != 4) return null;
		value.encoding = new Asn1XerExternal_encoding ();
		return value.encoding.getSaxHandler ();
	}

	protected void endComponent (int id, String text) {
		switch (id) {
		case 1:
			value.direct_reference = new Asn1ObjectIdentifier ();
			value.direct_reference.decodeXML (text, null);
			break;
		case 2:
			value.indirect_reference = new Asn1Integer ();
			value.indirect_reference.decodeXML (text, null);
			break;
		default:
			value.data_value_descriptor = new Asn1ObjectDescriptor ();
			value.data_value_descriptor.decodeXML (text, null);
		}
	}

	protected void checkComplete () throws SAXException {
		if (value.encoding == null) throw new Asn1XmlSaxMisReqElemExc ("encoding");
	}
}
