package com.solnero.asn1j.runtime;

/**
 * Character strings whose character width depends on escape sequences (T61, Graphic, General,
 * ObjectDescriptor); the runtime reads and writes them one byte per character.
 */
public abstract class Asn1VarWidthCharString extends Asn1CharString {

	private static final long serialVersionUID = 1L;

	protected Asn1VarWidthCharString (short typeCode) {
		super (typeCode);
	}

	protected Asn1VarWidthCharString (String value, short typeCode) {
		super (value, typeCode);
	}
}
