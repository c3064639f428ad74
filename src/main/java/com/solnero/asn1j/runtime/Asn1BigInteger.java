/*
 * Holds an INTEGER of any size as a BigInteger and moves it to and from BER contents under the
 * universal INTEGER tag shared with Asn1Integer. Encoding writes the content bytes before the tag
 * and length because the BER buffer fills from the back.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.math.BigInteger;

/**
 * ASN.1 INTEGER of any size.
 */
public class Asn1BigInteger extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = Asn1Integer.TAG;

	public BigInteger value;

	public Asn1BigInteger () {
	}

	public Asn1BigInteger (BigInteger value) {
		this.value = value;
	}

	public Asn1BigInteger (String value) {
		this (value, 10);
	}

	public Asn1BigInteger (String value, int radix) {
		this.value = new BigInteger (value, radix);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		if (len < 1) throw new Asn1InvalidLengthException ();
		// The contents are read as big-endian two's complement, so 0xFF decodes as -1 and 0x00
		// 0xFF as 255.
		value = new BigInteger (buffer.readBytes (len));
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		// toByteArray gives the shortest two's-complement form with at least one byte, e.g. 128
		// becomes 0x00 0x80.
		byte[] bytes = value.toByteArray ();
		buffer.copy (bytes);
		int len = bytes.length;
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		if (!(o instanceof Asn1BigInteger)) return false;
		BigInteger other = ((Asn1BigInteger) o).value;
		return value == null ? other == null : value.equals (other);
	}

	public int hashCode () {
		return value == null ? 0 : value.hashCode ();
	}

	public String toString () {
		return String.valueOf (value);
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + value);
	}
}
