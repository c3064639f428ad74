/*
 * Unchecked counterpart of ESYAException; BaseSignedData throws it, with a CMSSignatureException
 * as cause, when bytes are not a signed data.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Base unchecked exception of the API.
 */
public class ESYARuntimeException extends RuntimeException {

	public ESYARuntimeException() {
		super();
	}

	public ESYARuntimeException(String message) {
		super(message);
	}

	public ESYARuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public ESYARuntimeException(Throwable cause) {
		super(cause);
	}
}
