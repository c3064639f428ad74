package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * Base of the PER trace handlers: once enabled, mBitFieldList collects the fields written to the
 * buffer, and print shows them.
 */
public abstract class Asn1PerTraceHandler {

	protected Asn1PerBitFieldList mBitFieldList;

	protected final Asn1PerEncodeBuffer mBuffer;

	protected Asn1PerTraceHandler (Asn1PerEncodeBuffer buffer) {
		mBuffer = buffer;
	}

	public abstract void enable ();

	public abstract void print (PrintStream out, String encodingType);

	public abstract void reset ();
}
