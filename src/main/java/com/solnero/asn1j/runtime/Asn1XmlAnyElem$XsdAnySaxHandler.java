/*
 * Rebuilds the text of an arbitrary XML element from SAX events into an encode buffer and hands it
 * to the owning Asn1XmlAnyElem. startElement writes each start tag with escaped attribute values
 * and raises mLevel, characters appends escaped text, and endElement closes the tag and lowers
 * mLevel. When the level returns to zero the handler is marked complete and the buffer's contents
 * become the element's value. init must run before reuse so that the buffer starts empty.
 */
package com.solnero.asn1j.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Asn1XmlAnyElem$XsdAnySaxHandler extends Asn1XerSaxHandler {

    Asn1XmlAnyElem$XsdAnySaxHandler(Asn1XmlAnyElem asn1XmlAnyElem) {
        this.element = asn1XmlAnyElem;
        this.buffer.setIndent(0);
        this.buffer.setMixedContent(true);
    }

    /**
     * Looks for a start tag with nothing after it at the very end of the buffer. If the last byte
     * is '>', it scans back to the nearest '<' and compares the text between them with qName. For
     * a buffer ending "<a><b>" and qName "b", a match overwrites that '>' with '/' and appends
     * '>', giving "<a><b/>". A start tag that carried attributes never matches, because its text
     * includes them, so it gets a separate end tag.
     */
    private boolean closeEmptyElement(String qName) {
        boolean result = false;
        byte[] bs = this.buffer.getBuffer();
        int end = this.buffer.getMsgLength() - 1;
        if (end > 0 && bs[end] == '>') {
            int i = end - 1;
            while (i >= 0 && bs[i] != '<') {
                i--;
                if (Asn1Exception.controlFlag)
                    break;
            }
            int start = i + 1;
            String elemName = new String(bs, start, end - start);
            if (qName.equals(elemName)) {
                // the element has no content: turn "<name>" into "<name/>"
                bs[end] = (byte) '/';
                this.buffer.copy((byte) '>');
                result = true;
            }
        }
        return result;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        try {
            this.buffer.copy(Asn1XmlUtil.getXMLString(new String(ch, start, length)));
        } catch (Exception exception) {
            throw new SAXException(exception.getMessage());
        }
    }

    public void init(int level) {
        super.init(level);
        this.buffer.reset();
    }

    /**
     * Once the handler is complete, further end events are ignored. A level below zero means more
     * end tags than start tags.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            if (!isComplete()) {
                if (!closeEmptyElement(qName))
                    buffer.encodeEndElement(qName, null);
                mCurrState = 3;
                mLevel--;
                if (mLevel < 0)
                    throw new SAXException("XML state error");
                if (mLevel == 0) {
                    setComplete();
                    this.element.value = new String(this.buffer.getMsgCopy());
                }
            }
        } catch (Exception exception) {
            throw new SAXException(exception.getMessage());
        }
    }

    /**
     * The level rises only after the whole tag, closed by '>', has been written, so a failing
     * attribute leaves the count unchanged. That trailing '>' is what closeEmptyElement checks
     * for.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        int i = 0;
        try {
            this.buffer.encodeStartElement(qName, null, false);
            if (attributes != null && attributes.getLength() > 0) {
                while (i < attributes.getLength()) {
                    String attrName = attributes.getQName(i);
                    String attrValue = attributes.getValue(i);
                    this.buffer.encodeAttr(attrName, Asn1XmlUtil.getXMLString(attrValue));
                    i++;
                    if (Asn1Exception.controlFlag)
                        break;
                }
            }
            this.buffer.copy(">");
        } catch (Exception exception) {
            throw new SAXException(exception.getMessage());
        }
        this.mLevel++;
    }

    private final Asn1XmlAnyElem element;

    Asn1XmlEncodeBuffer buffer = new Asn1XmlEncodeBuffer();

}
