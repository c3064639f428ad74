/*
 * Holds an ENUMERATED value as an int and moves it to and from BER under universal tag 10.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * ASN.1 ENUMERATED; generated subclasses check the value against their items.
 */
public class Asn1Enumerated extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 10);

	public int value;

	public Asn1Enumerated () {
	}

	public Asn1Enumerated (int value) {
		this.value = value;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		value = buffer.decodeEnumValue (explicit, implicitLength);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		// The value goes out as the shortest two's-complement integer, e.g. 5 in one byte and 128
		// as 0x00 0x80, with the tag and length then written in front when explicit.
		int len = buffer.encodeIntValue (value);
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		// Equality needs the exact same class, so different enumerated subclasses with equal
		// numbers differ.
		return o instanceof Asn1Enumerated && o.getClass () == getClass () && ((Asn1Enumerated) o).value == value;
	}

	public int hashCode () {
		return value;
	}

	public String toString () {
		return Integer.toString (value);
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}
}
