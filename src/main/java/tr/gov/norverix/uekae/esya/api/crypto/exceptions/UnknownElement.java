package tr.gov.norverix.uekae.esya.api.crypto.exceptions;


/**
 * An algorithm, mode or padding is not known.
 */
public class UnknownElement extends CryptoException {

	public UnknownElement() {
		super();
	}

	public UnknownElement(String message) {
		super(message);
	}

	public UnknownElement(String message, Throwable cause) {
		super(message, cause);
	}

	public UnknownElement(Throwable cause) {
		super(cause);
	}
}
