package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;

import java.math.BigInteger;

/**
 * A point of a curve y^2 = x^3 + ax + b over a prime field.
 */
public class ECPointFp extends ECGNUPoint {

	private ECPointFp(CurveFp curve) {
		super(curve);
	}

	public ECPointFp(CurveFp curve, BigInteger x, BigInteger y) throws EllipticCurveException {
		super(curve, x, y);
	}

	/**
	 * A point from its compressed encoding (02 or 03, then x).
	 */
	public ECPointFp(CurveFp curve, byte[] encoded) throws EllipticCurveException {
		this(curve, compressedX(encoded), decompressY(curve, compressedX(encoded), encoded[0] == 3));
	}

	private static BigInteger decompressY(CurveFp curve, BigInteger x, boolean odd) throws EllipticCurveException {
		BigInteger p = curve.getMField().getMSize();
		BigInteger rhs = x.pow(3).add(curve.getA().multiply(x)).add(curve.getB()).mod(p);
		BigInteger y;
		if (p.testBit(0) && p.testBit(1)) {
			// p = 3 mod 4: the square root is rhs^((p+1)/4)
			y = rhs.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
		} else {
			y = tonelliShanks(rhs, p);
		}
		if (!y.multiply(y).mod(p).equals(rhs))
			throw new EllipticCurveException("x is not the x of a curve point");
		if (y.testBit(0) != odd)
			y = p.subtract(y);
		return y;
	}

	private static BigInteger tonelliShanks(BigInteger n, BigInteger p) {
		if (n.signum() == 0)
			return n;
		BigInteger q = p.subtract(BigInteger.ONE);
		int s = q.getLowestSetBit();
		q = q.shiftRight(s);
		BigInteger z = BigInteger.valueOf(2);
		BigInteger legendreExp = p.subtract(BigInteger.ONE).shiftRight(1);
		while (z.modPow(legendreExp, p).equals(p.subtract(BigInteger.ONE)) == false)
			z = z.add(BigInteger.ONE);
		BigInteger c = z.modPow(q, p);
		BigInteger r = n.modPow(q.add(BigInteger.ONE).shiftRight(1), p);
		BigInteger t = n.modPow(q, p);
		int m = s;
		while (!t.equals(BigInteger.ONE)) {
			int i = 0;
			BigInteger t2 = t;
			while (!t2.equals(BigInteger.ONE) && i < m) {
				t2 = t2.multiply(t2).mod(p);
				i++;
			}
			if (i == m)
				return BigInteger.ZERO;
			BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), p);
			r = r.multiply(b).mod(p);
			c = b.multiply(b).mod(p);
			t = t.multiply(c).mod(p);
			m = i;
		}
		return r;
	}

	@Override
	protected ECGNUPoint infinity() {
		return new ECPointFp((CurveFp) mCurve);
	}

	@Override
	public ECGNUPoint add(ECGNUPoint other) throws EllipticCurveException {
		checkCurve(other);
		if (isInfinity())
			return other;
		if (other.isInfinity())
			return this;
		BigInteger p = mCurve.getMField().getMSize();
		if (mX.equals(other.mX)) {
			if (mY.add(other.mY).mod(p).signum() == 0)
				return infinity();
			return multiplyBy2();
		}
		BigInteger lambda = other.mY.subtract(mY).multiply(other.mX.subtract(mX).modInverse(p)).mod(p);
		return line(lambda, other.mX, p);
	}

	@Override
	public ECGNUPoint multiplyBy2() {
		if (isInfinity() || mY.signum() == 0)
			return infinity();
		BigInteger p = mCurve.getMField().getMSize();
		BigInteger lambda = mX.multiply(mX).multiply(BigInteger.valueOf(3)).add(mCurve.getA())
				.multiply(mY.shiftLeft(1).modInverse(p)).mod(p);
		try {
			return line(lambda, mX, p);
		} catch (EllipticCurveException e) {
			throw new IllegalStateException(e);
		}
	}

	private ECGNUPoint line(BigInteger lambda, BigInteger otherX, BigInteger p) throws EllipticCurveException {
		BigInteger x3 = lambda.multiply(lambda).subtract(mX).subtract(otherX).mod(p);
		BigInteger y3 = lambda.multiply(mX.subtract(x3)).subtract(mY).mod(p);
		return new ECPointFp((CurveFp) mCurve, x3, y3);
	}
}
