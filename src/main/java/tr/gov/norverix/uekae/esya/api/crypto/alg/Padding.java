package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Paddings of ciphers.
 */
public enum Padding {
	NONE, PKCS1, PKCS7, OAEP
}
