/*
 * Reads the page count or one page of a multi-page TIFF by copying the whole file into memory and
 * handing it to the first ImageIO reader that accepts it. Each public call opens its own reader
 * and releases it in a finally block, so no reader or stream stays open between calls.
 */
package com.selrano.portal.views.documentviewer;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Pages of a multi-page TIFF, read through the JDK's TIFF reader. Pages are numbered from 1.
 */
class TiffPages {

    static int getNumberOfPages(RandomAccessFileOrArray file) throws IOException {
        ImageReader reader = open(file);
        try {
            // Passing true lets the reader scan the whole file, so it returns the real page count.
            return reader.getNumImages(true);
        } finally {
            close(reader);
        }
    }

    static Image getTiffImage(RandomAccessFileOrArray file, int page) throws IOException {
        ImageReader reader = open(file);
        try {
            // Pages are 1-based here but read takes a 0-based index, so page 1 reads image 0.
            return Image.getInstance(reader.read(page - 1), null);
        } finally {
            close(reader);
        }
    }

    private static ImageReader open(RandomAccessFileOrArray file) throws IOException {
        byte[] bytes = new byte[file.length()];
        // Seeking first makes the copy start at byte 0, wherever earlier reads left the file.
        file.seek(0);
        file.readFully(bytes);
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext()) {
            // The stream is closed before throwing, because no reader will own it.
            in.close();
            throw new IOException("not a TIFF image");
        }
        ImageReader reader = readers.next();
        reader.setInput(in);
        return reader;
    }

    private static void close(ImageReader reader) throws IOException {
        // The input is taken before dispose, so the stream can still be closed afterwards.
        Object in = reader.getInput();
        reader.dispose();
        if (in instanceof ImageInputStream) {
            ((ImageInputStream) in).close();
        }
    }
}
