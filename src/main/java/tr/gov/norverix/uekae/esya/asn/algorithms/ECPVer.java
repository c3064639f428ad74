/*
 * Defines a version number as an ASN.1 INTEGER whose only named value is ecpVer1, equal to 1, and
 * prints it on one line as name, label and value.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ECPVer extends Asn1Integer {

	private static final String encodedLabel = "PL%";

	public static final int ecpVer1 = 1;
	private static final long serialVersionUID = 55L;
	private static final String printLabel;
	static {
		// XOR-decodes the label printed before the value
		char[] charArray = encodedLabel.toCharArray();
		for (int i = 0, len = charArray.length; i < len; i++)
			charArray[i] = ((char) (charArray[i] ^ (char) ("pq\005\tl" .substring((i % 5), (i % 5) + 1)).hashCode()));
		printLabel = new String(charArray).intern();
		Asn1Type.setKey(CurveKey.KEY);
	}

	public ECPVer() {
	}

	public ECPVer(long value) {
		super(value);
	}

	@Override
	public void print(PrintStream stream, String name, int level) {
		// Unlike the SEQUENCE types, no closing brace or nested lines follow this single printed
		// line.
		indent(stream, level);
		stream.println(name + ECPVer.printLabel + toString());
	}
}
