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

	/** PER: a length and eight bits a character. */
	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeCharString (value, 0, -1, 8, 8, null);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeCharString (0, -1, 8, 8, null);
	}
}
