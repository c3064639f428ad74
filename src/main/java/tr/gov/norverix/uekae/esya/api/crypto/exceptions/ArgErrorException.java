package tr.gov.norverix.uekae.esya.api.crypto.exceptions;


/**
 * An argument (key, parameters, data length) is not acceptable to a cryptographic operation.
 */
public class ArgErrorException extends CryptoException {

	public ArgErrorException() {
		super();
	}

	public ArgErrorException(String message) {
		super(message);
	}

	public ArgErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArgErrorException(Throwable cause) {
		super(cause);
	}
}
