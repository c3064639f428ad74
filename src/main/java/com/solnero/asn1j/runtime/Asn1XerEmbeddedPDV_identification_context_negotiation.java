package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class definition for ASN.1 EmbeddedPDV_identification_context_negotiation BER
 * @see Asn1XerEmbeddedPDV_identification_syntaxes
 */
public class Asn1XerEmbeddedPDV_identification_context_negotiation extends Asn1Type {
    /**
     * Both fields are required: the BER and PER buffer encoders throw Asn1MissingRequiredException
     * when either is null, and the stream and XER encoders call into them directly, so a null
     * there ends in a NullPointerException.
     */
    public Asn1Integer presentation_context_id;
    public Asn1ObjectIdentifier transfer_syntax;

    /** Constructor that will initialize all fields from given parameters 
     * @param presentation_context_id   a given Asn1Integer value
     * @param transfer_syntax   a given Asn1ObjectIdentifier value
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(Asn1Integer presentation_context_id,
                                    Asn1ObjectIdentifier transfer_syntax) {
        this.presentation_context_id = presentation_context_id;
        this.transfer_syntax = transfer_syntax;
    }

    /**
     * Only an XMLReader is accepted here; any other docBuilder type fails the cast with
     * ClassCastException. The same handler gets both content and error callbacks, so parse errors
     * reach the decoder state.
     */
    final private void parse(Object docBuilder, InputSource in_s)
        throws IOException {
    	XMLReader p = (XMLReader)docBuilder;
    	try {
            Asn1XerSaxHandler handler = getSaxHandler();
         	handler.setXMLElemName(null);
    		p.setContentHandler(handler);
       		p.setErrorHandler(handler);
       		p.parse(in_s);
            return;
        }
        catch (SAXException ex) {
            // Only the SAX message text is kept. IOException from the reader is not caught and
            // passes through unchanged.
            throw new Asn1Exception(ex.toString());
        }
    }
    
    /* (non-Javadoc)
     * @see com.solnero.asn1j.runtime.Asn1Type#decode(java.lang.Object, java.lang.String)
     */
    @Override
    public void decode(Object docBuilder, String in_xml_s) 
		throws IOException {
       	InputSource in_s = new InputSource(in_xml_s);
       	parse(docBuilder, in_s);
    }
    
    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_context_negotiation object to the PerEncodeBuffer.
     *
     * @param _bb The encode buffer to which the encoded data is written
     *
     * @exception Asn1Exception
     */
    @Override
    public void encode(Asn1PerEncodeBuffer _bb) {
		boolean disableCheckConstraints = Asn1Exception.checkDisabled; 
		
       	// PER writes the fields with no tags, presentation_context_id first, so the order must
       	// match decode(Asn1PerDecodeBuffer).
       	if(presentation_context_id != null) {
    		_bb.getContext().eventDispatcher.startElement("presentation_context_id", -1);
	        presentation_context_id.encode(_bb);
	        _bb.getContext().eventDispatcher.endElement("presentation_context_id", -1);
	        if (! disableCheckConstraints) {
	        	if(transfer_syntax != null) {
	        		_bb.getContext().eventDispatcher.startElement("transfer_syntax", -1);
	        		transfer_syntax.encode(_bb);
	        		_bb.getContext().eventDispatcher.endElement("transfer_syntax", -1);
	        		if (! disableCheckConstraints) {
	        			return;
	        		}
	        	}
	        	throw new Asn1MissingRequiredException("transfer_syntax");
	        }
        }
        throw new Asn1MissingRequiredException("presentation_context_id");
	}
	
	/**
	 * Compares this object to another instance of an Asn1XerEmbeddedPDV_identification_context_negotiation object.
	 * This function returns true if all field values within this object are 
	 * equal to those in the given object.
	 *
	 * @return true If all fields match.
	 * @return false If any object field do not match.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof Asn1XerEmbeddedPDV_identification_context_negotiation)) return false;
		Asn1XerEmbeddedPDV_identification_context_negotiation other = (Asn1XerEmbeddedPDV_identification_context_negotiation) o;
		
        // A null field equals only a null field in the other object, so an unset instance never
        // equals a populated one.
        if(presentation_context_id == null) {
        	if(other.presentation_context_id != null) return false;
        } else if (!presentation_context_id.equals(other.presentation_context_id)) return false;
        
        if(transfer_syntax == null) {
        	if(other.transfer_syntax != null) return false;
        } else if (!transfer_syntax.equals(other.transfer_syntax)) return false;
        
        return true;
	}
	
	/**
     * Get the Asn1XerEmbeddedPDV_identification_context_negotiationSaxHandler instance for the current object
     * @return  the corresponding instance of the Asn1XerEmbeddedPDV_identification_context_negotiationSaxHandler
     */
   public Asn1XerSaxHandler getSaxHandler(){
        // The handler is created once and reused. Being transient, it is null again after
        // deserialization and is rebuilt here.
        if(saxHandler == null) {
             saxHandler = new ContextNegotiationSaxHandler(this);
        }
        // Reset on every call so that state left by an earlier parse does not leak into the next
        // one.
        saxHandler.init(0);
        return saxHandler;
    }

