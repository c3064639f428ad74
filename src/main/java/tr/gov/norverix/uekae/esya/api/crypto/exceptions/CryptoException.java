package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A cryptographic operation failed.
 */
public class CryptoException extends ESYAException {

	/** Opaque state flag toggled by the PBE classes. */
	public static boolean flag;

	public CryptoException() {
		super();
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
