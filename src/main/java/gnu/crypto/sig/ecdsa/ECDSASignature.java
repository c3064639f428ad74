package gnu.crypto.sig.ecdsa;

import gnu.crypto.sig.ISignature;

/**
 * ECDSA signatures (ANSI X9.62) with the named digest.
 */
public class ECDSASignature implements ISignature {

	private final String mDigestName;

	public ECDSASignature(String digestName) {
		mDigestName = digestName;
	}
}
