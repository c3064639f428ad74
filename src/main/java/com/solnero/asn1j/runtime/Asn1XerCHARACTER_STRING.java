/*
 * Models a CHARACTER STRING value as three components: a required identification, an optional
 * data_value_descriptor and a required string_value. It encodes and decodes them in BER, through
 * both a buffer and a stream, in PER, and in XER via a SAX handler. Every encode and decode path
 * brackets each component with startElement and endElement calls on the context's event
 * dispatcher. Decoders call init first, so any field a decoder does not set stays null. XER
 * decoding hands the parse to a lazily created SAX handler that is bound to this instance.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XerCHARACTER_STRING extends Asn1Type {

  public static final Asn1Tag          TAG                = new Asn1Tag ((short)0, (short)32, 29);
                                                                                                  
  /**
   * Transient and created on first use by getSaxHandler, then kept for later parses.
   */
  private transient Asn1XerSaxHandler  saxHandler         = null;
  private   static final long serialVersionUID = 55;
  public 	Asn1XerCHARACTER_STRING_identification identification;
  public 	Asn1ObjectDescriptor data_value_descriptor;
  public 	Asn1OctetString string_value;

  public Asn1XerCHARACTER_STRING () 
  {
    // Leaves all three components null; the required ones must be set before encoding.
    init ();
  }
  
  public Asn1XerCHARACTER_STRING (	
    Asn1XerCHARACTER_STRING_identification identification, 
    Asn1ObjectDescriptor data_value_descriptor, 
    Asn1OctetString string_value)
  {
    this.identification = identification;  
    this.data_value_descriptor = data_value_descriptor;  
    this.string_value = string_value;  
  }
  
  public Asn1XerCHARACTER_STRING(	
      Asn1XerCHARACTER_STRING_identification identification, 
      String descriptorString,
      byte[] data)
  {
  this.identification = identification;  
  // Wraps the raw descriptor text and bytes in their ASN.1 types.
  this.data_value_descriptor = new Asn1ObjectDescriptor(descriptorString);  
  this.string_value = new Asn1OctetString(data);  
  }
  
  public Asn1XerCHARACTER_STRING(	
      Asn1XerCHARACTER_STRING_identification identification, 
      byte[] data)
  {
  // The optional descriptor stays null, so encoders omit it and the PER presence bit is false.
  this.identification = identification;  
  this.string_value = new Asn1OctetString(data);  
  }
  
  public Asn1XerCHARACTER_STRING (	
          Asn1XerCHARACTER_STRING_identification identification, 
          Asn1OctetString string_value)
  {
  this.identification = identification;  
  this.string_value = string_value;  
  }

  // Stores the SAX handler on the given instance and returns it
  static Asn1XerSaxHandler setSaxHandler (Asn1XerCHARACTER_STRING owner, Asn1XerSaxHandler handler)
  {
    owner.saxHandler = handler;
    return handler;
  }
	
  public void init()
	{
	  identification		= null;
	  data_value_descriptor = null;
	  string_value		= null;
	}

  @Override
  public void print (java.io.PrintStream ps, String identifier, int level)
  {
    // Nested components print one level deeper; null components are skipped.
    indent (ps, level);
    ps.println (identifier + " {");

    if (identification != null)
      identification.print (ps, "identification", level + 1);

    if (data_value_descriptor != null)
      data_value_descriptor.print (ps, "data_value_descriptor", level + 1);

    if (string_value != null)
      string_value.print (ps, "string_value", level + 1);

    indent (ps, level);
    ps.println ("}");
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
  {
    int size;
    size = 0;
    
// The buffer encoder handles components in the reverse of the order that decode and the stream
// encoder use: string_value, then data_value_descriptor, then identification.
if (string_value != null) {
      _b.getContext().eventDispatcher.startElement("string_value", -1);
      int _size = 0;
      _size = string_value.encode(_b, false);
      // Context tag [2], primitive, replaces the octet string's own tag, which is why its encode
      // is called with explicit false.
      _size += _b.encodeTagAndLength((short)128, (short)0, 2, (int)_size);
      size += _size;
      _b.getContext().eventDispatcher.endElement("string_value", -1);
    } else {
      throw new Asn1MissingRequiredException("string_value");
    }
    if ( ! Asn1Exception.controlFlag) {
if (data_value_descriptor != null) {
      _b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      int _size = 0;
      _size = data_value_descriptor.encode(_b, false);
      _size += _b.encodeTagAndLength((short)128, (short)0, 1, (int)_size);
      size += _size;
      _b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }
if (identification != null) {
      _b.getContext().eventDispatcher.startElement("identification", -1);
      // Identification is encoded with its own tag (explicit true); decode expects it as
      // constructed context tag [0].
      size += identification.encode(_b, true);
      _b.getContext().eventDispatcher.endElement("identification", -1);
    } else {
      throw new Asn1MissingRequiredException("identification");
    }
    } else {
      throw new Asn1MissingRequiredException("string_value");
    }

    // When explicit, the summed size of all components becomes the length under TAG.
    if (explicit) size += _b.encodeTagAndLength(TAG, (int)size);

    return (int)size;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int elmLen) 
  {
    int len = elmLen;
    IntHolder lenHolder;

    // matchTag returns the content length; a value of -9999 marks indefinite length, handled at
    // the end of this method.
    if (explicit) len = matchTag (_b, TAG);

    init ();

    Asn1BerDecodeContext	_dc;
    int					_l;
    // The context limits matching to len bytes and reports through expired() whether content is
    // left.
    _dc = new Asn1BerDecodeContext (_b, len);
    lenHolder = new IntHolder ();

      //identification
      if (_dc.matchElemTag ((short)128, (short)32, 0, lenHolder, false))
      {
        _b.getContext().eventDispatcher.startElement("identification", -1);
        identification = new Asn1XerCHARACTER_STRING_identification();
        identification.decode(_b, true, lenHolder.value);
        _b.getContext().eventDispatcher.endElement("identification", -1);
      } else
        throw new Asn1MissingRequiredException(_b, "identification");
      if (Asn1Exception.controlFlag)
        throw new Asn1MissingRequiredException(_b, "identification");
      //data_value_descriptor  (OPTIONAL)
      if (_dc.matchElemTag((short)128, (short)0, 1, lenHolder, true)) 
      {
        // The byte count is sampled before and after, so the consumed length can be checked
        // against the declared length unless that length is -9999.
        _l = _b.getByteCount();
        _b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
        data_value_descriptor = new Asn1ObjectDescriptor();
        data_value_descriptor.decode(_b, false, lenHolder.value);
        _b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
        _l = _b.getByteCount() - _l;
        if (_l != lenHolder.value && lenHolder.value != -9999) 
          throw new Asn1InvalidLengthException();
      }
      else 
        data_value_descriptor = null;
      //string_value
      if (_dc.matchElemTag ((short)128, (short)0, 2, lenHolder, true))
      {
        _l = _b.getByteCount();
        _b.getContext().eventDispatcher.startElement("string_value", -1);
        string_value = new Asn1OctetString();
        string_value.decode(_b, false, lenHolder.value);
        _b.getContext().eventDispatcher.endElement("string_value", -1);
        _l = _b.getByteCount() - _l;
        if (_l != lenHolder.value && lenHolder.value != -9999) 
          throw new Asn1InvalidLengthException();
      } 
      else
        throw new Asn1MissingRequiredException(_b, "string_value");
      if (Asn1Exception.controlFlag)
        throw new Asn1MissingRequiredException(_b, "string_value");

    // Leftover content carrying one of the three component tags means a component appeared again
    // or out of order; other tags do not raise an error here.
    if (! _dc.expired())
    {
      Asn1Tag _tag = _b.peekTag ();
      if (_tag.equals((short)128, (short)32, 0))
      throw new Asn1SeqOrderException();
      if (_tag.equals((short)128, (short)0, 1))
      throw new Asn1SeqOrderException();
      if (_tag.equals((short)128, (short)0, 2))
      throw new Asn1SeqOrderException();

    }

    // An indefinite-length outer encoding ends with an end-of-contents tag, which must be consumed
    // here.
    if (explicit && len == -9999) matchTag (_b, Asn1Tag.EOC);
  }

  @Override
  public void encode(Asn1PerEncodeBuffer _b)
  {
    // PER preamble: one presence bit for the only optional component, written before
    // identification.
    _b.encodeBit (data_value_descriptor != null, null);

    if (identification != null) {
      _b.getContext().eventDispatcher.startElement("identification", -1);
      identification.encode(_b);
      _b.getContext().eventDispatcher.endElement("identification", -1);
    } else {
      throw new Asn1MissingRequiredException("identification");
    }
    if ( ! Asn1Exception.controlFlag)
    {

      if (data_value_descriptor != null) 
      {
        _b.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
        data_value_descriptor.encode(_b);
        _b.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
      }

      if (string_value != null) {
        _b.getContext().eventDispatcher.startElement("string_value", -1);
        string_value.encode(_b);
        _b.getContext().eventDispatcher.endElement("string_value", -1);
      } else {
        throw new Asn1MissingRequiredException("string_value");
      }
    }
    else
      throw new Asn1MissingRequiredException("identification");
  }

  @Override
  public void decode (Asn1PerDecodeBuffer _b)
  {
    boolean lenBit;

    init ();

    // Read before identification, in the same order that encode wrote it.
    lenBit = _b.decodeBit ("data_value_descriptorPresent");	

    {
      identification = new Asn1XerCHARACTER_STRING_identification();
      identification.decode(_b);
    }

    if (lenBit)
    {
      data_value_descriptor = new Asn1ObjectDescriptor();
      data_value_descriptor.decode(_b);
      if (Asn1Exception.controlFlag) data_value_descriptor = null;
    }

    else data_value_descriptor = null;

    {
      string_value = new Asn1OctetString();
      string_value.decode(_b);
    }

  }

  @Override
  public boolean equals (Object o)
  {
    if (this == o)
      return true;

    if (!(o instanceof Asn1XerCHARACTER_STRING))
      return false;

    Asn1XerCHARACTER_STRING other = (Asn1XerCHARACTER_STRING)o;

    // Compares field by field and treats two null fields as equal.
    if (identification == null) {
      if (other.identification != null)
        return false;
    }
    else if (!identification.equals (other.identification))
      return false;

    if (data_value_descriptor == null) {
      if (other.data_value_descriptor != null)
        return false;
    }
    else if (!data_value_descriptor.equals (other.data_value_descriptor))
      return false;

    if (string_value == null) {
      if (other.string_value != null)
        return false;
    }
    else if (!string_value.equals (other.string_value))
      return false;

    return true;
  }

  @Override
  public int hashCode ()
  {
    int hash;
    // Starts at 1 when identification is null, otherwise at 31 plus its hash; each non-null later
    // field multiplies by 31 and adds its own hash.
    if (identification != null)
      hash = 31 + identification.hashCode ();
    else
      hash = 1;

    if (data_value_descriptor != null)
      hash = hash * 31 + data_value_descriptor.hashCode ();

    return (string_value != null) ? hash * 31 + string_value.hashCode () : hash;
  }

  private void parseSource (Object parser, org.xml.sax.InputSource source) throws java.io.IOException
  {
    try
    {
      // The parser must be an XMLReader; the handler fills this instance's fields as SAX events
      // arrive.
      XMLReader pxml = (XMLReader)parser;
      Asn1XerSaxHandler saxHandler = getSaxHandler ();
      // A null element name is given to the handler before parsing starts.
      saxHandler.setXMLElemName (null);
      pxml.setContentHandler (saxHandler);
      pxml.setErrorHandler (saxHandler);
      pxml.parse (source);
    }
    catch (SAXException e)
    {
      // SAX failures are rethrown as Asn1Exception carrying the SAX message text.
      throw new Asn1Exception (e.toString ());
    }
  }

  @Override
  public void encode (Asn1XerEncoder encoder, 
                      String					xmlName		
                      )		 throws IOException						
  {
      // Use default XML identifier if none specified
      if (xmlName == null) xmlName = "CHARACTER-STRING";
      encoder.encodeStartElement (xmlName);
      encoder.incrLevel ();
      encoder.getContext().eventDispatcher.startElement("identification", -1);
      // XML element names use hyphens, such as data-value-descriptor, while dispatcher events keep
      // the field names with underscores.
      identification.encode(encoder, "identification");
      encoder.getContext().eventDispatcher.endElement("identification", -1);
      if (data_value_descriptor != null)
  {
        encoder.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
        data_value_descriptor.encode(encoder, "data-value-descriptor");
        encoder.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
  }      encoder.getContext().eventDispatcher.startElement("string_value", -1);
      string_value.encode(encoder, "string-value");
      encoder.getContext().eventDispatcher.endElement("string_value", -1);
      encoder.decrLevel ();
      encoder.encodeEndElement (xmlName);
  }

  @Override
public void decode (Object		parser,
                    String		systemId
                   ) throws IOException
  {
    org.xml.sax.InputSource		source = new org.xml.sax.InputSource (systemId);
    parseSource (parser, source);
  }

  @Override
  public void decode (Object		parser,
                       InputStream	stream
                     ) throws IOException
  {
    org.xml.sax.InputSource		source = new org.xml.sax.InputSource (stream);
    parseSource (parser, source);
  }
  
  public Asn1XerSaxHandler getSaxHandler ()
  {
    // Creates the handler once per instance, and resets it with init(0) on every call so each
    // parse starts from the same handler state.
    if (saxHandler == null) saxHandler = new CharacterStringSaxHandler2 (this);
    saxHandler.init(0);
    return saxHandler;
  }

  @Override
  public void encode (Asn1BerOutputStream out, boolean explicit) throws IOException
  {
    // Stream form uses indefinite length: the tag and an indefinite-length marker go first, and
    // the end-of-contents marker is written at the end when explicit.
    if (explicit) out.encodeTagAndIndefLen (TAG);

    out.getContext().eventDispatcher.startElement("identification", -1);
    identification.encode(out, true);
    out.getContext().eventDispatcher.endElement("identification", -1);

    if (data_value_descriptor != null)
    {
      out.getContext().eventDispatcher.startElement("data_value_descriptor", -1);
      // Writes only the context tag [1]; the descriptor's encode with explicit false writes the
      // rest.
      out.encodeTag ((short)128, (short)0, 1);
      data_value_descriptor.encode(out, false);
      out.getContext().eventDispatcher.endElement("data_value_descriptor", -1);
    }

    out.getContext().eventDispatcher.startElement("string_value", -1);
    out.encodeTag ((short)128, (short)0, 2);
    string_value.encode(out, false);
    out.getContext().eventDispatcher.endElement("string_value", -1);

    if (explicit) out.encodeEOC ();
  }
}
