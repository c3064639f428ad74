package app.net.util;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Guesses a MIME type from the first bytes of a content, for downloads that carry no usable file
 * name. The result is one of the DocumentTypes.MimeTypes types.
 */
public class TextDecoder {

    public static String decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (startsWith(data, '%', 'P', 'D', 'F')) {
            return DocumentTypes.MimeTypes.pdfMime[0];
        }
        // The app's own document format is a zip holding its XML content.
        if (startsWith(data, 'P', 'K', 3, 4)) {
            return DocumentTypes.MimeTypes.udfMime[0];
        }
        if (startsWith(data, 'I', 'I', '*', 0) || startsWith(data, 'M', 'M', 0, '*')) {
            return DocumentTypes.MimeTypes.tiffMime[0];
        }
        if (startsWith(data, 0xFF, 0xD8, 0xFF)) {
            return DocumentTypes.MimeTypes.jpegMime[0];
        }
        if (startsWith(data, 'G', 'I', 'F', '8')) {
            return DocumentTypes.MimeTypes.gifMime[0];
        }
        if (startsWith(data, 0x89, 'P', 'N', 'G')) {
            return DocumentTypes.MimeTypes.pngMime[0];
        }
        if (startsWith(data, 'R', 'a', 'r', '!')) {
            return DocumentTypes.MimeTypes.rarMime[0];
        }
        if (startsWith(data, 'B', 'M')) {
            return DocumentTypes.MimeTypes.bmpMime[0];
        }
        String head = new String(data, 0, Math.min(data.length, 512), StandardCharsets.UTF_8)
                .trim().toLowerCase(Locale.ENGLISH);
        if (head.startsWith("<!doctype html") || head.contains("<html")) {
            return DocumentTypes.MimeTypes.htmlMime[0];
        }
        return DocumentTypes.MimeTypes.txtUtf8Mime[0];
    }

    private static boolean startsWith(byte[] data, int... magic) {
        if (data.length < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((data[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
