package com.solnero.asn1j.runtime;

/**
 * A permitted-alphabet character set; PER encodes each character as its index in the set.
 */
public abstract class Asn1CharSet {

	private final String chars;

	protected Asn1CharSet (String chars) {
		this.chars = chars;
	}

	public int getNumChars () {
		return chars.length ();
	}

	/** Largest character code in the set. */
	public int getMaxValue () {
		int max = 0;
		for (int i = 0; i < chars.length (); i++) max = Math.max (max, chars.charAt (i));
		return max;
	}

	public int getCharIndex (char c) {
		int i = chars.indexOf (c);
		if (i < 0) throw new Asn1Exception ("Character '" + c + "' is not in the permitted alphabet");
		return i;
	}

	public char getCharAtIndex (int index) {
		if (index < 0 || index >= chars.length ()) throw new Asn1Exception ("Invalid character index " + index);
		return chars.charAt (index);
	}

	/** Bits per character in the unaligned variant: enough for the largest index. */
	public int getUnalignedBitsPerChar () {
		return 32 - Integer.numberOfLeadingZeros (Math.max (chars.length () - 1, 1));
	}

	/** Bits per character in the aligned variant: the unaligned width rounded up to a power of two. */
	public int getAlignedBitsPerChar () {
		int bits = getUnalignedBitsPerChar ();
		int p = 1;
		while (p < bits) p <<= 1;
		return p;
	}
}
