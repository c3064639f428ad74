package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class definition for ASN.1 EmbeddedPDV_identification_syntaxes BER sequence
 * @see Asn1XerEmbeddedPDV_identification_context_negotiation
 */
public class Asn1XerEmbeddedPDV_identification_syntaxes extends Asn1Type {
    /**
     * Both identifiers are required by every encoder. The buffer encoders throw
     * Asn1MissingRequiredException on null, and the stream and XER encoders dereference them
     * directly.
     */
    public Asn1ObjectIdentifier abstract_;
    public Asn1ObjectIdentifier transfer;

    /** Constructor that will initialize all fields from given parameters 
     * @param abstract_ a given Asn1ObjectIdentifier value
     * @param transfer  a given Asn1ObjectIdentifier value
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(Asn1ObjectIdentifier abstract_,
                                    Asn1ObjectIdentifier transfer) {
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

 	/**
 	 * Compares this object to another instance of an Asn1XerEmbeddedPDV_identification_syntaxes object.
 	 * This function returns true if all field values within this object are equal to 
 	 * those in the given object. 
 	 *
 	 * @return true If all fields match.
 	 * @return else return false
 	 */
 	@Override
 	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof Asn1XerEmbeddedPDV_identification_syntaxes)) return false;
		Asn1XerEmbeddedPDV_identification_syntaxes other = (Asn1XerEmbeddedPDV_identification_syntaxes) o;
		
        // Null matches only null, field by field, in the same way as hashCode.
        if(abstract_ == null) {
        	if(other.abstract_ != null) return false;
        } else if (!abstract_.equals(other.abstract_)) return false;
        
        if(transfer == null) {
        	if(other.transfer != null) return false;
        } else if (!transfer.equals(other.transfer)) return false;
        
        return true;
	}
	
    /**
     * Get the Asn1XerEmbeddedPDV_identification_syntaxesSaxHandler instance for the current object
     * @return  the corresponding instance of the Asn1XerEmbeddedPDV_identification_syntaxesSaxHandler
     */
	public Asn1XerSaxHandler getSaxHandler(){
        // The handler is created lazily once and kept. Being transient, it returns as null after
        // deserialization and is rebuilt here.
        if(saxHandler == null) {
             saxHandler = new SyntaxesSaxHandler(this);
        }
        // Reset before each use so that a previous parse leaves no partial state behind.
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
       	int result = 1;
       	if (abstract_ != null) {
       		// Written as 31 + h rather than 31 * 1 + h, which is the same value. For example,
       		// hashes 2 and 3 give 33 * 31 + 3 = 1026, and with both fields null the result is 1.
       		result = 31 + abstract_.hashCode();
       	}
       	if (transfer != null) {
       		result = 31 * result + transfer.hashCode();
       	}
 		
       	return result;
 	}

    /**
     * Init all the fields of the current EmbeddedPDV_identification_syntaxes object with null values
     */
 	public void init() {
 		// Run before each decode so that a failed decode cannot keep old values.
 		this.abstract_ = null;
		this.transfer = null;
	}

	/**
	 * Print out the value of this Asn1XerEmbeddedPDV_identification_syntaxes object. 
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

		// Only fields that are set are printed.
		if(abstract_ != null) {
			abstract_.print(out, "abstract_", nIndentSpaces + 1);
		}
		
		if(transfer != null) {
			transfer.print(out, "transfer", nIndentSpaces + 1);
		}
		
		indent(out, nIndentSpaces);
		out.println("}");
  	}
	
 	/**
     * Decodes a Asn1XerEmbeddedPDV_identification_syntaxes object from a BerDecodeBuffer object.
     *
     * @param _bb The decode buffer containing the encoded data
     *
     * @exception Asn1Exception
  	 */
    @Override
    public void decode(Asn1BerDecodeBuffer _bb, boolean implicit, int berTag) {
        boolean disableCheckConstraints = Asn1Exception.checkDisabled;

        // When implicit is true, the outer TAG is matched here and its length becomes berTag for
        // the context below.
        if (implicit) {
            berTag = Asn1Type.matchTag (_bb, TAG);
        }
        init();

		Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bb, berTag);

		// Holds the declared length of whichever field tag was matched last.
		IntHolder tlvByteCount = new IntHolder();

		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		if (_bc.matchElemTag ((short) 128, (short) 0, 0, tlvByteCount, true)) {
   			int bytesRead = _bb.getByteCount();
    			_bb.getContext().eventDispatcher.startElement("abstract_", -1);
	            this.abstract_ = new Asn1ObjectIdentifier();
    	        this.abstract_.decode(_bb, false, tlvByteCount.value);
	          _bb.getContext().eventDispatcher.endElement("abstract_", -1);
 	        bytesRead = _bb.getByteCount() - bytesRead;
       		// -9999 stands for indefinite length and skips the check. Any other mismatch, such as
       		// 6 declared but 5 read, throws.
       		if ((bytesRead != tlvByteCount.value) && (tlvByteCount.value != -9999)) {
    	   			throw new Asn1InvalidLengthException();
        	}

		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
	   		if (! disableCheckConstraints) {
				// transfer needs tag [1] directly after [0]; otherwise
				// Asn1MissingRequiredException names the missing field.
				if (_bc.matchElemTag ((short) 128, (short) 0, 1, tlvByteCount, true)) {
   					bytesRead = _bb.getByteCount();
    					_bb.getContext().eventDispatcher.startElement("transfer", -1);
	         		this.transfer = new Asn1ObjectIdentifier();
    	         	this.transfer.decode(_bb, false, tlvByteCount.value);
	           		_bb.getContext().eventDispatcher.endElement("transfer", -1);
 	        		bytesRead = _bb.getByteCount() - bytesRead;
       				if ((bytesRead != tlvByteCount.value) && (tlvByteCount.value != -9999)) {
    	   				throw new Asn1InvalidLengthException();
        			}
        			if (! disableCheckConstraints) {
        				// Content left in the sequence that starts with [0] or [1] again means a
        				// field was repeated.
        				if (! _bc.expired()) {
        					Asn1Tag tlvTag = _bb.peekTag();
        					if(tlvTag.equals((short) 128, (short) 0, 0) ||
        							tlvTag.equals((short) 128, (short) 0, 1) ) {
        						throw new Asn1SeqOrderException();
        					}
        				}
        				
        				// The end-of-contents marker of an indefinite-length outer element must be
        				// consumed here.
        				if ((implicit) && (berTag == -9999)) {
        					Asn1Type.matchTag (_bb, Asn1Tag.EOC);
        				}
        				return;
        			}
		    	}
		    	throw new Asn1MissingRequiredException(_bb, "transfer");
			}
		}
		throw new Asn1MissingRequiredException(_bb, "abstract_");
  	}

    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_syntaxes object to the EncodeBuffer.
     *
     * @param _bb The encode buffer to which the encoded data is written
     * @param explicit true if complete encoding needs to be done
     *
     * @exception Asn1Exception
     * @return Number of encoded bytes
  	 */
    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit) {
    	// The buffer is filled backwards because tag and length follow their content, so encoding
    	// transfer first puts abstract_ first in the output.
    	int codeLength = 0;
		boolean disableCheckConstraints = Asn1Exception.checkDisabled;

		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		if(transfer != null) {
		    _bb.getContext().eventDispatcher.startElement("transfer", -1);
			int dataLength = this.transfer.encode(_bb, false);
			codeLength += dataLength;
	        // Adds the header size to the content size. For example, 4 content bytes plus 2 header
	        // bytes give 6.
	        codeLength += _bb.encodeTagAndLength((short) 128, (short) 0, 1, dataLength);
        	_bb.getContext().eventDispatcher.endElement("transfer", -1);
        	if (! disableCheckConstraints) {
        		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
        		if(abstract_ != null) {
        			_bb.getContext().eventDispatcher.startElement("abstract_", -1);
        			dataLength = this.abstract_.encode(_bb, false);
        			codeLength += dataLength;
        			codeLength += _bb.encodeTagAndLength((short) 128, (short) 0, 0, dataLength);
        			_bb.getContext().eventDispatcher.endElement("abstract_", -1);
        			if (! disableCheckConstraints) {
        				if (explicit) {
        					// Wraps everything written so far. For example, 6 + 5 bytes get a TAG
        					// header declaring length 11.
        					codeLength += _bb.encodeTagAndLength(TAG, codeLength);
        				}
        				return codeLength;
        			}
        		}
        		throw new Asn1MissingRequiredException("abstract_");
        	}
        }
        throw new Asn1MissingRequiredException("transfer");
	}

    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_syntaxes object to the OutputStream.
     *
     * @param _bs The OutputStream to which the encoded data is written
     * @param explicit true if complete encoding needs to be done
     *
     * @exception java.io.IOException
  	 */
    @Override
    public void encode(Asn1BerOutputStream _bs, boolean explicit) 
  			throws IOException {
  		
  		// With no way to patch a length into the stream, the outer element uses an indefinite
  		// length closed by encodeEOC.
  		if (explicit) {
   			_bs.encodeTagAndIndefLen(TAG);
  		}

		// Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		_bs.getContext().eventDispatcher.startElement("abstract_", -1);
		// Context-specific primitive tag [0]; abstract_ is written before transfer, in declaration
		// order.
		_bs.encodeTag((short) 128, (short) 0, 0);
	    abstract_.encode(_bs, false);
  	    _bs.getContext().eventDispatcher.endElement("abstract_", -1);
  	    
  	    // Asn1ObjectIdentifier ::= OBJECT IDENTIFIER
		_bs.getContext().eventDispatcher.startElement("transfer", -1);
		_bs.encodeTag((short) 128, (short) 0, 1);
	    transfer.encode(_bs, false);
        _bs.getContext().eventDispatcher.endElement("transfer", -1);
		
		if (explicit) {
   			_bs.encodeEOC();
		}
	}
 	
    /** Constructor that will initialize all fields with available default value
     */
	public Asn1XerEmbeddedPDV_identification_syntaxes() {
		init();
	}

    /**
     * Decodes a Asn1XerEmbeddedPDV_identification_syntaxes object from a PerDecodeBuffer object.
     *
     * @param _bb The decode buffer containing the encoded data
     *
     * @exception Asn1Exception
  	 */
    @Override
    public void decode(Asn1PerDecodeBuffer _bb) {
        // Reads abstract_ then transfer, matching the order used by encode(Asn1PerEncodeBuffer).
        this.init();
        
        this.abstract_ = new Asn1ObjectIdentifier();
        this.abstract_.decode(_bb);
        
        this.transfer = new Asn1ObjectIdentifier();
        this.transfer.decode(_bb);
 	}

    /**
     * Encodes this Asn1XerEmbeddedPDV_identification_syntaxes object to the PerEncodeBuffer.
     *
     * @param _bb The encode buffer to which the encoded data is written
     *
     * @exception Asn1Exception
  	 */
    @Override
    public void encode(Asn1PerEncodeBuffer _bb) {
		boolean disableCheckConstraints = Asn1Exception.checkDisabled; 

       	// PER carries no tags, so field order alone identifies each value.
       	if(abstract_ != null) {
    		_bb.getContext().eventDispatcher.startElement("abstract_", -1);
	        abstract_.encode(_bb);
	        _bb.getContext().eventDispatcher.endElement("abstract_", -1);
	        if (! disableCheckConstraints) {
	        	if(transfer != null) {
	        		_bb.getContext().eventDispatcher.startElement("transfer", -1);
	        		transfer.encode(_bb);
	        		_bb.getContext().eventDispatcher.endElement("transfer", -1);
	        		if (! disableCheckConstraints) {
	        			return;
	        		}
	        	}
	        	throw new Asn1MissingRequiredException("transfer");
	        }
        }
        throw new Asn1MissingRequiredException("abstract_");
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

   		// A null tag falls back to the element name SEQUENCE.
   		if (tag == null)
   			tag = "SEQUENCE";

    	_xe.encodeStartElement(tag);
    	_xe.incrLevel();

		/* abstract_ */
   		_xe.getContext().eventDispatcher.startElement("abstract_", -1);
	    // The XER element is named abstract without the trailing underscore, while dispatcher
	    // events keep abstract_.
	    abstract_.encode(_xe, "abstract");
	    _xe.getContext().eventDispatcher.endElement("abstract_", -1);

		/* transfer */
   		_xe.getContext().eventDispatcher.startElement("transfer", -1);
	    transfer.encode(_xe, "transfer");
	    _xe.getContext().eventDispatcher.endElement("transfer", -1);

        _xe.decrLevel();
    	_xe.encodeEndElement(tag);
    }
    
    
    /**
     * Each array holds the arcs of one object identifier.
     */
    public Asn1XerEmbeddedPDV_identification_syntaxes(int abstract_[], int transfer[]) {
        this.abstract_= new Asn1ObjectIdentifier(abstract_);
        this.transfer= new Asn1ObjectIdentifier(transfer);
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
     * docBuilder must be an XMLReader. A SAXException is rethrown as Asn1Exception carrying only
     * its text, while IOException propagates.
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
            throw new Asn1Exception(ex.toString());
        }
    }
    
    /** Handler for SAX parser */
    private transient Asn1XerSaxHandler saxHandler = null;
    
    /**
     * Package-level hook that lets a handler be attached to this object in place of the one
     * created by getSaxHandler.
     */
    static Asn1XerSaxHandler setSaxHandler(Asn1XerEmbeddedPDV_identification_syntaxes asn1Type, Asn1XerSaxHandler handler) {
	      asn1Type.saxHandler = handler;
	      return handler;
    }
    
  	private static final long serialVersionUID = 55L;
  	
   /**
    * Context-specific (128) constructed (32) tag number 0, used as the outer tag for the explicit
    * and implicit forms.
    */
   public static final Asn1Tag TAG =
   	     	new Asn1Tag ((short) 128, (short) 32, 0);
}
