package app.core.base.constants;

public class Constants {

    /** KULLANICI_TUR of a user: signed in against the test or the real portal. */
    public static class QueryMode {
        public static final Integer REAL = 1;
        public static final Integer TEST = 2;
    }

    /** VersionCheckerDvo.errorcode values. */
    public static class ErrorCodes {
        public static final Integer VERSION_CHECK = 1;
    }
}
