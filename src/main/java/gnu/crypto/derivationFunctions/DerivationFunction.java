package gnu.crypto.derivationFunctions;

/**
 * A key derivation function of the software provider.
 */
public interface DerivationFunction {
}