 	/**
 	 * Returns this object's hashcode.
 	 *
 	 * @return This object's hashcode.
 	 */
 	@Override
 	public int hashCode() {
       	// Matches equals: null fields add nothing. For example, hashes 5 and 7 give (31 + 5) * 31
       	// + 7 = 1123, and with presentation_context_id null the result is 31 + 7 = 38.
       	int result = 1;
       	if (presentation_context_id != null) {
       		result = 31 + presentation_context_id.hashCode();
       	}
       	if (transfer_syntax != null) {
       		result = 31 * result + transfer_syntax.hashCode();
       	}
 		
       	return result;
 	}

    /**
     * Init all the fields of the current EmbeddedPDV_identification_context_negotiation object with null values
     */
	public void init() {
		// Called before every BER and PER decode, so a decode that fails partway never leaves
		// values from an earlier decode.
		this.presentation_context_id = null;
		this.transfer_syntax = null;
	}

	/**
	 * Print out the value of this Asn1XerEmbeddedPDV_identification_context_negotiation object. 
	 * The print function is invoked for every field that is set.
	 * @param out The PrintStream object to send output to.  Typical default for this
	 * 		parameter is System.out.
	 * @param sFldName A name to identify this field with.
	 * @param nIndentSpaces	An int indicating how much space to indent this object when 
	 * 		printed within the parent object.
	 */
	@Override
	public void print(PrintStream out, String sFldName, int nIndentSpaces) {
		indent(out, nIndentSpaces);
  		out.println(sFldName + " {");

		// Unset fields are omitted from the output rather than printed as empty.
		if(presentation_context_id != null) {
			presentation_context_id.print(out, "presentation_context_id", nIndentSpaces + 1);
		}
		
		if(transfer_syntax != null) {
			transfer_syntax.print(out, "transfer_syntax", nIndentSpaces + 1);
		}
		
		indent(out, nIndentSpaces);
		out.println("}");
  	}
	
