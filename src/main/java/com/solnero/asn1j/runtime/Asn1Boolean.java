/*
 * Holds a BOOLEAN and moves it to and from BER (one contents octet), PER (one bit) and XML text,
 * where XER writes the value as an empty element named true or false.
 */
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
		// BER contents must be exactly one octet; any non-zero octet decodes as TRUE, while
		// encoding writes 0xFF for TRUE and 0 for FALSE.
		if (len != 1) throw new Asn1InvalidLengthException ();
		value = buffer.readBytes (1)[0] != 0;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		buffer.copy ((byte) (value ? 0xFF : 0));
		int len = 1;
		// Contents go first because the buffer is filled backwards, so the tag and length end up
		// in front of them.
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1Boolean && ((Asn1Boolean) o).value == value;
	}

	/** Compares with a plain value; generated code uses it to leave out a DEFAULT FALSE/TRUE. */
	public boolean equals (boolean value) {
		return this.value == value;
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

	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeBit (value);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeBit ();
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		String name = elemName == null ? "BOOLEAN" : elemName;
		encoder.encodeStartElement (name);
		encoder.encodeEmptyElement (value ? "true" : "false");
		encoder.encodeEndElement (name);
	}

	public void decodeXML (String text, String nsPrefix) {
		String t = text.trim ();
		// The text is trimmed first and accepts true, false, 1 or 0; anything else, upper case
		// included, raises an exception.
		if (t.equals ("true") || t.equals ("1")) value = true;
		else if (t.equals ("false") || t.equals ("0")) value = false;
		else throw new Asn1Exception ("Invalid BOOLEAN value " + text);
	}
}
