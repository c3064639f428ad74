package com.solnero.asn1j.runtime;

/**
 * Thrown when an ENUMERATED value is none of the defined ones.
 */
public class Asn1InvalidEnumException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1InvalidEnumException (int value) {
		super ("Invalid ENUMERATED value " + value);
	}
}
