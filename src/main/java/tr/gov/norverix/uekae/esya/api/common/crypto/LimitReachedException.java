package tr.gov.norverix.uekae.esya.api.common.crypto;

/**
 * Thrown by a random generator that has produced as many bytes as it may before a reseed.
 */
public class LimitReachedException extends Exception {

	public LimitReachedException() {
		super();
	}

	public LimitReachedException(String message) {
		super(message);
	}
}
