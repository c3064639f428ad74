package gnu.crypto.sig.rsa;

import gnu.crypto.sig.ISignature;

/**
 * RSASSA-PSS signatures (RFC 8017, 8.1) with the named digest (also for MGF1) and salt length.
 */
public class RSAPSSSignature implements ISignature {

	private final String mDigestName;
	private final int mSaltLength;

	public RSAPSSSignature(String digestName, int saltLength) {
		mDigestName = digestName;
		mSaltLength = saltLength;
	}
}
