package gnu.crypto.sig.ecdsa.ecmath.exceptions;

/**
 * A fault of elliptic-curve arithmetic: a point not on its curve, elements of different fields,
 * a field of the wrong kind.
 */
public class EllipticCurveException extends Exception {

	public EllipticCurveException(String message) {
		super(message);
	}
}
