/*
 * Wraps an ASN.1 INTEGER holding a PKI status and gives names to the status values 0 to 5. print
 * writes one indented line: the field name, the separator, then the value's text. The static block
 * builds the separator by XORing each character with a key picked by its index mod 5, then passes
 * KeyProvider.key to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer {

	private static final long serialVersionUID = 55L;
	private static final String separator;
	
	public PKIStatus() {
		super();
	}

	public PKIStatus(long value) {
		super(value);
	}

	/* BEGIN static named values */
	public static final int granted = 0;
	/**
	 * The constants are the raw integers the wrapper carries; for example, new
	 * PKIStatus(PKIStatus.rejection) holds 2.
	 */
	public static final int grantedWithMods = 1;
	public static final int rejection = 2;
	public static final int waiting = 3;
	public static final int revocationWarning = 4;
	public static final int revocationNotification = 5;
	/* END static named values */

	@Override
	public void print(PrintStream out, String fieldName, int indentLevel) {
		indent(out, indentLevel);
		// The line has no trailing text, so a parent's print can add sibling lines after it.
		out.println(fieldName + separator + toString());
	}

	// Decodes the obfuscated separator string and registers the runtime key.
	static {
		String spf = "";
		char[] b = spf.toCharArray();
		int m = b.length;
		for (int l = 0; l < m; ++l)
			b[l] = (char) (b[l] ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 'a' : 'I' : 26 : 55 : 40));
		separator = new String(b).intern();
		setKey(KeyProvider.key);
	}

}
