package tr.gov.norverix.uekae.esya.api.signature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A fault of signature creation or validation.
 */
public class SignatureException extends ESYAException {

	/** Flag the certificate matcher toggles. */
	public static boolean flag;

	public SignatureException(String message) {
		super(message);
	}

	public SignatureException(String message, Throwable cause) {
		super(message, cause);
	}

	public SignatureException(Throwable cause) {
		super(cause);
	}
}
