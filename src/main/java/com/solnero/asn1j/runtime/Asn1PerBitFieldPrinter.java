package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Prints a PER encoding as bits, eight to a group, under a heading naming the encoding.
 */
public class Asn1PerBitFieldPrinter {

	private final Asn1PerEncodeBuffer buffer;
	private final InputStream in;

	public Asn1PerBitFieldPrinter (Asn1PerEncodeBuffer buffer, InputStream in) {
		this.buffer = buffer;
		this.in = in;
	}

	public void print (PrintStream out, String encodingType) throws IOException {
		out.println (encodingType + " encoding, " + buffer.getMsgBitCnt () + " bits:");
		StringBuilder sb = new StringBuilder ();
		int b, n = 0;
		while ((b = in.read ()) >= 0) {
			for (int i = 7; i >= 0; i--) sb.append ((b >> i) & 1);
			sb.append (++n % 8 == 0 ? '\n' : ' ');
		}
		out.println (sb.toString ().trim ());
	}
}
