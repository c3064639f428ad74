package com.solnero.asn1j.runtime;

import java.io.IOException;

/***
 * This class defines a container type for a Date. It provides extensions very
 * similar to a string.
 * 
 */
public class Asn1Date extends Asn18BitCharString {

	/**
	 * Tag number 31 is used for all BER coding here. It matches the number passed to the
	 * superclass constructors.
	 */
	public static final Asn1Tag TAG;
	

	static {
		TAG = new Asn1Tag ((short)0, (short)0, 31);
	}// end static

	/**
	 * Creates a new <code>Asn1Date</code> instance.
	 */
	public Asn1Date() {
		super ((short) 31);
	}
	
	/**
	 * Creates an <code>Asn1Date</code> instance using a java String builtin value. This is the normal constructor.
	 * 
	 * @param value
	 *            the value to set.
	 * 
	 **/
	public Asn1Date(String value) {
		super(value, (short) 31);
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean bDecodeTag, int contextTag)
	{
		decode(buffer, bDecodeTag, contextTag, TAG);
	}

	/**
	 * PER decodes an Asn1Date
	 * 
	 * @param buffer
	 *            Input stream buffer containing PER-encoded message buffer
	 */
	public void decode(Asn1PerDecodeBuffer buffer) {
		// Keep this constant the same as the one in encode(Asn1PerEncodeBuffer), or encoder and
		// decoder will disagree.
		value = Asn1PerTime.decodeDate(buffer, 13312);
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
	 * PER encodes an Asn1Date 
	 * 
	 * @param buffer
	 *            Output stream buffer the encoded message buffer is written
	 *            into.
	 */

	public void encode(Asn1PerEncodeBuffer buffer) {
		Asn1PerTime.encodeDate(buffer, value, 13312);
	}

	/**
	 * Reuses the buffer-based PER encoding, so stream output matches buffer output.
	 */
	public void encode(Asn1PerOutputStream buffer) throws IOException {
		encode(buffer.encodeBuffer);
		buffer.flushBuffer(false);
	}
}
