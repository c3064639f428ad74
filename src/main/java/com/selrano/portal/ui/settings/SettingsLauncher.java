/*
 * Opens the settings screen, choosing the simple or fragmented activity from a global config flag.
 * An optional file path is passed to it as a file URI in the intent data.
 */
package com.selrano.portal.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrano.portal.AppConfig;
import com.selrano.portal.ui.FragmentedSettingsActivity;
import com.selrano.portal.ui.SettingsActivity;

import java.io.File;

public class SettingsLauncher {
	public static void startSettings(Context context, String path) {
		Class<? extends Activity> settingsClass = AppConfig.useSimpleSettings ?
				SettingsActivity.class : FragmentedSettingsActivity.class;
		Intent intent = new Intent(context, settingsClass);
		if (path != null) {
			intent.setData(Uri.fromFile(new File(path)));
		}
		context.startActivity(intent);
	}
}
