/*
 * Holds an ASN.1 EMBEDDED PDV value with three components: a required identification, an optional
 * descriptor and a required octet-string data value. It encodes and decodes that value in BER
 * (through a buffer and through a stream), in PER and in XER, and it also parses XER through SAX.
 * Every encoder and decoder reports a start and end event to the context's event dispatcher around
 * each component. The BER buffer encoder writes the components last to first and adds each tag and
 * length after its contents, while the stream, PER and XER encoders write them first to last. Each
 * binary decoder calls init first, so no component survives from an earlier value.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerEmbeddedPDV extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Created on first use by getSaxHandler and reused after that; being transient, it is not
	 * serialized and is rebuilt after deserialization.
	 */
	transient private Asn1XerSaxHandler saxHandler = null;

	/**
	 * Required: the BER buffer and PER encoders throw Asn1MissingRequiredException when this is
	 * null.
	 */
	public Asn1XerCHARACTER_STRING_identification identification;

	/**
	 * Optional: null means absent, which PER signals with a leading presence bit.
	 */
	public Asn1ObjectDescriptor data_value_descriptor;

	public Asn1OctetString data_value;
	/**
	 * Outer tag (class 0, form 32, number 11), written or matched only when encode or decode is
	 * called with explicit set.
	 */
	static public final Asn1Tag TAG = new Asn1Tag((short) 0,
		(short) 32,
		11);

	/**
	 * Leaves all three components null until they are assigned or decoded.
	 */
	public Asn1XerEmbeddedPDV()
	{
		init();
	}

	/**
	 * The descriptor stays null, so it is omitted from every encoding.
	 */
	public Asn1XerEmbeddedPDV(Asn1XerCHARACTER_STRING_identification identification, Asn1OctetString data_value)
	{
		this.identification = identification;
		this.data_value = data_value;
	}

	public Asn1XerEmbeddedPDV(Asn1XerCHARACTER_STRING_identification identification, byte[] data_value)
	{
		this.identification = identification;
		this.data_value= new Asn1OctetString(data_value);
	}

	public Asn1XerEmbeddedPDV(
		Asn1XerCHARACTER_STRING_identification identification,
		Asn1ObjectDescriptor data_value_descriptor,
		Asn1OctetString data_value)
	{
		this.identification = identification;
		this.data_value_descriptor = data_value_descriptor;
		this.data_value = data_value;
	}

	public Asn1XerEmbeddedPDV(
			Asn1XerCHARACTER_STRING_identification identification, 
			String data_value_descriptor, 
		byte[] data_value)
	{
		this.identification = identification;
		this.data_value_descriptor = new Asn1ObjectDescriptor(data_value_descriptor);
		this.data_value = new Asn1OctetString(data_value);
	}

	/**
	 * Clears all components; each BER and PER decoder calls this before reading.
	 */
	public void init()
	{
		identification = null;

		data_value_descriptor = null;

		data_value = null;
	}

	/**
	 * Prints a braced block indented by level, with children one level deeper and null components
	 * left out.
	 */
	public void print(java.io.PrintStream ps, String varName, int level)
	{
		indent(ps, level);
		ps.println(varName + " {");
		if (identification != null)
		{
			identification.print(ps, "identification",
				level + 1);
		}
		if (data_value_descriptor != null)
		{
			data_value_descriptor.print(ps, "data_value_descriptor",
				level + 1);
		}

		if (data_value != null)
		{
			data_value.print(ps, "data_value",
				level + 1);
		}
		indent(ps, level);
		ps.println("}");
	}

	/**
	 * Returns the total number of bytes added. For example, a 3-byte data value gets a one-byte
	 * [2] tag and a one-byte length, giving 5.
	 */
	public int encode(Asn1BerEncodeBuffer _ab, boolean explicit)
	{
		int _aLen = 0;

		if(data_value != null)
		{
			_ab.getContext().eventDispatcher.startElement("data_value", -1);
			_aLen += data_value.encode(_ab, false);
			// Here _aLen still holds only data_value's bytes, so the [2] length covers exactly
			// that component.
			_aLen += _ab.encodeTagAndLength((short) 128,
				(short) 0,
				2,
				_aLen);
			_ab.getContext().eventDispatcher.endElement("data_value", -1);
		}
		else
			throw new Asn1MissingRequiredException("data_value");
					
		if(data_value_descriptor != null)
		{
			_ab.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			// Kept separate because _aLen already includes data_value, and the [1] length must
			// cover only the descriptor.
			int descriptorLen = data_value_descriptor.encode(_ab, false);
			_aLen += descriptorLen + _ab.encodeTagAndLength((short) 128,
				(short) 0,
				1,
				descriptorLen);
			_ab.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}

		
		if(identification != null)
		{
			_ab.getContext().eventDispatcher.startElement("identification", -1);
			// explicit is true, so identification adds its own tag, and no wrapping tag is written
			// here.
			_aLen += identification.encode(_ab, true);
			_ab.getContext().eventDispatcher.endElement("identification", -1);
		} 
		else
			throw new Asn1MissingRequiredException("identification");
	
		if (explicit)
		{
			// Wraps the summed length of all components in the outer TAG.
			_aLen += _ab.encodeTagAndLength(TAG, _aLen);
		}

		return _aLen;
	}

	/**
	 * Uses indefinite length for the outer tag, so components can go out in forward order, closed
	 * by an end-of-contents marker.
	 */
	public void encode(Asn1BerOutputStream _os, boolean explicit)
		throws java.io.IOException
	{
		if (explicit)
		{
			_os.encodeTagAndIndefLen(TAG);
		}

		_os.getContext().eventDispatcher.startElement("identification", -1);
		identification.encode(_os, true);
		_os.getContext().eventDispatcher.endElement("identification", -1);
	
		if(data_value_descriptor != null)
		{
			_os.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			_os.encodeTag(
				(short) 128,
				(short) 0,
				1);
			data_value_descriptor.encode(_os, false);
			_os.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		
		_os.getContext().eventDispatcher.startElement("data_value", -1);
		_os.encodeTag(
			(short) 128,
			(short) 0,
			2);
		data_value.encode(_os, false);
		_os.getContext().eventDispatcher.endElement("data_value", -1);

		if (explicit)
		{
			_os.encodeEOC();
		}
	}

	/**
	 * An anTagLen of -9999 marks indefinite length: the length checks are skipped and an
	 * end-of-contents marker is consumed at the end.
	 */
	public void decode(Asn1BerDecodeBuffer _ab, boolean explicit, int anTagLen)
	{
		int llen;
		IntHolder len = new IntHolder();
		int tlen = 0;

		if (explicit)
		{
			anTagLen =
				Asn1Type.matchTag(
					_ab,
					TAG);
		}

		init();

		Asn1BerDecodeContext _aContext =
			new Asn1BerDecodeContext(_ab, anTagLen);

		// Identification must come first; a missing [0] tag aborts decoding.
		if (_aContext.matchElemTag(
			(short) 128,
			(short) 32,
			0,
			len,
			false))
		{
			_ab.getContext().eventDispatcher.startElement("identification", -1);
			identification = new Asn1XerCHARACTER_STRING_identification();

			identification.decode(
				_ab,
				true,
				len.value);
			_ab.getContext().eventDispatcher.endElement("identification", -1);
		}
		else
		{
			throw new Asn1MissingRequiredException(
				_ab,
				"identification");
		}

		if (_aContext.matchElemTag(
			(short) 128,
			(short) 0,
			1,
			len,
			true))
		{
			// The byte count taken before decoding lets the consumed bytes be compared with the
			// declared length.
			tlen = _ab.getByteCount();
			_ab.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor = new Asn1ObjectDescriptor();
			data_value_descriptor.decode(
				_ab,
				false,
				len.value);
			_ab.getContext().eventDispatcher.endElement("data_value_descriptor", -1);

			llen = _ab.getByteCount() - tlen;

			// For a declared length of 4, consuming 4 bytes passes, while consuming 3 throws
			// Asn1InvalidLengthException.
			if ((llen != len.value) && (len.value != -9999))
			{
				throw new Asn1InvalidLengthException();
			}
		}

		if (_aContext.matchElemTag(
			(short) 128,
			(short) 0,
			2,
			len,
			true))
		{
			tlen = _ab.getByteCount();
			_ab.getContext().eventDispatcher.startElement("data_value", -1);
			data_value = new Asn1OctetString();
			data_value.decode(
				_ab,
				false,
				len.value);
			_ab.getContext().eventDispatcher.endElement("data_value", -1);

			llen = _ab.getByteCount() - tlen;

			if ((llen != len.value) && (len.value != -9999))
			{
				throw new Asn1InvalidLengthException();
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(_ab, "data_value");
		}

		// If bytes remain and the next tag is one of the three component tags, that component is
		// repeated or out of order, so decoding fails; other tags are not checked here.
		if (!_aContext.expired())
		{
			Asn1Tag tag = _ab.peekTag();
			boolean error = false;
			if (tag.equals((short) 128, (short) 32, 0))
			{
				error = true;
			} 
			else if (
				tag.equals((short) 128, (short) 0, 1))
			{
				error = true;
			}
			else if (
				tag.equals((short) 128, (short) 0, 2))
			{
				error = true;
			}


			if (error)
			{
				throw new Asn1SeqOrderException();
			}
		}

		if (explicit && (anTagLen == -9999))
		{
			Asn1Type.matchTag(_ab, Asn1Tag.EOC);
		}

		return;
	}

	/**
	 * The presence bit for the optional descriptor goes first, and the decoder reads it back in
	 * the same position.
	 */
	public void encode(Asn1PerEncodeBuffer _ab)
	{
		_ab.encodeBit(data_value_descriptor != null, null);

		if(identification != null)
		{
			_ab.getContext().eventDispatcher.startElement("identification", -1);
			identification.encode(_ab);
			_ab.getContext().eventDispatcher.endElement("identification", -1);
		}
		else
			throw new Asn1MissingRequiredException("identification");

		if(data_value_descriptor != null)
		{
			_ab.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor.encode(_ab);
			_ab.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		} 
					
		if(data_value != null)
		{
			_ab.getContext().eventDispatcher.startElement("data_value", -1);
			data_value.encode(_ab);
			_ab.getContext().eventDispatcher.endElement("data_value", -1);
		}
		else
			throw new Asn1MissingRequiredException("data_value");
	}

	/**
	 * Reads components in encoding order; the descriptor is decoded only when its presence bit was
	 * set, while identification and data_value are always read.
	 */
	public void decode(Asn1PerDecodeBuffer _ab)
	{
		init();

		boolean data_value_descriptorPresent = _ab.decodeBit("data_value_descriptorPresent");

		identification = new Asn1XerCHARACTER_STRING_identification();
		identification.decode(_ab);

		if (data_value_descriptorPresent)
		{
			data_value_descriptor = new Asn1ObjectDescriptor();
			data_value_descriptor.decode(_ab);
		}
		else
		{
			data_value_descriptor = null;
		}

		data_value = new Asn1OctetString();


		data_value.decode(_ab);
		return;
	}

	/**
	 * Compares component by component, and two null components count as equal.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		// Check if obj is an instance of EmbeddedPDV.
		if ((obj instanceof Asn1XerEmbeddedPDV) == false)
		{
			return false;
		}

		Asn1XerEmbeddedPDV p = (Asn1XerEmbeddedPDV) obj;

		if (identification == null)
		{
			if (p.identification != null)
			{
				return false;
			}
		}
		else if (!identification.equals(p.identification))
		{
			return false;
		}
		if (data_value_descriptor == null)
		{
			if (p.data_value_descriptor != null)
			{
				return false;
			}
		}
		else if (!data_value_descriptor.equals(p.data_value_descriptor))
		{
			return false;
		}
		if (data_value == null)
		{
			if (p.data_value != null)
			{
				return false;
			}
		}
		else if (!data_value.equals(p.data_value))
		{
			return false;
		}
		return true;
	}

	/**
	 * Helper method to get the Asn1XerSaxHandler object
	 * required for the decoding.
	 */
	public Asn1XerSaxHandler getSaxHandler()
	{
		// A single handler is kept per instance, and init(0) resets it on every call so that
		// parses can be repeated.
		if(saxHandler == null)
			saxHandler = new EmbeddedPdvSaxHandler(this);

		saxHandler.init(0);
		return (saxHandler);
	}

	/**
	 * The reader must be an XMLReader, or the cast fails. SAX errors are rethrown as
	 * Asn1Exception, while IOException passes through.
	 */
	private void parseSource(Object reader, InputSource src) throws java.io.IOException
	{
		XMLReader parser = (XMLReader)reader;
		try{
			Asn1XerSaxHandler handler = getSaxHandler();
			handler.setXMLElemName(null);
			parser.setContentHandler(handler);
			parser.setErrorHandler(handler);
			parser.parse(src);
		}
		catch(SAXException e){
			throw new Asn1Exception(e.toString());
		}
	}

	/**
	 * InputSource treats urlStr as a system identifier, so the parser opens it itself.
	 */
	public void decode(Object reader, String urlStr) throws java.io.IOException
	{
		parseSource(reader, new InputSource(urlStr));
	}

	public void decode(Object reader, java.io.InputStream istr) throws java.io.IOException
	{
		parseSource(reader, new InputSource(istr));
	}

	/**
	 * Element name defaults to "EmbeddedPDV", and children use hyphenated names inside one extra
	 * indentation level.
	 */
	public void encode(Asn1XerEncoder _ae, String elemName) throws java.io.IOException
	{
		if (elemName == null) elemName = "EmbeddedPDV";
		_ae.encodeStartElement(elemName);
		_ae.incrLevel();

		_ae.getContext().eventDispatcher.startElement("identification", -1);
		identification.encode(_ae, "identification");
		_ae.getContext().eventDispatcher.endElement("identification", -1);
	
		if(data_value_descriptor != null)
		{
			_ae.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
			data_value_descriptor.encode(_ae, "data-value-descriptor");
			_ae.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
		}
		
		_ae.getContext().eventDispatcher.startElement("data_value", -1);
		data_value.encode(_ae, "data-value");
		_ae.getContext().eventDispatcher.endElement("data_value", -1);

		_ae.decrLevel();

		_ae.encodeEndElement(elemName);
	}

	/**
	 * Returns the calculated hash code specific to this class.
	 * 
	 * @return	The calculated hash code
	 */
	public int hashCode()
	{
		// Null components are skipped, so all-null gives 1, and identification alone with hash h
		// gives 31 + h; values that are equal under equals hash alike.
		int hashCode = 1;

		if(identification != null)
			hashCode = 31*hashCode + identification.hashCode();

		if(data_value_descriptor != null)
			hashCode = 31*hashCode + data_value_descriptor.hashCode();

		if(data_value != null)
			hashCode = 31*hashCode + data_value.hashCode();

		return hashCode;
	}
}
