package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * Base of every ASN.1 type. Generated and primitive types override decode, encode and print; the
 * static helpers match tags and indent printed output.
 */
public abstract class Asn1Type implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Length value that stands for the indefinite length form. */
	public static final int INDEFINITE_LENGTH = -9999;

	// The licence key handed over by the generated classes' static initialisers, kept as given.
	private static Object key;

	public static void setKey (byte[] keyBytes) {
		key = keyBytes;
	}

	public static void setKey (char[] keyChars) {
		key = keyChars;
	}

	/** Reads the next tag and length; the tag must be the given one. Returns the length. */
	public static int matchTag (Asn1BerDecodeBuffer buffer, Asn1Tag tag) {
		return matchTag (buffer, tag.mClass, tag.mForm, tag.mIDCode);
	}

	public static int matchTag (Asn1BerDecodeBuffer buffer, short tagClass, short form, int idCode) {
		Asn1Tag parsed = new Asn1Tag ();
		int len = buffer.decodeTagAndLength (parsed);
		if (!parsed.equals (tagClass, form, idCode)) {
			throw new Asn1TagMatchException (buffer, new Asn1Tag (tagClass, form, idCode), parsed);
		}
		return len;
	}

	/** Prints three spaces per level. */
	public static void indent (PrintStream out, int level) {
		for (int i = 0; i < level * 3; i++) out.print (' ');
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		throw new Asn1Exception (getClass ().getName () + ": BER decoding is not supported");
	}

	/** Decodes a value with its own tag. */
	public void decode (Asn1BerDecodeBuffer buffer) {
		decode (buffer, true, 0);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		throw new Asn1Exception (getClass ().getName () + ": BER encoding is not supported");
	}

	/** Encodes the value with its own tag. */
	public int encode (Asn1BerEncodeBuffer buffer) {
		return encode (buffer, true);
	}

	/** Encodes into a buffer first, then writes the result to the stream. */
	public void encode (Asn1BerOutputStream out, boolean explicit) throws IOException {
		Asn1BerEncodeBuffer buffer = out.isBER () ? new Asn1BerEncodeBuffer () : new Asn1DerEncodeBuffer ();
		encode (buffer, explicit);
		out.write (buffer.getMsgCopy ());
	}

	public void encode (Asn1PerEncodeBuffer buffer) {
		throw new Asn1Exception (getClass ().getName () + ": PER encoding is not supported");
	}

	public void decode (Asn1PerDecodeBuffer buffer) throws IOException {
		throw new Asn1Exception (getClass ().getName () + ": PER decoding is not supported");
	}

	/** Encodes through the stream's buffer and flushes it. */
	public void encode (Asn1PerOutputStream out) throws IOException {
		encode (out.encodeBuffer);
		out.flushBuffer (false);
	}

	public void encode (Asn1XerEncoder encoder, String elemName) throws IOException {
		throw new Asn1Exception (getClass ().getName () + ": XER encoding is not supported");
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) throws IOException {
		throw new Asn1Exception (getClass ().getName () + ": XML encoding is not supported");
	}

	public void decode (Object reader, String xmlURI) throws IOException {
		throw new Asn1Exception (getClass ().getName () + ": XML decoding is not supported");
	}

	public void decode (Object reader, InputStream in) throws IOException {
		throw new Asn1Exception (getClass ().getName () + ": XML decoding is not supported");
	}

	public void decodeXML (String text, String nsPrefix) {
		throw new Asn1Exception (getClass ().getName () + ": XML decoding is not supported");
	}

	public void decodeXER (String text, String nsPrefix) {
		throw new Asn1Exception (getClass ().getName () + ": XER decoding is not supported");
	}

	/** XER: the value as the text of one element. */
	static void encodeXerText (Asn1XerEncoder encoder, String elemName, String text) {
		encoder.encodeStartElement (elemName);
		encoder.encodeData (text);
		encoder.encodeEndElement (elemName);
	}

	/** XML: the value as the text of one element. */
	static void encodeXmlText (Asn1XmlEncoder encoder, String elemName, String nsPrefix, String text) {
		encoder.encodeStartElement (elemName, nsPrefix, true);
		encoder.encodeData (text);
		encoder.encodeEndElement (elemName, nsPrefix);
	}

	public boolean isOpenType () {
		return false;
	}

	/** Length of the value in its own units (characters, bits, elements); 0 unless a type says otherwise. */
	public int getLength () {
		return 0;
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + toString ());
	}
}
