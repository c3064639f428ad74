package com.solnero.asn1j.runtime;

/**
 * Carries only a message. The no-argument form leaves the message unset.
 */
public class Asn1MderUnsupported extends Asn1Exception
{
    /**
      * Serial version UID.
      */
    private static final long serialVersionUID = -3580730787305899132L;

    /**
     * Constructs an exception with the specified detail message.
     */
    public Asn1MderUnsupported (String message) {
	super (message);
    }
    
    public Asn1MderUnsupported () {
    }
}
