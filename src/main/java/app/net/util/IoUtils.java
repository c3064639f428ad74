package app.net.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class IoUtils {

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Search form of a text: Turkish letters folded to their ASCII base letters and upper-cased,
     * so that SQLite's ASCII-only NOCASE matching finds them. Returns null for null.
     */
    public static String toAsciiUpper(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\u00e7': case '\u00c7': c = 'C'; break;
                case '\u011f': case '\u011e': c = 'G'; break;
                case '\u0131': case '\u0130': c = 'I'; break;
                case '\u00f6': case '\u00d6': c = 'O'; break;
                case '\u015f': case '\u015e': c = 'S'; break;
                case '\u00fc': case '\u00dc': c = 'U'; break;
                default: break;
            }
            sb.append(c);
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }
}
