package com.solnero.asn1j.runtime;

/**
 * Thrown when a SET holds the same component twice.
 */
public class Asn1SetDuplicateException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1SetDuplicateException (Asn1BerDecodeBuffer buf, Asn1Tag tag) {
		super (buf, "Duplicate element in SET: tag " + tag);
	}
}
