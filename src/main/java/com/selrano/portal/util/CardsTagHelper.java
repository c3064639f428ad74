package com.selrano.portal.util;

import com.selrano.portal.ui.BaseActivity;

import java.nio.charset.StandardCharsets;

import app.model.Response;

/**
 * Helpers for the document rows of the file screens.
 */
public final class CardsTagHelper {

    private CardsTagHelper() {
    }

    /**
     * A document request answered with text instead of the document: the text is the portal's
     * message, shown to the user.
     */
    public static void showContentError(final BaseActivity activity, Response response) {
        if (activity == null || response == null)
            return;
        final String message = response.getHeader() != null
                ? new String(response.getHeader(), StandardCharsets.UTF_8) : response.getMessage();
        if (message == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showAlert(message);
            }
        });
    }
}
