/*
 * Settings screen built from preference headers rather than a single list. It loads one of two
 * header files, depending on whether the current user has a stored signature with a primary key.
 * It uses two panes only on extra-large screens in landscape.
 */
package com.selrano.portal.ui;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceActivity;

import com.selrano.portal.R;
import com.selrano.portal.views.settings.SettingsManager;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentedSettingsActivity extends SettingsActivity
{
	@Override
	protected void initPreferences() {
	}

	@Override
	public void onBuildHeaders(List<PreferenceActivity.Header> target)
	{
		// Both the signature object and its primary key must be non-null for the imzasil header
		// set; otherwise the plain set is loaded.
		if(SettingsManager.currentUser.getKullaniciImza()!=null && SettingsManager.currentUser.getKullaniciImza().getKULLANICIIMZA_ID_PK()!=null)
			loadHeadersFromResource(R.xml.preferences_headers_imzasil, target);
		else
			loadHeadersFromResource(R.xml.preferences_headers, target);
	}

	@Override
	public boolean onIsMultiPane() 
	{
		Configuration config = getResources().getConfiguration();
    	// Masks the screen-size bits from the configuration; only extra-large screens pass, and
    	// only in landscape.
    	boolean isXLarge = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) != 0;
        return isXLarge && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
