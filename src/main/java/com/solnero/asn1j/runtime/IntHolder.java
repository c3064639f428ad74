package com.solnero.asn1j.runtime;

/**
 * Mutable int, used to hand a decoded length back to the caller.
 */
public class IntHolder {

	public int value;

	public IntHolder () {
	}

	public IntHolder (int value) {
		this.value = value;
	}
}
