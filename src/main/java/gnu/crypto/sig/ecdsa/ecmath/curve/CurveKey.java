package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.math.BigInteger;

/**
 * Key of the domain-parameter cache: curve, generator and order.
 */
class CurveKey {

	private final Curve mCurve;
	private final ECGNUPoint mG;
	private final BigInteger mN;

	CurveKey(Curve curve, ECGNUPoint g, BigInteger n) {
		mCurve = curve;
		mG = g;
		mN = n;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CurveKey))
			return false;
		CurveKey other = (CurveKey) o;
		return mCurve.equals(other.mCurve) && mG.equals(other.mG) && mN.equals(other.mN);
	}

	@Override
	public int hashCode() {
		return (mCurve.hashCode() * 31 + mG.hashCode()) * 31 + mN.hashCode();
	}
}
