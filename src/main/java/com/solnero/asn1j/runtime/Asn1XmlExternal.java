package com.solnero.asn1j.runtime;

/**
 * EXTERNAL value read from XML: direct and indirect reference, an optional data value
 * descriptor and the encoding, filled in by its SAX handler.
 */
public class Asn1XmlExternal extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier direct_reference;
	public Asn1Integer indirect_reference;
	public Asn1ObjectDescriptor data_value_descriptor;
	public Asn1XmlExternal_encoding encoding;

	private transient Asn1XerSaxHandler saxHandler;

	/** Sets the handler of external (null once decoding has finished). */
	static void a (Asn1XmlExternal external, Asn1XerSaxHandler handler) {
		external.saxHandler = handler;
	}
}
