/*
 * Represents an elliptic curve over a prime field and tests points against y^2 = x^3 + a*x + b
 * modulo the field size. The constructor defers to the superclass and then rejects any field that
 * is not a FieldFp, using a message built once by the static initializer.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import gnu.crypto.sig.ecdsa.ecmath.exceptions.EllipticCurveException;
import gnu.crypto.sig.ecdsa.ecmath.field.Field;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;
import lombok.SneakyThrows;

import java.math.BigInteger;

public class CurveFp extends Curve {
	private static final String nonPrimeFieldMessage;

	static {
		{
			int key;
			int index = 0;
			String encoded = "";
			char[] chars = encoded.toCharArray();
			// XOR-decodes the message with a repeating five-value key
			if (chars.length > 0 && (chars.length <= 1 || chars.length > index))
			do {
				int next = index;
				// Each pass transforms one char with a key picked by next % 5. Because the guard
				// above needs a non-empty array, the break runs after that one char, and the outer
				// loop then moves index to next.
				while (true) {
					char original = chars[index];
					switch (key = next % 5) {
						case 2:
							key = 61;
							break;
						case 1:
							key = 9;
							break;
						case 3:
							key = 13;
							break;
						case 0:
							key = 17;
							break;
						default:
							key = 73;
					}
					chars[index] = (char) (original ^ key);
					next++;
					if (chars.length != 0) {
						break;
					}

					index = chars.length;
				}
				index = next;
			} while (chars.length > index);
			nonPrimeFieldMessage = new String(chars).intern();
		}
	}

	@SneakyThrows
	public CurveFp(Field field, BigInteger a, BigInteger b) {
		super(field, a, b);
		if (!(mField instanceof FieldFp)) {
			throw new EllipticCurveException(nonPrimeFieldMessage);
		}
	}

	@Override
	public boolean onCurve(BigInteger x, BigInteger y) {
		// Both sides are reduced by this modulus before comparing, so coordinates outside 0..p-1
		// are compared by their residues.
		BigInteger pModulus = mField.getMSize();

		return y.pow(2).mod(pModulus).compareTo(
						x.pow(3).add(this.mA.multiply(x)).add(this.mB)
								.mod(pModulus)) == 0;
	}

}
