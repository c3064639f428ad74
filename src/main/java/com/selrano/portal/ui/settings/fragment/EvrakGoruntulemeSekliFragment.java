/*
 * Settings screen for R.xml.fragment_evrakoruntulemesekli that, after the base tree binding, also
 * runs the binder's bindFlagPreference.
 */
package com.selrano.portal.ui.settings.fragment;

import android.annotation.TargetApi;

import com.selrano.portal.R;

@TargetApi(11)
public class EvrakGoruntulemeSekliFragment extends BasePreferenceFragment {
	public EvrakGoruntulemeSekliFragment() {
		setPreferencesXml(R.xml.fragment_evrakoruntulemesekli);
	}

	@Override
	public void applySettings() {
		super.applySettings();
		updater.bindFlagPreference();
	}
}
