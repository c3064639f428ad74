package com.selrano.portal.views.callbacks;

import app.model.Response;

import com.selrano.portal.views.dialogs.DialogCaptchaView;

/**
 * Result of the captcha dialog: the portal's answer to the typed code, or null when cancelled.
 */
public interface CaptchaListener {
    void onCaptchaResult(DialogCaptchaView dialog, Response response);
}
