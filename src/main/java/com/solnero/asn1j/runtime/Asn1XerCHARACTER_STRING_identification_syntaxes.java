package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class representing ASN.1 type CHARACTER_STRING.identification.syntaxes.
 */
public class Asn1XerCHARACTER_STRING_identification_syntaxes extends Asn1Type {

    /**
     * Class serial version identifier.
     */
    private static final long serialVersionUID = 55L;

    /* ASN.1 Tag */
    public static final Asn1Tag TAG =
    	 new Asn1Tag((short) 128,
    			 (short) 32, 0);

    // == Asn1XerSaxHandler ====
    // SAX event handler
    private transient Asn1XerSaxHandler saxHandler = null;

    /** abstract 
      */
    public Asn1ObjectIdentifier abstract_;

    /** transfer 
      */
    public Asn1ObjectIdentifier transfer;

    /**
     * Create new instance of Asn1XerCHARACTER_STRING_identification_syntaxes, with defaults. 
      */
    public Asn1XerCHARACTER_STRING_identification_syntaxes () {
         // Leaves both object identifiers null; both must be assigned before encoding.
         init();
    }

    /**
     * Create and initialize instance of Asn1XerCHARACTER_STRING_identification_syntaxes..
     *
     * @param abstract_ abstract
     * @param transfer transfer
      */
    public Asn1XerCHARACTER_STRING_identification_syntaxes (
    final Asn1ObjectIdentifier abstract_, final Asn1ObjectIdentifier transfer) {
        // The given objects are stored as they are, not copied.
        this.abstract_ = abstract_;
        this.transfer = transfer;
    }

    /**
     * Create and initialize instance of Asn1XerCHARACTER_STRING_identification_syntaxes
     * from object identifier components.
     *
     * @param abstract_ abstract object identifier components
     * @param transfer transfer object identifier components
      */
    public Asn1XerCHARACTER_STRING_identification_syntaxes (
    final int[] abstract_, final int[] transfer) {
        // Each array lists the object identifier components in order and is wrapped in a new
        // Asn1ObjectIdentifier.
        this.abstract_ = new Asn1ObjectIdentifier(abstract_);
        this.transfer = new Asn1ObjectIdentifier(transfer);
    }


    /**
     * Return the SAX event handler for this ASN.1 type.
     * @return SAX event handler.
     */
    public Asn1XerSaxHandler getSaxHandler () {
        // Created on first use and reused afterwards. The field is transient, so after
        // deserialization the handler is rebuilt here.
        if (saxHandler == null) {
            saxHandler = (new SyntaxesSaxHandler3 (this));
        }
        // Reset on each call so that leftover parse state from an earlier decode does not carry
        // over.
        saxHandler.init(0);
        return saxHandler;
    }

    static Asn1XerSaxHandler setSaxHandler(
        final Asn1XerCHARACTER_STRING_identification_syntaxes value, final Asn1XerSaxHandler h) {
        // Package-level hook to replace the handler; it returns h so the caller can chain the
        // call.
        value.saxHandler = h;
        return h;
    }

   /**
    * Initialize this instance.
    */
    public void init() {
        abstract_ = null;
        transfer = null;
    }