 	/**
     * Decodes a Asn1XerEmbeddedPDV_identification_context_negotiation object from a BerDecodeBuffer object.
     *
     * @param _bb The decode buffer containing the encoded data
     *
     * @exception Asn1Exception
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer _bb, boolean implicit, int berTag) {
        boolean disableCheckConstraints = Asn1Exception.checkDisabled;
        
        // With implicit set, the outer TAG is consumed here and its length replaces berTag, which
        // then bounds the decode context below.
        if (implicit) {
            berTag = Asn1Type.matchTag (_bb, TAG);
        }
        init();

		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, berTag);

		// Reused for both fields; each successful matchElemTag stores that field's declared
		// content length here.
		IntHolder tlvByteCount = new IntHolder();
		
		// Asn1Integer ::= INTEGER
		if (_bc.matchElemTag ((short) 128, (short) 0, 0, tlvByteCount, true)) {
   			// Bytes are counted around the field decode so the amount actually consumed can be
   			// compared with the declared length.
   			int bytesRead = _bb.getByteCount();
    			_bb.getContext().eventDispatcher.startElement("presentation_context_id", -1);
	            this.presentation_context_id = new Asn1Integer();
    	        this.presentation_context_id.decode(_bb, false, tlvByteCount.value);
	          _bb.getContext().eventDispatcher.endElement("presentation_context_id", -1);
 	        bytesRead = _bb.getByteCount() - bytesRead;
       		// -9999 marks an indefinite length, which cannot be checked. Otherwise a declared
       		// length of 3 with only 2 bytes consumed throws.
       		if ((bytesRead != tlvByteCount.value) && (tlvByteCount.value != -9999)) {
    	   			throw new Asn1InvalidLengthException();
        	}

	    // Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
	   		if (! disableCheckConstraints) {
				// transfer_syntax must carry context tag [1] and must follow [0]; a missing or
				// reordered field ends in Asn1MissingRequiredException.
				if (_bc.matchElemTag ((short) 128, (short) 0, 1, tlvByteCount, true)) {
   					bytesRead = _bb.getByteCount();
    					_bb.getContext().eventDispatcher.startElement("transfer_syntax", -1);
	         		this.transfer_syntax = new Asn1ObjectIdentifier();
    	         	this.transfer_syntax.decode(_bb, false, tlvByteCount.value);
	           		_bb.getContext().eventDispatcher.endElement("transfer_syntax", -1);
 	        		bytesRead = _bb.getByteCount() - bytesRead;
       				if ((bytesRead != tlvByteCount.value) && (tlvByteCount.value != -9999)) {
    	   				throw new Asn1InvalidLengthException();
        			}
        			if (! disableCheckConstraints) {
        				// Both fields have been read, so a further [0] or [1] inside the same
        				// sequence is a repeated field and is rejected.
        				if (! _bc.expired()) {
        					Asn1Tag tlvTag = _bb.peekTag();
        					if(tlvTag.equals((short) 128, (short) 0, 0) ||
        							tlvTag.equals((short) 128, (short) 0, 1) ) {
        						throw new Asn1SeqOrderException();
        					}
        				}
        				
        				// An indefinite-length outer encoding ends with an end-of-contents marker,
        				// which must be consumed so the caller resumes after it.
        				if ((implicit) && (berTag == -9999)) {
        					Asn1Type.matchTag (_bb, Asn1Tag.EOC);
        				}
        				return;
        			}
		    	}
		    	throw new Asn1MissingRequiredException(_bb, "transfer_syntax");
			}
		}
		throw new Asn1MissingRequiredException(_bb, "presentation_context_id");
	}
	
    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_context_negotiation object to the EncodeBuffer.
     *
     * @param _bb The encode buffer to which the encoded data is written
     * @param explicit true if complete encoding needs to be done
     *
     * @exception Asn1Exception
     * @return Number of encoded bytes
	 */
    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) {
    	// Each tag and length is written after its content, so the buffer fills from the end
    	// toward the start. Encoding transfer_syntax first therefore places it after
    	// presentation_context_id in the output.
    	int codeLength = 0;
		boolean disableCheckConstraints = Asn1Exception.checkDisabled; 
		
		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		if(transfer_syntax != null) {
		    _bb.getContext().eventDispatcher.startElement("transfer_syntax", -1);
			int dataLength = this.transfer_syntax.encode(_bb, false);
			codeLength += dataLength;
	        // The content length is known only once the content is written, and codeLength adds
	        // the header bytes to it. For example, 3 content bytes plus a 2-byte tag and length
	        // give 5.
	        codeLength += _bb.encodeTagAndLength((short) 128, (short) 0, 1, dataLength);
        	_bb.getContext().eventDispatcher.endElement("transfer_syntax", -1);
        	if (! disableCheckConstraints) {
        		// Asn1Integer ::= INTEGER
        		if(presentation_context_id != null) {
        			_bb.getContext().eventDispatcher.startElement("presentation_context_id", -1);
        			dataLength = this.presentation_context_id.encode(_bb, false);
        			codeLength += dataLength;
        			codeLength += _bb.encodeTagAndLength((short) 128, (short) 0, 0, dataLength);
        			_bb.getContext().eventDispatcher.endElement("presentation_context_id", -1);
        			if (! disableCheckConstraints) {
        				if (explicit) {
        					// The outer header wraps the total of both fields. For example, 5 + 4
        					// field bytes get a TAG header whose length is 9.
        					codeLength += _bb.encodeTagAndLength(TAG, codeLength);
        				}
        				return codeLength;
        			}
        		}
        		throw new Asn1MissingRequiredException("presentation_context_id");
        	}
        }
        throw new Asn1MissingRequiredException("transfer_syntax");
	}

    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_context_negotiation object to the OutputStream.
     *
     * @param _bs The OutputStream to which the encoded data is written
     * @param explicit true if complete encoding needs to be done
     *
     * @exception java.io.IOException
	 */
    @Override
    public void encode(Asn1BerOutputStream _bs, boolean explicit) 
  			throws IOException {
  		
  		// A stream cannot go back to patch in a length, so the outer element uses an indefinite
  		// length closed by encodeEOC below.
  		if (explicit) {
   			_bs.encodeTagAndIndefLen(TAG);
  		}

		// Asn1Integer ::= INTEGER
		_bs.getContext().eventDispatcher.startElement("presentation_context_id", -1);
		// Class 128 is context-specific and form 0 is primitive, giving tag [0]; [1] is used for
		// transfer_syntax.
		_bs.encodeTag((short) 128, (short) 0, 0);
	    presentation_context_id.encode(_bs, false);
  	    _bs.getContext().eventDispatcher.endElement("presentation_context_id", -1);
  	    
  	    // Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		_bs.getContext().eventDispatcher.startElement("transfer_syntax", -1);
		_bs.encodeTag((short) 128, (short) 0, 1);
	    transfer_syntax.encode(_bs, false);
        _bs.getContext().eventDispatcher.endElement("transfer_syntax", -1);
		
		// Pairs with encodeTagAndIndefLen above; the two must be applied together or not at all.
		if (explicit) {
   			_bs.encodeEOC();
		}
	}

    
    /** Constructor that will initialize all fields with available default value
     */
	public Asn1XerEmbeddedPDV_identification_context_negotiation() {
		init();
	}
    
    /**
     * Builds both fields from raw values: l is the integer, and ids are the object identifier
     * arcs.
     */
    public Asn1XerEmbeddedPDV_identification_context_negotiation(long l, int ids[]) {
        presentation_context_id = new Asn1Integer(l);
        
        transfer_syntax = new Asn1ObjectIdentifier(ids);
    }

    /**
     * Package-level hook that lets a handler be installed on the object instead of the one
     * getSaxHandler would create.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_context_negotiation asn1Type, Asn1XerSaxHandler handler) {
        asn1Type.saxHandler = handler;
        return handler;
    }

    /**
     * Decodes a Asn1XerEmbeddedPDV_identification_context_negotiation object from a PerDecodeBuffer object.
     *
     * @param _bb The decode buffer containing the encoded data
     *
     * @exception Asn1Exception
     */
    @Override
    public void decode (Asn1PerDecodeBuffer _bb) {
        // Fields are read in declaration order. If the first decode throws, transfer_syntax stays
        // null.
        this.init();
        
        this.presentation_context_id = new Asn1Integer();
        this.presentation_context_id.decode(_bb);
        
        this.transfer_syntax = new Asn1ObjectIdentifier();
        this.transfer_syntax.decode(_bb);
    }
    
    /* (non-Javadoc)
     * @see com.solnero.asn1j.runtime.Asn1Type#decode(java.lang.Object, java.io.InputStream)
     */
    @Override
    public void decode(Object docBuilder, InputStream in_is)
		throws IOException {
       	InputSource in_s = new InputSource(in_is);
       	parse(docBuilder, in_s);
    }

    /**
     * Encode object in XER
     *
     * @param _xe XER handler
     * @param tag type name to overwrite (could be null)
     *
     * @see Asn1Type#encode(Asn1XerEncoder, String)
     *
     */
    @Override
    public void encode(Asn1XerEncoder _xe, String tag) {

   		// With no tag given, the outer element is named SEQUENCE.
   		if (tag == null)
   			tag = "SEQUENCE";

    	_xe.encodeStartElement(tag);
    	_xe.incrLevel();

		/* presentation_context_id */
   		_xe.getContext().eventDispatcher.startElement("presentation_context_id", -1);
	    // XER element names use hyphens, while the event dispatcher keeps the Java field names
	    // with underscores.
	    presentation_context_id.encode(_xe, "presentation-context-id");
	    _xe.getContext().eventDispatcher.endElement("presentation_context_id", -1);

		/* transfer_syntax */
   		_xe.getContext().eventDispatcher.startElement("transfer_syntax", -1);
	    transfer_syntax.encode(_xe, "transfer-syntax");
	    _xe.getContext().eventDispatcher.endElement("transfer_syntax", -1);

        _xe.decrLevel();
    	_xe.encodeEndElement(tag);
    }
    
    /** Handler for SAX parser */
    private transient Asn1XerSaxHandler saxHandler = null;
    
    private static final long serialVersionUID = 55L;

   	/**
   	 * Class 128 is context-specific, form 32 is constructed, and the number is 3; this is the
   	 * outer tag used by the explicit and implicit paths.
   	 */
   	public static final Asn1Tag TAG =
	     new Asn1Tag ((short) 128, (short) 32, 3);
}
