/*
 * Reads a PER bit stream, most significant bit first, from an in-memory array. Every reader
 * bottoms out in decodeBit, and byteAlign skips to the next byte only in aligned mode. Each decode
 * method mirrors an Asn1PerEncodeBuffer method, so callers must pass the same bounds and the same
 * aligned flag the encoder used.
 */
package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * PER decoder (X.691), aligned or unaligned; reads what Asn1PerEncodeBuffer writes. mByteIndex is
 * the byte being read and mBitOffset the number of its bits not yet read.
 */
public class Asn1PerDecodeBuffer extends Asn1MessageBuffer {

	protected byte[] mData;
	protected int mByteIndex;
	protected int mBitOffset = 8;
	protected boolean mAligned;

	public Asn1PerDecodeBuffer (byte[] data, boolean aligned) {
		mData = data;
		mAligned = aligned;
	}

	public Asn1PerDecodeBuffer (InputStream in, boolean aligned) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read (chunk)) > 0) bytes.write (chunk, 0, n);
			mData = bytes.toByteArray ();
		}
		catch (IOException e) {
			throw new Asn1Exception (e.toString ());
		}
		mAligned = aligned;
	}

	public boolean isAligned () {
		return mAligned;
	}

	public InputStream getInputStream () {
		return new ByteArrayInputStream (mData, mByteIndex, mData.length - mByteIndex);
	}

	public boolean decodeBit () {
		if (mByteIndex >= mData.length) throw new Asn1Exception ("Unexpected end of PER buffer");
		// When mBitOffset is 8 the mask is 0x80, so bits come out most significant first.
		boolean bit = (mData[mByteIndex] & (1 << (mBitOffset - 1))) != 0;
		if (--mBitOffset == 0) {
			mByteIndex++;
			mBitOffset = 8;
		}
		return bit;
	}

	public boolean decodeBit (String trace) {
		return decodeBit ();
	}

	/** Reads nbits bits as an unsigned number, most significant first. */
	public long decodeBitsToLong (int nbits) {
		long v = 0;
		for (int i = 0; i < nbits; i++) v = (v << 1) | (decodeBit () ? 1 : 0);
		return v;
	}

	public int decodeBitsToInt (int nbits) {
		return (int) decodeBitsToLong (nbits);
	}

	/** Reads nbits bits into data from the first bit of data[offset]. */
	public void decodeBitsToOctetArray (byte[] data, int offset, int nbits) {
		for (int i = 0; i < nbits; i++) {
			// Bits are cleared as well as set, so data need not be zeroed beforehand.
			if (decodeBit ()) data[offset + i / 8] |= (byte) (0x80 >> (i % 8));
			else data[offset + i / 8] &= (byte) ~(0x80 >> (i % 8));
		}
	}

	public void byteAlign () {
		if (mAligned && mBitOffset != 8) {
			mByteIndex++;
			mBitOffset = 8;
		}
	}

	private static int bitsFor (long range) {
		// Gives the bits needed for the values 0..range-1: a range of 5 needs 3 bits, and 256
		// needs 8.
		return 64 - Long.numberOfLeadingZeros (range - 1);
	}

	/** Constrained whole number: the offset from the lower bound, in a range of range values. */
	public long decodeConsWholeNumber (long range) {
		if (range == 1) return 0;
		long value;
		// A range of zero or less is read as a 64-bit field when unaligned, or as up to eight
		// octets when aligned.
		if (!mAligned || (range > 0 && range <= 255)) value = decodeBitsToLong (range > 0 ? bitsFor (range) : 64);
		else if (range == 256) {
			byteAlign ();
			value = decodeBitsToLong (8);
		}
		else if (range > 0 && range <= 65536) {
			byteAlign ();
			value = decodeBitsToLong (16);
		}
		else {
			// Example, aligned with a range of 100000: 17 bits round up to 3 octets, so a 2-bit
			// count of octets minus one comes before the aligned value.
			int maxOctets = range > 0 ? Math.max (1, (bitsFor (range) + 7) / 8) : 8;
			int octets = (int) decodeConsWholeNumber (maxOctets) + 1;
			byteAlign ();
			value = decodeBitsToLong (octets * 8);
		}
		if (range > 0 && (value < 0 || value >= range)) throw new Asn1Exception ("Value " + value + " out of range " + range);
		return value;
	}

	public long decodeConsWholeNumber (long range, String trace) {
		return decodeConsWholeNumber (range);
	}

	public long decodeSmallNonNegWholeNumber () {
		if (!decodeBit ()) return decodeBitsToLong (6);
		return decodeInt (false);
	}

	/** Unconstrained (signed) or semi-constrained (non-negative) whole number. */
	public long decodeInt (boolean isSigned) {
		int octets = (int) decodeLength ();
		if (octets < 1 || octets > 8) throw new Asn1Exception ("Invalid integer length " + octets);
		byteAlign ();
		long v = decodeBitsToLong (octets * 8);
		// Sign-extends from the top bit of the field, so a single octet FF becomes 255 - 256 = -1.
		// Eight octets already fill the long and need no change.
		if (isSigned && octets < 8 && (v & (1L << (octets * 8 - 1))) != 0) v -= 1L << (octets * 8);
		return v;
	}

	/** Unconstrained length determinant; for a fragment, the number of items in it. */
	public long decodeLength () {
		byteAlign ();
		int first = decodeBitsToInt (8);
		// A first byte of the form 0xxxxxxx is a length of 0..127. The form 10xxxxxx adds a second
		// byte for 128..16383, so 81 00 is 256. The form 11xxxxxx is a count of 16K fragments, so
		// C2 is 32768.
		if ((first & 0x80) == 0) return first;
		if ((first & 0x40) == 0) return ((first & 0x3F) << 8) | decodeBitsToInt (8);
		return (first & 0x3F) * 16384L;
	}

	public long decodeLength (long lb, long ub) {
		// Same split as the encoder: an upper bound below 64K gives a bounded offset from lb, and
		// anything else gives an unconstrained length.
		if (ub >= 0 && ub < 65536) return lb + decodeConsWholeNumber (ub - lb + 1);
		return decodeLength ();
	}

	public int decodeSmallLength () {
		if (!decodeBit ()) return decodeBitsToInt (6) + 1;
		return (int) decodeLength ();
	}

	/** Length-prefixed octets, joining 16K fragments. */
	public byte[] decodeOctetString () {
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		while (true) {
			int n = (int) decodeLength ();
			byte[] part = new byte[n];
			decodeBitsToOctetArray (part, 0, n * 8);
			out.write (part, 0, n);
			// Only a part shorter than 16K ends the string. So 40000 bytes arrive as a 32768-byte
			// part and then a 7232-byte part, and an exact multiple of 16K needs a trailing zero
			// length.
			if (n < 16384) break;
		}
		return out.toByteArray ();
	}

	public byte[] decodeOpenType () {
		return decodeOctetString ();
	}

	public String decodeCharString (int lowerBound, int upperBound, int alignedBitsPerChar, int unalignedBitsPerChar, Asn1CharSet charSet) {
		int len = (int) decodeLength (lowerBound, upperBound);
		int bits = mAligned ? alignedBitsPerChar : unalignedBitsPerChar;
		// Alignment happens only when the characters take more than 16 bits in total, matching
		// encodeCharString; for example, three 8-bit characters are aligned.
		if (mAligned && len * bits > 16) byteAlign ();
		StringBuilder sb = new StringBuilder (len);
		for (int i = 0; i < len; i++) {
			int v = decodeBitsToInt (bits);
			// Values are read as indexes into charSet when its largest character does not fit in
			// bits; otherwise they are raw character codes.
			sb.append (charSet != null && charSet.getMaxValue () >= (1L << bits) ? charSet.getCharAtIndex (v) : (char) v);
		}
		return sb.toString ();
	}

	public int[] decodeOIDContents () {
		byte[] bytes = decodeOctetString ();
		Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier ();
		// The PER contents are the BER contents octets, decoded implicitly with their own length.
		oid.decode (new Asn1BerDecodeBuffer (bytes), false, bytes.length);
		return oid.value;
	}
}
