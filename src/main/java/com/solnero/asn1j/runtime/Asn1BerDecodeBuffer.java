package com.solnero.asn1j.runtime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads BER tags, lengths and contents from a message held in memory. getByteCount is the number
 * of bytes consumed so far; mark and reset go back to a saved position.
 */
public class Asn1BerDecodeBuffer extends Asn1MessageBuffer {

	protected byte[] mData;
	protected int mOffset;
	protected int mMark;
	// form (PRIM or CONS) of the tag decoded last, for implicitly tagged string contents
	short mLastForm;

	public Asn1BerDecodeBuffer (byte[] data) {
		mData = data;
	}

	public Asn1BerDecodeBuffer (InputStream in) {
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
	}

	public int getByteCount () {
		return mOffset;
	}

	public InputStream getInputStream () {
		return new ByteArrayInputStream (mData, mOffset, mData.length - mOffset);
	}

	/** Saves the current position; the read limit is not enforced since the whole message is in memory. */
	public void mark (int readLimit) {
		mMark = mOffset;
	}

	public void reset () {
		mOffset = mMark;
	}

	/** Next byte as 0..255, or -1 at the end of the message. */
	public int read () {
		return (mOffset < mData.length) ? (mData[mOffset++] & 0xFF) : -1;
	}

	public byte readByte () throws IOException {
		if (mOffset >= mData.length) throw new Asn1Exception (this, "Unexpected end of buffer");
		return mData[mOffset++];
	}

	byte nextByte () {
		if (mOffset >= mData.length) throw new Asn1Exception (this, "Unexpected end of buffer");
		return mData[mOffset++];
	}

	/** Reads len content bytes. */
	public byte[] readBytes (int len) {
		if (len < 0 || len > mData.length - mOffset)
			throw new Asn1Exception (this, "Unexpected end of buffer");
		byte[] value = new byte[len];
		System.arraycopy (mData, mOffset, value, 0, len);
		mOffset += len;
		return value;
	}

	/** Reads identifier octets (including the long form of tag numbers) into tag. */
	public void decodeTag (Asn1Tag tag) {
		int b = nextByte () & 0xFF;
		tag.mClass = (short) (b & 0xC0);
		tag.mForm = (short) (b & 0x20);
		int id = b & 0x1F;
		if (id == 0x1F) {
			id = 0;
			do {
				b = nextByte () & 0xFF;
				if ((id & 0xFE000000) != 0) throw new Asn1Exception (this, "Tag number too large");
				id = (id << 7) | (b & 0x7F);
			} while ((b & 0x80) != 0);
		}
		tag.mIDCode = id;
		mLastForm = tag.mForm;
	}

	/** Reads length octets; the indefinite form gives Asn1Type.INDEFINITE_LENGTH. */
	public int decodeLength () {
		int b = nextByte () & 0xFF;
		if (b < 0x80) return b;
		if (b == 0x80) return Asn1Type.INDEFINITE_LENGTH;
		int n = b & 0x7F;
		if (n > 4) throw new Asn1Exception (this, "Length too large");
		int len = 0;
		for (int i = 0; i < n; i++) len = (len << 8) | (nextByte () & 0xFF);
		if (len < 0) throw new Asn1Exception (this, "Length too large");
		return len;
	}

	public int decodeTagAndLength (Asn1Tag tag) {
		decodeTag (tag);
		return decodeLength ();
	}

	public Asn1Tag peekTag () {
		int save = mOffset;
		short saveForm = mLastForm;
		Asn1Tag tag = new Asn1Tag ();
		try {
			decodeTag (tag);
		}
		finally {
			mOffset = save;
			mLastForm = saveForm;
		}
		return tag;
	}

	/** True when the next two bytes are an end-of-contents marker (or nothing is left). */
	boolean atEOC () {
		return mOffset >= mData.length
			|| (mOffset + 1 < mData.length && mData[mOffset] == 0 && mData[mOffset + 1] == 0);
	}

