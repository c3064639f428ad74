/*
 * Holds a BIT STRING as a bit count plus a byte array filled from the most significant bit of the
 * first byte, and converts it to and from BER, PER and XML text. BER decoding gathers the bytes of
 * a primitive or nested constructed encoding into one array and takes the bit count from the last
 * segment's unused-bit octet. With trimZeroBits set, encoders first drop trailing zero bits, so
 * the encoded count can be below numbits.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.BitSet;

/**
 * ASN.1 BIT STRING: numbits bits in value, most significant bit of value[0] first. With
 * trimZeroBits (named bit lists) trailing zero bits are left out of the encoding, as DER wants.
 */
public class Asn1BitString extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 3);

	public int numbits;
	public byte[] value;
	protected boolean trimZeroBits;

	public Asn1BitString () {
		value = new byte[0];
	}

	public Asn1BitString (int numbits, byte[] data) {
		this.numbits = numbits;
		this.value = data;
	}

	public Asn1BitString (boolean[] bits) {
		numbits = bits.length;
		value = new byte[(numbits + 7) / 8];
		for (int i = 0; i < bits.length; i++) if (bits[i]) set (i, true);
	}

	public Asn1BitString (BitSet bits) {
		numbits = bits.length ();
		value = new byte[(numbits + 7) / 8];
		for (int i = bits.nextSetBit (0); i >= 0; i = bits.nextSetBit (i + 1)) set (i, true);
	}

	/** Value notation: 'binary digits'B or 'hex digits'H; bare text is read as binary digits. */
	public Asn1BitString (String text) {
		String s = text.trim ();
		boolean hex = s.length () >= 3 && s.charAt (0) == '\'' && Character.toUpperCase (s.charAt (s.length () - 1)) == 'H';
		if (s.length () >= 3 && s.charAt (0) == '\'' && s.charAt (s.length () - 2) == '\'') {
			value = Asn1OctetString.parseValue (s);
			// The three extra characters are the two quotes and the letter, so '101'B gives 3 bits
			// and 'A3'H gives (5 - 3) * 4 = 8 bits.
			numbits = (s.length () - 3) * (hex ? 4 : 1);
		}
		else {
			value = Asn1OctetString.parseValue ("'" + s + "'B");
			numbits = s.length ();
		}
	}

	public boolean isSet (int bit) {
		// Bit i sits in byte i / 8 under mask 0x80 >> (i % 8), so bit 9 is 0x40 of value[1]; bits
		// at or past numbits read as clear without touching the array.
		return bit < numbits && (value[bit / 8] & (0x80 >> (bit % 8))) != 0;
	}

	/** Sets or clears a bit, growing the string when the bit lies past its end. */
	public void set (int bit, boolean on) {
		if (bit >= numbits) {
			// The array grows to bit / 8 + 1 bytes only when the bit falls past its end, keeping
			// earlier bits; clearing a bit past the end still lengthens the string.
			if (bit / 8 >= value.length) value = Arrays.copyOf (value, bit / 8 + 1);
			numbits = bit + 1;
		}
		if (on) value[bit / 8] |= (byte) (0x80 >> (bit % 8));
		else value[bit / 8] &= (byte) ~(0x80 >> (bit % 8));
	}

	public int getLength () {
		return numbits;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		boolean constructed;
		int len = implicitLength;
		if (explicit) {
			Asn1Tag parsed = new Asn1Tag ();
			len = buffer.decodeTagAndLength (parsed);
			if (parsed.mClass != TAG.mClass || parsed.mIDCode != TAG.mIDCode)
				throw new Asn1TagMatchException (buffer, TAG, parsed);
			constructed = parsed.mForm == Asn1Tag.CONS;
		}
		else constructed = buffer.mLastForm == Asn1Tag.CONS || len == INDEFINITE_LENGTH;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
		int unused = decodeSegments (buffer, constructed, len, bytes);
		value = bytes.toByteArray ();
		// The leading unused-count octet of each segment is not copied, so 3 content bytes with 4
		// unused give 3 * 8 - 4 = 20 bits.
		numbits = value.length * 8 - unused;
	}

	// Appends the bits of one (possibly constructed) encoding; returns the last segment's unused bit count.
	private static int decodeSegments (Asn1BerDecodeBuffer buffer, boolean constructed, int len, ByteArrayOutputStream out) {
		if (!constructed) {
			if (len < 1) throw new Asn1InvalidLengthException ();
			byte[] seg = buffer.readBytes (len);
			int unused = seg[0] & 0xFF;
			// The first contents octet counts the unused bits in the last byte: it must be 0 to 7,
			// and 0 when no data bytes follow.
			if (unused > 7 || (len == 1 && unused != 0)) throw new Asn1Exception (buffer, "Invalid BIT STRING unused bit count");
			out.write (seg, 1, len - 1);
			return unused;
		}
		int end = buffer.getByteCount () + len;
		int unused = 0;
		Asn1Tag tag = new Asn1Tag ();
		while (len == INDEFINITE_LENGTH ? !buffer.atEOC () : buffer.getByteCount () < end) {
			// Only the last segment may carry unused bits; a non-zero count from an earlier one
			// means another segment came after it.
			if (unused != 0) throw new Asn1Exception (buffer, "Unused bits in a BIT STRING segment that is not the last");
			int segLen = buffer.decodeTagAndLength (tag);
			unused = decodeSegments (buffer, tag.mForm == Asn1Tag.CONS, segLen, out);
		}
		// The loop only detects the end-of-contents pair of the indefinite form, so it is consumed
		// here.
		if (len == INDEFINITE_LENGTH) matchTag (buffer, Asn1Tag.EOC);
		return unused;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		int bits = numbits;
		if (trimZeroBits) while (bits > 0 && !isSet (bits - 1)) bits--;
		int nbytes = (bits + 7) / 8;
		byte[] contents = Arrays.copyOf (value, nbytes);
		// Bits past the count are cleared in the last byte: with 10 bits, 2 bytes are kept and the
		// second is masked with 0xC0.
		if (bits % 8 != 0) contents[nbytes - 1] &= (byte) (0xFF << (8 - bits % 8));
		buffer.copy (contents);
		// Written after the contents, the unused count lands in front of them in the backwards
		// buffer; 10 bits give (8 - 2) % 8 = 6, whole bytes give 0.
		buffer.copy ((byte) ((8 - bits % 8) % 8));
		int len = nbytes + 1;
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public boolean equals (Object o) {
		if (!(o instanceof Asn1BitString)) return false;
		Asn1BitString other = (Asn1BitString) o;
		if (other.numbits != numbits) return false;
		for (int i = 0; i < numbits; i++) if (isSet (i) != other.isSet (i)) return false;
		return true;
	}

	public int hashCode () {
		int h = numbits;
		for (int i = 0; i < numbits; i++) if (isSet (i)) h = h * 31 + i;
		return h;
	}

	public String toString () {
		StringBuilder sb = new StringBuilder ("'");
		for (int i = 0; i < numbits; i++) sb.append (isSet (i) ? '1' : '0');
		return sb.append ("'B").toString ();
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}

	public void encode (Asn1PerEncodeBuffer buffer) {
		int bits = numbits;
		if (trimZeroBits) while (bits > 0 && !isSet (bits - 1)) bits--;
		buffer.encodeLength ((long) bits);
		// Counts above 16 are byte-aligned before the bits, and decode aligns on the same test, so
		// the two must stay in step.
		if (bits > 16) buffer.byteAlign ();
		buffer.encodeBits (value, 0, bits);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		numbits = (int) buffer.decodeLength ();
		value = new byte[(numbits + 7) / 8];
		if (numbits > 16) buffer.byteAlign ();
		buffer.decodeBitsToOctetArray (value, 0, numbits);
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		// The substring drops the quote and the 'B from toString, leaving only the binary digits.
		encodeXerText (encoder, elemName == null ? "BIT_STRING" : elemName, toString ().substring (1, numbits + 1));
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encodeXmlText (encoder, elemName == null ? "BIT_STRING" : elemName, nsPrefix, toString ().substring (1, numbits + 1));
	}

	public void decodeXML (String text, String nsPrefix) {
		String bits = Asn1Util.stripWhitespace (text);
		if (isNamedBitStr (bits)) throw new Asn1Exception ("Named bits are not defined for this BIT STRING: " + text);
		value = Asn1OctetString.parseValue ("'" + bits + "'B");
		numbits = bits.length ();
	}

	public void decodeXER (String text, String nsPrefix) {
		decodeXML (text, nsPrefix);
	}

	/** True when the text is a list of bit names rather than binary digits. */
	protected boolean isNamedBitStr (String text) {
		for (int i = 0; i < text.length (); i++) {
			char c = text.charAt (i);
			if (c != '0' && c != '1' && !Character.isWhitespace (c)) return true;
		}
		return false;
	}

	/** XML of a named bit list: the names of the set bits, separated by spaces. */
	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix, String[] bitNames, int[] bitIndexes) {
		StringBuilder sb = new StringBuilder ();
		for (int i = 0; i < bitNames.length; i++) {
			if (isSet (bitIndexes[i])) sb.append (sb.length () > 0 ? " " : "").append (bitNames[i]);
		}
		encodeXmlText (encoder, elemName, nsPrefix, sb.toString ());
	}
}
