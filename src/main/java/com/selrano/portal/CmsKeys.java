package com.selrano.portal;

/**
 * Styleable attribute sets of the app's own views.
 */
public final class CmsKeys {

    /** ScrimInsetsScrollView's attributes; index 0 is the scrim drawable (insetForeground). */
    public static final int[] ScrimInsetsView = R.styleable.ScrimInsetsView;

    private CmsKeys() {
    }
}
