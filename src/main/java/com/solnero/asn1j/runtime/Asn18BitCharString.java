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

	/** PER with a permitted alphabet and length bounds (max below 0: no upper bound). */
	public void encode (Asn1PerEncodeBuffer buffer, Asn1CharSet charSet, long min, long max) {
		buffer.encodeCharString (value, (int) min, (int) max, charSet.getAlignedBitsPerChar (), charSet.getUnalignedBitsPerChar (), charSet);
	}

	public void encode (Asn1PerEncodeBuffer buffer, Asn1CharSet charSet) {
		encode (buffer, charSet, 0, -1);
	}

	public void decode (Asn1PerDecodeBuffer buffer, Asn1CharSet charSet, long min, long max) {
		value = buffer.decodeCharString ((int) min, (int) max, charSet.getAlignedBitsPerChar (), charSet.getUnalignedBitsPerChar (), charSet);
	}

	public void decode (Asn1PerDecodeBuffer buffer, Asn1CharSet charSet) {
		decode (buffer, charSet, 0, -1);
	}

	/** PER without a permitted alphabet: eight bits a character. */
	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeCharString (value, 0, -1, 8, 8, null);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeCharString (0, -1, 8, 8, null);
	}
}
