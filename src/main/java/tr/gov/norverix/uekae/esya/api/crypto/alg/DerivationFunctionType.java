package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Kinds of key derivation functions: the X9.63 KDF of ECDH key-encryption keys, and MGF1.
 */
public enum DerivationFunctionType {
	ECDHKEK, MGF1
}
