package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Runtime class corresponding to the ASN.1 type <B>CHARACTER
 * STRING</B> of an X.680 specification.  In the ASN.1 specification
 * this is declared as follows:
 * <p>
 *
 * <code>
 * CHARACTER STRING ::= [UNIVERSAL 29] IMPLICIT SEQUENCE {
 *     identification CHARACTER STRING.identification, 
 *     data-value-descriptor ObjectDescriptor OPTIONAL, 
 *     string-value OCTET STRING }</code>
 */
public class Asn1CHARACTER_STRING extends Asn1Type {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 55L;

    /**
     * ASN.1 tag for a character string type.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)0,(short)32,29);

    // Data fields
    public Asn1XmlEmbeddedPDV_identification identification;
    public Asn1ObjectDescriptor data_value_descriptor;
    public Asn1OctetString string_value;

    /**
     * Creates a new character string object.
     */
    public Asn1CHARACTER_STRING () {
        // All fields stay null, so they must be set before encoding; both BER encoders throw
        // Asn1MissingRequiredException when string_value or identification is null.
        init ();
    }

    /**
     * Creates a new character string based on the given data.
     * The identification is set to the value given, the data value
     * descriptor is left null and the string value is created from
     * the given byte array.
     * @param ident Identification for the string object.
     * @param bytes Byte array that becomes the string value.
     */
    public Asn1CHARACTER_STRING (Asn1XmlEmbeddedPDV_identification ident, byte[] bytes) {
        identification = ident;
        string_value = new Asn1OctetString (bytes);
    }

    /**
     * Creates a new character string based on the given data.
     * The identification is set to the value given, the data value
     * descriptor and string value are assigned the references of the
     * given values.
     *
     * @param ident Identification for the string object.
     * @param datav Data value descriptor for the string object.
     * @param strv String value.
     */
    public Asn1CHARACTER_STRING (Asn1XmlEmbeddedPDV_identification ident,
                                 Asn1ObjectDescriptor datav,
                                 Asn1OctetString strv)
    {
        identification = ident;
        data_value_descriptor = datav;
        string_value = strv;
    }

    /**
     * Creates a new character string based on the given data.
     * The identification is set to the value given, the data value
     * descriptor is set to the string specified and the string value
     * is created from the given byte array.
     *
     * @param ident Identification for the string object.
     * @param datav Data value descriptor for the string object.
     * @param bytes Byte array that becomes the string value.
     */
    public Asn1CHARACTER_STRING (Asn1XmlEmbeddedPDV_identification ident, String datav,
                                 byte[] bytes)
    {
        identification = ident;
        data_value_descriptor = new Asn1ObjectDescriptor (datav);
        string_value = new Asn1OctetString (bytes);
    }

    /**
     * Creates a new character string based on the given data.
     * The identification is set to the value given, the data value
     * descriptor is left null and the string value is set to the
     * reference of the given value.
     *
     * @param ident Identification for the string object.
     * @param strv String value.
     */
    public Asn1CHARACTER_STRING (Asn1XmlEmbeddedPDV_identification ident,
                                 Asn1OctetString strv) {
    	
        identification = ident;
        string_value = strv;
    }

    /**
     * Initializer method used when appropriate.
     */
    public void init () {
    	
        identification = null;
        data_value_descriptor = null;
        string_value = null;
    }

