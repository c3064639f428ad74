package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.field.Field;

import java.math.BigInteger;
import java.security.spec.EllipticCurve;

/**
 * An elliptic curve over a finite field with coefficients a and b.
 */
public abstract class Curve extends EllipticCurve {

	protected final Field mField;
	protected final BigInteger mA;
	protected final BigInteger mB;

	protected Curve(Field field, BigInteger a, BigInteger b) {
		super(field, a, b);
		mField = field;
		mA = a;
		mB = b;
	}

	public Field getMField() {
		return mField;
	}

	/**
	 * @return whether the affine point (x, y) lies on the curve
	 */
	public abstract boolean onCurve(BigInteger x, BigInteger y);
}
