/*
 * Decodes and encodes the list with BER. Decode reads open-type elements until the content length
 * runs out. Encode writes the elements last to first and then the SEQUENCE tag, so the buffer
 * builds the encoding from its end; print labels each element by its index.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * The products list of FloatLicInfo: a SEQUENCE OF product entries, each kept as its encoding.
 */
public class _SeqOfFloatLicProductInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1OpenType[] elements = new Asn1OpenType[0];

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, len);
		ArrayList<Asn1OpenType> list = new ArrayList<Asn1OpenType> ();
		// Each element is taken whole, tag included, as an open type, so entries are kept without
		// being interpreted.
		while (!context.expired ()) {
			Asn1OpenType element = new Asn1OpenType ();
			element.decode (buffer, true, 0);
			list.add (element);
		}
		elements = list.toArray (new Asn1OpenType[0]);
		// An indefinite-length SEQUENCE ends with an end-of-contents tag, which is consumed after
		// the elements.
		if (explicit && len == INDEFINITE_LENGTH) matchTag (buffer, Asn1Tag.EOC);
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;
		for (int i = elements.length - 1; i >= 0; i--) len += elements[i].encode (buffer, true);
		if (explicit) len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
		return len;
	}

	public void print (PrintStream out, String name, int level) {
		for (int i = 0; i < elements.length; i++) elements[i].print (out, name + "[" + i + "]", level);
	}
}
