package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class represents the SAX handler for transfer syntaxes which
 * always return a single item, e.g. BIT STRING or OCTET STRING. It
 * accumulates character data until the endElement() method is invoked.
 * At that point the text is decoded into the element type; it is also
 * available via the getText() method.
 * 
 */

public class Asn1XmlSaxSimpleType extends Asn1XerSaxHandler {

    Asn1Type elementType;
    StringBuffer buffer;

    public Asn1XmlSaxSimpleType(Asn1Type elementType) {
        this.elementType = elementType;
        buffer = new StringBuffer();
    }

    public void init(int level) {
        super.init(level);
        buffer.setLength(0);
    }

    public void characters(char[] chars, int start, int len) {
        // Only keep character data of the single top-level element
        // (state 1: element started, state 2: collecting data)
        if ((mCurrState == 1 ||
             mCurrState == 2) && mLevel == 1) {
            mCurrState = 2;
            // SAX may deliver one text node in several calls, so the chunks are appended rather
            // than replaced.
            buffer.append(chars, start, len);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        mLevel--;
        // Level must return to 0; this type accepts a single element with no children.
        if (mLevel != 0) {
            throw new SAXException("Invalid state");
        }
        setComplete();
        if(elementType != null) {
          try {
            // Decoding happens once, on the complete text. With no elementType the text is
            // available only through getText().
            elementType.decodeXML(buffer.toString(), null);
          } catch (Asn1Exception exc) {
            throw new SAXException(exc.getMessage());
          }
        }
    }

    public String getText() {
        return buffer.toString();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // A nested child element arrives while mLevel is 1, so it is rejected here.
        if (mLevel != 0) {
            throw new SAXException("simple type may only have one XML tag");
        }

        if (! matchXMLElemName(localName)) {
            throw new SAXException("unexpected tag: "+localName);
        }
        mCurrState = 1;
        mLevel++;
    }
}
