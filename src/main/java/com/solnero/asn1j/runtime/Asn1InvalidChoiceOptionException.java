package com.solnero.asn1j.runtime;

/**
 * Thrown when a decoded tag or index selects no alternative of a CHOICE.
 */
public class Asn1InvalidChoiceOptionException extends Asn1Exception {

	private static final long serialVersionUID = 1L;

	public Asn1InvalidChoiceOptionException () {
		super ("Invalid CHOICE option");
	}

	public Asn1InvalidChoiceOptionException (Asn1BerDecodeBuffer buf, Asn1Tag tag) {
		super (buf, "Invalid CHOICE option: tag " + tag);
	}

	public Asn1InvalidChoiceOptionException (Asn1PerDecodeBuffer buf, int index) {
		super ("Invalid CHOICE option index " + index);
	}
}
