package com.solnero.asn1j.runtime;

/**
 * Thrown when the tag read from the buffer is not the one the decoder expects.
 */
public class Asn1TagMatchException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1TagMatchException (Asn1BerDecodeBuffer buf, Asn1Tag expected, Asn1Tag parsed) {
		super (buf, "Tag mismatch: expected " + expected + ", parsed " + parsed);
	}
}
