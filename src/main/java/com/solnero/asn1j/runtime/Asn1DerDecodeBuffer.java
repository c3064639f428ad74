package com.solnero.asn1j.runtime;

import java.io.InputStream;

/**
 * Decode buffer for DER messages. DER is a subset of BER, so the BER decoder reads it as is.
 */
public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {

	public Asn1DerDecodeBuffer (byte[] data) {
		super (data);
	}

	public Asn1DerDecodeBuffer (InputStream in) {
		super (in);
	}
}
