package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Encodes backwards: each write goes in front of what is already there, so a value's contents are
 * written first and its tag and length last, once the content length is known. The message is
 * mData[mByteIndex .. mData.length).
 */
public class Asn1BerEncodeBuffer extends Asn1EncodeBuffer {

	public Asn1BerEncodeBuffer () {
		this (DEFAULT_SIZE);
	}

	public Asn1BerEncodeBuffer (int sizeIncrement) {
		super (sizeIncrement);
		mByteIndex = mData.length;
	}

	/** Makes room for count more bytes in front of the message. */
	public void checkSize (int count) {
		if (count > mByteIndex) {
			int used = mData.length - mByteIndex;
			byte[] data = new byte[Math.max (mData.length * 2, used + count)];
			System.arraycopy (mData, mByteIndex, data, data.length - used, used);
			mByteIndex = data.length - used;
			mData = data;
		}
	}

	public void copy (byte value) {
		checkSize (1);
		mData[--mByteIndex] = value;
	}

	public void copy (byte[] value) {
		copy (value, 0, value.length);
	}

	public void copy (byte[] value, int offset, int len) {
		checkSize (len);
		mByteIndex -= len;
		System.arraycopy (value, offset, mData, mByteIndex, len);
	}

	/** Writes a length in short or long form; returns the number of bytes written. */
	public int encodeLength (int len) {
		if (len == Asn1Type.INDEFINITE_LENGTH) {
			copy ((byte) 0x80);
			return 1;
		}
		if (len < 0) throw new Asn1Exception ("Invalid length " + len);
		if (len < 0x80) {
			copy ((byte) len);
			return 1;
		}
		int count = 0;
		for (int l = len; l != 0; l >>>= 8) {
			copy ((byte) l);
			count++;
		}
		copy ((byte) (0x80 | count));
		return count + 1;
	}

	/** Writes identifier octets, in long form for tag numbers of 31 and up. */
	public int encodeTag (Asn1Tag tag) {
		byte first = (byte) (tag.mClass | tag.mForm);
		if (tag.mIDCode < 31) {
			copy ((byte) (first | tag.mIDCode));
			return 1;
		}
		int id = tag.mIDCode;
		copy ((byte) (id & 0x7F));
		int count = 2;
		for (id >>>= 7; id != 0; id >>>= 7) {
			copy ((byte) (0x80 | (id & 0x7F)));
			count++;
		}
		copy ((byte) (first | 0x1F));
		return count;
	}

	public int encodeTagAndLength (Asn1Tag tag, int len) {
		int count = encodeLength (len);
		return count + encodeTag (tag);
	}

	public int encodeTagAndLength (short tagClass, short form, int idCode, int len) {
		return encodeTagAndLength (new Asn1Tag (tagClass, form, idCode), len);
	}

	/** Writes value as a minimal two's-complement integer; returns the number of bytes. */
	public int encodeIntValue (long value) {
		int count = 0;
		long v = value;
		do {
			copy ((byte) v);
			count++;
			v >>= 8;
		} while (!(v == 0 && (mData[mByteIndex] & 0x80) == 0) && !(v == -1 && (mData[mByteIndex] & 0x80) != 0));
		return count;
	}

	/** True for BER; the DER buffer answers false. */
	public boolean isBER () {
		return true;
	}

	public byte[] getMsgCopy () {
		byte[] msg = new byte[mData.length - mByteIndex];
		System.arraycopy (mData, mByteIndex, msg, 0, msg.length);
		return msg;
	}

	public int getMsgLength () {
		return mData.length - mByteIndex;
	}

	public InputStream getInputStream () {
		return new ByteArrayInputStream (mData, mByteIndex, mData.length - mByteIndex);
	}

	public void reset () {
		mByteIndex = mData.length;
	}

	public void write (OutputStream out) throws IOException {
		out.write (mData, mByteIndex, mData.length - mByteIndex);
	}

	public void binDump (PrintStream out, String varName) {
		hexDump (getInputStream (), out);
	}

	public String toString () {
		StringBuilder sb = new StringBuilder ();
		for (int i = mByteIndex; i < mData.length; i++) {
			sb.append (Character.forDigit ((mData[i] >> 4) & 0xF, 16)).append (Character.forDigit (mData[i] & 0xF, 16));
		}
		return sb.toString ();
	}
}
