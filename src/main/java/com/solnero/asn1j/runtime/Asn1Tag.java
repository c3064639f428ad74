/*
 * An ASN.1 tag as class, form and number, with constants for the classes, forms and common
 * universal tags. Two tags are equal when all three fields match, and the hash and text forms are
 * built from those same fields.
 */
package com.solnero.asn1j.runtime;

import java.io.Serializable;

/**
 * An ASN.1 tag: class (UNIV, APPL, CTXT, PRIV), form (PRIM, CONS) and tag number. The class and
 * form values are the bits they take in the identifier octet.
 */
public class Asn1Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final short UNIV = 0;
	public static final short APPL = 0x40;
	public static final short CTXT = 0x80;
	public static final short PRIV = 0xC0;

	public static final short PRIM = 0;
	public static final short CONS = 0x20;

	public static final Asn1Tag EOC = new Asn1Tag (UNIV, PRIM, 0);
	public static final Asn1Tag SEQUENCE = new Asn1Tag (UNIV, CONS, 16);
	public static final Asn1Tag SET = new Asn1Tag (UNIV, CONS, 17);

	public short mClass;
	public short mForm;
	public int mIDCode;

	public Asn1Tag () {
	}

	public Asn1Tag (short tagClass, short form, int idCode) {
		mClass = tagClass;
		mForm = form;
		mIDCode = idCode;
	}

	public boolean equals (short tagClass, short form, int idCode) {
		return mClass == tagClass && mForm == form && mIDCode == idCode;
	}

	public boolean equals (Object o) {
		if (!(o instanceof Asn1Tag)) return false;
		Asn1Tag t = (Asn1Tag) o;
		return equals (t.mClass, t.mForm, t.mIDCode);
	}

	public int hashCode () {
		// Class and form use separate bits, so OR-ing them keeps both in the hash, which stays
		// consistent with equals.
		return (mClass | mForm) * 31 + mIDCode;
	}

	public boolean isEOC () {
		return equals (UNIV, PRIM, 0);
	}

	public String toString () {
		String c;
		switch (mClass) {
		case UNIV: c = "UNIVERSAL "; break;
		case APPL: c = "APPLICATION "; break;
		// Context-specific tags print as a bare number in brackets, with no class word.
		case CTXT: c = ""; break;
		// Any class value other than the three above prints as PRIVATE.
		default: c = "PRIVATE "; break;
		}
		return "[" + c + mIDCode + "]" + (mForm == CONS ? " CONS" : " PRIM");
	}
}
