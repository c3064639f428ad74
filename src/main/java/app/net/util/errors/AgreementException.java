package app.net.util.errors;

/** The portal asks the user to accept its agreement before it serves anything else. */
public class AgreementException extends Exception {

    public AgreementException() {
        super();
    }

    public AgreementException(String message) {
        super(message);
    }
}
