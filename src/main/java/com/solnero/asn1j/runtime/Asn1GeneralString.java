package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Variable-width ASN.1 GeneralString. TAG and the number passed to super must both stay 27, its
 * universal tag number.
 */
public class Asn1GeneralString extends Asn1VarWidthCharString {

	public static final Asn1Tag TAG = new Asn1Tag ((short)0, (short)0, 27);


	/**
	 * Creates a new <code>Asn1GeneralString</code> using value as the current
	 * string value.
	 *
	 * @param value New string value.
	 */
	public Asn1GeneralString (String value) {
		super (value, (short)27);
	}


	/**
	 * Creates a new, empty <code>Asn1GeneralString</code>.
	 */
	public Asn1GeneralString () {
		super ((short)27);
	}


	/**
	 * Every encode and decode path uses TAG, so all of them use universal tag 27.
	 */
	public void encode (Asn1BerOutputStream os, boolean explicit)
	throws IOException {
		os.encodeCharString (value, explicit, TAG);
	}

	public void decode (
		Asn1BerDecodeBuffer buf,
		boolean explicit,
		int implicitLen) {
		    decode (buf, explicit, implicitLen, TAG);
	}

	public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
	{
	    return encode (buf, explicit, TAG);
	}
}
