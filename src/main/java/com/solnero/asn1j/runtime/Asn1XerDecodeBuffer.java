package com.solnero.asn1j.runtime;

import org.xml.sax.InputSource;

/**
 * Buffer for ASN.1 decoding using XML Encoding Rules (XER).
 */
public class Asn1XerDecodeBuffer {
    private static Asn1XmlReaderFactory readerFactory = Asn1XmlReaderFactory.instance();
        
    protected InputSource mInputSource;    
    
    /**
     * Constructor
     * @param systemId system identifier of the document to be parsed
     * 
     * */    
    public Asn1XerDecodeBuffer(String systemId) {
        // Only records the system identifier; nothing is opened or read until a parser consumes
        // this input source.
        this.mInputSource = new InputSource(systemId);
    }
    
    /**
     * Returns the input source of this buffer.
     * 
     * */
    public InputSource getInputSource() {
        return mInputSource;
    }
 
}
