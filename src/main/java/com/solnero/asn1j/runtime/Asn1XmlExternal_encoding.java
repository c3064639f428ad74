/*
 * Holds one of three alternatives (an open type, an OCTET STRING or a BIT STRING), selected by
 * choiceID 1 to 3, and converts it to and from BER (buffer and stream), PER and XML. Each codec
 * maps choiceID to its own marker: context tags [0] constructed, [1] and [2] in BER, the index
 * choiceID minus one in PER, and a named child element in XML. Every encode and decode path
 * brackets the alternative with startElement and endElement calls on the context's event
 * dispatcher, using the underscore form of the name. XML decoding goes through a lazily built SAX
 * handler that is reset before each parse.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * XML CHOICE type for the encoding of an EXTERNAL value: either a
 * single ASN.1 type, an octet-aligned OCTET STRING or an arbitrary
 * BIT STRING.
 *
 */

public class Asn1XmlExternal_encoding extends Asn1Choice {
    private static final long serialVersionUID = 55L;

    /** Index of the encoded type */

    public static final byte _ARBITRARY = 3;

    /** Index of the encoded type */

    public static final byte _OCTET_ALIGNED = 2;

    /** Index of the encoded type */

    public static final byte _SINGLE_ASN1_TYPE = 1;

    /**
     * Sets choice and element in one step; the element's runtime class must match choiceID,
     * because every encoder casts getElement() to the type that choiceID names.
     */
    public Asn1XmlExternal_encoding(byte choiceId, Asn1Type element) {
        setElement(choiceId, element);
    }

    /**
     * Transient, so it is not serialized; getSaxHandler builds it again on first use after
     * deserialization.
     */
    private transient Asn1XerSaxHandler saxHandler = null;

