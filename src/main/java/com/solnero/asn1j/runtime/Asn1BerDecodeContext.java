package com.solnero.asn1j.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the contents of one constructed value while its elements are decoded: expired() tells
 * when they are used up (length reached, or end-of-contents for the indefinite form, which is left
 * for the caller to consume), and matchElemTag() tests the next element's tag.
 */
public class Asn1BerDecodeContext {

	private final Asn1BerDecodeBuffer mBuffer;
	private final int mStart;
	private final int mLength;
	private final List<Asn1Tag> mDecodedTags = new ArrayList<Asn1Tag> ();

	public Asn1BerDecodeContext (Asn1BerDecodeBuffer buffer, int length) {
		mBuffer = buffer;
		mStart = buffer.getByteCount ();
		mLength = length;
	}

	public boolean expired () {
		if (mLength == Asn1Type.INDEFINITE_LENGTH) return mBuffer.atEOC ();
		int used = mBuffer.getByteCount () - mStart;
		if (used > mLength) throw new Asn1InvalidLengthException ();
		return used == mLength;
	}

	/**
	 * True when an element is left and its tag has the given class and number, and the given form
	 * (a constructed encoding also matches a primitive one asked for, as BER allows for strings).
	 * With advance the tag and length are consumed; else the buffer stays put. len gets the length.
	 */
	public boolean matchElemTag (short tagClass, short form, int idCode, IntHolder len, boolean advance) {
		if (expired ()) return false;
		int save = mBuffer.getByteCount ();
		Asn1Tag tag = new Asn1Tag ();
		int l = mBuffer.decodeTagAndLength (tag);
		boolean match = tag.mClass == tagClass && tag.mIDCode == idCode
			&& (tag.mForm == form || form == Asn1Tag.PRIM);
		if (!match || !advance) mBuffer.mOffset = save;
		if (match && len != null) len.value = l;
		return match;
	}

	public boolean hasDecoded (Asn1Tag tag) {
		return mDecodedTags.contains (tag);
	}

	/** Records a copy: decoders refill the same Asn1Tag object for every element. */
	public void addTag (Asn1Tag tag) {
		mDecodedTags.add (new Asn1Tag (tag.mClass, tag.mForm, tag.mIDCode));
	}
}
