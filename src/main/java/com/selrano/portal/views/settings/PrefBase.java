package com.selrano.portal.views.settings;

import android.content.SharedPreferences;

/**
 * A pref keyed by a string resource (see the ui.settings.prefs base) that reads, defaults and
 * writes its own value type.
 */
public abstract class PrefBase<T> extends com.selrano.portal.ui.settings.prefs.PrefBase<T> {

    public PrefBase(int keyResId) {
        super(keyResId);
    }

    public abstract T getValue(SharedPreferences prefs);

    public abstract T getValueOrDefault(SharedPreferences prefs, T defaultValue);

    public abstract void putValue(SharedPreferences.Editor editor, T value);
}
