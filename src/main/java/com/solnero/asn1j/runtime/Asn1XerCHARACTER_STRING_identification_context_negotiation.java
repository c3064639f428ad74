package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class representing ASN.1 type CHARACTER_STRING.identification.context-negotiation.
 */
public class Asn1XerCHARACTER_STRING_identification_context_negotiation extends Asn1Type {

    /**
     * Class serial version identifier.
     */
    private static final long serialVersionUID = 55L;

    /* ASN.1 Tag */
    public static final Asn1Tag TAG =
    	 new Asn1Tag((short) 128,
    			 (short) 32, 3);

    // == Asn1XerSaxHandler ====
    // SAX event handler
    private transient Asn1XerSaxHandler saxHandler = null;

    /** presentation-context-id 
      */
    public Asn1Integer presentation_context_id;

    /** transfer-syntax 
      */
    public Asn1ObjectIdentifier transfer_syntax;

    /**
     * Create new instance of Asn1XerCHARACTER_STRING_identification_context_negotiation, with defaults. 
      */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation () {
         // Leaves both components null, so both must be assigned before any encode method is
         // called.
         init();
    }

    /**
     * Create and initialize instance of Asn1XerCHARACTER_STRING_identification_context_negotiation..
     *
     * @param presentation_context_id_ presentation-context-id
     * @param transfer_syntax_ transfer-syntax
      */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation (
    final Asn1Integer presentation_context_id_, final Asn1ObjectIdentifier transfer_syntax_) {
        // Stores the given objects themselves, not copies, so later changes to them show in this
        // instance.
        presentation_context_id = presentation_context_id_;
        transfer_syntax = transfer_syntax_;
    }

    /**
     * Create and initialize instance of Asn1XerCHARACTER_STRING_identification_context_negotiation
     * from plain values.
     *
     * @param presentation_context_id_ presentation-context-id value
     * @param transfer_syntax_ transfer-syntax object identifier components
      */
    public Asn1XerCHARACTER_STRING_identification_context_negotiation (
    final long presentation_context_id_, final int[] transfer_syntax_) {
        // Wraps the plain values in new ASN.1 objects; the array lists the object identifier
        // components in order.
        presentation_context_id = new Asn1Integer(presentation_context_id_);
        transfer_syntax = new Asn1ObjectIdentifier(transfer_syntax_);
    }


    /**
     * Return the SAX event handler for this ASN.1 type.
     * @return SAX event handler.
     */
    public Asn1XerSaxHandler  getSaxHandler() {
        // The handler is built once and reused. Being transient, it is null again after
        // deserialization and is rebuilt here.
        if (saxHandler == null) {
            saxHandler = (new v(this));
        }
        // Reset on every call so that a handler left mid-parse by an earlier decode starts clean.
        saxHandler.init(0);
        return saxHandler;
    }

    static Asn1XerSaxHandler setSaxHandler(
        final Asn1XerCHARACTER_STRING_identification_context_negotiation value, final Asn1XerSaxHandler h) {
        // Lets code in this package install a different handler; returning it lets the caller use
        // it in one expression.
        value.saxHandler = h;
        return h;
    }

   /**
    * Initialize this instance.
    */
    public void init() {
        presentation_context_id = null;
        transfer_syntax = null;
    }

    /**
     * Parse XML input into this instance using the given SAX reader.
     * @param reader <code>XMLReader</code> used for parsing.
     * @param source XML input.
     */
    private void decodeXml (final Object reader, final InputSource source) throws IOException {
        XMLReader xmlReader = (XMLReader) reader;
        try {
            // Only SAXException is caught and rethrown as Asn1Exception carrying just its text; an
            // IOException from the reader passes through unchanged.
            Asn1XerSaxHandler handler = getSaxHandler();
            handler.setXMLElemName(null);
            xmlReader.setContentHandler(handler);
            xmlReader.setErrorHandler(handler);
            xmlReader.parse(source);
        } catch (SAXException e) {
            throw new Asn1Exception(e.toString());
        }
    }

    /**
     * Decode this instance
     * using ASN.1 XML Encoding Rules (XER).
     * @param reader <code>XMLReader</code> used for parsing.
     * @param stream XML input stream.
     */
    @Override
    public void decode (final Object reader, final InputStream stream) throws IOException {
        decodeXml(reader, new InputSource(stream));
    }

    /**
     * Decode this instance
     * using ASN.1 XML Encoding Rules (XER).
     * @param reader <code>XMLReader</code> used for parsing.
     * @param systemId system identifier of the XML input.
     */
    @Override
    public void decode (final Object reader, final String systemId) throws IOException {
        decodeXml(reader, new InputSource(systemId));
    }

