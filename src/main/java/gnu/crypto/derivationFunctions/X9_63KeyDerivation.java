package gnu.crypto.derivationFunctions;

import gnu.crypto.hash.IMessageDigest;

/**
 * The ANSI X9.63 key derivation function over a digest.
 */
public class X9_63KeyDerivation implements DerivationFunction {

	private final IMessageDigest mDigest;

	public X9_63KeyDerivation(IMessageDigest digest) {
		mDigest = digest;
	}
}
