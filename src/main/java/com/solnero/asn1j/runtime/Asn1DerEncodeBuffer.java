package com.solnero.asn1j.runtime;

/**
 * Encode buffer for DER: the same reverse-order writer, answering false to isBER so that types
 * with a choice of encodings pick the distinguished one.
 */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {

	public Asn1DerEncodeBuffer () {
		super ();
	}

	public Asn1DerEncodeBuffer (int sizeIncrement) {
		super (sizeIncrement);
	}

	public boolean isBER () {
		return false;
	}
}
