package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the streaming encoders: writes straight to an output stream, front to back. Write
 * errors come out as Asn1Exception.
 */
public abstract class Asn1OutputStream extends Asn1MessageBufferBase {

	protected OutputStream mOutputStream;

	protected Asn1OutputStream (OutputStream out) {
		mOutputStream = out;
	}

	public void write (int b) {
		try {
			mOutputStream.write (b);
		}
		catch (IOException e) {
			throw new Asn1Exception (e.toString ());
		}
	}

	public void write (byte[] b) {
		write (b, 0, b.length);
	}

	public void write (byte[] b, int offset, int len) {
		try {
			mOutputStream.write (b, offset, len);
		}
		catch (IOException e) {
			throw new Asn1Exception (e.toString ());
		}
	}

	public void flush () throws IOException {
		mOutputStream.flush ();
	}

	public void close () throws IOException {
		mOutputStream.close ();
	}
}
