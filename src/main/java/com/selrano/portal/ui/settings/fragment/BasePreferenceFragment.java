/*
 * Base settings screen that inflates a preference XML resource and then hands the resulting tree
 * to a PreferenceBinder. Subclasses set the XML id in their constructor. onCreate is final, so
 * inflation always happens before binding, and subclasses extend applySettings to add binder steps
 * after the base one.
 */
package com.selrano.portal.ui.settings.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.selrano.portal.ui.settings.PreferenceBinder;
import com.selrano.portal.ui.settings.SettingsScreen;

@TargetApi(11)
public class BasePreferenceFragment extends PreferenceFragment implements SettingsScreen {
	protected final PreferenceBinder updater = new PreferenceBinder(this);
	protected int preferencesXml;

	public void setPreferencesXml(int xml) {
		preferencesXml = xml;
	}

	public void applySettings() {
		updater.bindPreferenceTree(getRootPreference());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// preferencesXml must be set before this runs; left unset it is 0.
		addPreferencesFromResource(preferencesXml);
		applySettings();
	}

	@Override
	public Preference getRootPreference() {
		return getPreferenceScreen();
	}
}
