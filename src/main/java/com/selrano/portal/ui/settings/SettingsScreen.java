/*
 * What a settings screen exposes to helpers: its root preference, key lookup and owning activity.
 */
package com.selrano.portal.ui.settings;

import android.app.Activity;
import android.preference.Preference;

public interface SettingsScreen {
    Preference getRootPreference();
    Preference findPreference(CharSequence key);

    Activity getActivity();
}
