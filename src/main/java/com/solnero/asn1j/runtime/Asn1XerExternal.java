/*
 * Holds an EXTERNAL value as three optional components and a required encoding, and converts it to
 * and from BER (buffer and stream), PER and XER. XML input is decoded through a SAX reader. Every
 * codec path visits the components one at a time and brackets each one with startElement and
 * endElement calls on the context's event dispatcher, using the underscore field names. Decoders
 * call init first and then fill in only the components that are present, so absent components stay
 * null. A single SAX handler is created lazily and reused for every XML parse of the same object.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class representing the ASN.1 EXTERNAL type.
 */

public class Asn1XerExternal extends Asn1Type {

	/**
	 * Tag read by matchTag on explicit BER decode and written before the content on explicit BER
	 * encode.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 32, 8);
	private static final long serialVersionUID = 55L;
	public Asn1ObjectIdentifier direct_reference;
	public Asn1Integer indirect_reference;
	public Asn1ObjectDescriptor data_value_descriptor;
	public Asn1XerExternal_encoding encoding;
	/**
	 * Transient, so it is not serialized; after deserialization it is null until getSaxHandler
	 * rebuilds it.
	 */
	private transient Asn1XerSaxHandler saxHandler = null;

	/**
	 * Only this constructor calls init; the others leave any field they do not assign at Java's
	 * default of null.
	 */
	public Asn1XerExternal() {
		init();
	}

	public Asn1XerExternal(Asn1XerExternal_encoding _encoding) {
		encoding = _encoding;
	}

