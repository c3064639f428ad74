/*
 * An ASN.1 INTEGER for the first version value, printed with a static label that is built once at
 * class load.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

//
// This ASN.1 type represents the version of certificate.
//
public class AttCertVersionV1 extends Asn1Integer {

	private static final long serialVersionUID = 55L;

	/**
	 * Zero stands for v1; AttCertVersion uses 1 for v2.
	 */
	public static final int v1 = 0;

	public AttCertVersionV1() {
	}

	public AttCertVersionV1(long l) {
		// The number is stored as given, with no check that it equals v1.
		super(l);
	}

	@Override
	public void print(PrintStream printstream, String s, int i) {
		indent(printstream, i);
		printstream.println(s + label + toString());
	}

	static {
		// Decode the obfuscated label string
		String s = "";
		char ac[] = s.toCharArray();
		int j = 0;
		if (ac.length > 0) do {
			// For example, index 6 gives 6 % 5 = 1, so that character is XORed with 0x64.
			ac[j] = (char) (ac[j] ^ (j % 5 == 0 ? 0x48 : j % 5 == 1 ? 0x64 : j % 5 == 2 ? 0x66 : j % 5 == 3 ? 0x31 : 90));
			j++;
		} while (ac.length > j);

		s = (new String(ac)).intern();
		label = s;
		// The runtime key is registered only after the label is assigned.
		Asn1Type.setKey(DecodeKeys.key);
	}

	private static final String label;

}
