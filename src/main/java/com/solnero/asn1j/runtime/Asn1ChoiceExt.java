package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Open type for an extension alternative of a choice. PER buffer coding puts a choice index in
 * front of the open-type content.
 */
public class Asn1ChoiceExt extends Asn1OpenType {

	public short choiceIndex;

	/**
	 * Decodes an ASN.1 Open Type.  Overrides the abstract method defined
	 * in the base class <code>{@link Asn1Type}</code>.
	 * @param buffer Input stream buffer containing BER-encoded message
	 * buffer.
	 * This input stream encapsulates the input stream buffer
	 * and decoding rules.
	 */
	public void decode (Asn1BerDecodeBuffer buffer, boolean bDecodeTag, int contextTag)
	{
		// The caller's tag flag and context tag are ignored. Decoding always passes false and 0 to
		// the base open type.
		super.decode (buffer, false /* treat tag as explicit */, 0);
	}

	/**
	 * Encodes an ASN.1 Open Type.  This overrides the base abstract class
	 * <code>encode</code> function defined in
	 * <code>{@link Asn1Type}</code>.
	 * @param buffer Output stream buffer the encoded message buffer is written
	 * into.
	 * This output stream encapsulates the output stream buffer
	 * and encoding rules.
	 * @return Length of the encoded data
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean bEncodeTag)
	{
		return super.encode(buffer, false /* treat tag as explicit */);
	}

	/**
	 * Decodes an ASN.1 Open Type.  Overrides the abstract method defined
	 * in the base class <code>{@link Asn1Type}</code>.
	 * @param buffer   Input stream buffer containing PER-encoded data.
	 */
	public void decode (Asn1PerDecodeBuffer buffer)
	{
		// Get choice index
		choiceIndex = (short)buffer.decodeSmallNonNegWholeNumber();

		// The index has to be read before the open-type content, in the order
		// encode(Asn1PerEncodeBuffer) writes it. The short cast keeps only the low 16 bits.
		super.decode (buffer);
	}

	/**
	 * Encodes an ASN.1 Open Type.  This overrides the base abstract class
	 * <code>encode</code> function defined in
	 * <code>{@link Asn1Type}</code>.
	 * @param buffer Output stream buffer the encoded message buffer
	 * is written into.  This output stream encapsulates
	 * the output stream buffer and encoding rules.
	 */
	public void encode (Asn1PerOutputStream buffer) throws IOException
	{
		// The index is written first so that the decoder can read it before the content.
		// value must be non-null, because its length is read.
		buffer.encodeSmallNonNegWholeNumber (this.choiceIndex);
		buffer.encodeOpenType (value, 0, value.length);
	}

	public void encode (Asn1BerOutputStream buffer, boolean bEncodeTag) 
	{
		super.encode(buffer, false /* treat tag as explicit */);
	}
		
	/**
	 * Encodes an ASN.1 Open Type.  This overrides the base abstract class
	 * <code>encode</code> function defined in
	 * <code>{@link Asn1Type}</code>.
	 * @param buffer Output stream buffer the encoded message buffer
	 * is written into.
	 * This output stream encapsulates the output stream buffer
	 * and encoding rules.
	 */
	public void encode (Asn1PerEncodeBuffer buffer)
	{
		// The index is written first so that the decoder can read it before the content.
		buffer.encodeSmallNonNegWholeNumber (this.choiceIndex);
		super.encode (buffer);
	}
}