	/**
	 * Wraps raw values in component objects, so all four components end up non-null.
	 */
	public Asn1XerExternal(int[] direct_referenceSeq,
									long indirect_referenceVal,
									String data_value_descriptorVal,
									Asn1XerExternal_encoding _encoding) {
		direct_reference = new Asn1ObjectIdentifier(direct_referenceSeq);
		indirect_reference = new Asn1Integer(indirect_referenceVal);
		data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptorVal);
		encoding = _encoding;
	}

	public Asn1XerExternal(Asn1ObjectIdentifier 	_direct_reference,
									Asn1Integer				_indirect_reference,
									Asn1ObjectDescriptor		_data_value_descriptor,
									Asn1XerExternal_encoding		_encoding) {
		direct_reference = _direct_reference;
		indirect_reference = _indirect_reference;
		data_value_descriptor = _data_value_descriptor;
		encoding = _encoding;
	}

	/**
	 * Each decode calls this first so that values from an earlier decode cannot survive into the
	 * new result.
	 */
	public void init() {
		direct_reference = null;
		indirect_reference = null;
		data_value_descriptor = null;
		encoding = null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Asn1XerExternal))
			return false;
		Asn1XerExternal other = (Asn1XerExternal) obj;
		if (direct_reference == null) {
			if (other.direct_reference != null)
				return false;
		}
		else if (!direct_reference.equals(other.direct_reference))
			return false;
		
		if (indirect_reference == null) {
			if (other.indirect_reference != null)
				return false;
		}
		else if (!indirect_reference.equals(other.indirect_reference))
			return false;
		
		if (data_value_descriptor == null) {
			if (other.data_value_descriptor != null)
				return false;
		}
		else if (!data_value_descriptor.equals(other.data_value_descriptor))
			return false;
		
		if (encoding == null) {
			if (other.encoding != null)
				return false;
		}
		else if (!encoding.equals(other.encoding))
			return false;
		return true;
	}

	/**
	 *	Get the default SAXHandler for this external type.
	 */

	public Asn1XerSaxHandler getSaxHandler() {
		// The handler is built once and then reused; init(0) resets it on every request so
		// leftover parse state is cleared.
		if (saxHandler == null)
			saxHandler = new ExternalSaxHandler(this);
		saxHandler.init(0);
		return saxHandler;
	}

	/**
	 * Set SAX handler for this object
	 */

	static Asn1XerSaxHandler setSaxHandler (Asn1XerExternal obj, Asn1XerSaxHandler h)
	{
		obj.saxHandler = h;
		return (h);
	}

	/**
	 * parser must be an XMLReader or the cast throws ClassCastException. SAXException is rethrown
	 * as Asn1Exception, while IOException from parse propagates unchanged.
	 */
	private void parseSource(Object parser, InputSource is) throws java.io.IOException
	{
		XMLReader reader = (XMLReader) parser;
		try
		{
			Asn1XerSaxHandler handler = getSaxHandler();
			// Ensure XML name is not preserved from previous parse.
			handler.setXMLElemName(null);
			reader.setContentHandler(handler);
			reader.setErrorHandler(handler);
			reader.parse(is);
		} // try
		catch (SAXException ex) {
		   throw new Asn1Exception(ex.toString());
		} // catch
	}

	@Override
	public void decode(Object parser, java.io.InputStream is)
    throws java.io.IOException {
		InputSource source = new InputSource(is);
		parseSource(parser, source);
	} // decode

	@Override
	public void decode(Object parser, String xmlString) throws java.io.IOException {
		InputSource source = new InputSource(xmlString);
		parseSource(parser, source);
	} // decode

	@Override
	public void decode(Asn1BerDecodeBuffer b, boolean explicit, int tlen) {
		int implicitLen;
		if (explicit) {
			implicitLen = matchTag(b, TAG);
		}
		else implicitLen = tlen;

		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(b, implicitLen);
		IntHolder lenHolder = new IntHolder();

		// Next processing OPTIONAL element: direct-reference
		if (context.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
			b.getContext().eventDispatcher.startElement("direct_reference", -1);
			direct_reference = new Asn1ObjectIdentifier();
			direct_reference.decode(b, true, lenHolder.value);
			b.getContext().eventDispatcher.endElement("direct_reference", -1);
		}
		else direct_reference = null;

		// Next processing OPTIONAL element: indirect-reference
		if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			b.getContext().eventDispatcher.startElement("indirect_reference", -1);
			indirect_reference = new Asn1Integer();
			indirect_reference.decode(b, true, lenHolder.value);
			b.getContext().eventDispatcher.endElement("indirect_reference", -1);
		}
		else indirect_reference = null;

		// Next processing OPTIONAL element: data-value-descriptor
		if (context.matchElemTag((short) 0, (short) 0, 7, lenHolder, false)) {
			b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor = new Asn1ObjectDescriptor();
			data_value_descriptor.decode(b, true, lenHolder.value);
			b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		else data_value_descriptor = null;

		// Next processing element: encoding (encoding)
		if (!context.expired())
		{
			// peekTag does not consume the tag, so encoding.decode, called with explicit true,
			// reads the tag itself. Any of the three accepted tags leads to the same handling.
			Asn1Tag tag = b.peekTag();

			if (tag.equals((short) 0x80, (short) 0x20, 0)) {
				b.getContext().eventDispatcher.startElement("encoding", -1);
				encoding = new Asn1XerExternal_encoding();
				encoding.decode(b, true, lenHolder.value);
				b.getContext().eventDispatcher.endElement("encoding", -1);
			}
			else if (tag.equals((short) 0x80, (short) 0, 1)) {
				b.getContext().eventDispatcher.startElement("encoding", -1);
				encoding = new Asn1XerExternal_encoding();
				encoding.decode(b, true, lenHolder.value);
				b.getContext().eventDispatcher.endElement("encoding", -1);
			}
			else if (tag.equals((short) 0x80, (short) 0, 2)) {
				b.getContext().eventDispatcher.startElement("encoding", -1);
				encoding = new Asn1XerExternal_encoding();
				encoding.decode(b, true, lenHolder.value);
				b.getContext().eventDispatcher.endElement("encoding", -1);
			}
			else {
				throw new Asn1MissingRequiredException(b, "encoding");
			}
		}
		else {
			// Reached when the content ends before any encoding appears; an unrecognized tag
			// throws the same exception above.
			throw new Asn1MissingRequiredException(b, "encoding");
		}

		// After encoding, a trailing tag belonging to one of the optional components means that
		// component came after encoding and therefore out of order. Other trailing tags are not
		// checked here.
		if (!context.expired()) {
			Asn1Tag tag = b.peekTag();
			if (tag.equals((short) 0, (short) 0, 6)
				|| tag.equals((short) 0, (short) 0, 2)
				|| tag.equals((short) 0, (short) 0, 7)) {
				throw new Asn1SeqOrderException();
			}
		}
		// -9999 marks an indefinite length, closed by an end-of-contents tag
		if (explicit && implicitLen == -9999) {
			matchTag(b, Asn1Tag.EOC);
		}
	} // decode

	@Override
	public int encode(Asn1BerEncodeBuffer b, boolean explicit) {
		int totalBytes = 0;

		if (encoding != null) {
			b.getContext().eventDispatcher.startElement("encoding", -1);
			totalBytes += encoding.encode(b, true);
			b.getContext().eventDispatcher.endElement("encoding", -1);
		}
		else {
			throw new Asn1MissingRequiredException("encoding");
		}
		if (data_value_descriptor != null) {
			b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			totalBytes += data_value_descriptor.encode(b, true);
			b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}

		if (indirect_reference != null) {
			b.getContext().eventDispatcher.startElement("indirect_reference", -1);
			totalBytes += indirect_reference.encode(b, true);
			b.getContext().eventDispatcher.endElement("indirect_reference", -1);
		}

		if (direct_reference != null) {
			b.getContext().eventDispatcher.startElement("direct_reference", -1);
			totalBytes += direct_reference.encode(b, true);
			b.getContext().eventDispatcher.endElement("direct_reference", -1);
		}

		// The tag and length can only be added once totalBytes holds the full content length.
		if (explicit) totalBytes += b.encodeTagAndLength(TAG, totalBytes);
		return totalBytes;

	} // encode

	@Override
	public void encode(Asn1BerOutputStream out, boolean explicit) throws java.io.IOException {
		if (explicit) out.encodeTagAndIndefLen(TAG);

		if (direct_reference != null) {
			out.getContext().eventDispatcher.startElement("direct_reference", -1);
			direct_reference.encode(out, true);
			out.getContext().eventDispatcher.endElement("direct_reference", -1);
		}
		if (indirect_reference != null) {
			out.getContext().eventDispatcher.startElement("indirect_reference", -1);
			indirect_reference.encode(out, true);
			out.getContext().eventDispatcher.endElement("indirect_reference", -1);
		}
		if (data_value_descriptor != null) {
			out.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor.encode(out, true);
			out.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		out.getContext().eventDispatcher.startElement("encoding", -1);
		encoding.encode(out, true);
		out.getContext().eventDispatcher.endElement("encoding", -1);

		if (explicit) out.encodeEOC();
	} // encode

	@Override
	public void decode(Asn1PerDecodeBuffer b) {
		init();

		boolean direct_referencePresent = b.decodeBit("direct_referencePresent");
		boolean indirect_referencePresent = b.decodeBit("indirect_referencePresent");
		boolean data_value_descriptorPresent = b.decodeBit("data_value_descriptorPresent");

		if (direct_referencePresent) {
			direct_reference = new Asn1ObjectIdentifier();
			direct_reference.decode(b);
		}
		else direct_reference = null;

		if (indirect_referencePresent) {
			indirect_reference = new Asn1Integer();
			indirect_reference.decode(b);
		}
		else indirect_reference = null;

		if (data_value_descriptorPresent) {
			data_value_descriptor = new Asn1ObjectDescriptor();
			data_value_descriptor.decode(b);
		}
		else data_value_descriptor = null;

		encoding = new Asn1XerExternal_encoding();
		encoding.decode(b);
	} // decode

	@Override
	public void encode(Asn1PerEncodeBuffer b) {
		// The bits must stay in this order because decode reads them in the same positions.
		b.encodeBit(direct_reference != null, null);
		b.encodeBit(indirect_reference != null, null);
		b.encodeBit(data_value_descriptor != null, null);

		if (direct_reference != null) {
			b.getContext().eventDispatcher.startElement("direct_reference", -1);
			direct_reference.encode(b);
			b.getContext().eventDispatcher.endElement("direct_reference", -1);
		}
		if (indirect_reference != null) {
			b.getContext().eventDispatcher.startElement("indirect_reference", -1);
			indirect_reference.encode(b);
			b.getContext().eventDispatcher.endElement("indirect_reference", -1);
		}
		if (data_value_descriptor != null) {
			b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor.encode(b);
			b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}

		// This check runs only after the optional components have been written, so the buffer may
		// already hold partial output when the exception is thrown.
		if (encoding != null) {
			b.getContext().eventDispatcher.startElement("encoding", -1);
			encoding.encode(b);
			b.getContext().eventDispatcher.endElement("encoding", -1);
		}
		else {
			throw new Asn1MissingRequiredException("encoding");
		}
	} // encode

	@Override
	public void encode(Asn1XerEncoder enc, String elemname) throws java.io.IOException {
		if (elemname == null) elemname = "External";
		enc.encodeStartElement(elemname);
		enc.incrLevel();

		if (direct_reference != null)
		{
			enc.getContext().eventDispatcher.startElement("direct_reference", -1);
			direct_reference.encode(enc,"direct-reference");
			enc.getContext().eventDispatcher.endElement("direct_reference", -1);
		}
		if (indirect_reference != null)
		{
			enc.getContext().eventDispatcher.startElement("indirect_reference", -1);
			indirect_reference.encode(enc,"indirect-reference");
			enc.getContext().eventDispatcher.endElement("indirect_reference", -1);
		}
		if (data_value_descriptor != null)
		{
			enc.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor.encode(enc,"data-value-descriptor");
			enc.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		enc.getContext().eventDispatcher.startElement("encoding", -1);
		encoding.encode(enc,"encoding");
		enc.getContext().eventDispatcher.endElement("encoding", -1);

		enc.decrLevel();
		enc.encodeEndElement(elemname);

	} // encode

	@Override
	public void print(java.io.PrintStream ps, String elemName, int indent) {

		indent(ps, indent);
		ps.println(elemName + " {");
		if (direct_reference != null)
			direct_reference.print(ps, "direct_reference", indent+1);
		if (indirect_reference != null)
			indirect_reference.print(ps, "indirect_reference", indent+1);
		if (data_value_descriptor != null)
			data_value_descriptor.print(ps, "data_value_descriptor", indent+1);
		if (encoding != null)
			encoding.print(ps, "encoding", indent+1);
		indent(ps, indent);
		ps.println("}");
	} // print

	@Override
	public int hashCode() {
		final int multiplier = 31;
		int result = 1;
		// Absent components leave the hash unchanged
		if (direct_reference != null)
			result = multiplier * result + direct_reference.hashCode();
		if (indirect_reference != null)
			result = multiplier * result + indirect_reference.hashCode();
		if (data_value_descriptor != null)
			result = multiplier * result + data_value_descriptor.hashCode();
		if (encoding != null)
			result = multiplier * result + encoding.hashCode();
		return result;
	}

} // class
