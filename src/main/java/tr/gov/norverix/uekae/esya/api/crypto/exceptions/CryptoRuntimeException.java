/*
 * Unchecked counterpart of CryptoException. Crypto's ciphers throw it from init and reset, which
 * declare no checked exceptions, with an ArgErrorException as its cause.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * Unchecked failure of a cryptographic operation.
 */
public class CryptoRuntimeException extends ESYARuntimeException {

	public CryptoRuntimeException() {
		super();
	}

	public CryptoRuntimeException(String message) {
		super(message);
	}

	public CryptoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoRuntimeException(Throwable cause) {
		super(cause);
	}
}
