package com.selrano.portal.views.callbacks;

/**
 * Result of a dialog step (a warning confirmed, a form saved, a signature made).
 */
public interface SignCallback {
    void onResult(boolean success);
}
