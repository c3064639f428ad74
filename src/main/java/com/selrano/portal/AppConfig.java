package com.selrano.portal;

/**
 * Build-time switches of the app.
 */
public final class AppConfig {

    /** Settings open in the single-screen SettingsActivity instead of the fragmented one. */
    public static boolean useSimpleSettings = false;

    /** Debug logging of background work. */
    public static boolean debug = false;

    private AppConfig() {
    }
}
