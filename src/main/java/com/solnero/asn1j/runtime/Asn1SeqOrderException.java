package com.solnero.asn1j.runtime;

/**
 * Thrown when SEQUENCE elements arrive out of their defined order.
 */
public class Asn1SeqOrderException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1SeqOrderException () {
		super ("SEQUENCE elements are out of order");
	}
}
