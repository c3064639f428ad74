/*
 * Checked CryptoException, and so an ESYAException, for a cryptographic object initialised a
 * second time. Its four constructors pass message and cause to the parent unchanged.
 */
package tr.gov.norverix.uekae.esya.api.crypto.exceptions;


/**
 * A cryptographic object was initialised twice.
 */
public class AlreadyInitializedException extends CryptoException {

	public AlreadyInitializedException() {
		super();
	}

	public AlreadyInitializedException(String message) {
		super(message);
	}

	public AlreadyInitializedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AlreadyInitializedException(Throwable cause) {
		super(cause);
	}
}
