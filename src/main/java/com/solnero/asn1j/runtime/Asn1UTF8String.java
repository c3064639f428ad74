package com.solnero.asn1j.runtime;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * ASN.1 UTF8String, universal tag 12.
 */
public class Asn1UTF8String extends Asn1CharString {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 12);

	public Asn1UTF8String () {
		super ((short) 12);
	}

	public Asn1UTF8String (String value) {
		super (value, (short) 12);
	}

	protected Charset charset () {
		return StandardCharsets.UTF_8;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, TAG);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, TAG);
	}
}
