package gnu.crypto.sig;

/**
 * A signature scheme of the software provider.
 */
public interface ISignature {
}
