/*
 * Builds a character string type on the variable-width base with code 20, and its BER methods pass
 * TAG (tag number 20) to the base's tag-taking encode and decode.
 */
package com.solnero.asn1j.runtime;

import java.io.IOException;

public class Asn1T61String extends Asn1VarWidthCharString {

	public Asn1T61String() {
		super((short) 20);
	}

	public Asn1T61String(String str) {
		super(str, (short) 20);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			 {

		return encode(buf, explicit, TAG);
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int len) {

		decode(buf, explicit, len, TAG);
	}

	public void encode(Asn1BerOutputStream out, boolean explicit)
			throws IOException {

		// Stream output goes through the stream's own character string routine, not the base
		// class.
		out.encodeCharString(value, explicit, TAG);
	}

	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 20);
}
