/*
 * Converts between an array of arcs and the BER contents octets, and reuses those contents for
 * PER, while XER and XML use dotted text. Arcs are kept as 32-bit patterns: decode caps each
 * subidentifier at 0xFFFFFFFF and toString prints each arc unsigned.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * ASN.1 OBJECT IDENTIFIER, its arcs in value. The first two arcs share the first subidentifier
 * (40 * first + second); each subidentifier is base 128, high bit set on all but its last byte.
 */
public class Asn1ObjectIdentifier extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 6);

	public int[] value;

	public Asn1ObjectIdentifier () {
	}

	public Asn1ObjectIdentifier (int[] value) {
		this.value = value;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		if (len < 1) throw new Asn1InvalidLengthException ();
		byte[] bytes = buffer.readBytes (len);
		// Each byte ends at most one subidentifier, and only the first subidentifier yields two
		// arcs, so len + 1 slots always suffice; copyOf trims the array to count afterwards.
		int[] arcs = new int[len + 1];
		int count = 0;
		long sub = 0;
		for (int i = 0; i < len; i++) {
			sub = (sub << 7) | (bytes[i] & 0x7F);
			// The check runs after every byte, so a subidentifier is rejected as soon as it passes
			// 32 bits, long before the long could overflow.
			if (sub > 0xFFFFFFFFL) throw new Asn1Exception (buffer, "OBJECT IDENTIFIER arc too large");
			if ((bytes[i] & 0x80) == 0) {
				if (count == 0) {
					// Example: the bytes 2A 86 48 give 42, which is arcs 1 and 2, then (6 << 7) |
					// 0x48 = 840, so the value is 1.2.840. A first subidentifier of 80 or more is
					// arc 2, with the remainder as the second arc.
					int first = sub < 80 ? (int) (sub / 40) : 2;
					arcs[count++] = first;
					arcs[count++] = (int) (sub - 40L * first);
				}
				else arcs[count++] = (int) sub;
				sub = 0;
			}
			else if (i == len - 1) throw new Asn1Exception (buffer, "Truncated OBJECT IDENTIFIER");
		}
		value = Arrays.copyOf (arcs, count);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		if (value == null || value.length < 2 || value[0] > 2 || (value[0] < 2 && value[1] > 39))
			throw new Asn1Exception ("Invalid OBJECT IDENTIFIER " + toString ());
		int len = 0;
		// Arcs go in from last to first, and each subidentifier low group first, since the buffer
		// fills backwards. For 1.2.840 the loop copies 48, 86, then 2A, which read front to back
		// as 2A 86 48.
		for (int i = value.length - 1; i >= 1; i--) {
			long sub = (i == 1) ? 40L * value[0] + (value[1] & 0xFFFFFFFFL) : (value[i] & 0xFFFFFFFFL);
			buffer.copy ((byte) (sub & 0x7F));
			len++;
			for (sub >>>= 7; sub != 0; sub >>>= 7) {
				buffer.copy ((byte) (0x80 | (sub & 0x7F)));
				len++;
			}
		}
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		return o instanceof Asn1ObjectIdentifier && Arrays.equals (value, ((Asn1ObjectIdentifier) o).value);
	}

	public int hashCode () {
		return Arrays.hashCode (value);
	}

	public String toString () {
		if (value == null) return "null";
		StringBuilder sb = new StringBuilder ();
		for (int i = 0; i < value.length; i++) {
			if (i > 0) sb.append ('.');
			sb.append (value[i] & 0xFFFFFFFFL);
		}
		return sb.toString ();
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}

	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeOIDLengthAndValue (value);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeOIDContents ();
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		encodeXerText (encoder, elemName == null ? "OBJECT_IDENTIFIER" : elemName, toString ());
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encodeXmlText (encoder, elemName == null ? "OBJECT_IDENTIFIER" : elemName, nsPrefix, toString ());
	}

	public void decodeXML (String text, String nsPrefix) {
		String[] arcs = text.trim ().split ("\\.");
		value = new int[arcs.length];
		try {
			// Parsing as a long and then casting keeps arcs up to 0xFFFFFFFF as their unsigned bit
			// pattern, matching what toString prints.
			for (int i = 0; i < arcs.length; i++) value[i] = (int) Long.parseLong (arcs[i].trim ());
		}
		catch (NumberFormatException e) {
			throw new Asn1Exception ("Invalid OBJECT IDENTIFIER value " + text);
		}
	}

	public void decodeXER (String text, String nsPrefix) {
		decodeXML (text, nsPrefix);
	}
}
