package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/**
 * A point of an elliptic curve in affine coordinates, or the point at infinity (null
 * coordinates). Points are immutable; the operations return new points.
 */
public abstract class ECGNUPoint extends ECPoint implements Cloneable {

	protected final Curve mCurve;
	protected final BigInteger mX;
	protected final BigInteger mY;

	/** The point at infinity of a curve. */
	protected ECGNUPoint(Curve curve) {
		super(BigInteger.ZERO, BigInteger.ZERO);
		mCurve = curve;
		mX = null;
		mY = null;
	}

	protected ECGNUPoint(Curve curve, BigInteger x, BigInteger y) throws EllipticCurveException {
		super(x, y);
		if (!curve.onCurve(x, y))
			throw new EllipticCurveException("Point is not on the curve");
		mCurve = curve;
		mX = x;
		mY = y;
	}

	public boolean isInfinity() {
		return mX == null;
	}

	public Curve getMCurve() {
		return mCurve;
	}

	@Override
	public BigInteger getAffineX() {
		return mX;
	}

	@Override
	public BigInteger getAffineY() {
		return mY;
	}

	/**
	 * @return this + other
	 * @throws EllipticCurveException when the points are on different curves
	 */
	public abstract ECGNUPoint add(ECGNUPoint other) throws EllipticCurveException;

	/**
	 * @return this + this
	 */
	public abstract ECGNUPoint multiplyBy2();

	/**
	 * @return k times this point (double and add)
	 */
	public ECGNUPoint multiply(BigInteger k) throws EllipticCurveException {
		ECGNUPoint result = infinity();
		for (int i = k.bitLength() - 1; i >= 0; i--) {
			result = result.multiplyBy2();
			if (k.testBit(i))
				result = result.add(this);
		}
		return result;
	}

	protected abstract ECGNUPoint infinity();

	protected void checkCurve(ECGNUPoint other) throws EllipticCurveException {
		if (!mCurve.equals(other.mCurve))
			throw new EllipticCurveException("Points are on different curves");
	}

	/**
	 * Reads the x coordinate and the parity bit of a compressed point (SEC 1: 02 or 03, then x).
	 */
	protected static BigInteger compressedX(byte[] encoded) throws EllipticCurveException {
		if (encoded == null || encoded.length < 2 || (encoded[0] != 2 && encoded[0] != 3))
			throw new EllipticCurveException("Not a compressed point");
		byte[] x = new byte[encoded.length - 1];
		System.arraycopy(encoded, 1, x, 0, x.length);
		return new BigInteger(1, x);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ECGNUPoint))
			return false;
		ECGNUPoint other = (ECGNUPoint) o;
		if (isInfinity() || other.isInfinity())
			return isInfinity() && other.isInfinity();
		return mX.equals(other.mX) && mY.equals(other.mY);
	}

	@Override
	public int hashCode() {
		return isInfinity() ? 0 : mX.hashCode() * 31 + mY.hashCode();
	}
}
