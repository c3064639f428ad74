/*
 * Checked base exception of the API; each constructor passes its message and cause unchanged to
 * Exception.
 */
package tr.gov.norverix.uekae.esya.api.common;

/**
 * Base checked exception of the API.
 */
public class ESYAException extends Exception {

	public ESYAException() {
		super();
	}

	public ESYAException(String message) {
		super(message);
	}

	public ESYAException(String message, Throwable cause) {
		super(message, cause);
	}

	public ESYAException(Throwable cause) {
		super(cause);
	}
}
