/*
 * PER encoder that writes to an OutputStream. Every encode call is forwarded to one encode buffer,
 * built aligned or unaligned, and completed octets reach the stream only when flushBuffer runs.
 * Octet strings and open types flush right after they are encoded; the other calls leave their
 * bits in the buffer. close flushes everything, including a partly filled last octet, and then
 * closes the stream, so callers that need bytes on the stream earlier must call flushBuffer
 * themselves.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Streaming PER encoder: encodes into encodeBuffer and moves the completed octets to the output
 * stream on flushBuffer.
 */
public class Asn1PerOutputStream extends Asn1OutputStream implements Asn1PerEncoder {

	/**
	 * The buffer every encode method writes to; it is public so a type can encode straight into it
	 * and then call flushBuffer, as Asn1Type.encode (Asn1PerOutputStream) does.
	 */
	public final Asn1PerEncodeBuffer encodeBuffer;

	public Asn1PerOutputStream (OutputStream out, boolean aligned) {
		super (out);
		encodeBuffer = new Asn1PerEncodeBuffer (aligned);
	}

	/**
	 * Writes the finished octets out. With all, a partly filled last octet goes too (padded with
	 * zero bits); otherwise it stays in the buffer for the bits that follow.
	 */
	public void flushBuffer (boolean all) throws IOException {
		Asn1PerEncodeBuffer b = encodeBuffer;
		// mByteIndex counts whole octets; a bit offset other than 8 means the octet at mByteIndex
		// already holds some bits. Example: index 3, offset 5 writes 4 octets with all and 3
		// without.
		int whole = b.mByteIndex;
		if (all && b.mBitOffset != 8) whole++;
		mOutputStream.write (b.mData, 0, whole);
		// When the partial octet was not written, it and its bit offset are carried to the start
		// of the buffer; otherwise the next octet starts empty at offset 8. Both are read before
		// reset, which reinitialises the buffer.
		byte partial = (whole == b.mByteIndex) ? b.mData[b.mByteIndex] : 0;
		int bitOffset = (whole == b.mByteIndex) ? b.mBitOffset : 8;
		b.reset ();
		b.mData[0] = partial;
		b.mBitOffset = bitOffset;
		// The stream itself is flushed only on a full flush; partial flushes just hand octets to
		// it.
		if (all) mOutputStream.flush ();
	}

	public void close () throws IOException {
		// The finally block closes the stream even when the last flush throws.
		try {
			flushBuffer (true);
		}
		finally {
			super.close ();
		}
	}

	public void encodeLength (long lb, long ub, long value) throws IOException {
		encodeBuffer.encodeLength (lb, ub, value);
	}

	public void encodeInt (long key, boolean isSigned, boolean isPos) throws IOException {
		encodeBuffer.encodeInt (key, isSigned, isPos);
	}

	public void encodeInt (long key, boolean isSigned, boolean isPos, String trace) throws IOException {
		encodeBuffer.encodeInt (key, isSigned, isPos, trace);
	}

	public void encodeLengthEOM (long length) throws IOException {
		encodeBuffer.encodeLengthEOM (length);
	}

	public long encodeLength (long value) throws IOException {
		return encodeBuffer.encodeLength (value);
	}

	public void encodeSmallLength (int value) throws IOException {
		encodeBuffer.encodeSmallLength (value);
	}

	public void encodeSmallNonNegWholeNumber (int value) throws IOException {
		encodeBuffer.encodeSmallNonNegWholeNumber (value);
	}

	public void encodeConsWholeNumber (long value, long rangeValue) throws IOException {
		encodeBuffer.encodeConsWholeNumber (value, rangeValue);
	}

	public void encodeConsWholeNumber (long value, long rangeValue, String trace) throws IOException {
		encodeBuffer.encodeConsWholeNumber (value, rangeValue, trace);
	}

	public void encodeOctetString (byte[] data, int offset, int length) throws IOException {
		encodeBuffer.encodeOctetString (data, offset, length);
		// Flushing here leaves at most one partial octet in the buffer after each octet string.
		flushBuffer (false);
	}

	public void encodeBit (boolean value) throws IOException {
		encodeBuffer.encodeBit (value);
	}

	public void encodeBit (boolean value, String trace) throws IOException {
		encodeBuffer.encodeBit (value, trace);
	}

	public void encodeBits (byte[] data, int offset, int nbits) throws IOException {
		encodeBuffer.encodeBits (data, offset, nbits);
	}

	public void encodeBits (byte[] data, int offset, int nbits, String trace) throws IOException {
		encodeBuffer.encodeBits (data, offset, nbits, trace);
	}

	public void encodeCharString (String value, int lowerBound, int upperBound, int alignedBitsPerChar, int unalignedBitsPerChar, Asn1CharSet charSet) throws IOException {
		encodeBuffer.encodeCharString (value, lowerBound, upperBound, alignedBitsPerChar, unalignedBitsPerChar, charSet);
	}

	public void encodeOpenType (byte[] data, int offset, int length) throws IOException {
		encodeBuffer.encodeOpenType (data, offset, length);
		flushBuffer (false);
	}

	public void encodeOIDLengthAndValue (int[] oid) throws IOException {
		encodeBuffer.encodeOIDLengthAndValue (oid);
	}

	public void encodeRelOIDLengthAndValue (int[] oid) throws IOException {
		encodeBuffer.encodeRelOIDLengthAndValue (oid);
	}

	public void encodeInt (long value, int nBits) throws IOException {
		encodeBuffer.encodeInt (value, nBits);
	}

	public void encodeInt (long value, int nBits, String trace) throws IOException {
		encodeBuffer.encodeInt (value, nBits, trace);
	}

	public void encodeBits (byte key, int nbits) throws IOException {
		encodeBuffer.encodeBits (key, nbits);
	}
}
