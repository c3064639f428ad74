package gnu.crypto.pad;

/**
 * The padding of decrypted data is not well formed.
 */
public class WrongPaddingException extends Exception {

	public WrongPaddingException(String message) {
		super(message);
	}
}
