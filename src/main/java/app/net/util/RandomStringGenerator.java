/*
 * Produces random strings of a fixed length from the 62 ASCII letters and digits, drawing each
 * character with SecureRandom.
 */
package app.net.util;

import java.security.SecureRandom;

/** Random strings of letters and digits of a fixed length. */
public class RandomStringGenerator {

    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final SecureRandom random = new SecureRandom();
    /**
     * Reused on each next() call; new String copies it, so earlier results are not changed.
     */
    private final char[] buffer;

    public RandomStringGenerator(int length) {
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }
        buffer = new char[length];
    }

    public String next() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = SYMBOLS.charAt(random.nextInt(SYMBOLS.length()));
        }
        return new String(buffer);
    }
}
