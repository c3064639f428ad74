package com.solnero.asn1j.runtime;

import java.io.IOException;

/***
 * This class defines a container type for a date-time. It provides extensions very
 * similar to a string.
 * 
 */
public class Asn1DateTime extends Asn18BitCharString {

	/**
	 * Tag number 33 is used for all BER coding here. It matches the number passed to the
	 * superclass constructors.
	 */
	public static final Asn1Tag TAG;

	static {
		TAG = new Asn1Tag ((short)0, (short)0, 33);
	}

	/**
	 * Creates a new <code>Asn1DateTime</code> instance.
	 */
	public Asn1DateTime() {
		super ((short) 33);
	}

	/**
	 * Creates an <code>Asn1DateTime</code> instance using a java String builtin
	 * value. This is the normal constructor.
	 * 
	 * @param value
	 *            the value to set.
	 * 
	 **/
	public Asn1DateTime(String value) {
		super(value, (short) 33);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean bDecodeTag, int contextTag)
	{
		decode(buffer, bDecodeTag, contextTag, TAG);
	}

	/**
	 * PER decodes an Asn1DateTime
	 * 
	 * @param buffer
	 *            Input stream buffer containing PER-encoded message buffer
	 */

	public void decode(Asn1PerDecodeBuffer buffer) {
		// Keep this constant the same as the one in encode(Asn1PerEncodeBuffer), or encoder and
		// decoder will disagree.
		value = Asn1PerTime.decodeDateTime(buffer, 14208);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean bEncodeTag)
	{
		return encode(buffer, bEncodeTag, TAG);
	}

	/**
	 * The stream form writes the value as a character string under the same TAG as the buffer
	 * form.
	 */
	public void encode (Asn1BerOutputStream buffer, boolean bEncodeTag) throws IOException
	{
		buffer.encodeCharString (value, bEncodeTag, TAG);
	}

	/**
	 * PER encodes an Asn1DateTime
	 * 
	 * @param buffer
	 *            Output stream buffer the encoded message buffer is written
	 *            into.
	 */

	public void encode(Asn1PerEncodeBuffer buffer) {
		Asn1PerTime.encodeDateTime(buffer, value, 14208);
	}

	/**
	 * Reuses the buffer-based PER encoding, so stream output matches buffer output.
	 */
	public void encode(Asn1PerOutputStream buffer) throws IOException {
		encode(buffer.encodeBuffer);
		buffer.flushBuffer(false);
	}
}
