package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * A message of a checker, with the error behind it when there is one.
 */
public class ValidationMessage {

	private final String mMessage;
	private final Throwable mThrowable;

	public ValidationMessage(String aMessage) {
		this(aMessage, null);
	}

	public ValidationMessage(String aMessage, Throwable aThrowable) {
		mMessage = aMessage;
		mThrowable = aThrowable;
	}

	public String getMessage() {
		return mMessage;
	}

	public Throwable getThrowable() {
		return mThrowable;
	}

	@Override
	public String toString() {
		return mThrowable == null ? mMessage : mMessage + " (" + mThrowable + ")";
	}
}
