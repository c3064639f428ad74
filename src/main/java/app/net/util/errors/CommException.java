package app.net.util.errors;

/** The portal answered with an error page instead of the data asked for. */
public class CommException extends Exception {

    public CommException() {
        super();
    }

    public CommException(String message) {
        super(message);
    }
}
