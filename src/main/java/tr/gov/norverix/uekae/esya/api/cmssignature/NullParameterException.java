package tr.gov.norverix.uekae.esya.api.cmssignature;

/**
 * A parameter a signature operation needs was not given.
 */
public class NullParameterException extends CMSSignatureException {

	public NullParameterException(String message) {
		super(message);
	}
}
