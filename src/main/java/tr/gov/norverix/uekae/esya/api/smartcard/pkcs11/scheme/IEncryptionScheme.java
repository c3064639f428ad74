package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

/**
 * How an encryption algorithm is done on a token: the mechanism, and the work the token's result
 * still needs.
 */
public interface IEncryptionScheme {

	void init(boolean encryptMode);

	CK_MECHANISM getMechanism();

	byte[] getResult(byte[] operationResult);

	byte[] finalize(byte[] operationResult);
}
