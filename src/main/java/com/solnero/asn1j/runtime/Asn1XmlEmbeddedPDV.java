package com.solnero.asn1j.runtime;

/**
 * EMBEDDED PDV value read from XML: identification, an optional data value descriptor and the
 * data value, filled in by its SAX handler.
 */
public class Asn1XmlEmbeddedPDV extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1XmlEmbeddedPDV_identification identification;
	public Asn1ObjectDescriptor data_value_descriptor;
	public Asn1OctetString data_value;

	private transient Asn1XerSaxHandler saxHandler;

	/** Sets the handler of pdv (null once decoding has finished). */
	static void setSaxHandler (Asn1XmlEmbeddedPDV pdv, Asn1XerSaxHandler handler) {
		pdv.saxHandler = handler;
	}
}
