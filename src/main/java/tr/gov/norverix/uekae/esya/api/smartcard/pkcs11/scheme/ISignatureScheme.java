package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

/**
 * How a signature algorithm is done on a token: the mechanism to use and the input to give it.
 */
public interface ISignatureScheme {

	void init(boolean signing);

	CK_MECHANISM getMechanism() throws SmartCardException;

	byte[] getSignatureInput(byte[] data) throws SmartCardException;
}
