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

	public void encode (Asn1PerEncodeBuffer buffer) {
		encode (buffer, value);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = decodeUTF8 (buffer);
	}

	/** Writes s as UTF-8 contents, preceded by tag and length unless tag is null; returns the length written. */
	public static int encode (Asn1BerEncodeBuffer buffer, Asn1Tag tag, String s) {
		byte[] bytes = s.getBytes (StandardCharsets.UTF_8);
		buffer.copy (bytes);
		int len = bytes.length;
		if (tag != null) len += buffer.encodeTagAndLength (tag, len);
		return len;
	}

	public static void encode (Asn1BerOutputStream out, Asn1Tag tag, String s) {
		byte[] bytes = s.getBytes (StandardCharsets.UTF_8);
		if (tag != null) out.encodeTagAndLength (tag, bytes.length);
		out.write (bytes);
	}

	/** Reads UTF-8 contents, checking tag and reading the length first unless tag is null. */
	public static String decode (Asn1BerDecodeBuffer buffer, Asn1Tag tag, int len) {
		return new String (buffer.decodeString (tag != null, len, tag != null ? tag : TAG), StandardCharsets.UTF_8);
	}

	/** PER: the UTF-8 bytes as a length-prefixed octet string. */
	public static void encode (Asn1PerEncodeBuffer buffer, String s) {
		byte[] bytes = s.getBytes (StandardCharsets.UTF_8);
		buffer.encodeOctetString (bytes, 0, bytes.length);
	}

	public static String decodeUTF8 (Asn1PerDecodeBuffer buffer) {
		return new String (buffer.decodeOctetString (), StandardCharsets.UTF_8);
	}
}
