package com.solnero.asn1j.runtime;

import org.xml.sax.SAXException;

/**
 * Thrown by a SAX handler when a required component is missing.
 */
public class Asn1XmlSaxMisReqElemExc extends SAXException {

	private static final long serialVersionUID = 1L;

	public Asn1XmlSaxMisReqElemExc (String elemName) {
		super ("Missing required element '" + elemName + "'");
	}
}
