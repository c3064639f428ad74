package com.solnero.asn1j.runtime;

/**
 * Holds the runtime licence key for the XML, XER, JSON and REAL features. The key is kept as
 * handed over; no key is checked or made here, so lcheck refuses every feature.
 */
public class Asn1XmlReaderFactory {

	private static final Asn1XmlReaderFactory INSTANCE = new Asn1XmlReaderFactory ();

	private byte[] key;

	public static Asn1XmlReaderFactory instance () {
		return INSTANCE;
	}

	public static Asn1XmlReaderFactory getInstance () {
		return INSTANCE;
	}

	public static Asn1XmlReaderFactory create () {
		return INSTANCE;
	}

	public void setKey (byte[] key) {
		this.key = key;
	}

	/** Licence check of a runtime feature: refused. */
	public void lcheck (int feature) {
		throw new Asn1Exception ("No runtime licence for feature " + feature);
	}
}
