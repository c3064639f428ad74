package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * PER encoder (X.691), aligned or unaligned, writing bits front to back: mByteIndex is the byte
 * being filled and mBitOffset the number of its bits still free (8 = none used).
 */
public class Asn1PerEncodeBuffer extends Asn1EncodeBuffer implements Asn1PerEncoder {

	protected boolean mAligned;
	protected int mBitOffset = 8;

	public Asn1PerEncodeBuffer (boolean aligned) {
		super ();
		mAligned = aligned;
	}

	public Asn1PerEncodeBuffer (boolean aligned, int sizeIncrement) {
		super (sizeIncrement);
		mAligned = aligned;
	}

	public boolean isAligned () {
		return mAligned;
	}

	// ---- bits

	public void encodeBit (boolean value) {
		checkSize (1);
		if (value) mData[mByteIndex] |= (byte) (1 << (mBitOffset - 1));
		if (--mBitOffset == 0) {
			mByteIndex++;
			mBitOffset = 8;
		}
	}

	public void encodeBit (boolean value, String trace) {
		encodeBit (value);
	}

	/** Writes the low nBits of value, most significant first. */
	public void encodeInt (long value, int nBits) {
		for (int i = nBits - 1; i >= 0; i--) encodeBit (((value >>> i) & 1) != 0);
	}

	public void encodeInt (long value, int nBits, String trace) {
		encodeInt (value, nBits);
	}

	public void encodeBits (byte value, int nbits) {
		encodeInt ((value & 0xFF) >>> (8 - nbits), nbits);
	}

	/** Writes nbits bits taken from data, starting at the first bit of data[offset]. */
	public void encodeBits (byte[] data, int offset, int nbits) {
		if (mBitOffset == 8 && nbits % 8 == 0) {
			copy (data, offset, nbits / 8);
			return;
		}
		for (int i = 0; i < nbits; i++) encodeBit ((data[offset + i / 8] & (0x80 >> (i % 8))) != 0);
	}

	public void encodeBits (byte[] data, int offset, int nbits, String trace) {
		encodeBits (data, offset, nbits);
	}

	/** Pads with zero bits to the next octet boundary (aligned variant only). */
	public void byteAlign () {
		if (mAligned && mBitOffset != 8) {
			mByteIndex++;
			mBitOffset = 8;
		}
	}

	// ---- whole numbers

	private static int bitsFor (long range) {
		return 64 - Long.numberOfLeadingZeros (range - 1);
	}

	/** Constrained whole number: value is the offset from the lower bound, range = ub - lb + 1. */
	public void encodeConsWholeNumber (long value, long range) {
		if (value < 0 || (range > 0 && value >= range)) throw new Asn1Exception ("Value " + value + " out of range " + range);
		if (range == 1) return;
		if (!mAligned || (range > 0 && range <= 255)) {
			encodeInt (value, range > 0 ? bitsFor (range) : 64);
		}
		else if (range == 256) {
			byteAlign ();
			encodeInt (value, 8);
		}
		else if (range > 0 && range <= 65536) {
			byteAlign ();
			encodeInt (value, 16);
		}
		else {
			int octets = Math.max (1, (64 - Long.numberOfLeadingZeros (value) + 7) / 8);
			int maxOctets = range > 0 ? Math.max (1, (bitsFor (range) + 7) / 8) : 8;
			encodeConsWholeNumber (octets - 1, maxOctets);
			byteAlign ();
			encodeInt (value, octets * 8);
		}
	}

	public void encodeConsWholeNumber (long value, long range, String trace) {
		encodeConsWholeNumber (value, range);
	}

	/** Normally small non-negative whole number (choice extension indexes and the like). */
	public void encodeSmallNonNegWholeNumber (int value) {
		if (value < 64) {
			encodeBit (false);
			encodeInt (value, 6);
		}
		else {
			encodeBit (true);
			encodeInt (value, false, true);
		}
	}

	/**
	 * Unconstrained (isSigned) or semi-constrained (non-negative) whole number: a length, then the
	 * minimal octets.
	 */
	public void encodeInt (long value, boolean isSigned, boolean isPos) {
		int octets = 1;
		if (isSigned) while (octets < 8 && (value >> (octets * 8 - 1)) != 0 && (value >> (octets * 8 - 1)) != -1) octets++;
		else while (octets < 8 && (value >>> (octets * 8)) != 0) octets++;
		encodeLength (octets);
		byteAlign ();
		encodeInt (value, octets * 8);
	}

	public void encodeInt (long value, boolean isSigned, boolean isPos, String trace) {
		encodeInt (value, isSigned, isPos);
	}

	// ---- lengths

