/*
 * Set-valued preference stored as one string. On read it writes the default string if the key is
 * absent, then splits the stored text on File.pathSeparator into a set.
 */
package com.selrano.portal.ui.settings.prefs;

import android.content.SharedPreferences;

import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.util.TextUtils;

import java.io.File;
import java.util.Set;

public class StringSetPref extends PrefBase<Set<String>> {
	final private String defaultValue;

	public StringSetPref(int keyResId, int defValResId) {
		super(keyResId);
		defaultValue = BaseDroidApp.a.getString(defValResId);
	}

	public Set<String> getStringSet(SharedPreferences prefs) {
		if (!prefs.contains(key))
			prefs.edit().putString(key, defaultValue).commit();
		// On Android, File.pathSeparator is ":".
		return TextUtils.splitToSet(File.pathSeparator, prefs.getString(key, defaultValue));
	}
}
