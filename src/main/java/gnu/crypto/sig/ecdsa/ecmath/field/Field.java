package gnu.crypto.sig.ecdsa.ecmath.field;

import java.math.BigInteger;
import java.security.spec.ECField;

/**
 * The finite field an elliptic curve is defined over.
 */
public interface Field extends ECField {

	/**
	 * @return the modulus that defines the field: the prime p of a prime field, the reduction
	 *         polynomial of a binary field
	 */
	BigInteger getMSize();
}
