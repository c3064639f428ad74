package com.selrano.portal.views.callbacks;

/**
 * Something that shows that work is in progress.
 */
public interface LoadingIndicator {
    void setLoading(boolean loading);
}
