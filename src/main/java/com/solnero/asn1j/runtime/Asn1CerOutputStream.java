package com.solnero.asn1j.runtime;

import java.io.OutputStream;

/**
 * Streaming encoder for CER: the BER stream writer, answering false to isBER so that types pick
 * the canonical form.
 */
public class Asn1CerOutputStream extends Asn1BerOutputStream {

	public Asn1CerOutputStream (OutputStream out) {
		super (out);
	}

	public boolean isBER () {
		return false;
	}
}
