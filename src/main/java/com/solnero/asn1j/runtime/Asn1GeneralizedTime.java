/*
 * Binds the generic Asn1Time code to universal tag 24. Every constructor passes 24 as the type
 * code, and the BER encode and decode pass TAG, so the code and the tag stay the same number.
 */
package com.solnero.asn1j.runtime;

/**
 * ASN.1 GeneralizedTime, universal tag 24; value is the time as text.
 */
public class Asn1GeneralizedTime extends Asn1Time {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 24);

	public Asn1GeneralizedTime () {
		super ((short) 24, false);
	}

	public Asn1GeneralizedTime (boolean useDerRules) {
		super ((short) 24, useDerRules);
	}

	public Asn1GeneralizedTime (String value) {
		super (value, (short) 24, false);
	}

	public Asn1GeneralizedTime (String value, boolean useDerRules) {
		super (value, (short) 24, useDerRules);
	}

	/**
	 * Returns 4, the year width this type reports to its Asn1Time base.
	 */
	protected int yearDigits () {
		return 4;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, TAG);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, TAG);
	}
}
