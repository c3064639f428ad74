/*
 * Holds one of six alternatives of an ASN.1 CHOICE in the inherited choiceID and element, and
 * converts the value to and from buffer-based BER, stream BER, PER and XML. Each encoder switches
 * on choiceID, writes the selected alternative with its context-specific tag or its PER index, and
 * reports start and end events named after the alternative to the context's event dispatcher. BER
 * decoding picks the alternative from the tag it reads, PER decoding from a decoded index, and XML
 * decoding drives a SAX reader through a handler bound to this object. A constructor or setter
 * must select an alternative before encoding, because a choiceID outside 1 to 6 reaches a default
 * case that throws Asn1InvalidChoiceOptionException.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlEmbeddedPDV_identification extends  Asn1Choice {
	private static final long serialVersionUID = 55L;

	  /**
	   * Alternative numbers 1 to 6 are the values stored in choiceID; PER writes them as choiceID
	   * - 1, and BER tags them with context tag numbers 0 to 5.
	   */
	  public static final byte _SYNTAXES	= (byte)1;

  public static final byte _SYNTAX	= (byte)2;

  public static final byte _PRESENTATION_CONTEXT_ID	= (byte)3;

  public static final byte _CONTEXT_NEGOTIATION	= (byte)4;

  public static final byte _TRANSFER_SYNTAX	= (byte)5;

  public static final byte _FIXED	= (byte)6;

    /**
     * The id must match the type of val, because each encoder casts getElement() to the type that
     * the id implies, and a mismatch fails with ClassCastException.
     */
    public Asn1XmlEmbeddedPDV_identification (byte id, Asn1Type val)
  {
    setElement (id, val);
  }

    public Asn1XmlEmbeddedPDV_identification ()
  {
  }

    /**
     * Returns the number of bytes written. Each alternative's contents are encoded before its tag
     * and length, because the length passed to encodeTagAndLength is only known after the contents
     * are written.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int len = 0;
    int elemLen;

    switch (choiceID) {

		case Asn1XmlEmbeddedPDV_identification._SYNTAXES	: Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			// Event names use underscores, matching getElemName, and surround only the selected
			// alternative.
			buffer.getContext().eventDispatcher.startElement("syntaxes",-1);
			// The syntaxes and context_negotiation alternatives are encoded with explicit set to
			// true, so they write their own tags; the other four are encoded implicitly and tagged
			// here.
			len += syntaxes.encode(buffer,true);
			buffer.getContext().eventDispatcher.endElement("syntaxes",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._SYNTAX	: Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
			buffer.getContext().eventDispatcher.startElement("syntax",-1);
			elemLen = syntax.encode(buffer,false);
			// Example: OID contents of 3 bytes under context tag 1, primitive, need a one-byte
			// identifier and a one-byte short-form length, so len grows by 3 + 2 = 5.
			len += elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,1,elemLen);
			buffer.getContext().eventDispatcher.endElement("syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._PRESENTATION_CONTEXT_ID	: Asn1Integer presentation_context_id = (Asn1Integer)getElement();
			buffer.getContext().eventDispatcher.startElement("presentation_context_id",-1);
			elemLen = presentation_context_id.encode(buffer,false);
			len += elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,2,elemLen);
			buffer.getContext().eventDispatcher.endElement("presentation_context_id",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._CONTEXT_NEGOTIATION	: Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation = (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement();
			buffer.getContext().eventDispatcher.startElement("context_negotiation",-1);
			len += context_negotiation.encode(buffer,true);
			buffer.getContext().eventDispatcher.endElement("context_negotiation",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._TRANSFER_SYNTAX	: Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
			buffer.getContext().eventDispatcher.startElement("transfer_syntax",-1);
			elemLen = transfer_syntax.encode(buffer,false);
			len += elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,4,elemLen);
			buffer.getContext().eventDispatcher.endElement("transfer_syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._FIXED	: Asn1Null constantValue = (Asn1Null)getElement();
			buffer.getContext().eventDispatcher.startElement("fixed",-1);
			elemLen = constantValue.encode(buffer,false);
			len += elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,5,elemLen);
			buffer.getContext().eventDispatcher.endElement("fixed",-1);
			if(!Asn1Exception.flag)break;

		default:
			throw new Asn1InvalidChoiceOptionException();
    }

    // The outer TAG wraps everything written above, using the accumulated len as its length, and
    // its header size is added to the returned count.
    if (explicit) {
    	len += buffer.encodeTagAndLength(TAG, len);
    }
    return len;
  }

    /**
     * Writes choiceID - 1 as a constrained whole number, with 6 passed as the bound, and then the
     * alternative's own PER encoding. For example, presentation_context_id (3) is written as index
     * 2.
     */
    public void encode(Asn1PerEncodeBuffer perBuffer)
  {
	    perBuffer.encodeConsWholeNumber(choiceID - 1, 6L, "index");
	    
	    // The event name comes from getElemName, so it uses the underscore spelling.
	    perBuffer.getContext().eventDispatcher.startElement(getElemName(),-1);
	    switch (choiceID) {
		
			case Asn1XmlEmbeddedPDV_identification._SYNTAXES	: ((Asn1XmlEmbeddedPDV_identification_syntaxes)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			case Asn1XmlEmbeddedPDV_identification._SYNTAX	: ((Asn1ObjectIdentifier)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			case Asn1XmlEmbeddedPDV_identification._PRESENTATION_CONTEXT_ID	: ((Asn1Integer)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			case Asn1XmlEmbeddedPDV_identification._CONTEXT_NEGOTIATION	: ((Asn1XmlCHARACTER_STRING_identification_context_negotiation)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			case Asn1XmlEmbeddedPDV_identification._TRANSFER_SYNTAX	: ((Asn1ObjectIdentifier)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			case Asn1XmlEmbeddedPDV_identification._FIXED	: ((Asn1Null)element).encode(perBuffer);
				if(!Asn1Exception.flag) {
					perBuffer.getContext().eventDispatcher.endElement(getElemName(),-1);
					break;
				}

			default:
				throw new Asn1InvalidChoiceOptionException();
	    }
  }

    /**
     * The stream cannot know the total length before writing it, so the explicit wrapper uses the
     * indefinite-length form, which is closed by the end-of-contents octets written at the end.
     */
    public void encode(Asn1BerOutputStream out, boolean explicit)
		throws IOException
  {
	  
	  if (explicit) {
		    out.encodeTagAndIndefLen (TAG);
		  }
	  
    switch (choiceID) {
	
		case Asn1XmlEmbeddedPDV_identification._SYNTAXES	: Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			out.getContext().eventDispatcher.startElement("syntaxes",-1);
			syntaxes.encode(out,true);
			out.getContext().eventDispatcher.endElement("syntaxes",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._SYNTAX	: Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
			out.getContext().eventDispatcher.startElement("syntax",-1);
			// Only the context-specific primitive tag is written here; the element's own encode,
			// called with explicit set to false, supplies the rest.
			out.encodeTag((short)0x80,(short)0,1);
			syntax.encode(out,false);
			out.getContext().eventDispatcher.endElement("syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._PRESENTATION_CONTEXT_ID	: Asn1Integer presentation_context_id = (Asn1Integer)getElement();
			out.getContext().eventDispatcher.startElement("presentation_context_id",-1);
			out.encodeTag((short)0x80,(short)0,2);
			presentation_context_id.encode(out,false);
			out.getContext().eventDispatcher.endElement("presentation_context_id",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._CONTEXT_NEGOTIATION	: Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation = (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement();
			out.getContext().eventDispatcher.startElement("context_negotiation",-1);
			context_negotiation.encode(out,true);
			out.getContext().eventDispatcher.endElement("context_negotiation",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._TRANSFER_SYNTAX	: Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
			out.getContext().eventDispatcher.startElement("transfer_syntax",-1);
			out.encodeTag((short)0x80,(short)0,4);
			transfer_syntax.encode(out,false);
			out.getContext().eventDispatcher.endElement("transfer_syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._FIXED	: Asn1Null constantValue = (Asn1Null)getElement();
			out.getContext().eventDispatcher.startElement("fixed",-1);
			out.encodeTag((short)0x80,(short)0,5);
			constantValue.encode(out,false);
			out.getContext().eventDispatcher.endElement("fixed",-1);
			if(!Asn1Exception.flag)break;

		default:
			throw new Asn1InvalidChoiceOptionException();
  }

    // Guarded by the same explicit flag that opened the indefinite length, so the EOC is only
    // written when the opening tag was.
    if (explicit) {
    	out.encodeEOC();
    }
  }

    /**
     * Reads the index and sets choiceID to index + 1 before building the matching element. For
     * example, index 4 gives choiceID 5 and an OID for transfer_syntax. An index outside 0 to 5
     * reaches the default case, which throws with the buffer and index, leaving choiceID already
     * set to index + 1.
     */
    public void decode(Asn1PerDecodeBuffer perBuffer)
  {
	    int index = (int)perBuffer.decodeConsWholeNumber(6L, "index");
	    choiceID = index + 1;

	    switch (index) {
	    	case 0 :
	    		Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
	    		syntaxes.decode(perBuffer);
	    		element = syntaxes;
	    		if(!Asn1Exception.flag)return;
	    	case 1 :
	    		Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
	    		syntax.decode(perBuffer);
	    		element = syntax;
	    		if(!Asn1Exception.flag)return;
	    	case 2 :
	    		Asn1Integer presentation_context_id = new Asn1Integer();
	    		presentation_context_id.decode(perBuffer);
	    		element = presentation_context_id;
	    		if(!Asn1Exception.flag)return;
	    	case 3 :
	    		Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
	    		context_negotiation.decode(perBuffer);
	    		element = context_negotiation;
	    		if(!Asn1Exception.flag)return;
	    	case 4 :
	    		Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
	    		transfer_syntax.decode(perBuffer);
	    		element = transfer_syntax;
	    		if(!Asn1Exception.flag)return;
	    	case 5 :
	    		Asn1Null constantValue = Asn1Null.NULL_VALUE;
	    		constantValue.decode(perBuffer);
	    		element = constantValue;
	    		if(!Asn1Exception.flag)return;
	    	default:
	    		throw new Asn1InvalidChoiceOptionException(perBuffer, index);
	    }
	    }

    /**
     * Takes the outer length from the matched TAG when explicit, or from elmLen otherwise. It then
     * reads the alternative's own tag and length, chooses the alternative by tag, decodes its
     * contents implicitly with that length, and checks that exactly that many bytes were consumed.
     */
    public void decode(Asn1BerDecodeBuffer berBuffer, boolean explicit,
	 int elmLen)
  {
	  
    int outerLen = 0;

    if (explicit) {
      outerLen = Asn1Type.matchTag (berBuffer, TAG);
    }
    else {
      outerLen = elmLen;
    }

    Asn1Tag tag = new Asn1Tag();
    berBuffer.mark (8);
    int len = berBuffer.decodeTagAndLength (tag);
    // The count is taken after the header has been read, so consumed counts only the alternative's
    // contents.
    int startCount = berBuffer.getByteCount();
    decodeChoice: {
	    // Form 32 marks a constructed encoding. Only syntaxes (tag 0) and context_negotiation (tag
	    // 3) are constructed; the other four alternatives expect primitive form 0.
	    if (tag.equals((short)0x80,(short)32,0)) {
		
			berBuffer.getContext().eventDispatcher.startElement("syntaxes",-1);
			Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = new Asn1XmlEmbeddedPDV_identification_syntaxes();
			syntaxes.decode(berBuffer,false,len);
			berBuffer.getContext().eventDispatcher.endElement("syntaxes",-1);
			setElement(_SYNTAXES, syntaxes);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
		if (tag.equals((short)0x80,(short)0,1)) {
		
			berBuffer.getContext().eventDispatcher.startElement("syntax",-1);
			Asn1ObjectIdentifier syntax = new Asn1ObjectIdentifier();
			syntax.decode(berBuffer,false, len);
			berBuffer.getContext().eventDispatcher.endElement("syntax",-1);
			setElement(_SYNTAX, syntax);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
		if (tag.equals((short)0x80,(short)0,2)) {
		
			berBuffer.getContext().eventDispatcher.startElement("presentation_context_id",-1);
			Asn1Integer presentation_context_id = new Asn1Integer();
			presentation_context_id.decode(berBuffer,false, len);
			berBuffer.getContext().eventDispatcher.endElement("presentation_context_id",-1);
			setElement(_PRESENTATION_CONTEXT_ID, presentation_context_id);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
		if (tag.equals((short)0x80,(short)32,3)) {
		
			berBuffer.getContext().eventDispatcher.startElement("context_negotiation",-1);
			Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation = new Asn1XmlCHARACTER_STRING_identification_context_negotiation();
			context_negotiation.decode(berBuffer,false,len);
			berBuffer.getContext().eventDispatcher.endElement("context_negotiation",-1);
			setElement(_CONTEXT_NEGOTIATION, context_negotiation);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
		if (tag.equals((short)0x80,(short)0,4)) {
		
			berBuffer.getContext().eventDispatcher.startElement("transfer_syntax",-1);
			Asn1ObjectIdentifier transfer_syntax = new Asn1ObjectIdentifier();
			transfer_syntax.decode(berBuffer,false, len);
			berBuffer.getContext().eventDispatcher.endElement("transfer_syntax",-1);
			setElement(_TRANSFER_SYNTAX, transfer_syntax);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
		if (tag.equals((short)0x80,(short)0,5)) {
		
			berBuffer.getContext().eventDispatcher.startElement("fixed",-1);
			Asn1Null constantValue = new Asn1Null();
			constantValue.decode(berBuffer,false, len);
			berBuffer.getContext().eventDispatcher.endElement("fixed",-1);
			setElement(_FIXED, constantValue);
			if(!Asn1Exception.flag)break decodeChoice;
	    }
    	// Reached when the tag read matches none of the six context tags.
    	throw new Asn1InvalidChoiceOptionException (berBuffer, tag);
    }
    int endCount = berBuffer.getByteCount();
    int consumed = endCount - startCount;

    // -9999 marks an indefinite length
    if ((len != -9999) && (len != consumed)) {
      throw new Asn1InvalidLengthException ();
    }

    // When the outer TAG used an indefinite length, its end-of-contents marker must still be
    // consumed after the alternative.
    if (explicit && outerLen == -9999) {
      Asn1Type.matchTag (berBuffer, Asn1Tag.EOC);
    }

  }

    /**
     * A null name_p falls back to "embeddedPDV_identification". An empty name writes no wrapper
     * element, only the alternative's own element. Element names in the XML use hyphens, such as
     * "presentation-context-id", while dispatcher events keep the underscore form.
     */
    public void encode(Asn1XmlEncoder p,String name_p,String namespace_p)
  {
    String ename = name_p;
    if(ename == null){
   		ename ="embeddedPDV_identification";
    }
    if(ename.length() >0){
    	p.encodeStartElement(ename,namespace_p,true);
    	// The incrLevel here and the decrLevel at the end are both guarded by the same non-empty
    	// check, so they stay paired.
    	p.incrLevel();
    }
    switch (choiceID) {
	
		case Asn1XmlEmbeddedPDV_identification._SYNTAXES	: Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes = (Asn1XmlEmbeddedPDV_identification_syntaxes)getElement();
			p.getContext().eventDispatcher.startElement("syntaxes",-1);
			syntaxes.encode(p,"syntaxes",namespace_p);
			p.getContext().eventDispatcher.endElement("syntaxes",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._SYNTAX	: Asn1ObjectIdentifier syntax = (Asn1ObjectIdentifier)getElement();
			p.getContext().eventDispatcher.startElement("syntax",-1);
			syntax.encode(p,"syntax",namespace_p);
			p.getContext().eventDispatcher.endElement("syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._PRESENTATION_CONTEXT_ID	: Asn1Integer presentation_context_id = (Asn1Integer)getElement();
			p.getContext().eventDispatcher.startElement("presentation_context_id",-1);
			presentation_context_id.encode(p,"presentation-context-id",namespace_p);
			p.getContext().eventDispatcher.endElement("presentation_context_id",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._CONTEXT_NEGOTIATION	: Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation = (Asn1XmlCHARACTER_STRING_identification_context_negotiation)getElement();
			p.getContext().eventDispatcher.startElement("context_negotiation",-1);
			context_negotiation.encode(p,"context-negotiation",namespace_p);
			p.getContext().eventDispatcher.endElement("context_negotiation",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._TRANSFER_SYNTAX	: Asn1ObjectIdentifier transfer_syntax = (Asn1ObjectIdentifier)getElement();
			p.getContext().eventDispatcher.startElement("transfer_syntax",-1);
			transfer_syntax.encode(p,"transfer-syntax",namespace_p);
			p.getContext().eventDispatcher.endElement("transfer_syntax",-1);
			if(!Asn1Exception.flag)break;

		case Asn1XmlEmbeddedPDV_identification._FIXED	: Asn1Null constantValue = (Asn1Null)getElement();
			p.getContext().eventDispatcher.startElement("fixed",-1);
			constantValue.encode(p,"fixed",namespace_p);
			p.getContext().eventDispatcher.endElement("fixed",-1);
			if(!Asn1Exception.flag)break;

		default:
			throw new Asn1InvalidChoiceOptionException();
  }

    if(ename.length() >0){
    	p.decrLevel();
    	p.encodeEndElement(ename,namespace_p);
    }
  }

	/**
	 * The literal ids match the _SYNTAXES to _FIXED constants, and each setter replaces whatever
	 * alternative was selected before.
	 */
	public void set_syntaxes (Asn1XmlEmbeddedPDV_identification_syntaxes syntaxes) {
		setElement((byte)1, (Asn1Type)syntaxes);
	}

	public void set_syntax (Asn1ObjectIdentifier syntax) {
		setElement((byte)2, (Asn1Type)syntax);
	}

	public void set_presentation_context_id (Asn1Integer presentation_context_id) {
		setElement((byte)3, (Asn1Type)presentation_context_id);
	}

	public void set_context_negotiation (Asn1XmlCHARACTER_STRING_identification_context_negotiation context_negotiation) {
		setElement((byte)4, (Asn1Type)context_negotiation);
	}

	public void set_transfer_syntax (Asn1ObjectIdentifier transfer_syntax) {
		setElement((byte)5, (Asn1Type)transfer_syntax);
	}

	/**
	 * The fixed alternative carries no value, so the shared Asn1Null.NULL_VALUE is stored.
	 */
	public void set_fixed () {
		setElement((byte)6, (Asn1Type)Asn1Null.NULL_VALUE);
	}
	  /**
	   * Transient, so it is not serialized; after deserialization it is null and getSaxHandler
	   * creates it again.
	   */
	  private transient Asn1XerSaxHandler saxHandler = null;

	/**
	 * Context class 0x80 with constructed bit 0x20 and tag number 0; used as the outer tag
	 * whenever explicit is true.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)0x80,(short) 0x20,0);

	/////////////////////////////////////////////////////	
	// print(java.io.PrintStream, String, int)
	/////////////////////////////////////////////////////

	   
	public void print(PrintStream s,String elemName, int level)
    {
		// Prints the name given by the caller and then the selected element, one level deeper and
		// named by getElemName. If no element is set, only the empty braces are printed.
		Asn1Type.indent(s,level);
	      s.println(elemName+" {");

	      if (element !=null) {
	    	  element.print(s,getElemName(),level+1);
	      }
	      indent(s, level);
	      s.println("}");
	     }

		
		/**
		 * Maps choiceID to the underscore alternative names used by the events and by print, and
		 * returns "UNDEFINED" for any other value instead of throwing.
		 */
		public String getElemName()
		{
			switch (choiceID) {
		    		case _SYNTAXES	:  
					return "syntaxes"; 

		    		case _SYNTAX	:  
					return "syntax"; 

		    		case _PRESENTATION_CONTEXT_ID	:  
					return "presentation_context_id"; 

		    		case _CONTEXT_NEGOTIATION	:  
					return "context_negotiation"; 

		    		case _TRANSFER_SYNTAX	:  
					return "transfer_syntax"; 

		    		case _FIXED	:  
					return "fixed"; 

		    		default:
					return "UNDEFINED";
			}
		}
		
	/////////////////////////////////////////////////////
	// getSaxHandler()
	/////////////////////////////////////////////////////
	    public Asn1XerSaxHandler getSaxHandler ()
	    {
		// Created once per object and bound to it. init(0) runs on every call, including when the
		// handler is reused.
		if (saxHandler == null) {
		    saxHandler = new PdvIdentificationHandler (this);
		}
		saxHandler.init (0);
		return saxHandler;
	    }

	public void decode(Object reader, String source)
		throws java.io.IOException
	     {
	 	// In SAX, an InputSource built from a String treats it as a system identifier (URI) rather
	 	// than as XML text.
	 	parseSource(reader, new InputSource(source));
	     }
	
	 /** Parses the specified source to decode this ASN type.
	    * This method uses SAX XML parser.
	    *
	    * @param[in,out]  reader XML reader.
	    * @param[in]  source input source. <code>org.xml.sax.InputSource</code>
	    *               type must be used.
	    */

		private void parseSource(Object reader, InputSource source) throws IOException
		{
		  try {
			Asn1XerSaxHandler handler = getSaxHandler ();
			handler.setXMLElemName (null);
		    // reader must be an org.xml.sax.XMLReader, or the cast throws ClassCastException.
		    XMLReader p=(XMLReader)reader;
		    // The same handler receives both content and error callbacks. A SAXException from
		    // parse is rethrown as Asn1Exception carrying e.toString(), while an IOException
		    // passes through unchanged.
		    p.setContentHandler (handler);
		    p.setErrorHandler (handler);
		    p.parse(source);
		  }
		  catch (SAXException e) {
		    throw new Asn1Exception (e.toString ());
		  }
		}
	
	    public void decode(Object reader, InputStream input)
		throws java.io.IOException
	   {
		  InputSource source=null;

		  // Wrapping the byte stream leaves character-encoding detection to the SAX parser.
		  source= new InputSource(input);
		  parseSource(reader, source);
	   }

}
