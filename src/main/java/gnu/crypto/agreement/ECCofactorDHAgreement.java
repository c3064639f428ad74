package gnu.crypto.agreement;

/**
 * Elliptic-curve cofactor Diffie-Hellman (SEC 1, 3.3.2).
 */
public class ECCofactorDHAgreement extends BaseAgreement {
}