	/**
	 * Reads the next tag; when it equals tag, reads its length into len and returns true, else goes
	 * back to where it started and returns false. A non-null parsedTag receives the tag read.
	 */
	public boolean matchTag (Asn1Tag tag, Asn1Tag parsedTag, IntHolder len) throws IOException {
		int save = mOffset;
		Asn1Tag parsed = (parsedTag != null) ? parsedTag : new Asn1Tag ();
		decodeTag (parsed);
		if (parsed.equals (tag.mClass, tag.mForm, tag.mIDCode)) {
			int l = decodeLength ();
			if (len != null) len.value = l;
			return true;
		}
		mOffset = save;
		return false;
	}

	/** Decodes a two's-complement integer of len content bytes. */
	public long decodeIntValue (int len) {
		if (len < 1 || len > 8) throw new Asn1Exception (this, "Invalid integer length " + len);
		long v = nextByte ();
		for (int i = 1; i < len; i++) v = (v << 8) | (nextByte () & 0xFF);
		return v;
	}

	/** Decodes an ENUMERATED value, reading its tag and length first when explicit. */
	public int decodeEnumValue (boolean explicit, int implicitLength) {
		return decodeEnumValue (Asn1Enumerated.TAG, explicit, implicitLength);
	}

	/** Decodes an ENUMERATED value under the given tag. */
	public int decodeEnumValue (Asn1Tag tag, boolean explicit, int implicitLength) {
		int len = explicit ? Asn1Type.matchTag (this, tag) : implicitLength;
		long v = decodeIntValue (len);
		if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) throw new Asn1Exception (this, "ENUMERATED value too large");
		return (int) v;
	}

	/**
	 * Reads the contents of a string type with the given universal tag: when explicit, its tag and
	 * length first (either form); else the form is that of the tag the caller consumed.
	 */
	byte[] decodeString (boolean explicit, int len, Asn1Tag tag) {
		boolean constructed;
		if (explicit) {
			Asn1Tag parsed = new Asn1Tag ();
			len = decodeTagAndLength (parsed);
			if (parsed.mClass != tag.mClass || parsed.mIDCode != tag.mIDCode)
				throw new Asn1TagMatchException (this, tag, parsed);
			constructed = parsed.mForm == Asn1Tag.CONS;
		}
		else constructed = mLastForm == Asn1Tag.CONS || len == Asn1Type.INDEFINITE_LENGTH;
		return decodeStringContents (constructed, len, tag);
	}

	/**
	 * Reads the contents of a string type. A constructed encoding (BER) is the concatenation of its
	 * primitive segments, each with the universal tag of OCTET STRING or of the type itself.
	 */
	byte[] decodeStringContents (boolean constructed, int len, Asn1Tag type) {
		if (!constructed) {
			if (len == Asn1Type.INDEFINITE_LENGTH) throw new Asn1Exception (this, "Indefinite length on a primitive encoding");
			return readBytes (len);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		int end = mOffset + len;
		Asn1Tag tag = new Asn1Tag ();
		while (len == Asn1Type.INDEFINITE_LENGTH ? !atEOC () : mOffset < end) {
			int segLen = decodeTagAndLength (tag);
			if (tag.mClass != Asn1Tag.UNIV || (tag.mIDCode != type.mIDCode && tag.mIDCode != Asn1OctetString.TAG.mIDCode))
				throw new Asn1TagMatchException (this, type, tag);
			byte[] seg = decodeStringContents (tag.mForm == Asn1Tag.CONS, segLen, type);
			out.write (seg, 0, seg.length);
		}
		if (len == Asn1Type.INDEFINITE_LENGTH) Asn1Type.matchTag (this, Asn1Tag.EOC);
		else if (mOffset != end) throw new Asn1InvalidLengthException ();
		return out.toByteArray ();
	}

	/**
	 * Skips the contents of a value whose tag and length were read; for the indefinite form, up to
	 * and including the matching end-of-contents marker. Returns the number of bytes skipped.
	 */
	int skipValue (boolean constructed, int len) {
		if (len != Asn1Type.INDEFINITE_LENGTH) {
			readBytes (len);
			return len;
		}
		int start = mOffset;
		Asn1Tag tag = new Asn1Tag ();
		while (true) {
			if (mOffset >= mData.length) throw new Asn1Exception (this, "Unexpected end of buffer");
			if (atEOC ()) break;
			int l = decodeTagAndLength (tag);
			skipValue (tag.mForm == Asn1Tag.CONS, l);
		}
		mOffset += 2;
		return mOffset - start;
	}
}
