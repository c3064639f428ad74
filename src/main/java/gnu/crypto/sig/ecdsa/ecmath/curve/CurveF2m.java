/*
 * Represents an elliptic curve over a binary polynomial field and tests points against y^2 + xy =
 * x^3 + a*x^2 + b. The constructor passes the field and coefficients to the superclass, rejects
 * any field that is not a FieldF2mPolynomial, and converts a, b and one into field elements held
 * in final fields. onCurve reuses curveA and curveB for its check. A static initializer builds the
 * rejection message once, at class load, through decodeChar.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.Field;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import lombok.SneakyThrows;

import java.math.BigInteger;

public class CurveF2m extends Curve {
	final ElementF2mPolynomial curveA;
	final ElementF2mPolynomial curveB;
	final ElementF2mPolynomial unit;
	private static final String nonPolynomialFieldMessage;

	static {
		{
			int index = 0;
			int key = 0;
			String encoded = "";
			char[] chars = encoded.toCharArray();
			// XOR-decodes the message with a repeating five-value key
			decode: if (chars.length == 0 || (chars.length > 1 && chars.length <= index)) {
				break decode;
			} else do {
				index = decodeChar(chars, index, key);
			} while (chars.length > index);
			nonPolynomialFieldMessage = new String(chars).intern();
		}
	}

	@SneakyThrows
	public CurveF2m(Field field, BigInteger a, BigInteger b) {
		super(field, a, b);
		// mField is the field stored by the superclass, so a wrong field type throws before
		// curveA, curveB and unit are assigned.
		if (!(mField instanceof FieldF2mPolynomial)) {
			throw new EllipticCurveException(nonPolynomialFieldMessage);
		}

		FieldF2mPolynomial pField = (FieldF2mPolynomial) field;
		this.curveA = new ElementF2mPolynomial(pField, a);
		this.curveB = new ElementF2mPolynomial(pField, b);
		this.unit = new ElementF2mPolynomial(pField, BigInteger.ONE);
	}

	@Override
	public boolean onCurve(BigInteger x, BigInteger y) {
		ElementF2mPolynomial x2 = new ElementF2mPolynomial((FieldF2mPolynomial) mField, x);
		ElementF2mPolynomial y2 = new ElementF2mPolynomial((FieldF2mPolynomial) mField, y);

		// result holds x^2 and is reused for both x^3 and a*x^2.
		ElementF2mPolynomial result = x2.unsafeMultiply(x2);
		// y^2 + xy == x^3 + a*x^2 + b
		return y2.unsafeMultiply(y2).unsafeAdd(x2.unsafeMultiply(y2)).equals(
			result.unsafeMultiply(x2).unsafeAdd(this.curveA.unsafeMultiply(result)).unsafeAdd(this.curveB));
	}

	/**
	 * Transforms chars[index] in place with a key picked by index % 5 and returns index + 1, so
	 * the caller's loop advances one char per call; the key argument is overwritten before use.
	 */
	private static int decodeChar(char[] chars, int index, int key) {
		char original = chars[index];
		switch ((key = index % 5)) {
			case 1:
				key = 55;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 94;
				break;
			case 0:
				key = 116;
				break;
			default:
				key = 70;
		}
		chars[index] = (char) (original ^ key);
		return index + 1;
	}

}
