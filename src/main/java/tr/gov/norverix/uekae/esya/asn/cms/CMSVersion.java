package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

/**
 * <pre>
 * CMSVersion ::= INTEGER { v0(0), v1(1), v2(2), v3(3), v4(4), v5(5) }
 * </pre>
 * Also holds the package-wide static flags the generated classes of this package read; they
 * stay 0.
 */
public class CMSVersion extends Asn1Integer {
	private static final long serialVersionUID = 55L;

	public static final int v0 = 0;
	public static final int v1 = 1;
	public static final int v2 = 2;
	public static final int v3 = 3;
	public static final int v4 = 4;
	public static final int v5 = 5;

	public static int flag;
	public static int flowFlag;
	public static int controlFlag;
	public static int branchFlag;
	public static int breakLoops;
	public static int bypass;
	public static int loopGuard;
	public static int singleIteration;

	static {
		Asn1Type.setKey(CmsKeys.key);
	}

	public CMSVersion() {
		super();
	}

	public CMSVersion(long value) {
		super(value);
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " = " + toString());
	}
}
