/*
 * Preference activity that serves as a SettingsScreen for its own preference screen and holds a
 * binder that calls back into it.
 */
package com.selrano.portal.ui.settings;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;

public class BaseSettingsActivity extends PreferenceActivity implements SettingsScreen {

	public static final TagLogger logger = LoggerFactory2.getInstance().createChild("Settings");

	/**
	 * The root stays null until preferences are loaded, so binding any earlier attaches nothing.
	 */
	protected final PreferenceBinder binder = new PreferenceBinder(this);

	@Override
	public Preference getRootPreference() {
		return getPreferenceScreen();
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
