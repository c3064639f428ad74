package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.util.HashMap;
import java.util.Map;

/**
 * The prime field of integers modulo p; one instance per p.
 */
public class FieldFp extends ECFieldFp implements Field {

	private static final Map<BigInteger, FieldFp> msInstances = new HashMap<BigInteger, FieldFp>();

	private FieldFp(BigInteger p) {
		super(p);
	}

	public static synchronized FieldFp getInstance(BigInteger p) {
		FieldFp field = msInstances.get(p);
		if (field == null) {
			field = new FieldFp(p);
			msInstances.put(p, field);
		}
		return field;
	}

	public BigInteger getMSize() {
		return getP();
	}
}
