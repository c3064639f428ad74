package com.solnero.asn1j.runtime;

/**
 * The IA5String character set: the 128 characters of ASCII.
 */
class CmsKeys extends Asn1CharSet {

	CmsKeys () {
		super (ascii ());
	}

	private static String ascii () {
		StringBuilder sb = new StringBuilder (128);
		for (char c = 0; c < 128; c++) sb.append (c);
		return sb.toString ();
	}
}
