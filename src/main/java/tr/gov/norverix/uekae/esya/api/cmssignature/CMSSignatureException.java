/*
 * Checked exception of the CMS signature layer, extending ESYAException; its three constructors
 * pass a message, a cause, or both straight to the superclass.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Creating, reading or converting a CMS signature failed.
 */
public class CMSSignatureException extends ESYAException {

	public CMSSignatureException(String message) {
		super(message);
	}

	public CMSSignatureException(String message, Throwable cause) {
		super(message, cause);
	}

	public CMSSignatureException(Throwable cause) {
		super(cause);
	}
}
