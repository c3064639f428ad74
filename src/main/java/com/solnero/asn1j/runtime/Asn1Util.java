package com.solnero.asn1j.runtime;

/**
 * Small text helpers of the runtime.
 */
public class Asn1Util {

	/** The text without any whitespace characters. */
	public static String stripWhitespace (String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder (s.length ());
		for (int i = 0; i < s.length (); i++) {
			char c = s.charAt (i);
			if (!Character.isWhitespace (c)) sb.append (c);
		}
		return sb.toString ();
	}
}
