/*
 * Settings screen for R.xml.fragment_otomatikguncelleme that, after the base tree binding, also
 * runs the binder's bindSwitchPreference.
 */
package com.selrano.portal.ui.settings.fragment;

import android.annotation.TargetApi;

import com.selrano.portal.R;

@TargetApi(11)
public class OtomatikGuncellemeFragment extends BasePreferenceFragment {
	public OtomatikGuncellemeFragment() {
		setPreferencesXml(R.xml.fragment_otomatikguncelleme);
	}

	@Override
	public void applySettings() {
		super.applySettings();
		updater.bindSwitchPreference();
	}
}
