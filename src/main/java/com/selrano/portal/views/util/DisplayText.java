package com.selrano.portal.views.util;

/**
 * Text shown in detail dialogs.
 */
public final class DisplayText {

    private DisplayText() {
    }

    /**
     * The value, or a dash when there is none.
     */
    public static String orDash(String value) {
        return value == null || value.trim().length() == 0 ? "-" : value;
    }
}
