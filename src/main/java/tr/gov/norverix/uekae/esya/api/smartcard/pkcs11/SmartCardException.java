package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A fault of a smart card or token operation.
 */
public class SmartCardException extends ESYAException {

	/** When set, key templates count the instances they make. */
	public static boolean countInstances;

	public SmartCardException(String message) {
		super(message);
	}

	public SmartCardException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmartCardException(Throwable cause) {
		super(cause);
	}
}
