/*
 * Boolean preference descriptor whose default is parsed from a string resource; reading it writes
 * that default into the preferences when the key is absent.
 */
package com.selrano.portal.ui.settings.prefs;

import android.content.SharedPreferences;

import com.selrano.portal.BaseDroidApp;

public class BooleanPref extends PrefBase<Boolean> {
	final private Boolean defaultValue;

	public BooleanPref(int keyResId, int defValResId) {
		super(keyResId);
		// Boolean.parseBoolean gives true only for the text "true" in any case; any other resource
		// text gives false.
		defaultValue = Boolean.parseBoolean(BaseDroidApp.a.getString(defValResId));
	}

	public Boolean getBooleanValue(SharedPreferences prefs) {
		return readBoolean(prefs, defaultValue.booleanValue());
	}

	// Stores the given default on first read so the key exists afterwards
	public boolean readBoolean(SharedPreferences prefs, boolean def) {
		if (!prefs.contains(key))
			prefs.edit().putBoolean(key, def).commit();
		return prefs.getBoolean(key, def);
	}
}
