/*
 * Reads and writes one String preference. The default is resolved once, when the object is built,
 * and a read that finds the key missing stores that default first, so the key exists after the
 * first read.
 */
package com.selrano.portal.views.settings;

import android.content.SharedPreferences;

import com.selrano.portal.BaseDroidApp;

public class StringPref extends PrefBase<String> {

    private final String defaultValue;

    public StringPref(int keyResId, int defValueResId) {
        super(keyResId);
        // A resource id of 0 skips the resource lookup through BaseDroidApp.instance.
        defaultValue = defValueResId != 0 ? BaseDroidApp.instance.getString(defValueResId) : "";
    }

    @Override
    public String getValue(SharedPreferences prefs) {
        return getValueOrDefault(prefs, defaultValue);
    }

    @Override
    public String getValueOrDefault(SharedPreferences prefs, String defaultValue) {
        // The read has a side effect: it commits the default so that later reads find the key.
        if (!prefs.contains(key)) {
            prefs.edit().putString(key, defaultValue).commit();
        }
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void putValue(SharedPreferences.Editor editor, String value) {
        editor.putString(key, value);
    }
}