    /**
     * Both XML decode overloads end here; the same handler receives content and error events, and
     * any SAXException is rethrown as an Asn1Exception carrying its text.
     */
    private void parse(Object parserObj, InputSource source) throws IOException {
        XMLReader parser = (XMLReader)parserObj;
        try {
            Asn1XerSaxHandler handler = getSaxHandler();
            // Clears the expected element name on the reused handler before every parse.
            handler.setXMLElemName(null);
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);
            parser.parse(source);
        } catch (SAXException ex) {
            throw new Asn1Exception(ex.toString());
        }
    }

    /**
     * The string goes to InputSource's String constructor, which takes it as a system identifier
     * (a URI to read from), not as the XML text itself.
     */
    public void decode(Object parserObj, String xmlString) throws IOException {
        InputSource source = new InputSource(xmlString);
        parse(parserObj, source);
    }

    /**
     * The content of the chosen alternative is encoded first so its byte count is known when the
     * tag and length are added, and the returned total covers content, tag and length.
     */
    public int encode(Asn1BerEncodeBuffer reverseBuf, boolean explicit) {
        int totalBytesEncoded = 0;
        
        // Any choiceID outside 1 to 3 reaches the default branch and throws.
        switch (choiceID) {
        case _SINGLE_ASN1_TYPE:
            Asn1OpenType openType = (Asn1OpenType) getElement();
            reverseBuf.getContext().eventDispatcher.
              startElement("single_ASN1_type", -1);
            int encodedLen = openType.encode(reverseBuf, true);
            totalBytesEncoded = encodedLen;
            // context-specific, constructed tag [0]
            totalBytesEncoded += reverseBuf.encodeTagAndLength
              ((short) 128, (short) 32, 0, encodedLen);
            reverseBuf.getContext().eventDispatcher.
              endElement("single_ASN1_type", -1);
            break;
            
        case _OCTET_ALIGNED:
            Asn1OctetString octetString = (Asn1OctetString) getElement();
            reverseBuf.getContext().eventDispatcher.
              startElement("octet_aligned", -1);
            // Passing false leaves out the universal OCTET STRING tag, so the context tag [1]
            // written next takes its place; the 0 form value marks it primitive, unlike the
            // constructed [0].
            encodedLen = octetString.encode(reverseBuf, false);
            totalBytesEncoded = encodedLen;
            // Example: if the content takes 3 bytes, a one-byte tag [1] and a one-byte length add
            // 2, so 5 is returned.
            totalBytesEncoded += reverseBuf.encodeTagAndLength
              ((short) 128, (short) 0, 1, encodedLen);
            reverseBuf.getContext().eventDispatcher.
              endElement("octet_aligned", -1);
            break;
            
        case _ARBITRARY:
            Asn1BitString bitString = (Asn1BitString) getElement();
            reverseBuf.getContext().eventDispatcher.
              startElement("arbitrary", -1);
            encodedLen = bitString.encode(reverseBuf, false);
            totalBytesEncoded = encodedLen;
            totalBytesEncoded += reverseBuf.encodeTagAndLength
              ((short) 128, (short) 0, 2, encodedLen);
            reverseBuf.getContext().eventDispatcher.
              endElement("arbitrary", -1);
            break;

        default:
            throw new Asn1InvalidChoiceOptionException();
        }
        return(totalBytesEncoded);
    }

    /**
     * These underscore names are also the event names used by the PER encoder; "UNDEFINED" covers
     * an unset or invalid choiceID.
     */
    public String getElemName() {
        switch (choiceID) {
        case _SINGLE_ASN1_TYPE:
            return "single_ASN1_type";
        case _OCTET_ALIGNED:
            return "octet_aligned";
        case _ARBITRARY:
            return "arbitrary";
        default:
            return "UNDEFINED";
        }
    }

    /**
     * Every call resets the handler with init(0), so a handler left mid-parse by an earlier
     * failure starts again from level zero.
     */
    public Asn1XerSaxHandler getSaxHandler() {
        if (saxHandler == null) {
            saxHandler = new mb(this);
        }
        saxHandler.init(0);
        return saxHandler;
    }

    /**
     * With a null element only the label line and the closing brace are printed.
     */
    public void print(PrintStream ps, String label, int level) {
        indent(ps, level);
        ps.println(label + " {");
        if (element != null) {
            element.print(ps, getElemName(), level + 1);
        }

        indent(ps, level);
        ps.println("}");
    }

    public void set_arbitrary(Asn1BitString value) {
        setElement(_ARBITRARY, value);
    }

    public void set_octet_aligned(Asn1OctetString value) {
        setElement(_OCTET_ALIGNED, value);
    }

    public void set_single_ASN1_type(Asn1OpenType value) {
        setElement(_SINGLE_ASN1_TYPE, value);
    }

    /**
     * The explicit flag is not consulted; the alternative is chosen only by the first tag read.
     */
    public void decode(Asn1BerDecodeBuffer reverseBuf, boolean explicit,
                       int totalLen)  {

        int tempBytesDecoded;
        Asn1Tag tag = new Asn1Tag();

        // Save reverse buffer state in case we need to backup

        reverseBuf.mark(8);

        int elemLen = reverseBuf.decodeTagAndLength(tag);

        // The count is taken after the tag and length are read, so the later difference measures
        // content bytes only.
        int start_count = reverseBuf.getByteCount();
        
        // The loop body runs once and leaves by break or by throwing; the else-if chain alone
        // picks the branch.
        for (;;) {
            // First option: "single_ASN1_type" [ 0 ] constructed
            if (tag.equals((short) 128, (short) 32, 0)) {
                reverseBuf.getContext().eventDispatcher.
                  startElement("single_ASN1_type", -1);
                Asn1OpenType el = new Asn1OpenType();
                // elemLen may be -9999 here; the open type decoder gets it unchanged, and the
                // end-of-contents octets are consumed just below.
                el.decode(reverseBuf, true, elemLen);
                reverseBuf.getContext().eventDispatcher.
                  endElement("single_ASN1_type", -1);
                setElement(_SINGLE_ASN1_TYPE, el);
                // -9999 denotes indefinite length
                if (elemLen == -9999) {
                    matchTag(reverseBuf, Asn1Tag.EOC);
                }
            }

            // Next option: "octet_aligned" [ 1 ] OCTET STRING
            else if (tag.equals((short) 128, (short) 0, 1)) {
                reverseBuf.getContext().eventDispatcher.
                  startElement("octet_aligned", -1);
                Asn1OctetString el = new Asn1OctetString();
                el.decode(reverseBuf, false, elemLen);
                reverseBuf.getContext().eventDispatcher.
                  endElement("octet_aligned", -1);
                setElement(_OCTET_ALIGNED, el);
            }

            // Next option: "arbitrary" [ 2 ] BIT STRING
            else if (tag.equals((short) 128, (short) 0, 2)) {
                reverseBuf.getContext().eventDispatcher.
                  startElement("arbitrary", -1);
                Asn1BitString el = new Asn1BitString();
                el.decode(reverseBuf, false, elemLen);
                reverseBuf.getContext().eventDispatcher.
                  endElement("arbitrary", -1);
                setElement(_ARBITRARY, el);
            }

            // Unknown option
            else {
                throw new Asn1InvalidChoiceOptionException(reverseBuf, tag);
            }
            break;
        }
        
        tempBytesDecoded = reverseBuf.getByteCount() - start_count;

        // A definite length must match exactly: a tag [1] with length 5 whose content decoder
        // consumes 4 bytes throws Asn1InvalidLengthException, while indefinite length skips this
        // check.
        if (elemLen != -9999 && elemLen != tempBytesDecoded) {
            throw new Asn1InvalidLengthException();
        }
    }

    public Asn1XmlExternal_encoding() {
    }

    /**
     * A null name defaults to "external_encoding"; an empty name writes no wrapper element and
     * leaves the indentation level unchanged, so the alternative's element is written directly.
     * XML element names use hyphens while dispatcher events use underscores.
     */
    public void encode(Asn1XmlEncoder outbuf, String uElemName, 
                       String xmlns) {
        if (uElemName == null) uElemName = "external_encoding";

        if (uElemName.length() > 0) {
            outbuf.encodeStartElement(uElemName, xmlns, true);
            outbuf.incrLevel();
        }
        
        switch (choiceID) {
        case _SINGLE_ASN1_TYPE:
            Asn1OpenType openType = (Asn1OpenType) getElement();
            outbuf.getContext().eventDispatcher.
              startElement("single_ASN1_type", -1);
            openType.encode(outbuf, "single-ASN1-type", xmlns);
            outbuf.getContext().eventDispatcher.
              endElement("single_ASN1_type", -1);
            break;
            
        case _OCTET_ALIGNED:
            Asn1OctetString octetString = (Asn1OctetString) getElement();
            outbuf.getContext().eventDispatcher.
              startElement("octet_aligned", -1);
            octetString.encode(outbuf, "octet-aligned", xmlns);
            outbuf.getContext().eventDispatcher.
              endElement("octet_aligned", -1);
            break;
            
        case _ARBITRARY:
            Asn1BitString bitString = (Asn1BitString) getElement();
            outbuf.getContext().eventDispatcher.
              startElement("arbitrary", -1);
            bitString.encode(outbuf, "arbitrary", xmlns);
            outbuf.getContext().eventDispatcher.
              endElement("arbitrary", -1);
            break;
            
        default:
            throw new Asn1InvalidChoiceOptionException();
        }

        if (uElemName.length() > 0) {
            outbuf.decrLevel();
            outbuf.encodeEndElement(uElemName, xmlns);
        }
    }

    /**
     * The decoded index 0 to 2 becomes choiceID idx + 1, so index 2 selects _ARBITRARY; choiceID
     * is assigned before the index is checked, so it stays set when an out-of-range index throws.
     */
    public void decode(Asn1PerDecodeBuffer per) {
        int idx = (int)per.decodeConsWholeNumber(3L, "index");
        choiceID = idx + 1;
        if (idx == 0) {
            Asn1OpenType el = new Asn1OpenType();
            el.decode(per);
            element = el;
        }
        else if (idx == 1) {
            Asn1OctetString el = new Asn1OctetString();
            el.decode(per);
            element = el;
        }
        else if (idx == 2) {
            Asn1BitString el = new Asn1BitString();
            el.decode(per);
            element = el;
        }
        else {
            throw new Asn1InvalidChoiceOptionException(per, idx);
        }
    }

    /**
     * The open type is wrapped in [0] with indefinite length and closed by EOC, so no length has
     * to be known before its content is written; the other two write only the context tag and pass
     * false so the element adds no universal tag of its own.
     */
    public void encode(Asn1BerOutputStream outStream, boolean explicit) throws IOException {
        switch (choiceID) {
        case _SINGLE_ASN1_TYPE:
            Asn1OpenType openType = (Asn1OpenType) getElement();
            outStream.getContext().eventDispatcher.
              startElement("single_ASN1_type", -1);
            outStream.encodeTagAndIndefLen((short) 128, (short) 32, 0);
            openType.encode(outStream, true);
            outStream.encodeEOC();
            outStream.getContext().eventDispatcher.endElement("single_ASN1_type", -1);
            break;
        case _OCTET_ALIGNED:
            Asn1OctetString octetString = (Asn1OctetString) getElement();
            outStream.getContext().eventDispatcher.startElement("octet_aligned", -1);
            outStream.encodeTag((short) 128, (short) 0, 1);
            octetString.encode(outStream, false);
            outStream.getContext().eventDispatcher.endElement("octet_aligned", -1);
            break;
        case _ARBITRARY:
            Asn1BitString bitString = (Asn1BitString) getElement();
            outStream.getContext().eventDispatcher.startElement("arbitrary", -1);
            outStream.encodeTag((short) 128, (short) 0, 2);
            bitString.encode(outStream, false);
            outStream.getContext().eventDispatcher.endElement("arbitrary", -1);
            break;
        
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
    }

    /**
     * Unlike the String overload, the stream here is read as the XML content itself.
     */
    public void decode(Object parser, InputStream xmlInput) throws IOException {
        InputSource source = new InputSource(xmlInput);
        parse(parser, source);
    }

    /**
     * The index precedes the alternative's encoding and is the inverse of the PER decode: choiceID
     * 3 writes index 2.
     */
    public void encode(Asn1PerEncodeBuffer per) {
        per.encodeConsWholeNumber(choiceID - 1, 3L, "index");
        per.getContext().eventDispatcher.startElement(getElemName(), -1);
        switch (choiceID) {
        case _SINGLE_ASN1_TYPE:
            Asn1Type el = element;
            ((Asn1OpenType)el).encode(per);
            per.getContext().eventDispatcher.endElement(getElemName(), -1);
            break;
        case _OCTET_ALIGNED:
            el = element;
            ((Asn1OctetString)el).encode(per);
            per.getContext().eventDispatcher.endElement(getElemName(), -1);
            break;
        case _ARBITRARY:
            el = element;
            ((Asn1BitString)el).encode(per);
            per.getContext().eventDispatcher.endElement(getElemName(), -1);
            break;
        default:
            throw new Asn1InvalidChoiceOptionException();
        }
    }
}
