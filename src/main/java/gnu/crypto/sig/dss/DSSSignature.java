package gnu.crypto.sig.dss;

import gnu.crypto.sig.ISignature;

/**
 * DSA signatures (FIPS 186).
 */
public class DSSSignature implements ISignature {
}
