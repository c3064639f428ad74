package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * Checks one property of a signer and writes what it found into a result.
 */
public interface Checker {

	/**
	 * @return whether the check passed
	 */
	boolean check(Signer aSigner, CheckerResult aCheckerResult);

	void setParameters(Map<String, Object> aParameters);

	Map<String, Object> getParameters();
}
