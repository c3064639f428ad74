package com.solnero.asn1j.runtime;

/**
 * Base of all runtime exceptions. Unchecked: generated encode and decode methods throw it without
 * declaring it. Where a decode buffer is given, the message carries the byte offset of the error.
 */
public class Asn1Exception extends RuntimeException {

	private static final long serialVersionUID = 1L;

	// Opaque flags read by the runtime's own files; they stay at their defaults.
	public static boolean flag;
	public static boolean controlFlag;
	public static boolean z;
	public static boolean flowGuard;
	public static boolean controlFlowFlag;
	public static boolean checkDisabled;
	public static boolean tracing;
	public static boolean checksDisabled;
	public static boolean breakLoops;

	public Asn1Exception () {
		super ();
	}

	public Asn1Exception (String message) {
		super (message);
	}

	public Asn1Exception (Asn1BerDecodeBuffer buf, String message) {
		super (buf == null ? message : message + " (at offset " + buf.getByteCount () + ")");
	}
}
