package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * Keys of the parameter map given to signature operations.
 */
public class EParameters {

	/** Boolean: validate the signer's certificate before signing. */
	public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
}
