package com.solnero.asn1j.runtime;

/**
 * Thrown when an element's decoded size does not match its length field.
 */
public class Asn1InvalidLengthException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1InvalidLengthException () {
		super ("Invalid length");
	}
}
