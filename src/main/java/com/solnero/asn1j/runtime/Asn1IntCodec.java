package com.solnero.asn1j.runtime;

/**
 * Integer contents decoding shared by the runtime types, and the licence check of the REAL and
 * XER features. No key is checked here, so lcheck refuses.
 */
public class Asn1IntCodec {

	private static final Asn1IntCodec INSTANCE = new Asn1IntCodec ();

	public static Asn1IntCodec getInstance () {
		return INSTANCE;
	}

	/** Decodes len content bytes as a signed (two's complement) or unsigned integer. */
	public static long decodeInt (Asn1BerDecodeBuffer buffer, int len, boolean signed) {
		if (signed) return buffer.decodeIntValue (len);
		if (len < 1 || len > 8) throw new Asn1Exception (buffer, "Invalid integer length " + len);
		long v = 0;
		for (byte b : buffer.readBytes (len)) v = (v << 8) | (b & 0xFF);
		return v;
	}

	/** Licence check of a runtime feature: refused. */
	public void lcheck (int feature) {
		throw new Asn1Exception ("No runtime licence for feature " + feature);
	}
}