    /*
     * Decodes the CHARACTER STRING sequence components using the
     * Basic Encoding Rules (BER).
     */
    @Override
    public void decode (Asn1BerDecodeBuffer buf, boolean expectedTag, int explicitTagLen) {
    boolean checksDisabled = Asn1Exception.checksDisabled;
    
        // Holds either the matched outer length or the caller's length; -9999 marks indefinite
        // length and is what triggers the end-of-contents match below.
        int msgLen;
        if (expectedTag)
            msgLen = Asn1Type.matchTag (buf, TAG);
        else
            msgLen = explicitTagLen;

        // Clears fields left over from a previous decode so an absent optional
        // data-value-descriptor reads as null.
        init();

        // Limits component tag matching to the bytes of this SEQUENCE (msgLen).
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (buf, msgLen);
        IntHolder implLen = new IntHolder();

        // Context-specific (0x80), constructed (0x20) tag [0]. Identification is a CHOICE, so it
        // always arrives constructed and its decode is told to expect its own tag.
        if (ctxt.matchElemTag ((short)0x80, (short)0x20, 0, implLen, false)) {
            // identification choice
        	buf.getContext().eventDispatcher.startElement ("identification", -1);
            (identification = new Asn1XmlEmbeddedPDV_identification ()).decode
                (buf, true, implLen.value);
            buf.getContext().eventDispatcher.endElement ("identification", -1);
        	if (!checksDisabled) {

                // Tag [1], primitive. It is optional, so a mismatch falls through to the
                // string-value check.
                if (ctxt.matchElemTag ((short)0x80, (short)0x0, 1, implLen, true)) {

                    // data-value-descriptor ASN1ObjectDescriptor optional
                    int startLen1 = buf.getByteCount ();

                    buf.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
                    (data_value_descriptor = new Asn1ObjectDescriptor ()).decode
                        (buf, false, implLen.value);
                    // Hands the decoded text to event listeners between the start and end events.
                    buf.invokeCharacters (data_value_descriptor.toString());
                    buf.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
                    int dataLen1 = buf.getByteCount () - startLen1;
                    if ((dataLen1 != implLen.value) && (implLen.value != -9999))
                        throw new Asn1InvalidLengthException ();
                }
                // Tag [2], primitive. It is required, so a mismatch ends in
                // Asn1MissingRequiredException.
                if (ctxt.matchElemTag ((short)0x80, (short)0x0, 2, implLen, true)) {
                    
                    //string-value OCTET STRING
                    int startLen2 = buf.getByteCount ();

                    buf.getContext().eventDispatcher.startElement ("string_value", -1);
                    (string_value = new Asn1OctetString ()).decode
                        (buf, false, implLen.value);
                    buf.invokeCharacters (string_value.toString());
                    buf.getContext().eventDispatcher.endElement ("string_value", -1);
                    int dataLen2 = buf.getByteCount () - startLen2;
                    if ((dataLen2 != implLen.value) && (implLen.value != -9999))
                        throw new Asn1InvalidLengthException ();

                    if (!checksDisabled) {
	                    // A leftover [0], [1] or [2] tag inside this SEQUENCE means a component is
	                    // repeated or out of order. End-of-contents octets are matched here only
	                    // when this call read the outer tag itself with an indefinite length.
	                    if (!ctxt.expired()) {
	                        Asn1Tag tag = buf.peekTag ();
	                        if (tag.equals((short)0x80, (short)0x20, 0) ||
	                            tag.equals((short)0x80, (short)0x0, 1) ||
	                            tag.equals((short)0x80, (short)0x0, 2))
	                            throw new Asn1SeqOrderException ();
	                    }
	                 
	                    //  Check for end-of-contents octets
	                    if (expectedTag && msgLen == -9999)
	                        Asn1Type.matchTag (buf, Asn1Tag.EOC);
	                    return;
                    }
                }
        	    throw new Asn1MissingRequiredException (buf, "string_value");
        	}

        }
		throw new Asn1MissingRequiredException (buf, "identification");
    }

    @Override
    public void encode (Asn1BerOutputStream os, boolean tagAndLenReq) throws IOException {
        
        // Indefinite length lets the stream write components without knowing their total size. The
        // EOC written at the end must stay paired with this call.
        if (tagAndLenReq) os.encodeTagAndIndefLen (TAG);
        
        os.getContext().eventDispatcher.startElement ("identification", -1);
        // Identification writes its own [0] tag. The two components below get their context tag
        // written here, followed by contents without a universal tag.
        identification.encode (os, true);
        os.getContext().eventDispatcher.endElement ("identification", -1);
        
        // Optional component; when it is null, both the tag and contents are omitted.
        if (data_value_descriptor != null) {
        	os.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
            os.encodeTag((short)0x80, (short)0x0, 1);
            data_value_descriptor.encode (os, false);
            os.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
        }
        
        // Unlike the descriptor, string_value must be non-null here.
        os.getContext().eventDispatcher.startElement ("string_value", -1);
        os.encodeTag((short)0x80, (short)0x0, 2);
        string_value.encode (os, false);
        os.getContext().eventDispatcher.endElement ("string_value", -1);
        
        if (tagAndLenReq) os.encodeEOC();
    }


