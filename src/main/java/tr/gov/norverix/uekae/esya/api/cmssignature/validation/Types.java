package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * Enumerations of signature validation.
 */
public class Types {

	/** Outcome of a checker. */
	public enum CheckerResult_Status {
		SUCCESS, UNSUCCESS, NOTFOUND
	}

	/** Which time stamp of a signature is checked. */
	public enum TS_Type {
		EST, ESC, ES_REFS, ESA, ESAv3
	}
}
