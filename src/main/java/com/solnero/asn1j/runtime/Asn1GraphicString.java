package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Variable-width ASN.1 GraphicString. TAG and the number passed to super must both stay 25, its
 * universal tag number.
 */
public class Asn1GraphicString extends Asn1VarWidthCharString {

	public static final Asn1Tag TAG =
		new Asn1Tag ((short)0, (short)0, 25);

	/**
	 * Creates a new <code>Asn1GraphicString</code> using value as the current
	 * string value.
	 *
	 * @param value New string value.
	 */
	public Asn1GraphicString (String value) {
		super (value, (short)25);
	}


	/**
	 * Creates a new, empty <code>Asn1GraphicString</code>.
	 */
	public Asn1GraphicString () {
		super ((short)25);
	}


	/**
	 * Every encode and decode path uses TAG, so all of them use universal tag 25.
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
