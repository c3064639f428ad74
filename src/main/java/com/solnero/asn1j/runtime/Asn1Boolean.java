package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * ASN.1 BOOLEAN; TRUE is encoded as 0xFF (DER), any non-zero octet decodes as TRUE.
 */
public class Asn1Boolean extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 1);

	public boolean value;

	public Asn1Boolean () {
	}

	public Asn1Boolean (boolean value) {
		this.value = value;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		if (len != 1) throw new Asn1InvalidLengthException ();
		value = buffer.readBytes (1)[0] != 0;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		buffer.copy ((byte) (value ? 0xFF : 0));
		int len = 1;
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1Boolean && ((Asn1Boolean) o).value == value;
	}

	public int hashCode () {
		return value ? 1 : 0;
	}

	public String toString () {
		return value ? "TRUE" : "FALSE";
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}
}