    /**
     * Parse XML input into this instance using the given SAX reader.
     * @param reader <code>XMLReader</code> used for parsing.
     * @param source XML input.
     */
    private void decodeXml (final Object reader, final InputSource source) throws IOException {
        XMLReader xmlReader = (XMLReader) reader;
        try {
            // Only SAXException is converted, to Asn1Exception with its text; an IOException from
            // the reader is not wrapped.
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
     * @param systemId system identifier of the XML input.
     */
    @Override
    public void decode (final Object reader, final String systemId) throws IOException {
        decodeXml(reader, new InputSource(systemId));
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
     * Encode this instance
     * using ASN.1 XML Encoding Rules (XER).
     * @param encoder
     *   <code>Asn1XerEncoder</code> encoder to write to.
     * @param elemName
     *   Element name; "SEQUENCE" is used if null.
     */
    @Override
    public void encode (final Asn1XerEncoder encoder, String elemName) {
        // SEQUENCE is the default outer element. Inner elements use the ASN.1 names "abstract" and
        // "transfer", while events use the field names.
        if (elemName == null) {
            elemName = "SEQUENCE";
        }
        // abstract_ and transfer must both be non-null here, because neither is checked before
        // encoding.
        encoder.encodeStartElement(elemName);
        encoder.incrLevel();
        encoder.getContext().eventDispatcher.startElement("abstract_", -1); /* event handler */;
        abstract_.encode(encoder, "abstract");
        encoder.getContext().eventDispatcher.endElement("abstract_", -1); /* event handler */;
        encoder.getContext().eventDispatcher.startElement("transfer", -1); /* event handler */;
        transfer.encode(encoder, "transfer");
        encoder.getContext().eventDispatcher.endElement("transfer", -1); /* event handler */;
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

	    // Both fields are required, so PER writes them in order with no presence bits; decode
	    // relies on this order.
	    if (abstract_ == null) {
	      throw new Asn1MissingRequiredException("abstract_");
	    }
        pe_buf.getContext().eventDispatcher.startElement("abstract_", -1); /* event handler */;
	    abstract_.encode(pe_buf);
        pe_buf.getContext().eventDispatcher.endElement("abstract_", -1); /* event handler */;
        // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
        if (Asn1Exception.z) {
	      throw new Asn1MissingRequiredException("abstract_");
        }
	    if (transfer == null) {
	      throw new Asn1MissingRequiredException("transfer");
	    }
        pe_buf.getContext().eventDispatcher.startElement("transfer", -1); /* event handler */;
	    transfer.encode(pe_buf);
        pe_buf.getContext().eventDispatcher.endElement("transfer", -1); /* event handler */;
        if (Asn1Exception.z) {
	      throw new Asn1MissingRequiredException("transfer");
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
        // Clearing first ensures a failed decode never leaves values from a previous message in
        // the unread fields.
        init();

        // The read order, abstract_ then transfer, must match the PER encoder.
        abstract_ = new Asn1ObjectIdentifier();
	    abstract_.decode(pe_buf);
        transfer = new Asn1ObjectIdentifier();
	    transfer.decode(pe_buf);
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
            // TAG is the context-specific, constructed tag [0]. The stream form uses an indefinite
            // length that the end-of-contents at the end closes.
            berStream.encodeTagAndIndefLen(TAG);
        }

        //--------------------------------------
        // Encode sequence item abstract

        berStream.getContext().eventDispatcher.startElement("abstract_", -1); /* event handler */;

        /* ASN.1 element tag */
        berStream.encodeTag((short)0x80, (short)0, (int)0);

        // The context tags [0] and [1] are implicit, so the identifiers are encoded without their
        // universal tag.
        abstract_.encode(berStream, false);

        berStream.getContext().eventDispatcher.endElement("abstract_", -1); /* event handler */;

        //--------------------------------------
        // Encode sequence item transfer

        berStream.getContext().eventDispatcher.startElement("transfer", -1); /* event handler */;

        /* ASN.1 element tag */
        berStream.encodeTag((short)0x80, (short)0, (int)1);

        transfer.encode(berStream, false);

        berStream.getContext().eventDispatcher.endElement("transfer", -1); /* event handler */;

        // Matches the indefinite-length header; it is written only when that header was.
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
        // The buffer is filled back to front. Each item's contents are encoded before its tag and
        // length, since the length is known only then, so transfer [1] comes before abstract_ [0].
        int totalLen = 0;
        int length;

        // === Encode sequence item 'transfer'
        if(transfer != null) {
            buffer.getContext().eventDispatcher.startElement("transfer", -1); /* event handler */;
        length = transfer.encode(buffer, false);
        totalLen += length;
        // Example: a 5-octet identifier with a 1-octet tag and a 1-octet length adds 7 to
        // totalLen.
        totalLen +=
              buffer.encodeTagAndLength((short)0x80, (short)0, (int)1, length);
        buffer.getContext().eventDispatcher.endElement("transfer", -1); /* event handler */;
        
        // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
        if (Asn1Exception.z) { throw new Asn1MissingRequiredException ("transfer"); }
        } else {
            throw new Asn1MissingRequiredException ("transfer");
        }

        // === Encode sequence item 'abstract'
        if(abstract_ != null) {
            buffer.getContext().eventDispatcher.startElement("abstract_", -1); /* event handler */;
        length = abstract_.encode(buffer, false);
        totalLen += length;
        totalLen +=
              buffer.encodeTagAndLength((short)0x80, (short)0, (int)0, length);
        buffer.getContext().eventDispatcher.endElement("abstract_", -1); /* event handler */;
        
        if (Asn1Exception.z) { throw new Asn1MissingRequiredException ("abstract_"); }
        } else {
            throw new Asn1MissingRequiredException ("abstract_");
        }

        // The outer length spans both items with their tags and lengths. The outer header's own
        // octets are then added to the result.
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

        // The flag is sampled once so that both items are handled consistently.
        final boolean z = Asn1Exception.z;

	// Verify tag on type being decoded if explicitTagging is set.
	if (explicitTagging) {
            // The content length comes back from matchTag, or -9999 when the length is indefinite.
            len = matchTag(buffer, TAG);
        }

        init();

        // Create new context for the sequence items
        Asn1BerDecodeContext ctx =
           new Asn1BerDecodeContext (buffer, len);

        // A single holder receives each item's content length from matchElemTag in turn.
        IntHolder elemLen = new IntHolder();

        // --- Decode sequence item abstract
        if (ctx.matchElemTag ((short)0x80, (short)0, (int)0, elemLen, true)) {
            int itemStart =  buffer.getByteCount(), itemEnd;
            buffer.getContext().eventDispatcher.startElement("abstract_", -1); /* event handler */;
            abstract_ = new Asn1ObjectIdentifier();
            abstract_.decode(buffer, false, elemLen.value);
            buffer.getContext().eventDispatcher.endElement("abstract_", -1); /* event handler */;
            itemEnd =  buffer.getByteCount();
            // The octets consumed must equal the declared length unless it is -9999. Example:
            // declared 5, consumed 4 raises Asn1InvalidLengthException.
            if (itemEnd-itemStart != elemLen.value && elemLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            // the runtime-wide Asn1Exception.z flag aborts with a missing-element error
            else if (z) {
                throw new Asn1MissingRequiredException
                    (buffer, "abstract_");
            }
        }
        else {
            // abstract_ is mandatory; an absent [0] tag ends the decode here.
            throw new Asn1MissingRequiredException
                (buffer, "abstract_");
        }

        // --- Decode sequence item transfer
        if (ctx.matchElemTag ((short)0x80, (short)0, (int)1, elemLen, true)) {
            int itemStart =  buffer.getByteCount(), itemEnd;
            buffer.getContext().eventDispatcher.startElement("transfer", -1); /* event handler */;
            transfer = new Asn1ObjectIdentifier();
            transfer.decode(buffer, false, elemLen.value);
            buffer.getContext().eventDispatcher.endElement("transfer", -1); /* event handler */;
            itemEnd =  buffer.getByteCount();
            if (itemEnd-itemStart != elemLen.value && elemLen.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
            else if (z) {
                throw new Asn1MissingRequiredException
                    (buffer, "transfer");
            }
        }
        else {
            // transfer is mandatory as well; an absent [1] tag ends the decode.
            throw new Asn1MissingRequiredException
                (buffer, "transfer");
        }

        // Remaining content must not repeat one of this sequence's component tags
        if (!ctx.expired()) {
            // Any other trailing tag is tolerated and left unread; only a repeat of [0] or [1]
            // fails.
            Asn1Tag tmpTag = buffer.peekTag();

           if (tmpTag.equals ((short)0x80, (short)0, (int)0) ||
                tmpTag.equals ((short)0x80, (short)0, (int)1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // Read end-of-contents if indef. length
        if (explicitTagging && len == -9999) {
            // The end-of-contents is consumed only when this method read TAG, because it closes
            // that outer tag.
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
        indent(output, indent);
        output.println (fname + " {");
        // Unset fields are skipped in the printed output.
        if (abstract_ != null) {
             abstract_.print(output, "abstract_", indent+1);
        }

        if (transfer != null) {
             transfer.print(output, "transfer", indent+1);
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
        // Null is rejected here too; instances of subclasses pass this check.
        if (!(obj instanceof Asn1XerCHARACTER_STRING_identification_syntaxes)) {
            return false;
        }
        Asn1XerCHARACTER_STRING_identification_syntaxes other = (Asn1XerCHARACTER_STRING_identification_syntaxes) obj;

        // Both fields null counts as equal; one null and one set never does.
        if (abstract_ == null) {
            if (other.abstract_ != null) {
                return false;
            }
        } else {
            if (!abstract_.equals(other.abstract_)) {
                return false;
            }
        }
        if (transfer == null) {
            if (other.transfer != null) {
                return false;
            }
        } else {
            if (!transfer.equals(other.transfer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a hash code value for the instance.
     * 
     * <p>
     * If two objects are equal, they have the same hash code.
     * 
     * @see #equals
     */
    @Override
    public int hashCode() {
        // Null fields add nothing. Example: with only transfer set, the result is 31 * 1 plus
        // transfer's hash.
        int result = 1;
        if (abstract_ != null) {
            result = 31 * result + abstract_.hashCode();
        }
        if (transfer != null) {
            result = 31 * result + transfer.hashCode();
        }
        return result;
    }

}
