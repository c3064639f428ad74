package com.solnero.asn1j.runtime;

/**
 * The exception thrown when an XML document is not well formed.
 */
public class Asn1NotWellFormedXMLException extends Asn1Exception {
    /**
     * Constructs an instance of this exception. 
     * @param reason The reason why the XML was not well formed.
     */
    public Asn1NotWellFormedXMLException(String reason) {
        // The reason follows on a new line. A null reason appears as the text "null" through
        // string concatenation.
        super("XML text is not well-formed.\nReason: " + reason);
    }
}
