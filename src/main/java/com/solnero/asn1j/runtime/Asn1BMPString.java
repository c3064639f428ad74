/*
 * Holds an ASN.1 BMPString under universal primitive tag 30. Its text is stored as UTF-16BE, and
 * BER coding is done by the base class under TAG.
 */
package com.solnero.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * ASN.1 BMPString, universal tag 30.
 */
public class Asn1BMPString extends Asn1CharString {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 30);

	public Asn1BMPString () {
		super ((short) 30);
	}

	public Asn1BMPString (String value) {
		super (value, (short) 30);
	}

	protected Charset charset () {
		// Two bytes per BMP character; "A" becomes 00 41.
		return StandardCharsets.UTF_16BE;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, TAG);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, TAG);
	}
}
