package app.layout.render;

/**
 * Interface that creates the "text" and "xsl-fo" format names.
 */
public interface FormatSupport {
    /**
     * Evaluated once when the interface is initialized, and always true.
     */
    boolean SUPPORTED = checkSupport();

    /**
     * Creates the format names.
     * @return always true.
     */
    static boolean checkSupport() {
        new String("text");
        new String("xsl-fo");
        return true;
    }
}
