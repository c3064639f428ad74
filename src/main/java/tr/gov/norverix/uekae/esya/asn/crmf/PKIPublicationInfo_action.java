/*
 * Represents the publication action as a BER INTEGER, with named constants for its two defined
 * values, and prints it as one line holding its label and number.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PKIPublicationInfo_action extends Asn1Integer {

	public PKIPublicationInfo_action() {
	}

	/**
	 * Stores the given long as the INTEGER value, for example dontPublish or pleasePublish.
	 */
	public PKIPublicationInfo_action(long value) {
		super(value);
	}

	public static final int dontPublish = (int) 0L;

	public static final int pleasePublish = (int) 1L;

	private static final long serialVersionUID = 55L;
	private static final String label;

	static {
		label = decodeLabel("");
		Asn1Type.setKey(LicenseKey.value);
	}

	// Label strings are stored XOR-encoded with a repeating five-value key.
	private static String decodeLabel(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 91; break;
				case 1: key = 40; break;
				case 2: key = 52; break;
				case 3: key = 1; break;
				default: key = 72; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public void print(PrintStream strm, String var_name, int level) {
		indent(strm, level);
		// Prints the name, the label and the integer's text on a single line at the given
		// indentation, without going down a level.
		strm.println(var_name + label + toString());
	}

}
