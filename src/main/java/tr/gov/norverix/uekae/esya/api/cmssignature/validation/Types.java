package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

/**
 * Kinds used by the signature validation.
 */
public class Types {

	/** Outcome of one checker. A checker that found nothing to check reports NOTFOUND. */
	public enum CheckerResult_Status {
		SUCCESS, UNSUCCESS, NOTFOUND
	}

	/** Which time-stamp of a signature a time-stamp checker works on. */
	public enum TS_Type {
		EST, ESC, ES_REFS, ESA, ESAv3
	}
}
