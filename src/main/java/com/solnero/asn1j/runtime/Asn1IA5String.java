package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * ASN.1 IA5String stored as 8-bit characters. TAG and the number passed to super must both stay
 * 22, its universal tag number.
 */
public class Asn1IA5String extends Asn18BitCharString {
	public static final Asn1CharSet CHARSET = new CmsKeys ();

	public static final Asn1Tag TAG =
		new Asn1Tag ((short)0, (short)0, 22);

	/**
	 * Creates a new <code>Asn1IA5String</code> using value as the current
	 * string value.
	 *
	 * @param value New string value.
	 */
	public Asn1IA5String (String value) {
		super (value, (short)22);
	}


	/**
	 * Creates a new, empty <code>Asn1IA5String</code>.
	 */
	public Asn1IA5String () {
		super ((short)22);
	}


	/**
	 * Every encode and decode path uses TAG, so all of them use universal tag 22.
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
