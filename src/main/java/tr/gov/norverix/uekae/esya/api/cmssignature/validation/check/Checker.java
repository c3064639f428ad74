package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

/**
 * One check of a signer. It writes what it found into the given result and answers whether the
 * check passed.
 */
public interface Checker {

	boolean check(Signer aSigner, CheckerResult aCheckerResult);

	void setParameters(Map<String, Object> aParameters);

	Map<String, Object> getParameters();
}