	/**
	 * Unconstrained length determinant. Lengths of 16K and more are fragmented: the count for the
	 * first fragment is written and returned; the caller writes that many items and continues.
	 */
	public long encodeLength (long value) {
		byteAlign ();
		if (value < 128) {
			encodeInt (value, 8);
			return value;
		}
		if (value < 16384) {
			encodeInt (0x8000 | value, 16);
			return value;
		}
		long fragments = Math.min (value / 16384, 4);
		encodeInt (0xC0 | fragments, 8);
		return fragments * 16384;
	}

	public void encodeLength (int value) {
		encodeLength ((long) value);
	}

	/** Length between lb and ub; unconstrained above 64K. */
	public void encodeLength (long lb, long ub, long value) {
		if (value < lb || (ub >= 0 && value > ub)) throw new Asn1ConsVioException ("length", value);
		if (ub >= 0 && ub < 65536) encodeConsWholeNumber (value - lb, ub - lb + 1);
		else encodeLength (value);
	}

	public void encodeLengthEOM (long length) {
		if (length % 16384 == 0) encodeLength (0L);
	}

	/** Normally small length (1..64 in six bits). */
	public void encodeSmallLength (int value) {
		if (value <= 64) {
			encodeBit (false);
			encodeInt (value - 1, 6);
		}
		else {
			encodeBit (true);
			encodeLength ((long) value);
		}
	}

	// ---- octet strings and open types

	/** Length-prefixed octets, in 16K fragments when long; a multiple of 16K ends with a zero length. */
	public void encodeOctetString (byte[] data, int offset, int length) {
		int done = 0;
		while (true) {
			int n = (int) encodeLength ((long) (length - done));
			copy (data, offset + done, n);
			done += n;
			if (n < 16384) break;
		}
	}

	public void encodeOpenType (byte[] data, int offset, int length) {
		encodeOctetString (data, offset, length);
	}

	public void encodeCharString (String value, int lowerBound, int upperBound, int alignedBitsPerChar, int unalignedBitsPerChar, Asn1CharSet charSet) {
		encodeLength (lowerBound, upperBound, value.length ());
		int bits = mAligned ? alignedBitsPerChar : unalignedBitsPerChar;
		if (mAligned && value.length () * bits > 16) byteAlign ();
		for (int i = 0; i < value.length (); i++) {
			char c = value.charAt (i);
			encodeInt (charSet != null && charSet.getMaxValue () >= (1L << bits) ? charSet.getCharIndex (c) : c, bits);
		}
	}

	public void encodeOIDLengthAndValue (int[] oid) {
		Asn1BerEncodeBuffer ber = new Asn1BerEncodeBuffer ();
		new Asn1ObjectIdentifier (oid).encode (ber, false);
		byte[] bytes = ber.getMsgCopy ();
		encodeOctetString (bytes, 0, bytes.length);
	}

	public void encodeRelOIDLengthAndValue (int[] oid) {
		Asn1BerEncodeBuffer ber = new Asn1BerEncodeBuffer ();
		for (int i = oid.length - 1; i >= 0; i--) {
			long sub = oid[i] & 0xFFFFFFFFL;
			ber.copy ((byte) (sub & 0x7F));
			for (sub >>>= 7; sub != 0; sub >>>= 7) ber.copy ((byte) (0x80 | (sub & 0x7F)));
		}
		byte[] bytes = ber.getMsgCopy ();
		encodeOctetString (bytes, 0, bytes.length);
	}

	// ---- byte access

	public void copy (byte value) {
		encodeInt (value & 0xFF, 8);
	}

	public void copy (byte[] value) {
		copy (value, 0, value.length);
	}

	public void copy (byte[] value, int offset, int len) {
		if (mBitOffset != 8) {
			for (int i = 0; i < len; i++) encodeInt (value[offset + i] & 0xFF, 8);
			return;
		}
		checkSize (len + 1);
		System.arraycopy (value, offset, mData, mByteIndex, len);
		mByteIndex += len;
	}

	public void checkSize (int count) {
		super.checkSize (count + 1);
	}

	public byte[] getMsgCopy () {
		byte[] msg = new byte[getMsgLength ()];
		System.arraycopy (mData, 0, msg, 0, msg.length);
		return msg;
	}

	public int getMsgLength () {
		return mByteIndex + (mBitOffset != 8 ? 1 : 0);
	}

	/** Number of bits written so far. */
	public int getMsgBitCnt () {
		return mByteIndex * 8 + (8 - mBitOffset);
	}

	public InputStream getInputStream () {
		return new ByteArrayInputStream (mData, 0, getMsgLength ());
	}

	public void reset () {
		java.util.Arrays.fill (mData, 0, Math.min (mData.length, getMsgLength ()), (byte) 0);
		mByteIndex = 0;
		mBitOffset = 8;
	}

	public void write (OutputStream out) throws IOException {
		out.write (mData, 0, getMsgLength ());
	}

	public void binDump (PrintStream out, String varName) {
		hexDump (getInputStream (), out);
	}
}
