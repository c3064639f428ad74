package app.net.util.errors;

/**
 * The portal session is not usable. The code is a DocumentTypes.OperationResults value and
 * indexes its operationMessages.
 */
public class PortalSessionException extends Exception {

    private final int code;

    public PortalSessionException(int code) {
        super("code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