    /**
     * Determines if the given object contains the same values as
     * this object.
     *
     * @param obj Reference to an object to compare against.
     * @return Boolean indicating equality of this object to the given
     * object.
     */
    @Override
    public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any subclass instance can compare equal. Each field pair below matches only when both
		// are null or both compare equal.
		if (!(obj instanceof Asn1CHARACTER_STRING))
			return false;
		Asn1CHARACTER_STRING other = (Asn1CHARACTER_STRING)obj;
		if (identification == null) {
			if (other.identification != null)
				return false;
		}
		else if (!identification.equals(other.identification))
			return false;
		if (data_value_descriptor == null) {
			if (other.data_value_descriptor != null)
				return false;
		}
		else if (!data_value_descriptor.equals(other.data_value_descriptor))
			return false;
		if (string_value == null) {
			if (other.string_value != null)
				return false;
		}
		else if (!string_value.equals(other.string_value))
			return false;
		return true;
	}
    
    /**
     * Calculate a hash code value for this object.
     *
     * @return A integer containing he hash code value.
     */
    @Override
    public int hashCode() {
        // Null fields are skipped, so two objects that are equal under equals() always hash alike.
        // With all fields null, the result is 1.
        int result = 1;
        if (identification != null)
            result = 31 * result + identification.hashCode();
        if (data_value_descriptor != null)
            result = 31 * result + data_value_descriptor.hashCode();
        if (string_value != null)
            result = 31 * result + string_value.hashCode();
        return result;
    }
    
    /**
     * Encodes this object as a CHARACTER STRING using the Basic
     * Encoding Rules (BER).  The <b>tagAndLenReq</b> parameter
     * controls whether or not an ASN.1 tag and length should be
     * included.
     * @param buf Reference to an Asn1BerEncodeBuffer object to
     * encode the value into.
     * @param tagAndLenReq Boolean controlling whether or not an ASN.1
     * tag and length are to be included.
     * @return Returns total bytes encoded.
     */
    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean tagAndLenReq) {
    	boolean checksDisabled = Asn1Exception.checksDisabled;
        int totalLen = 0;

    	// This buffer fills from the end, so every length is known before its tag is written. The
    	// SEQUENCE order on the wire is still identification, descriptor, string-value.
    	if (string_value != null) {
    		//  Components are encoded from last to first
    		buf.getContext().eventDispatcher.startElement ("string_value", -1);
    		int contentsLen = string_value.encode (buf, false);
    		totalLen += contentsLen;
    		// Example: a 5-byte string_value adds tag 0x82 and short-form length 0x05, so totalLen
    		// becomes 7.
    		totalLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 2, contentsLen);
    		buf.getContext().eventDispatcher.endElement ("string_value", -1);
    		if (!checksDisabled) {

	        	if (data_value_descriptor != null) {
		            //  Encode the optional data-value-descriptor, if present
	        		buf.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
		            contentsLen = data_value_descriptor.encode (buf, false);
		            totalLen += contentsLen;
		            totalLen += buf.encodeTagAndLength((short)0x80, (short)0x0, 1, contentsLen);
		            buf.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
	        	}
	        	if (identification != null) {
		            //  Encode this choice
		        	buf.getContext().eventDispatcher.startElement ("identification", -1);
		            // Identification's encoded size already includes its own tag and length, so
		            // only contentsLen is added.
		            contentsLen = identification.encode (buf, true);
		            totalLen += contentsLen;
		        	buf.getContext().eventDispatcher.endElement ("identification", -1);
		        	if (!checksDisabled) {
		        		
		    	        // The outer [UNIVERSAL 29] tag goes on last and covers all component bytes
		    	        // counted in totalLen.
		    	        return (tagAndLenReq ? totalLen +
		    	                buf.encodeTagAndLength (TAG, totalLen) : totalLen);
		        	}
	        	}
	        	throw new Asn1MissingRequiredException ("identification");
    		}
    	}
    	throw new Asn1MissingRequiredException ("string_value");
    }

    /*
     * Encodes this object using the Packed Encoding Rules (PER):
     * a presence bit for the optional data-value-descriptor, then the
     * identification, the data-value-descriptor if present and the
     * string-value.
     */
    @Override
    public void encode (Asn1PerEncodeBuffer perOutputBuffer) {
    boolean checksDisabled = Asn1Exception.checksDisabled;

        //  data-value-descriptor ASN1ObjectDescriptor OPTIONAL
        perOutputBuffer.encodeBit (data_value_descriptor != null, null);
        // The presence bit has already gone out at this point. PER carries no tags, so the
        // component order below must match the PER decoder exactly.
        if (identification != null) {
        	perOutputBuffer.getContext().eventDispatcher.startElement ("identification", -1);
            identification.encode (perOutputBuffer);
            perOutputBuffer.getContext().eventDispatcher.endElement ("identification", -1);
        	if (!checksDisabled) {
                if (data_value_descriptor != null) {
                	  perOutputBuffer.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
                      data_value_descriptor.encode (perOutputBuffer);
                      perOutputBuffer.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
                }
                if (string_value != null) {
                    perOutputBuffer.getContext().eventDispatcher.startElement ("string_value", -1);
                    string_value.encode (perOutputBuffer);
                    perOutputBuffer.getContext().eventDispatcher.endElement ("string_value", -1);
                	if (!checksDisabled)
                		return;
                }
                throw new Asn1MissingRequiredException ("string_value");
        	}
        }
        throw new Asn1MissingRequiredException ("identification");
    }

    @Override
    public void decode (Asn1PerDecodeBuffer perInputBuffer) {
                
        // Reads the presence bit first, then the components in the same order the PER encoder
        // writes them.
        init ();
        
        //  data-value-descriptor ASN1ObjectDescriptor OPTIONAL
        boolean optionalPresent = perInputBuffer.decodeBit ("data_value_descriptorPresent");
        
        perInputBuffer.getContext().eventDispatcher.startElement ("identification", -1);
        (identification = new Asn1XmlEmbeddedPDV_identification ()).decode (perInputBuffer);
        perInputBuffer.getContext().eventDispatcher.endElement ("identification", -1);
        
        // The descriptor is decoded only when the presence bit was set; otherwise it stays null.
        if (optionalPresent) {
        	perInputBuffer.getContext().eventDispatcher.startElement ("data_value_descriptor", -1);
            (data_value_descriptor = new Asn1ObjectDescriptor ()).decode (perInputBuffer);
            perInputBuffer.invokeCharacters (data_value_descriptor.toString());
            perInputBuffer.getContext().eventDispatcher.endElement ("data_value_descriptor", -1);
            if (Asn1Exception.checksDisabled)
            	data_value_descriptor = null;
        }
        else {
        	data_value_descriptor = null;
        }
        perInputBuffer.getContext().eventDispatcher.startElement ("string_value", -1);
        (string_value = new Asn1OctetString ()).decode (perInputBuffer);
        perInputBuffer.invokeCharacters (string_value.toString());
        perInputBuffer.getContext().eventDispatcher.endElement ("string_value", -1);
    }

    /**
     * Prints this object to the specified stream for debugging.
     *
     * @param strm Reference to a PrintStream object to print data to.
     * @param varName Name to use when printing the variable field
     * @param indent The number of spaces to indent the data when printing.
     */
    @Override
    public void print (PrintStream strm, String varName, int indent) {
        // Nested components print one indent level deeper than the braces.
        indent (strm, indent);
        strm.println (varName + " {");
        if (identification != null)
            identification.print (strm, "identification", indent+1);
        if (data_value_descriptor != null)
            data_value_descriptor.print (strm, "data_value_descriptor", indent+1);
        if (string_value != null)
            string_value.print (strm, "string_value", indent+1);
        indent (strm, indent);
        strm.println ("}");
    }

}
