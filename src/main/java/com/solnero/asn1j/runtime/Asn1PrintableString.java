/*
 * ASN.1 PrintableString: it takes the encoding of the 8-bit string base and only supplies type
 * code 19 and tag 19.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 PrintableString, universal tag 19.
 */
public class Asn1PrintableString extends Asn18BitCharString {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 19);

	public Asn1PrintableString () {
		super ((short) 19);
	}

	public Asn1PrintableString (String value) {
		super (value, (short) 19);
	}

	/**
	 * Lets a subclass reuse this encoding under its own type code.
	 */
	protected Asn1PrintableString (short typeCode) {
		super (typeCode);
	}

	protected Asn1PrintableString (String value, short typeCode) {
		super (value, typeCode);
	}

	/**
	 * The tag comes from getTag () rather than the TAG constant, so it follows what the inherited
	 * lookup returns.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, getTag ());
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, getTag ());
	}
}
