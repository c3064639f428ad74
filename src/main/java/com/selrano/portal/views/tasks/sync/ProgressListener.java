package com.selrano.portal.views.tasks.sync;

/**
 * Interface for progress updates during sync operations.
 */
public interface ProgressListener {
    /**
     * Progress percent is count * 100 / total, truncated, so it runs from 0 to 100.
     */
    void onStart();
    void onProgress(int percent);
}
