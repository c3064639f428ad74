/*
 * Uses plain CKM_RSA_PKCS, so the token does all padding itself, results pass through unchanged in
 * both directions, and init keeps no state.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

public class RSAPKCS_ES implements IEncryptionScheme {

    @Override
    public byte[] finalize(byte[] operationResult) {
        return operationResult;
    }

    @Override
    public CK_MECHANISM getMechanism() {
        CK_MECHANISM ck_mechanism = new CK_MECHANISM(0L);
        ck_mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS;
        return ck_mechanism;
    }

    @Override
    public byte[] getResult(byte[] operationResult) {
        return operationResult;
    }

    @Override
    public void init(boolean encryptMode) {

    }
}
