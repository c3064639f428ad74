package gnu.crypto.agreement;

/**
 * A key agreement scheme of the software provider.
 */
public abstract class BaseAgreement {
}
