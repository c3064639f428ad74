/*
 * Checked exception the parsers raise when required data is missing or cannot be converted.
 */
package app.parser;

public class DataParseException extends Exception {
    public DataParseException(String s) {
        super(s);
    }

}
