/*
 * Settings screen for R.xml.fragment_bildirimler that, after the base tree binding, also runs the
 * binder's bindEntryPreference.
 */
package com.selrano.portal.ui.settings.fragment;

import android.annotation.TargetApi;

import com.selrano.portal.R;

@TargetApi(11)
public class BildirimlerFragment extends BasePreferenceFragment {
	public BildirimlerFragment() {
		setPreferencesXml(R.xml.fragment_bildirimler);
	}

	@Override
	public void applySettings() {
		super.applySettings();
		updater.bindEntryPreference();
	}
}
