package gnu.crypto.sig.rsa;

import gnu.crypto.sig.ISignature;

/**
 * RSASSA-PKCS1-v1_5 signatures (RFC 8017, 8.2) with the named digest.
 */
public class RSAPKCS1V1_5Signature implements ISignature {

	private final String mDigestName;

	public RSAPKCS1V1_5Signature(String digestName) {
		mDigestName = digestName;
	}
}
