package com.selrano.portal.views.signature;

import android.app.Activity;

import com.selrano.portal.views.settings.SettingsManager;

/**
 * Readies the signing library before a signature is read: its licence is loaded once per process.
 */
public class SignatureSupport {

    /**
     * Returns whether the library's licence was accepted.
     */
    public static boolean prepare(Activity activity) {
        return SettingsManager.checkLicense(activity);
    }
}
