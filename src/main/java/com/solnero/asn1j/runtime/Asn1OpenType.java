package com.solnero.asn1j.runtime;

/**
 * An open type (ANY): value holds one complete encoding, tag and length included, and is copied
 * to and from the message as it is.
 */
public class Asn1OpenType extends Asn1OctetString {

	private static final long serialVersionUID = 1L;

	// how value is encoded (BER unless a subclass says otherwise)
	protected int dataEncoding;

	public Asn1OpenType () {
	}

	public Asn1OpenType (byte[] data) {
		super (data);
	}

	public Asn1OpenType (byte[] data, int offset, int len) {
		super (data, offset, len);
	}

	/** Takes the message encoded in buffer. */
	public Asn1OpenType (Asn1EncodeBuffer buffer) {
		super (buffer.getMsgCopy ());
	}

	/**
	 * Reads the next whole element: tag, length and contents. The flags do not apply, since the
	 * element carries its own tag.
	 */
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int start = buffer.getByteCount ();
		Asn1Tag tag = new Asn1Tag ();
		int len = buffer.decodeTagAndLength (tag);
		buffer.skipValue (tag.mForm == Asn1Tag.CONS, len);
		value = java.util.Arrays.copyOfRange (buffer.mData, start, buffer.getByteCount ());
	}

	/** Copies the encoding in; it carries its own tag, so explicit changes nothing. */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		buffer.copy (value);
		return value.length;
	}

	public boolean isOpenType () {
		return true;
	}

	public void encode (Asn1BerOutputStream out, boolean explicit) {
		out.write (value);
	}

	public void encode (Asn1PerEncodeBuffer buffer) {
		buffer.encodeOpenType (value, 0, value.length);
	}

	public void decode (Asn1PerDecodeBuffer buffer) {
		value = buffer.decodeOpenType ();
	}

	/** XER/XML: an XML encoding (dataEncoding 3) is copied as it is, any other encoding as hex text. */
	public void encode (Asn1XerEncoder encoder, String elemName) {
		if (elemName != null) encoder.encodeStartElement (elemName);
		if (dataEncoding == 3) encoder.copy (value);
		else encoder.encodeHexStrValue (value);
		if (elemName != null) encoder.encodeEndElement (elemName);
	}

	public void encode (Asn1XmlEncoder encoder, String elemName, String nsPrefix) {
		if (elemName != null) encoder.encodeStartElement (elemName, nsPrefix, true);
		if (dataEncoding == 3) encoder.copy (value);
		else encoder.encodeHexStrValue (value);
		if (elemName != null) encoder.encodeEndElement (elemName, nsPrefix);
	}
}
