/*
 * Holds an INTEGER in a long and moves it through the BER, PER, XER and XML encoders, each
 * encode/decode pair reading and writing the same value field. The static PER helpers handle
 * bounded integers from a plain long, without an instance.
 */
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
		// Explicit decoding reads and checks the tag and takes the length from it; implicit
		// decoding gets the length from the caller, who has already read an outer tag.
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		value = buffer.decodeIntValue (len);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		// The contents are written first and the tag and length after, because the BER buffer is
		// filled from the end backwards; the returned count covers both.
		int len = buffer.encodeIntValue (value);
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1Integer && ((Asn1Integer) o).value == value;
	}

	/** Compares with a plain value; generated code uses it to leave out a DEFAULT number. */
	public boolean equals (long value) {
		return this.value == value;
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

	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeInt (value, true, false);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeInt (true);
	}

	/** PER: value constrained to lb..ub, as its offset from lb. */
	public static void encodeValue (Asn1PerEncoder encoder, long value, long lb, long ub) {
		// Example: lb 10, ub 20 and value 15 are written as offset 5 in a range of 11, which takes
		// four bits when unaligned; decodeValue with the same bounds adds lb back.
		if (value < lb || value > ub) throw new Asn1ConsVioException ("value", value);
		try {
			encoder.encodeConsWholeNumber (value - lb, ub - lb + 1);
		}
		catch (java.io.IOException e) {
			throw new Asn1Exception (e.toString ());
		}
	}

	/** PER: unconstrained value. */
	public static long decodeValue (Asn1PerDecodeBuffer buffer) {
		return buffer.decodeInt (true);
	}

	/** PER: value constrained to lb..ub. */
	public static long decodeValue (Asn1PerDecodeBuffer buffer, long lb, long ub) {
		return lb + buffer.decodeConsWholeNumber (ub - lb + 1);
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		encodeXerText (encoder, elemName == null ? "INTEGER" : elemName, Long.toString (value));
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encodeXmlText (encoder, elemName == null ? "INTEGER" : elemName, nsPrefix, Long.toString (value));
	}

	public void decodeXML (String text, String nsPrefix) {
		try {
			// Surrounding whitespace is trimmed, and a number outside the long range fails to
			// parse and comes out as Asn1Exception.
			value = Long.parseLong (text.trim ());
		}
		catch (NumberFormatException e) {
			throw new Asn1Exception ("Invalid INTEGER value " + text);
		}
	}

	public void decodeXER (String text, String nsPrefix) {
		decodeXML (text, nsPrefix);
	}
}
