/*
 * An ASN.1 INTEGER carrying the version number, with a print that puts a static label, set once at
 * class load, before the value.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

//
// This ASN.1 type represents the version of certificate.
//
public class AttCertVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	/**
	 * A value of 1 stands for v2, while AttCertVersionV1 uses 0 for v1.
	 */
	public static final int v2 = 1;

	static {
		// Decode the obfuscated label string
		String s = "";
		char ac[] = s.toCharArray();
		int j = 0;
		if (ac.length > 0) do {
			// The key is chosen by the index mod 5, as in the other classes here, but with a
			// different set of five values.
			ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 0x5c : j % 5 == 1 ? 15 : j % 5 == 2 ? 0x35 : j % 5 == 3 ? 8 : 0xa));
			j++;
		} while (ac.length > j);

		s = (new String(ac)).intern();
		label = s;
		Asn1Type.setKey(DecodeKeys.key);
	}

	public AttCertVersion() {
	}

	public AttCertVersion(long l) {
		super(l);
	}

	@Override
	public void print(PrintStream printstream, String s, int i) {
		indent(printstream, i);
		// Prints the caller's prefix, the label and the integer's text on one indented line.
		printstream.println(s + label + toString());
	}

	private static final String label;

}
