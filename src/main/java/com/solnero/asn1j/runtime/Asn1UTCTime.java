/*
 * ASN.1 UTCTime: the shared time handling with two-digit years, encoded under universal tag 23.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 UTCTime, universal tag 23; value is the time as text.
 */
public class Asn1UTCTime extends Asn1Time {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 23);

	public Asn1UTCTime () {
		super ((short) 23, false);
	}

	public Asn1UTCTime (boolean useDerRules) {
		super ((short) 23, useDerRules);
	}

	public Asn1UTCTime (String value) {
		super (value, (short) 23, false);
	}

	public Asn1UTCTime (String value, boolean useDerRules) {
		super (value, (short) 23, useDerRules);
	}

	/**
	 * Two digits make getTime map years to 1950-2049, and make setTime drop the century and the
	 * milliseconds.
	 */
	protected int yearDigits () {
		return 2;
	}

	/**
	 * The tag is the fixed TAG constant, not a looked-up one.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, TAG);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, TAG);
	}
}
