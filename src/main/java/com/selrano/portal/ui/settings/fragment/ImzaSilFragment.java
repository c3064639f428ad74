/*
 * Settings screen for R.xml.fragment_imzasil that, after the base tree binding, also runs the
 * binder's bindSignatureClearPreference.
 */
package com.selrano.portal.ui.settings.fragment;

import android.annotation.TargetApi;

import com.selrano.portal.R;

@TargetApi(11)
public class ImzaSilFragment extends BasePreferenceFragment {
	public ImzaSilFragment() {
		setPreferencesXml(R.xml.fragment_imzasil);
	}

	@Override
	public void applySettings() {
		super.applySettings();
		updater.bindSignatureClearPreference();
	}
}
