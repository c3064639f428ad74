/*
 * Inflates an in-memory gzip payload completely and decodes the result as UTF-8 text.
 */
package app.net.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /** Inflates gzip data and decodes it as UTF-8 text. */
    public static String decompressGzip(byte[] data) throws IOException {
        // The constructor already reads the gzip header, so bytes that are not gzip fail here with
        // an IOException.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            return new String(IoUtils.readAllBytes(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
