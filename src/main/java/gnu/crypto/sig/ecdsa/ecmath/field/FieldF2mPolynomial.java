package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;
import java.security.spec.ECFieldF2m;
import java.util.HashMap;
import java.util.Map;

/**
 * The binary field GF(2^m) in polynomial basis, reduced by an irreducible polynomial of degree m;
 * one instance per (m, polynomial).
 */
public class FieldF2mPolynomial extends ECFieldF2m implements Field {

	private static final Map<BigInteger, FieldF2mPolynomial> msInstances = new HashMap<BigInteger, FieldF2mPolynomial>();

	private FieldF2mPolynomial(int m, BigInteger polynomial) {
		super(m, polynomial);
	}

	/**
	 * @param m the degree of the field, or the bit length of the polynomial when the polynomial
	 *        has no x^m term (callers give either)
	 * @param polynomial the reduction polynomial, with its leading term
	 */
	public static synchronized FieldF2mPolynomial getInstance(int m, BigInteger polynomial) {
		int degree = polynomial.testBit(m) ? m : polynomial.bitLength() - 1;
		FieldF2mPolynomial field = msInstances.get(polynomial);
		if (field == null) {
			field = new FieldF2mPolynomial(degree, polynomial);
			msInstances.put(polynomial, field);
		}
		return field;
	}

	public BigInteger getMSize() {
		return getReductionPolynomial();
	}
}
