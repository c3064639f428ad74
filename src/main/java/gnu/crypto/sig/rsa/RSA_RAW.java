package gnu.crypto.sig.rsa;

import gnu.crypto.sig.ISignature;

/**
 * RSA signatures over the raw input, without padding or digest.
 */
public class RSA_RAW implements ISignature {
}
