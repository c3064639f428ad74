package com.solnero.asn1j.runtime;

/**
 * Receives the element events of a message being encoded or decoded.
 */
public interface Asn1NamedEventHandler {

	void startElement (String name, int index);

	void endElement (String name, int index);

	void characters (String text, short typeCode);
}
