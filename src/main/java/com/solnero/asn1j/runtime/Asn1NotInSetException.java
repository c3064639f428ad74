package com.solnero.asn1j.runtime;

/**
 * Thrown when a SET holds an element whose tag is not one of its components.
 */
public class Asn1NotInSetException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1NotInSetException (Asn1BerDecodeBuffer buf, Asn1Tag tag) {
		super (buf, "Unexpected element in SET: tag " + tag);
	}
}
