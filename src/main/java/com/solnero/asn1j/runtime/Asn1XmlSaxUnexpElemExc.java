package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * Thrown by a SAX handler for an element the type does not have at that place.
 */
public class Asn1XmlSaxUnexpElemExc extends SAXException {

	private static final long serialVersionUID = 1L;

	public Asn1XmlSaxUnexpElemExc (String localName) {
		super ("Unexpected element '" + localName + "'");
	}
}
