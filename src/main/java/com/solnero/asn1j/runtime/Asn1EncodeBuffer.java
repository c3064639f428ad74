package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base of the encode buffers: a byte array mData and an index mByteIndex into it. This base grows
 * the array for writes at the end; the reverse-order BER buffer grows it at the front.
 */
public abstract class Asn1EncodeBuffer extends Asn1MessageBuffer {

	public static final int DEFAULT_SIZE = 1024;

	protected byte[] mData;
	protected int mByteIndex;

	protected Asn1EncodeBuffer () {
		this (DEFAULT_SIZE);
	}

	protected Asn1EncodeBuffer (int sizeIncrement) {
		mData = new byte[sizeIncrement > 0 ? sizeIncrement : DEFAULT_SIZE];
	}

	/** Makes room for count more bytes at mByteIndex. */
	public void checkSize (int count) {
		if (mByteIndex + count > mData.length) {
			byte[] data = new byte[Math.max (mData.length * 2, mByteIndex + count)];
			System.arraycopy (mData, 0, data, 0, mByteIndex);
			mData = data;
		}
	}

	public abstract void copy (byte value);

	public abstract void copy (byte[] value);

	public abstract byte[] getMsgCopy ();

	public abstract int getMsgLength ();

	public abstract void reset ();

	public abstract void write (OutputStream out) throws IOException;

	public abstract void binDump (PrintStream out, String varName);

	public void hexDump () {
		hexDump (getInputStream ());
	}
}
