package com.solnero.asn1j.runtime;

import java.util.ArrayList;

/**
 * Named bit fields of a PER encoding: name, first bit and bit count of each.
 */
public class Asn1PerBitFieldList {

	static final class Field {
		final String name;
		final int bitOffset;
		final int bitCount;

		Field (String name, int bitOffset, int bitCount) {
			this.name = name;
			this.bitOffset = bitOffset;
			this.bitCount = bitCount;
		}
	}

	final ArrayList<Field> fields = new ArrayList<Field> ();

	public void add (String name, int bitOffset, int bitCount) {
		fields.add (new Field (name, bitOffset, bitCount));
	}

	public void reset () {
		fields.clear ();
	}
}
