/*
 * Builds the settings screen at runtime by nesting XML preference resources under one root screen.
 * The signature-delete settings are added only when the current user has a stored signature with
 * an id. If building fails with a ClassCastException, the default shared preferences are cleared
 * and the screen is built again, and then all preferences are bound. Settings are reloaded
 * whenever the screen is paused.
 */
package com.selrano.portal.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.selrano.portal.R;
import com.selrano.portal.ui.settings.BaseSettingsActivity;
import com.selrano.portal.ui.settings.fragment.BildirimlerFragment;
import com.selrano.portal.ui.settings.fragment.EvrakGoruntulemeSekliFragment;
import com.selrano.portal.ui.settings.fragment.ImzaSilFragment;
import com.selrano.portal.ui.settings.fragment.OtomatikGuncellemeFragment;
import com.selrano.portal.views.settings.SettingsManager;

public class SettingsActivity extends BaseSettingsActivity {

    /**
     * The screen is reset to null before each resource, so addPreferencesFromResource inflates a
     * fresh screen instead of merging into the current one. That fresh screen is nested under
     * parent, and the screen is reset again afterwards.
     */
    void addPreferencesFromXml(PreferenceScreen parent, int... prefRes) {
        for (int pref : prefRes) {
            setPreferenceScreen(null);
            addPreferencesFromResource(pref);
            parent.addPreference(getPreferenceScreen());
            setPreferenceScreen(null);
        }
    }

    PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
                this);
        root.setTitle(R.string.menu_settings);

        addPreferencesFromXml(root,
                R.xml.fragment_otomatikguncelleme // auto-update settings
        );

        // show the signature settings only if the user has a signature of his own
        if(SettingsManager.currentUser.getKullaniciImza() != null
                && SettingsManager.currentUser.getKullaniciImza().getKULLANICIIMZA_ID_PK() != null) {
            addPreferencesFromXml(root,
            		R.xml.fragment_imzasil // signature delete settings
            );
        }
        return root;
    }

    /**
     * A ClassCastException here means a stored value has the wrong type for its preference.
     */
    protected void initPreferences() {
        try {
            setPreferenceScreen(buildPreferenceScreen());
        } catch (ClassCastException e) {
            logger.error("Shared preferences are corrupt! Resetting to default values.");
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.clear();
            // commit writes the cleared preferences synchronously, so the second build reads the
            // default values.
            editor.commit();

            setPreferenceScreen(buildPreferenceScreen());
        }

        // Runs after either path, so binding always sees the screen that was finally installed.
        binder.bindAllPreferences();
    }

    @Override
    protected final boolean isValidFragment(String fragmentName) {
        // Only these four fragment classes may be opened by this activity; any other name is
        // rejected.
        return OtomatikGuncellemeFragment.class.getName().equals(fragmentName)
                || BildirimlerFragment.class.getName().equals(fragmentName)
    			|| ImzaSilFragment.class.getName().equals(fragmentName)
    			|| EvrakGoruntulemeSekliFragment.class.getName().equals(fragmentName);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferences();
    }

    @Override
    protected void onPause() {
        // Reloaded before super.onPause so changes made on this screen take effect once the user
        // leaves it.
        SettingsManager.reloadSettings();
        super.onPause();
    }

}
