/*
 * Holds an open ZipFile for an archive source and closes it through close() or at finalization.
 * The constructor rethrows ZipException as an IOException that carries the same message and cause.
 * @SneakyThrows lets it throw that checked exception without declaring it.
 */
package com.selrano.portal.views.documentviewer;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import com.selrano.portal.views.documentviewer.archive.ArchiveSource;

import lombok.SneakyThrows;

public class ZipFileHolder implements ArchiveSource<Object> {
    private final ZipFile zipFile;

    @SneakyThrows
    public ZipFileHolder(File file) {
        try {
            this.zipFile = new ZipFile(file);
        } catch (ZipException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }

    @Override
    public void close() throws IOException {
        this.zipFile.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Close errors are swallowed so super.finalize always runs.
        try {
            this.zipFile.close();
        } catch (Exception ignore) {
        }
        super.finalize();
    }
}
