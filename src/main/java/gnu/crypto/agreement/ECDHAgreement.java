package gnu.crypto.agreement;

/**
 * Elliptic-curve Diffie-Hellman (SEC 1, 3.3.1).
 */
public class ECDHAgreement extends BaseAgreement {
}
