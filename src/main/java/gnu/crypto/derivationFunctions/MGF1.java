package gnu.crypto.derivationFunctions;

import gnu.crypto.hash.IMessageDigest;

/**
 * MGF1 (RFC 8017, B.2.1) over a digest.
 */
public class MGF1 implements DerivationFunction {

	private final IMessageDigest mDigest;

	public MGF1(IMessageDigest digest) {
		mDigest = digest;
	}
}
