/*
 * Models an ASN.1 CHARACTER STRING value made of a required identification, an optional
 * data_value_descriptor and a required string_value, and converts it to and from BER, PER and XML.
 * BER-buffer and PER encoding reject a missing required component with
 * Asn1MissingRequiredException. BER and PER decoding first clear all three fields with init, so an
 * absent optional component stays null. Each component's encode or decode is bracketed by start
 * and end notifications, under the component's name, to the context's event dispatcher. XML input
 * is parsed by a SAX reader that drives the handler from getSaxHandler.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Asn1XmlCHARACTER_STRING extends Asn1Type {

    private static final long serialVersionUID = 55L;

   /**
    * Stores the given handler as the object's cached handler and returns it, so the assignment can
    * be used within an expression.
    */
   static Asn1XerSaxHandler setSaxHandler(Asn1XmlCHARACTER_STRING asn1XmlCHARACTER_STRING, Asn1XerSaxHandler asn1XerSaxHandler)
    {
        asn1XmlCHARACTER_STRING.saxHandler = asn1XerSaxHandler;
        return asn1XerSaxHandler;
    }
    
    /* member data */
    public Asn1XmlEmbeddedPDV_identification identification;
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1OctetString string_value;
    /**
     * Transient, so it is not serialized; getSaxHandler rebuilds it when it is null after
     * deserialization.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    
    /* preallocated tag */
    public static final Asn1Tag TAG = new Asn1Tag((short)0,(short)32,29);
    
    /**
     * Starts with all three components null.
     */
    public Asn1XmlCHARACTER_STRING () {
        init();
    }

    
    /**
     * The descriptor text is wrapped in an Asn1ObjectDescriptor, while the constructors that take
     * no descriptor leave data_value_descriptor null.
     */
    public Asn1XmlCHARACTER_STRING(Asn1XmlEmbeddedPDV_identification identification, String descriptor, byte[] value) {
        this.identification = identification;
        data_value_descriptor = new Asn1ObjectDescriptor(descriptor);
        string_value = new Asn1OctetString(value);
   }


    public Asn1XmlCHARACTER_STRING(Asn1XmlEmbeddedPDV_identification identification, byte[] value) {
        this.identification = identification;
        string_value = new Asn1OctetString(value);
   }


    public Asn1XmlCHARACTER_STRING(Asn1XmlEmbeddedPDV_identification identification, Asn1OctetString string_value) {
        this.identification = identification;
        this.string_value = string_value;
   }


    public Asn1XmlCHARACTER_STRING(Asn1XmlEmbeddedPDV_identification identification, Asn1ObjectDescriptor data_value_descriptor, Asn1OctetString string_value) {
        this.identification = identification;
        this.data_value_descriptor = data_value_descriptor;
        this.string_value = string_value;
   }


    /**
     * Compares the three components pairwise, treating two nulls as equal and a null against a
     * non-null as unequal.
     */
    public boolean equals ( Object obj )
    {
        if (this == obj) return true;
        if (!(obj instanceof Asn1XmlCHARACTER_STRING)) {
            return false;
        }
        Asn1XmlCHARACTER_STRING other = (Asn1XmlCHARACTER_STRING) obj;
        if (identification == null) {
            if (other.identification != null) return false;
        } else if (!identification.equals(other.identification)) return false;
        if (data_value_descriptor == null) {
            if (other.data_value_descriptor != null) return false;
        } else if (!data_value_descriptor.equals(other.data_value_descriptor)) return false;
        if (string_value == null) {
            if (other.string_value != null) return false;
        } else if (!string_value.equals(other.string_value)) return false;
        return true;
    }


    /**
     * Creates the handler on first use and then reuses it. init(0) runs on every call, so each
     * decode starts from a reset handler.
     */
    public Asn1XerSaxHandler getSaxHandler ()
    {
        if (saxHandler == null) {
            saxHandler = new CharacterStringSaxHandler(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }


    /**
     * Writes the components last to first: string_value, then data_value_descriptor, then
     * identification. Each component's tag and length are added after its contents. The method
     * returns the total byte count, so the outer TAG and length can follow when explicit is set. A
     * null string_value or identification raises Asn1MissingRequiredException, while a null
     * descriptor is skipped.
     */
    public int encode ( Asn1BerEncodeBuffer buffer, boolean explicit )
    {
        boolean b = Asn1Exception.controlFlag;
        if (string_value != null) {
            buffer.getContext().eventDispatcher.startElement("string_value",-1); 
            int elemLen = string_value.encode(buffer, false);
            // This is context tag [2], primitive form. For a 3-byte string_value with one tag byte
            // and one length byte, len is 3 + 2 = 5.
            int len = elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,2,elemLen);
            buffer.getContext().eventDispatcher.endElement("string_value",-1); 
            if (!b) {
                if (data_value_descriptor != null) {
                    buffer.getContext().eventDispatcher.startElement("data_value_descriptor",-1); 
                    elemLen = data_value_descriptor.encode(buffer, false);
                    len += elemLen + buffer.encodeTagAndLength((short)0x80,(short)0,1,elemLen);
                    buffer.getContext().eventDispatcher.endElement("data_value_descriptor",-1); 
                }
                if (identification != null) {
                    buffer.getContext().eventDispatcher.startElement("identification",-1); 
                    // identification is encoded with explicit set, so it adds its own tag rather
                    // than having one written by this method.
                    len += identification.encode(buffer, true);
                    buffer.getContext().eventDispatcher.endElement("identification",-1); 
                    if (!b) {
                        if (explicit) {
                            len += buffer.encodeTagAndLength(TAG, len);
                        }
                        return len;
                    }
                }
                throw new Asn1MissingRequiredException("identification");
            }
        }
        throw new Asn1MissingRequiredException("string_value");
    }


     
    /**
     * Writes front to back in field order. An explicit outer tag is therefore written with
     * indefinite length and closed by an end-of-contents marker.
     */
    public void encode ( Asn1BerOutputStream out, boolean explicit ) throws java.io.IOException
    {
        if (explicit) { 
            out.encodeTagAndIndefLen(TAG); 
        } 
        
        out.getContext().eventDispatcher.startElement("identification",-1); 
        identification.encode(out, true);
        out.getContext().eventDispatcher.endElement("identification",-1); 
        
        if (data_value_descriptor != null) {
            
            out.getContext().eventDispatcher.startElement("data_value_descriptor",-1); 
            
            // Context tags [1] and [2] are written here, ahead of the descriptor and the string
            // value, which are encoded without their own tags.
            out.encodeTag((short)0x80,(short)0,1);
            data_value_descriptor.encode(out, false);
            out.getContext().eventDispatcher.endElement("data_value_descriptor",-1); 
            
        }
        out.getContext().eventDispatcher.startElement("string_value",-1); 
        
        out.encodeTag((short)0x80,(short)0,2);
        string_value.encode(out, false);
        out.getContext().eventDispatcher.endElement("string_value",-1); 
        
        if (explicit) { out.encodeEOC(); }
    }



    public void decode ( Object parser, InputStream in )
    throws java.io.IOException
    {
        parseSource(parser, new InputSource(in));
    }


    public void decode ( Object parser, String systemId )
    throws IOException
    {
        parseSource(parser, new InputSource(systemId));
    }


    /**
     * Both decode overloads share this method. The object's SAX handler receives both content and
     * error callbacks. A SAXException from parsing is rethrown as Asn1Exception carrying its text,
     * while I/O errors pass through.
     */
    private void parseSource ( Object parser, InputSource source ) throws IOException
    {
        XMLReader reader = (XMLReader) parser;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            handler.setXMLElemName(null);
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.parse(source);
        }
        catch (SAXException e) {
            throw new Asn1Exception(e.toString());
        }
    }

    
    /**
     * Reads the components in field order inside a context bounded by tlvByteCount. With explicit
     * set, the outer TAG is matched first and its content length replaces tlvByteCount. When
     * tlvByteCount is -9999, an end-of-contents marker is matched after the components; the same
     * value in a component's length skips that component's length check.
     */
    public void decode ( Asn1BerDecodeBuffer buf, boolean explicit, int tlvByteCount )
    {
        boolean b = Asn1Exception.controlFlag;
        if ( explicit ) {
            tlvByteCount = Asn1Type.matchTag( buf, TAG );
        }
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, tlvByteCount);
        IntHolder lenHolder = new IntHolder();
        // identification must come first, as context tag [0] in constructed form; without it,
        // decoding stops.
        if (context.matchElemTag((short)0x80,(short)32,0,lenHolder, false)){ 
            buf.getContext().eventDispatcher.startElement("identification",-1); 
            identification = new Asn1XmlEmbeddedPDV_identification();
            identification.decode(buf, true, lenHolder.value);
            buf.getContext().eventDispatcher.endElement("identification",-1); 
        }else{
            throw new Asn1MissingRequiredException(buf, "identification");
        }
        if (b) {
            throw new Asn1MissingRequiredException(buf, "identification");
        }
        // The optional descriptor is read only when tag [1] follows; otherwise it stays null from
        // init.
        if (context.matchElemTag((short)0x80,(short)0,1,lenHolder, true)){
            int startByteCount = buf.getByteCount();
           
            buf.getContext().eventDispatcher.startElement("data_value_descriptor",-1); 
            
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(buf, false, lenHolder.value);
            buf.getContext().eventDispatcher.endElement("data_value_descriptor",-1); 

            // The bytes the component actually consumed must equal its stated length. For example,
            // a [1] declaring 5 bytes whose decode reads 4 raises Asn1InvalidLengthException.
            int numBytesDecoded = buf.getByteCount() - startByteCount;
            if ((numBytesDecoded != lenHolder.value) &&
                (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (context.matchElemTag((short)0x80,(short)0,2,lenHolder, true)){
            int startByteCount = buf.getByteCount();
           
            buf.getContext().eventDispatcher.startElement("string_value",-1); 
            
            string_value = new Asn1OctetString();
            string_value.decode(buf, false, lenHolder.value);
            buf.getContext().eventDispatcher.endElement("string_value",-1); 

            int numBytesDecoded = buf.getByteCount() - startByteCount;
            if ((numBytesDecoded != lenHolder.value) &&
                (lenHolder.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        } else{
            throw new Asn1MissingRequiredException(buf, "string_value");
        } 
        if (b) {
            throw new Asn1MissingRequiredException(buf, "string_value");
        }
        // If content remains in the context and starts with one of the three component tags, a
        // component is repeated or misplaced, and Asn1SeqOrderException is raised. Any other tag
        // is left unread.
        if (!context.expired()) {
            Asn1Tag tag = buf.peekTag();
            if (tag.equals((short)0x80,(short)32,0) || 
                tag.equals((short)0x80,(short)0,1) || 
                tag.equals((short)0x80,(short)0,2))
                throw new Asn1SeqOrderException();
        }
        if (explicit && (tlvByteCount == -9999))
        {
            matchTag( buf, Asn1Tag.EOC );
        }
    }


    /**
     * Reads the descriptor's presence bit before any component, matching the order in which
     * encode(Asn1PerEncodeBuffer) writes it. It then reads identification, the descriptor if
     * flagged, and string_value.
     */
    public void decode ( Asn1PerDecodeBuffer per )
    {
        init();
        boolean data_value_descriptorPresent = per.decodeBit("data_value_descriptorPresent");
        identification = new Asn1XmlEmbeddedPDV_identification();
        identification.decode(per);
        if (data_value_descriptorPresent) {
            data_value_descriptor = new Asn1ObjectDescriptor();
            data_value_descriptor.decode(per);
            if (Asn1Exception.controlFlag) {
                data_value_descriptor = null;
            }
        }
        else {
            data_value_descriptor = null;
        }
        string_value = new Asn1OctetString();
        string_value.decode(per);
    }


    /**
     * Resets all three components to null. The BER and PER decode paths call it first, so a value
     * reused for decoding keeps no earlier components.
     */
    public void init ()
    {
        identification = null;
        data_value_descriptor = null;
        string_value = null;
    }


     
    /**
     * Prints the non-null components inside braces, one level deeper than the enclosing name.
     */
    public void print ( PrintStream ps, String elemName, int level )
    {
        indent( ps, level );
        ps.println( elemName + " {" );
        if(identification != null) {
            identification.print( ps, "identification", level + 1 );
        }
        if(data_value_descriptor != null) {
            data_value_descriptor.print( ps, "data_value_descriptor", level + 1 );
        }
        if(string_value != null) {
            string_value.print( ps, "string_value", level + 1 );
        }
        indent( ps, level );
        ps.println( "}" );
    }



    /**
     * Mixes only non-null components into the result. All null gives 1, and only a string_value
     * with hash h gives 31 * 1 + h.
     */
    public int hashCode ()
    {
        final int PRIME = 31;
        int result = 1;
        if (identification != null) { result = PRIME * result + identification.hashCode(); }
        if (data_value_descriptor != null) { result = PRIME * result + data_value_descriptor.hashCode(); }
        if (string_value != null) { result = PRIME * result + string_value.hashCode(); }

        return result;
    }



    /**
     * Writes a complete document: the two namespaces are registered on the helper before the
     * document starts, and the element uses the Asn1CharacterString prefix. When the value is an
     * open type, only the bare element is written, with no namespaces and no document wrapper.
     */
    public void encode ( Asn1XmlEncodeBuffer buffer )
    {
        if (isOpenType()) {
            encode(buffer, "cHARACTER-STRING", null);
            if (!Asn1Exception.controlFlag) {
                return;
            }
        }
        Asn1XmlNamespace asn1Namespace = new Asn1XmlNamespace("asn1", "http://www.asn1runtime.example/v1.0/XMLSchema/asn1.xsd");
        buffer.getHelper().encodeNamespace(asn1Namespace);
        Asn1XmlNamespace typeNamespace = new Asn1XmlNamespace("Asn1CharacterString",
                "http://www.asn1runtime.example/Asn1CharacterString");
        buffer.getHelper().encodeNamespace(typeNamespace);
        String nsPrefix = "Asn1CharacterString";
        buffer.encodeStartDocument();
        encode(buffer, "cHARACTER-STRING", nsPrefix);
        buffer.encodeEndDocument();
    }



    /**
     * A null elemName falls back to cHARACTER-STRING. The children use hyphenated names and sit
     * one level deeper, between incrLevel and decrLevel.
     */
    public void encode ( Asn1XmlEncoder xmlEncoder, String elemName, String nsPrefix )
    {
        if (elemName == null) { elemName = "cHARACTER-STRING"; }
        xmlEncoder.encodeStartElement(elemName, nsPrefix, true);
            xmlEncoder.incrLevel();
            
            xmlEncoder.getContext().eventDispatcher.startElement("identification",-1); 
            identification.encode(xmlEncoder, "identification", nsPrefix);
            xmlEncoder.getContext().eventDispatcher.endElement("identification",-1); 
            
            if (data_value_descriptor != null) {
                
                xmlEncoder.getContext().eventDispatcher.startElement("data_value_descriptor",-1); 
                
                data_value_descriptor.encode(xmlEncoder, "data-value-descriptor", nsPrefix);
                xmlEncoder.getContext().eventDispatcher.endElement("data_value_descriptor",-1); 
                
            }
            
            xmlEncoder.getContext().eventDispatcher.startElement("string_value",-1); 
            string_value.encode(xmlEncoder, "string-value", nsPrefix);
            xmlEncoder.getContext().eventDispatcher.endElement("string_value",-1); 
            
            xmlEncoder.decrLevel();
        xmlEncoder.encodeEndElement(elemName, nsPrefix);
    }



    /**
     * Writes the descriptor's presence bit first, before identification, so
     * decode(Asn1PerDecodeBuffer) can read it up front. A null identification or string_value
     * raises Asn1MissingRequiredException, while a null descriptor only clears the bit.
     */
    public void encode ( Asn1PerEncodeBuffer per )
    {
        boolean b = Asn1Exception.controlFlag;
        per.encodeBit((data_value_descriptor != null), null);
        if (identification != null) {
        
            per.getContext().eventDispatcher.startElement("identification",-1); 
            identification.encode(per);
            per.getContext().eventDispatcher.endElement("identification",-1); 
            
        }
        else
        {
            throw new Asn1MissingRequiredException("identification");
        }
        if (b) {
            throw new Asn1MissingRequiredException("identification");
        }
        if (data_value_descriptor != null) {
        
            per.getContext().eventDispatcher.startElement("data_value_descriptor",-1); 
            
            data_value_descriptor.encode(per);
            per.getContext().eventDispatcher.endElement("data_value_descriptor",-1); 
            
        }
        if (string_value != null) {
        
            per.getContext().eventDispatcher.startElement("string_value",-1); 
            string_value.encode(per);
            per.getContext().eventDispatcher.endElement("string_value",-1); 
            
        }
        else
        {
            throw new Asn1MissingRequiredException("string_value");
        }
        if (b) {
            throw new Asn1MissingRequiredException("string_value");
        }
    }
}
