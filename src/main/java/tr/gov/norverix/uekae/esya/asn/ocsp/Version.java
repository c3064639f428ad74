/*
 * Wraps an ASN.1 INTEGER for the OCSP version, with v1 naming 0, which is the value TBSRequest
 * treats as the default. print writes it on one line as name = value.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * Version ::= INTEGER { v1(0) }
 * </pre>
 */
public class Version extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	public static final int v1 = 0;

	static {
		Asn1Type.setKey(AsnKeyHolder.key);
	}

	public Version() {
		super();
	}

	public Version(long value) {
		super(value);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " = " + toString());
	}
}
