package com.selrano.portal.views.callbacks;

import app.client.CachedPage;

/**
 * Result of a signing dialog: the signature bytes, or a signed page saved to a file.
 */
public interface SignCallback2 {
    void onSigned(byte[] data, String jsonData);

    void onSignedPage(CachedPage data, String urlString, String fileName, String filePath);
}
