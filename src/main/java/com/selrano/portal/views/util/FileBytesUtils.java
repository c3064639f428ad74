/*
 * Loads a whole file or a whole input stream into memory as a byte array, and readString decodes a
 * stream's full contents through a named charset. The stream methods never close the stream, so
 * callers still own it.
 */
package com.selrano.portal.views.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileBytesUtils {
    public static byte[] readFileBytes(File salFile) throws IOException {
        RandomAccessFile file = new RandomAccessFile(salFile, "r");
        try {
            // The array is sized once from the current length, so readFully throws EOFException if
            // the file shrinks before the array is filled.
            byte[] readBuffer = new byte[(int) file.length()];
            file.readFully(readBuffer);
            return readBuffer;
        } finally {
            file.close();
        }
    }

    public static String readString(InputStream in, String charsetName) throws IOException {
        return new String(readStreamBytes(in), charsetName);
    }

    private static byte[] readStreamBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            int n = in.read(buf);
            if (n == -1) {
                return bos.toByteArray();
            }
            bos.write(buf, 0, n);
        }
    }
}
