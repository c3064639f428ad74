/*
 * ASN.1 VisibleString: the 8-bit string encoding with type code and tag 26; it is also the base
 * that Asn1Time extends.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 VisibleString, universal tag 26.
 */
public class Asn1VisibleString extends Asn18BitCharString {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 26);

	public Asn1VisibleString () {
		super ((short) 26);
	}

	public Asn1VisibleString (String value) {
		super (value, (short) 26);
	}

	/**
	 * These protected constructors let subclasses such as the time types keep this encoding under
	 * their own type code.
	 */
	protected Asn1VisibleString (short typeCode) {
		super (typeCode);
	}

	protected Asn1VisibleString (String value, short typeCode) {
		super (value, typeCode);
	}

	/**
	 * The tag comes from getTag (), so a subclass keeping another type code is not tied to tag 26
	 * here.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, getTag ());
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, getTag ());
	}
}
