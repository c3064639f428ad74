package com.solnero.asn1j.runtime;

/**
 * Character strings of one byte per character (PrintableString, VisibleString, IA5String, ...).
 */
public abstract class Asn18BitCharString extends Asn1CharString {

	private static final long serialVersionUID = 1L;

	protected Asn18BitCharString (short typeCode) {
		super (typeCode);
	}

	protected Asn18BitCharString (String value, short typeCode) {
		super (value, typeCode);
	}
}
