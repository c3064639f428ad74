package gnu.crypto.sig.rsa;

import gnu.crypto.sig.ISignature;

/**
 * ISO/IEC 9796-2 RSA signatures with the named digest, with implicit or explicit trailer.
 */
public class RSAISO9796d2Signature implements ISignature {

	private final String mDigestName;
	private final boolean mImplicit;

	public RSAISO9796d2Signature(String digestName, boolean implicit) {
		mDigestName = digestName;
		mImplicit = implicit;
	}
}
