package com.solnero.asn1j.runtime;

/**
 * Runtime context holding the named event dispatcher and optional element tracking.
 */
public class Asn1Context {

	public Asn1NamedEventDispatcher eventDispatcher;

	private Asn1ElementTracker elementTracker;

	/**
	 * Creates a new ASN.1 runtime context object.
	 */
	public Asn1Context () {
		eventDispatcher = new Asn1NamedEventDispatcher();
		elementTracker = null;
	}

	/**
	 * Safe to call repeatedly. Later calls keep the first tracker, so this method never registers
	 * a handler twice.
	 */
	public void  enableElementTracking () {
		if (elementTracker != null) {
			return;  //elementTracker is already enabled
		}
		elementTracker = new Asn1ElementTracker();
		eventDispatcher.addNamedEventHandler (elementTracker);
	}

	/**
	 * Throws NullPointerException unless enableElementTracking was called first.
	 */
	public String getCurrentElement () {
		if (elementTracker == null) {
			throw new NullPointerException("element tracking is not enabled");
		}
		return elementTracker.getCurrentElement();
	}
}
