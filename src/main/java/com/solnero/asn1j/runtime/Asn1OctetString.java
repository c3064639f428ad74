/*
 * Keeps raw bytes in value and moves them through BER, PER, XER and XML. The text encodings write
 * lower-case hex via toString and read it back with parseValue, which also backs the String
 * constructor.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * ASN.1 OCTET STRING. Comparable by unsigned byte order, a prefix before the longer string: the
 * order DER needs to sort the encodings in a SET OF.
 */
public class Asn1OctetString extends Asn1Type implements Comparable<Asn1OctetString> {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 4);

	public byte[] value;

	public Asn1OctetString () {
		// The value starts as an empty array rather than null, so getLength, encode and toString
		// work on a fresh instance.
		value = new byte[0];
	}

	public Asn1OctetString (byte[] data) {
		// The given array is kept, not copied, so later changes to it show in value; the range
		// constructor below copies.
		value = data;
	}

	public Asn1OctetString (byte[] data, int offset, int len) {
		value = Arrays.copyOfRange (data, offset, offset + len);
	}

	/** Value notation: 'hex digits'H or 'binary digits'B; bare text is read as hex digits. */
	public Asn1OctetString (String text) {
		value = parseValue (text);
	}

	static byte[] parseValue (String text) {
		String s = text.trim ();
		boolean binary = false;
		// The quote check looks at the first and second-to-last characters, so the radix letter
		// must follow the closing quote directly.
		if (s.length () >= 3 && s.charAt (0) == '\'' && s.charAt (s.length () - 2) == '\'') {
			char radix = Character.toUpperCase (s.charAt (s.length () - 1));
			if (radix != 'H' && radix != 'B') throw new Asn1Exception ("Invalid OCTET STRING value " + text);
			binary = radix == 'B';
			s = s.substring (1, s.length () - 2);
		}
		int digitBits = binary ? 1 : 4;
		// Digits are packed from the high bit down, and a partial last byte is zero-filled: '0A3'H
		// gives 0A 30, and '101'B gives A0.
		byte[] out = new byte[(s.length () * digitBits + 7) / 8];
		for (int i = 0; i < s.length (); i++) {
			int d = Character.digit (s.charAt (i), binary ? 2 : 16);
			if (d < 0) throw new Asn1Exception ("Invalid OCTET STRING value " + text);
			int bit = i * digitBits;
			out[bit / 8] |= (byte) (d << (8 - digitBits - bit % 8));
		}
		return out;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		value = buffer.decodeString (explicit, implicitLength, TAG);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		// The contents go in before the tag and length because the BER buffer is filled backwards.
		buffer.copy (value);
		int len = value.length;
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public int getLength () {
		return value.length;
	}

	public int compareTo (Asn1OctetString other) {
		int n = Math.min (value.length, other.value.length);
		for (int i = 0; i < n; i++) {
			int a = value[i] & 0xFF, b = other.value[i] & 0xFF;
			// Bytes are compared unsigned, so FF sorts after 01 even though it is negative as a
			// Java byte.
			if (a != b) return a - b;
		}
		return value.length - other.value.length;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1OctetString && Arrays.equals (value, ((Asn1OctetString) o).value);
	}

	public int hashCode () {
		return Arrays.hashCode (value);
	}

	public String toString () {
		StringBuilder sb = new StringBuilder ();
		for (byte b : value) {
			sb.append (Character.forDigit ((b >> 4) & 0xF, 16)).append (Character.forDigit (b & 0xF, 16));
		}
		return sb.toString ();
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}

	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeOctetString (value, 0, value.length);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeOctetString ();
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		encodeXerText (encoder, elemName == null ? "OCTET_STRING" : elemName, toString ());
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encodeXmlText (encoder, elemName == null ? "OCTET_STRING" : elemName, nsPrefix, toString ());
	}

	public void decodeXML (String text, String nsPrefix) {
		// The text passes through Asn1Util.stripWhitespace first; after that the same notations as
		// the String constructor are accepted.
		value = parseValue (Asn1Util.stripWhitespace (text));
	}

	public void decodeXER (String text, String nsPrefix) {
		decodeXML (text, nsPrefix);
	}
}
