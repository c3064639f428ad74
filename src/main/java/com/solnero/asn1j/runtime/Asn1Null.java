/*
 * NULL carries no contents in any encoding: BER writes only a tag and a zero length, PER writes
 * nothing, and XER/XML write an empty element. Every instance equals every other.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * ASN.1 NULL: a tag and a zero length.
 */
public class Asn1Null extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 5);

	public static final Asn1Null NULL_VALUE = new Asn1Null ();

	public Asn1Null () {
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		// A NULL with contents is rejected rather than skipped, so the buffer is never advanced
		// past them.
		if (len != 0) throw new Asn1InvalidLengthException ();
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		// An implicit NULL adds no bytes at all.
		return explicit ? buffer.encodeTagAndLength (TAG, 0) : 0;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1Null;
	}

	public int hashCode () {
		// A constant hash matches equals, under which all instances are equal.
		return 5;
	}

	public String toString () {
		return "NULL";
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = NULL");
	}

	/** PER: a NULL takes no bits. */
	public void encode (Asn1PerEncodeBuffer buffer) {
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		encoder.encodeEmptyElement (elemName == null ? "NULL" : elemName);
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encoder.encodeEmptyElement (elemName == null ? "NULL" : elemName, nsPrefix);
	}

	public void decodeXML (String text, String nsPrefix) {
		// An absent or whitespace-only body is accepted.
		if (text != null && text.trim ().length () > 0) throw new Asn1Exception ("NULL with contents: " + text);
	}
}
