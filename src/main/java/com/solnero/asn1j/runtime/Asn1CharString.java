/*
 * Base for character string types: holds the text and converts it to and from BER under a
 * universal primitive tag built from the subclass's type code, using the subclass's charset (8-bit
 * by default), and to XER and XML text. The overloads that take a tag let callers put another tag
 * in place of the universal one.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base of the character string types: value holds the text, the universal tag number comes from
 * the subclass. Contents are converted with the subclass's character set (8-bit by default).
 */
public abstract class Asn1CharString extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public String value;

	// working buffer for subclasses that build their text piecewise
	protected transient StringBuffer mStringBuffer;

	protected final short mTypeCode;

	protected Asn1CharString (short typeCode) {
		this ("", typeCode);
	}

	protected Asn1CharString (String value, short typeCode) {
		this.value = value;
		this.mTypeCode = typeCode;
	}

	/** Universal tag of this type. */
	protected Asn1Tag getTag () {
		return new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, mTypeCode);
	}

	protected Charset charset () {
		return StandardCharsets.ISO_8859_1;
	}

	public int getLength () {
		return value == null ? 0 : value.length ();
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		return encode (buffer, explicit, getTag ());
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		decode (buffer, explicit, implicitLength, getTag ());
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit, Asn1Tag tag) {
		// The contents length is the byte count in the charset, which can differ from getLength's
		// character count when a subclass uses a multi-byte charset.
		byte[] bytes = value.getBytes (charset ());
		buffer.copy (bytes);
		int len = bytes.length;
		if (explicit) len += buffer.encodeTagAndLength (tag, len);
		return len;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength, Asn1Tag tag) {
		value = new String (buffer.decodeString (explicit, implicitLength, tag), charset ());
	}

	public boolean equals (Object o) {
		// Values of different subclasses never compare equal, even with the same text.
		if (!(o instanceof Asn1CharString) || o.getClass () != getClass ()) return false;
		String other = ((Asn1CharString) o).value;
		return value == null ? other == null : value.equals (other);
	}

	public int hashCode () {
		return value == null ? 0 : value.hashCode ();
	}

	public String toString () {
		return value;
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + value);
	}

	public void encode (Asn1XerEncoder encoder, String elemName) {
		// Without a given name, the element is the class's simple name minus its first four
		// characters, so a simple name Asn1XyzString gives XyzString.
		encodeXerText (encoder, elemName == null ? getClass ().getSimpleName ().substring (4) : elemName, value);
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		encodeXmlText (encoder, elemName == null ? getClass ().getSimpleName ().substring (4) : elemName, nsPrefix, value);
	}

	public void decodeXML (String text, String nsPrefix) {
		value = text;
	}

	public void decodeXER (String text, String nsPrefix) {
		value = text;
	}
}
