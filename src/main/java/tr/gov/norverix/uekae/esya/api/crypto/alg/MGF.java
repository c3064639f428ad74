package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Mask generation functions.
 */
public enum MGF {
	MGF1
}
