package com.selrano.portal.views.documentviewer.archive;

import java.io.Closeable;

/**
 * Closeable source of archive entries of the given type.
 */
public interface ArchiveSource<ArchiveEntryType> extends Closeable {
}
