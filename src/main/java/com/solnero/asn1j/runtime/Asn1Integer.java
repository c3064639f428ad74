package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * ASN.1 INTEGER that fits in a long.
 */
public class Asn1Integer extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 2);

	public long value;

	public Asn1Integer () {
	}

	public Asn1Integer (long value) {
		this.value = value;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		value = buffer.decodeIntValue (len);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = buffer.encodeIntValue (value);
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1Integer && ((Asn1Integer) o).value == value;
	}

	public int hashCode () {
		return Long.hashCode (value);
	}

	public String toString () {
		return Long.toString (value);
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + value);
	}
}
