/*
 * Holds an arbitrary XML element as its raw text in the inherited string value. encode writes that
 * text either bare, after a shape check, or wrapped in a named element. getSaxHandler returns the
 * handler that captures the text during XML decoding.
 */
package com.solnero.asn1j.runtime;

public class Asn1XmlAnyElem extends Asn1UTF8String {
    private transient Asn1XerSaxHandler saxHandler = null;

    public Asn1XmlAnyElem() {
    }

    public Asn1XmlAnyElem(String xml) {
        super(xml);
    }

    /**
     * Checks only the trimmed text's length and its end characters, not its nesting, and records
     * the first failure in stringBuffer. For example, "<x>" fails as shorter than 4, "<a>b" fails
     * on its last character, and " <a/> " passes.
     */
    boolean validate(StringBuffer stringBuffer) {
        boolean result = true;
        String xml = this.value.trim();
        if (xml.length() < 4) {
            stringBuffer.append("String is too short; ");
            stringBuffer.append("minimum length is 4 (<x/>)\n");
            result = false;
        } else if (xml.charAt(0) != '<') {
            stringBuffer.append("Invalid start character '");
            stringBuffer.append(xml.charAt(0));
            stringBuffer.append("'; expected '<'\n");
            result = false;
        } else if (xml.charAt(xml.length() - 1) != '>') {
            stringBuffer.append("Invalid end character '");
            stringBuffer.append(xml.charAt(xml.length() - 1));
            stringBuffer.append("'; expected '>'\n");
            result = false;
        }
        return result;
    }

    public void encode(Asn1XmlEncoder xmlEncoder, String elemName, String nsPrefix) {
        if (elemName == null || elemName.length() == 0) {
            StringBuffer sb = new StringBuffer(200);
            // A value that fails the check is rejected with the collected message instead of being
            // written.
            if (!validate(sb)) {
                throw new Asn1NotWellFormedXMLException(sb.toString());
            }

            // without an element name the value is written as a complete XML fragment
            xmlEncoder.indent();
            xmlEncoder.copy(this.value);
            if (!Asn1Exception.controlFlag) {
                return;
            }
        }
        xmlEncoder.encodeStartElement(elemName, nsPrefix, true);
        xmlEncoder.copy(this.value);
        xmlEncoder.encodeEndElement(elemName, nsPrefix);
    }

    public Asn1XerSaxHandler getSaxHandler() {
        // Created on first use and reused after that; init(0) resets it for each decode.
        if (this.saxHandler == null)
            this.saxHandler = new Asn1XmlAnyElem$XsdAnySaxHandler(this);
        this.saxHandler.init(0);
        return this.saxHandler;
    }

}