    /**
     * Encode this instance
     * using ASN.1 XML Encoding Rules (XER).
     * @param encoder
     *   <code>Asn1XerEncoder</code> encoder to write to.
     * @param elemName
     *   Element name; "SEQUENCE" is used if null.
     */
    @Override
    public void encode (final Asn1XerEncoder encoder, String elemName) {
        // The outer element defaults to SEQUENCE. Component elements use the hyphenated ASN.1
        // names, while events use the field names.
        if (elemName == null) {
            elemName = "SEQUENCE";
        }
        // Both components must be set, because each is encoded without a null check.
        encoder.encodeStartElement(elemName);
        encoder.incrLevel();
        encoder.getContext().eventDispatcher.startElement("presentation_context_id", -1); /* event handler */;
        presentation_context_id.encode(encoder, "presentation-context-id");
        encoder.getContext().eventDispatcher.endElement("presentation_context_id", -1); /* event handler */;
        encoder.getContext().eventDispatcher.startElement("transfer_syntax", -1); /* event handler */;
        transfer_syntax.encode(encoder, "transfer-syntax");
        encoder.getContext().eventDispatcher.endElement("transfer_syntax", -1); /* event handler */;
        encoder.decrLevel();
        encoder.encodeEndElement(elemName);
    }

    /**
     * Encode this instance
     * using ASN.1 Packed Encoding Rules (PER).
     * @param pe_buf
     *   <code>Asn1PerEncodeBuffer</code> buffer for encoding.
     */
    @Override
    public void encode (final Asn1PerEncodeBuffer pe_buf) {

	    // Both components are mandatory, so they are written in declaration order with no presence
	    // bits. The PER decoder reads them back in this same order.
	    if (presentation_context_id == null) {
	      throw new Asn1MissingRequiredException("presentation_context_id");
	    }
        pe_buf.getContext().eventDispatcher.startElement("presentation_context_id", -1); /* event handler */;
	    presentation_context_id.encode(pe_buf);
        pe_buf.getContext().eventDispatcher.endElement("presentation_context_id", -1); /* event handler */;
        // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
        if (Asn1Exception.z) {
	      throw new Asn1MissingRequiredException("presentation_context_id");
        }
	    if (transfer_syntax == null) {
	      throw new Asn1MissingRequiredException("transfer_syntax");
	    }
        pe_buf.getContext().eventDispatcher.startElement("transfer_syntax", -1); /* event handler */;
	    transfer_syntax.encode(pe_buf);
        pe_buf.getContext().eventDispatcher.endElement("transfer_syntax", -1); /* event handler */;
        if (Asn1Exception.z) {
	      throw new Asn1MissingRequiredException("transfer_syntax");
        }
    }

    /**
     * Decode this instance
     * using ASN.1 Packed Encoding Rules (PER).
     * @param pe_buf
     *   <code>Asn1PerDecodeBuffer</code> buffer for decoding.
     */
    @Override
    public void decode (final Asn1PerDecodeBuffer pe_buf) {
        // Clearing first means a decode that throws partway leaves the unread components null
        // rather than holding values from an earlier message.
        init();

        // The read order must match the PER encoder: presentation_context_id first, then
        // transfer_syntax.
        presentation_context_id = new Asn1Integer();
	    presentation_context_id.decode(pe_buf);
        transfer_syntax = new Asn1ObjectIdentifier();
	    transfer_syntax.decode(pe_buf);
    }


    /**
     * Encode this instance
     * using ASN.1 Basic Encoding Rules (BER).
     * @param berStream
     *   <code>Asn1BerOutputStream</code> stream for encoding.
     * @param explicitTagging
     *   <code>boolean</code> flag, true if implicit or explicit
     *   tagging is to be used.
     */
    @Override
    public void encode (final Asn1BerOutputStream berStream,
          final boolean explicitTagging) throws IOException {

        if (explicitTagging == true) {
            // TAG is the context-specific, constructed tag [3]. On a stream it gets an indefinite
            // length, which the end-of-contents written at the end closes.
            berStream.encodeTagAndIndefLen(TAG);
        }

        //--------------------------------------
        // Encode sequence item presentation-context-id

        berStream.getContext().eventDispatcher.startElement("presentation_context_id", -1); /* event handler */;

        /* ASN.1 element tag */
        berStream.encodeTag((short)0x80, (short)0, (int)0);

        // The items carry implicit context tags [0] and [1], so they are encoded without their own
        // universal tags.
        presentation_context_id.encode(berStream, false);

        berStream.getContext().eventDispatcher.endElement("presentation_context_id", -1); /* event handler */;

        //--------------------------------------
        // Encode sequence item transfer-syntax

        berStream.getContext().eventDispatcher.startElement("transfer_syntax", -1); /* event handler */;

        /* ASN.1 element tag */
        berStream.encodeTag((short)0x80, (short)0, (int)1);

        transfer_syntax.encode(berStream, false);

        berStream.getContext().eventDispatcher.endElement("transfer_syntax", -1); /* event handler */;

        // This closes the indefinite-length header written at the start, and is written only when
        // that header was.
        if ( explicitTagging == true )
            berStream.encodeEOC();
    }

