package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;

import java.math.BigInteger;

/**
 * A point of a curve y^2 + xy = x^3 + ax^2 + b over a binary field in polynomial basis.
 */
public class ECPointF2mPolynomial extends ECGNUPoint {

	private ECPointF2mPolynomial(CurveF2m curve) {
		super(curve);
	}

	public ECPointF2mPolynomial(CurveF2m curve, BigInteger x, BigInteger y) throws EllipticCurveException {
		super(curve, x, y);
	}

	/**
	 * A point from its compressed encoding (02 or 03, then x; SEC 1, 2.3.4).
	 */
	public ECPointF2mPolynomial(CurveF2m curve, byte[] encoded) throws EllipticCurveException {
		this(curve, compressedX(encoded), decompressY(curve, compressedX(encoded), encoded[0] == 3));
	}

	private static BigInteger decompressY(CurveF2m curve, BigInteger xValue, boolean yBit) throws EllipticCurveException {
		FieldF2mPolynomial field = (FieldF2mPolynomial) curve.getMField();
		ElementF2mPolynomial x = new ElementF2mPolynomial(field, xValue);
		if (x.isZero()) {
			// y = sqrt(b) = b^(2^(m-1))
			ElementF2mPolynomial y = curve.curveB;
			for (int i = 1; i < field.getM(); i++)
				y = y.square();
			return y.getValue();
		}
		ElementF2mPolynomial beta = x.unsafeAdd(curve.curveA).unsafeAdd(curve.curveB.unsafeMultiply(x.square().inverse()));
		if (beta.trace() != 0 || field.getM() % 2 == 0)
			throw new EllipticCurveException("x is not the x of a curve point");
		ElementF2mPolynomial z = beta.halfTrace();
		if (z.getValue().testBit(0) != yBit)
			z = z.unsafeAdd(curve.unit);
		return x.unsafeMultiply(z).getValue();
	}

	private ElementF2mPolynomial element(BigInteger value) {
		return new ElementF2mPolynomial((FieldF2mPolynomial) mCurve.getMField(), value);
	}

	@Override
	protected ECGNUPoint infinity() {
		return new ECPointF2mPolynomial((CurveF2m) mCurve);
	}

	@Override
	public ECGNUPoint add(ECGNUPoint other) throws EllipticCurveException {
		checkCurve(other);
		if (isInfinity())
			return other;
		if (other.isInfinity())
			return this;
		ElementF2mPolynomial x1 = element(mX), y1 = element(mY);
		ElementF2mPolynomial x2 = element(other.mX), y2 = element(other.mY);
		if (x1.equals(x2)) {
			// -P = (x, x + y)
			if (y2.equals(x1.unsafeAdd(y1)))
				return infinity();
			return multiplyBy2();
		}
		ElementF2mPolynomial lambda = y1.unsafeAdd(y2).unsafeMultiply(x1.unsafeAdd(x2).inverse());
		ElementF2mPolynomial x3 = lambda.square().unsafeAdd(lambda).unsafeAdd(x1).unsafeAdd(x2).unsafeAdd(((CurveF2m) mCurve).curveA);
		ElementF2mPolynomial y3 = lambda.unsafeMultiply(x1.unsafeAdd(x3)).unsafeAdd(x3).unsafeAdd(y1);
		return new ECPointF2mPolynomial((CurveF2m) mCurve, x3.getValue(), y3.getValue());
	}

	@Override
	public ECGNUPoint multiplyBy2() {
		if (isInfinity() || mX.signum() == 0)
			return infinity();
		CurveF2m curve = (CurveF2m) mCurve;
		ElementF2mPolynomial x1 = element(mX), y1 = element(mY);
		ElementF2mPolynomial lambda = x1.unsafeAdd(y1.unsafeMultiply(x1.inverse()));
		ElementF2mPolynomial x3 = lambda.square().unsafeAdd(lambda).unsafeAdd(curve.curveA);
		ElementF2mPolynomial y3 = x1.square().unsafeAdd(lambda.unsafeAdd(curve.unit).unsafeMultiply(x3));
		try {
			return new ECPointF2mPolynomial(curve, x3.getValue(), y3.getValue());
		} catch (EllipticCurveException e) {
			throw new IllegalStateException(e);
		}
	}
}
