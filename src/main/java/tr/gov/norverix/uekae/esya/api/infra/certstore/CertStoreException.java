package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * A fault of the certificate store: its database could not be reached, read or written.
 * Unchecked, as the store's session helpers throw it without declaring it.
 */
public class CertStoreException extends ESYARuntimeException {

	public CertStoreException(String message) {
		super(message);
	}

	public CertStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