    /**
     * Encode this instance
     * using ASN.1 Basic Encoding Rules (BER).
     * @param buffer
     *   <code>Asn1BerEncodeBuffer</code> Buffer for encoding message into.
     * @param explicitTagging
     *   <code>boolean</code> flag, true if implicit or explicit
     *   tagging is to be used.
     * @return Number of octets encoded.
     */
    @Override
    public int encode (final Asn1BerEncodeBuffer buffer,
        final boolean explicitTagging) {
        // The buffer is filled last item first. Each item's contents go in before its tag and
        // length, because the length is known only afterwards. That is why transfer_syntax [1] is
        // handled before presentation_context_id [0].
        int totalLen = 0;
        int length;

        // === Encode sequence item 'transfer_syntax'
        if(transfer_syntax != null) {
            buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1); /* event handler */;
        length = transfer_syntax.encode(buffer, false);
        totalLen += length;
        // Example: 3 content octets plus a 1-octet tag and a 1-octet length add 5 to totalLen.
        totalLen +=
              buffer.encodeTagAndLength((short)0x80, (short)0, (int)1, length);
        buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1); /* event handler */;
        
        // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
        if (Asn1Exception.z) { throw new Asn1MissingRequiredException ("transfer_syntax"); }
        } else {
            throw new Asn1MissingRequiredException ("transfer_syntax");
        }

        // === Encode sequence item 'presentation_context_id'
        if(presentation_context_id != null) {
            buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1); /* event handler */;
        length = presentation_context_id.encode(buffer, false);
        totalLen += length;
        totalLen +=
              buffer.encodeTagAndLength((short)0x80, (short)0, (int)0, length);
        buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1); /* event handler */;
        
        if (Asn1Exception.z) { throw new Asn1MissingRequiredException ("presentation_context_id"); }
        } else {
            throw new Asn1MissingRequiredException ("presentation_context_id");
        }

        // The outer length covers both items, including their own tags and lengths. The outer tag
        // and length octets are then added to the returned total.
        if (explicitTagging) {
            totalLen += buffer.encodeTagAndLength(TAG, totalLen);
        }

        return totalLen;
    }

    /**
     * Decode this instance
     * using ASN.1 Basic Encoding Rules (BER).
     * @param buffer
     *   <code>Asn1BerDecodeBuffer</code> buffer to decode from.
     * @param explicitTagging
     *   <code>boolean</code> flag, true if implicit or explicit
     *   tagging is to be used.
     * @param len
     *   Length of the contents, or <code>-9999</code> for indefinite length.
     */
    @Override
    public void decode (final Asn1BerDecodeBuffer buffer,
        final boolean explicitTagging, int len) {

        // The flag is read once, so both items see the same value throughout this decode.
        final boolean z = Asn1Exception.z;

	// Verify tag on type being decoded if explicitTagging is set.
	if (explicitTagging) {
            // matchTag returns the content length, or -9999 for an indefinite-length encoding.
            len = matchTag(buffer, TAG);
        }

        init();

        // Create new context for the sequence items
        Asn1BerDecodeContext ctx =
           new Asn1BerDecodeContext (buffer, len);

        // One holder is reused for both items; each matchElemTag call stores that item's content
        // length in it.
        IntHolder elemLen = new IntHolder();

        // --- Decode sequence item presentation-context-id
        if (ctx.matchElemTag ((short)0x80, (short)0, (int)0, elemLen, true)) {
            int itemStart =  buffer.getByteCount(), itemEnd;
            buffer.getContext().eventDispatcher.startElement("presentation_context_id", -1); /* event handler */;
            presentation_context_id = new Asn1Integer();
            presentation_context_id.decode(buffer, false, elemLen.value);
            buffer.getContext().eventDispatcher.endElement("presentation_context_id", -1); /* event handler */;
            itemEnd =  buffer.getByteCount();
            // Each item must consume exactly the octets its length declares, except for indefinite
            // length. Example: declared 3, consumed 4 raises Asn1InvalidLengthException.
            if (itemEnd-itemStart != elemLen.value && elemLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
            else if (z) {
                throw new Asn1MissingRequiredException
                    (buffer, "presentation_context_id");
            }
        }
        else {
            // Both items are mandatory, so a missing or differently tagged item fails the whole
            // decode.
            throw new Asn1MissingRequiredException
                (buffer, "presentation_context_id");
        }

        // --- Decode sequence item transfer-syntax
        if (ctx.matchElemTag ((short)0x80, (short)0, (int)1, elemLen, true)) {
            int itemStart =  buffer.getByteCount(), itemEnd;
            buffer.getContext().eventDispatcher.startElement("transfer_syntax", -1); /* event handler */;
            transfer_syntax = new Asn1ObjectIdentifier();
            transfer_syntax.decode(buffer, false, elemLen.value);
            buffer.getContext().eventDispatcher.endElement("transfer_syntax", -1); /* event handler */;
            itemEnd =  buffer.getByteCount();
            if (itemEnd-itemStart != elemLen.value && elemLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            else if (z) {
                throw new Asn1MissingRequiredException
                    (buffer, "transfer_syntax");
            }
        }
        else {
            throw new Asn1MissingRequiredException
                (buffer, "transfer_syntax");
        }

        // Remaining content must not repeat one of this sequence's component tags
        if (!ctx.expired()) {
            // Only a repeated [0] or [1] is rejected; any other trailing tag is left unread.
            Asn1Tag tmpTag = buffer.peekTag();

           if (tmpTag.equals ((short)0x80, (short)0, (int)0) ||
                tmpTag.equals ((short)0x80, (short)0, (int)1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Read end-of-contents if indef. length
        if (explicitTagging && len == -9999) {
            // The end-of-contents octets belong to the outer tag, so they are consumed only when
            // this method matched TAG itself.
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Print value of this instance. 
     * <br>
     * Normally called from the <code>print</code> method of the 
     * ASN.1 type which contains this entity.
     * @param output
     *   Stream on which to print subfields.
     * @param fname
     *   Name to be used for this instance in printed output.
     * @param indent
     *   Indent level.
     */
    @Override
    public void print (final PrintStream output, final String fname,
        final int indent) {
        // Components that are unset are left out of the printed output.
        indent(output, indent);
        output.println (fname + " {");
        if (presentation_context_id != null) {
             presentation_context_id.print(output, "presentation_context_id", indent+1);
        }

        if (transfer_syntax != null) {
             transfer_syntax.print(output, "transfer_syntax", indent+1);
        }

        indent(output, indent);
        output.println ("}");
    }

    /**
     * Compares an object with this instance.
     * 
     * <p>
     * Do not compare <code>saxHandler</code>. Two instances may have
     * different states of <code>saxHandler</code>, while their message values
     * are identical. For the same reason compare <code>hashCode()</code> also
     * should not consider <code>saxHandler</code>.
     * 
     * @param obj The Object to be compared.
     * @see #hashCode
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // This also rejects null, while instances of subclasses pass the check.
        if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_context_negotiation)) {
            return false;
        }
        Asn1XerCHARACTER_STRING_identification_context_negotiation other = (Asn1XerCHARACTER_STRING_identification_context_negotiation) obj;

        // Two null fields count as equal, and a null field never equals a set one.
        if (presentation_context_id == null) {
            if (other.presentation_context_id != null) {
                return false;
            }
        } else {
            if (!presentation_context_id.equals(other.presentation_context_id)) {
                return false;
            }
        }
        if (transfer_syntax == null) {
            if (other.transfer_syntax != null) {
                return false;
            }
        } else {
            if (!transfer_syntax.equals(other.transfer_syntax)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a hash code value for the instance.
     * 
     * <p>
     * Hash code is used to test if two objects may not be equal.
     * 
     * <p>
     * To some level the hash code follows the rule of equals(). If two objects
     * are equal, they have the same hash code.
     * 
     * @see #equals
     */
    @Override
    public int hashCode() {
        // An unset field is skipped rather than hashed as zero. Example: with only transfer_syntax
        // set, the result is 31 * 1 plus its hash.
        int result = 1;
        if (presentation_context_id != null) {
            result = 31 * result + presentation_context_id.hashCode();
        }
        if (transfer_syntax != null) {
            result = 31 * result + transfer_syntax.hashCode();
        }
        return result;
    }

}
