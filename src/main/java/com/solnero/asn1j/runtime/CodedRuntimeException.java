package com.solnero.asn1j.runtime;

/**
 * Runtime failure identified by a numeric code or described by a message.
 */
public class CodedRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int code;

	public CodedRuntimeException (int code) {
		super ("Runtime error " + code);
		this.code = code;
	}

	public CodedRuntimeException (String message) {
		super (message);
		this.code = 0;
	}

	public int getCode () {
		return code;
	}
}
