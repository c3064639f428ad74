package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Key agreement algorithms: elliptic-curve Diffie-Hellman, plain and with cofactor.
 */
public enum AgreementAlg {
	ECDH, ECCDH
}
