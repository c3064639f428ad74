package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * Helpers of the token operations.
 */
public class SmartOp {

	/**
	 * @return whether the mechanism is among the allowed ones; no list allows nothing
	 */
	public static boolean _in(long mechanism, long[] allowedMechanisms) {
		if (allowedMechanisms == null)
			return false;
		for (long allowed : allowedMechanisms) {
			if (allowed == mechanism)
				return true;
		}
		return false;
	}
}
