package com.solnero.asn1j.runtime;

import java.io.OutputStream;

/**
 * Streaming BER encoder: tags and lengths are written ahead of contents, so a constructed value
 * of unknown length goes out in the indefinite form and is closed with encodeEOC.
 */
public class Asn1BerOutputStream extends Asn1OutputStream {

	public Asn1BerOutputStream (OutputStream out) {
		super (out);
	}

	public Asn1BerOutputStream (OutputStream out, int bufSize) {
		super (bufSize > 0 ? new java.io.BufferedOutputStream (out, bufSize) : out);
	}

	public boolean isBER () {
		return true;
	}

	private void writeReversed (Asn1BerEncodeBuffer buf) {
		write (buf.getMsgCopy ());
	}

	public void encodeTag (Asn1Tag tag) {
		Asn1BerEncodeBuffer buf = new Asn1BerEncodeBuffer (8);
		buf.encodeTag (tag);
		writeReversed (buf);
	}

	public void encodeTag (short tagClass, short form, int idCode) {
		encodeTag (new Asn1Tag (tagClass, form, idCode));
	}

	public void encodeLength (int len) {
		Asn1BerEncodeBuffer buf = new Asn1BerEncodeBuffer (8);
		buf.encodeLength (len);
		writeReversed (buf);
	}

	public void encodeTagAndLength (Asn1Tag tag, int len) {
		encodeTag (tag);
		encodeLength (len);
	}

	public void encodeTagAndLength (short tagClass, short form, int idCode, int len) {
		encodeTagAndLength (new Asn1Tag (tagClass, form, idCode), len);
	}

	public void encodeTagAndIndefLen (Asn1Tag tag) {
		encodeTag (tag);
		write (0x80);
	}

	public void encodeTagAndIndefLen (short tagClass, short form, int idCode) {
		encodeTagAndIndefLen (new Asn1Tag (tagClass, form, idCode));
	}

	/** End-of-contents marker of an indefinite length value. */
	public void encodeEOC () {
		write (0);
		write (0);
	}

	/** Writes an 8-bit character string, with tag and length when explicit. */
	public void encodeCharString (String value, boolean explicit, Asn1Tag tag) {
		byte[] bytes = value.getBytes (java.nio.charset.StandardCharsets.ISO_8859_1);
		if (explicit) encodeTagAndLength (tag, bytes.length);
		write (bytes);
	}
}
