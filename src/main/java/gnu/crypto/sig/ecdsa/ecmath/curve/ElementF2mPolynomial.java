package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;

import java.math.BigInteger;

/**
 * An element of GF(2^m) in polynomial basis: bit i is the coefficient of x^i. The "unsafe"
 * operations do not check that both elements belong to the same field.
 */
public class ElementF2mPolynomial {

	final FieldF2mPolynomial mField;
	final BigInteger mValue;

	public ElementF2mPolynomial(FieldF2mPolynomial field, BigInteger value) {
		mField = field;
		mValue = reduce(value, field);
	}

	public BigInteger getValue() {
		return mValue;
	}

	public boolean isZero() {
		return mValue.signum() == 0;
	}

	public ElementF2mPolynomial unsafeAdd(ElementF2mPolynomial other) {
		return new ElementF2mPolynomial(mField, mValue.xor(other.mValue));
	}

	public ElementF2mPolynomial unsafeMultiply(ElementF2mPolynomial other) {
		BigInteger a = mValue;
		BigInteger b = other.mValue;
		BigInteger product = BigInteger.ZERO;
		for (int i = 0; i < b.bitLength(); i++) {
			if (b.testBit(i))
				product = product.xor(a.shiftLeft(i));
		}
		return new ElementF2mPolynomial(mField, product);
	}

	public ElementF2mPolynomial square() {
		return unsafeMultiply(this);
	}

	/**
	 * @return the multiplicative inverse, a^(2^m - 2)
	 * @throws ArithmeticException for zero
	 */
	public ElementF2mPolynomial inverse() {
		if (isZero())
			throw new ArithmeticException("zero has no inverse");
		ElementF2mPolynomial result = new ElementF2mPolynomial(mField, BigInteger.ONE);
		ElementF2mPolynomial power = this;
		// 2^m - 2 = 2 + 4 + ... + 2^(m-1)
		for (int i = 1; i < mField.getM(); i++) {
			power = power.square();
			result = result.unsafeMultiply(power);
		}
		return result;
	}

	/**
	 * @return the trace a + a^2 + a^4 + ... + a^(2^(m-1)), 0 or 1
	 */
	public int trace() {
		ElementF2mPolynomial t = this;
		ElementF2mPolynomial sum = this;
		for (int i = 1; i < mField.getM(); i++) {
			t = t.square();
			sum = sum.unsafeAdd(t);
		}
		return sum.mValue.testBit(0) ? 1 : 0;
	}

	/**
	 * @return the half-trace, a solution z of z^2 + z = a when m is odd and the trace of a is 0
	 */
	public ElementF2mPolynomial halfTrace() {
		ElementF2mPolynomial t = this;
		ElementF2mPolynomial sum = this;
		for (int i = 1; i <= (mField.getM() - 1) / 2; i++) {
			t = t.square().square();
			sum = sum.unsafeAdd(t);
		}
		return sum;
	}

	private static BigInteger reduce(BigInteger value, FieldF2mPolynomial field) {
		BigInteger polynomial = field.getReductionPolynomial();
		int m = field.getM();
		BigInteger v = value;
		while (v.bitLength() > m)
			v = v.xor(polynomial.shiftLeft(v.bitLength() - 1 - m));
		return v;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ElementF2mPolynomial && ((ElementF2mPolynomial) o).mValue.equals(mValue)
				&& ((ElementF2mPolynomial) o).mField.equals(mField);
	}

	@Override
	public int hashCode() {
		return mValue.hashCode();
	}
}
