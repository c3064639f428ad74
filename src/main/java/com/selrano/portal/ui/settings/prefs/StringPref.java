/*
 * String preference descriptor that, like BooleanPref, writes its default into SharedPreferences
 * on the first read of an absent key.
 */
package com.selrano.portal.ui.settings.prefs;

import android.content.SharedPreferences;

import com.selrano.portal.BaseDroidApp;

public class StringPref extends PrefBase<String> {
	final private String defaultValue;

	public StringPref(int keyResId, int defValResId) {
		super(keyResId);
		// A resource id of 0 means there is no default, so the empty string is used instead of a
		// resource lookup.
		defaultValue = (defValResId != 0) ? BaseDroidApp.a.getString(defValResId) : "";
	}

	public String getStringValue(SharedPreferences prefs) {
		return readString(prefs, defaultValue);
	}

	public String readString(SharedPreferences prefs, String def) {
		if (!prefs.contains(key))
			prefs.edit().putString(key, def).commit();
		return prefs.getString(key, def);
	}
}
