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
	 * Reads the next whole element (tag, length and contents). Without explicit, reads the
	 * implicitLength bytes that the caller left after a tag and length it consumed itself.
	 */
	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int start = buffer.getByteCount ();
		if (explicit) {
			Asn1Tag tag = new Asn1Tag ();
			int len = buffer.decodeTagAndLength (tag);
			buffer.skipValue (tag.mForm == Asn1Tag.CONS, len);
		}
		else if (implicitLength == INDEFINITE_LENGTH) {
			throw new Asn1Exception (buffer, "Open type without its own tag has an indefinite length");
		}
		else {
			buffer.readBytes (implicitLength);
		}
		int end = buffer.getByteCount ();
		value = java.util.Arrays.copyOfRange (buffer.mData, start, end);
	}

	/** Copies the encoding in; it carries its own tag, so explicit changes nothing. */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		buffer.copy (value);
		return value.length;
	}

	public boolean isOpenType () {
		return true;
	}
}
