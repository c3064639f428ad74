/*
 * ASN.1 UniversalString: character-string handling under universal tag 28, with UTF-32BE as its
 * charset.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.Charset;

/**
 * ASN.1 UniversalString, universal tag 28.
 */
public class Asn1UniversalString extends Asn1CharString {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 28);

	public Asn1UniversalString () {
		super ((short) 28);
	}

	public Asn1UniversalString (String value) {
		super (value, (short) 28);
	}

	protected Charset charset () {
		// UTF-32BE writes four octets per character, most significant first.
		return Charset.forName ("UTF-32BE");
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, TAG);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, TAG);
	}
}
