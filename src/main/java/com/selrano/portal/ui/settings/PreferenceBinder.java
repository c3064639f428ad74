/*
 * Wires change handling onto the settings screen it wraps and passes screen lookups through to
 * that host. bindPreferenceTree walks the tree and gives each list and text preference a summary
 * that shows its current value. The single-key bind methods add more listeners by key. Every
 * listener goes into a per-key ChangeListenerChain, so several handlers can share one preference
 * and any of them can veto a change.
 */
package com.selrano.portal.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceGroup;
import android.widget.Toast;

import com.selrano.portal.ui.settings.defaults.PrefDefaults;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tr.melvono.db.dvo.TKullaniciImza;

public class PreferenceBinder implements SettingsScreen, PrefDefaults, PrefKeys {

	private final SettingsScreen host;
	/**
	 * Holds the summary each bound preference had before binding; it is used as the prefix of the
	 * summary shown.
	 */
	private final Map<String, CharSequence> summaries = new HashMap<String, CharSequence>();
	/**
	 * One chain per key, because a Preference holds only a single change listener.
	 */
	private final Map<String, ChangeListenerChain> listenerChains = new HashMap<String, ChangeListenerChain>();

	public PreferenceBinder(SettingsScreen host) {
		this.host = host;
	}

	@Override
	public Preference getRootPreference() {
		return host.getRootPreference();
	}
	
	/**
	 * Reads the interval from the shared preferences and discards it; the listener always returns
	 * true, so it never blocks the change.
	 */
	public void bindEntryPreference() {

		attachChangeListener(notifyHearingInterval.key,
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						SharedPreferences prefs = SettingsManager.prefs;
						notifyHearingInterval.getValue(prefs);
						return true;
					}
				});
	}
	
	/**
	 * Not called by bindAllPreferences. Like the others, it reads the flag, ignores it and accepts
	 * the change.
	 */
	public void bindFlagPreference() {

		attachChangeListener(useWebViewForPdf.key,
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						SharedPreferences prefs = SettingsManager.prefs;
						boolean val = useWebViewForPdf.getBooleanValue(prefs);
						return true;
					}
				});
	}
	
	/**
	 * bindAllPreferences does not call this. It clears the cache, the current user's dosya records
	 * and signature, then disables the preference. A failure skips the remaining steps, is shown
	 * to the user and rejects the change. resetDb always runs.
	 */
	public void bindSignatureClearPreference() {

		attachChangeListener(deleteSignatureInfo.key,
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						try {
							SettingsManager.clearCache();
							SettingsManager.deleteUserSignatures(SettingsManager.currentUser.getId());
							SettingsManager.currentUser.setSignature((TKullaniciImza) null);
							Toast.makeText(getActivity(), "\u0130mza Bilgisi Silinmi\u015ftir", Toast.LENGTH_SHORT).show();
							preference.setEnabled(false);
						} catch (Exception e) {
							Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
							return false;
						} finally {
							SettingsManager.resetDb();
						}
						return true;
					}
				});
	}
	
	public void bindSwitchPreference() {

		attachChangeListener(autoUpdateInterval.key,
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						SharedPreferences prefs = SettingsManager.prefs;
						autoUpdateInterval.getValue(prefs);
						return true;
					}
				});
	}

	/**
	 * Tree binding goes first so that list and text chains exist; the key-based listeners are then
	 * appended to them and run after the summary updaters.
	 */
	public void bindAllPreferences() {
		bindPreferenceTree(getRootPreference());
		bindSwitchPreference();
		bindEntryPreference();
	}

	@Override
	public Preference findPreference(CharSequence key) {
		return host.findPreference(key);
	}

	@Override
	public Activity getActivity() {
		return host.getActivity();
	}

	/**
	 * Recurses through groups depth first. Preferences that are neither lists, text fields nor
	 * groups are skipped, and null does nothing.
	 */
	public void bindPreferenceTree(Preference tree) {
		if (tree instanceof ListPreference) {
			bindList((ListPreference)tree);
		}
		else if (tree instanceof EditTextPreference) {
			bindEditText((EditTextPreference)tree);
		}
		else if (tree instanceof PreferenceGroup) {
			PreferenceGroup group = (PreferenceGroup)tree;
			int n = group.getPreferenceCount();
			for (int i = 0; i < n; i++) {
				Preference child = group.getPreference(i);
				bindPreferenceTree(child);
			}
		}
	}

	/**
	 * The original summary is saved before the first update overwrites it; binding the same
	 * preference twice would save the already-updated text as the prefix.
	 */
	protected void bindEditText(final EditTextPreference editPreference) {

		CharSequence summary = editPreference.getSummary();
		summaries.put(editPreference.getKey(), summary);

		updateSummary(editPreference, editPreference.getText());

		addChangeListener(editPreference, new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				updateSummary(editPreference, (String)newValue);
				return true;
			}
		});
	}

	/**
	 * Works like bindEditText, but shows the entry label for the stored value instead of the raw
	 * value.
	 */
	protected void bindList(final ListPreference listPreference) {

		CharSequence summary = listPreference.getSummary();
		summaries.put(listPreference.getKey(), summary);

		updateListSummary(listPreference, listPreference.getValue());

		addChangeListener(listPreference, new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				updateListSummary(listPreference, (String)newValue);
				return true;
			}
		});
	}

	/**
	 * Maps a value to its label by position: entry values ["1","5"] with entries ["One","Five"]
	 * turn "5" into "Five". An unknown value gives null, which leaves only the saved summary.
	 */
	protected void updateListSummary(ListPreference listPreference, String newValue) {

		List<CharSequence> values = Arrays.asList(listPreference.getEntryValues());
		int index = values.indexOf(newValue);
		String entry = index != -1 ? (String)listPreference.getEntries()[index] : null;

		updateSummary(listPreference, entry);
	}

	/**
	 * With a saved summary "Interval" and value "5" the result is "Interval: 5". A value without
	 * length leaves "Interval", and with no saved summary the value is shown alone.
	 */
	protected void updateSummary(Preference preference, String newValue) {

		CharSequence summary = summaries.get(preference.getKey());

		preference.setSummary(summary == null ? newValue : summary + (StringUtils.hasLength(newValue) ? ": " + newValue : ""));
	}

	/**
	 * Keys missing from the screen are skipped without error.
	 */
	protected void attachChangeListener(String key, OnPreferenceChangeListener listener) {
		Preference preference = findPreference(key);
		if (preference != null) {
			addChangeListener(preference, listener);
		}
	}

	/**
	 * The first listener for a key installs the chain, replacing any listener already set on the
	 * preference; later listeners are appended to it.
	 */
	protected void addChangeListener(Preference preference, OnPreferenceChangeListener listener) {
		String key = preference.getKey();

		ChangeListenerChain multiListener = (ChangeListenerChain)listenerChains.get(key);
		if (multiListener == null) {
			multiListener = new ChangeListenerChain();
			preference.setOnPreferenceChangeListener(multiListener);
			listenerChains.put(key, multiListener);
		}
		multiListener.addListener(listener);
	}

	/**
	 * Runs listeners in the order they were added and stops at the first false, which rejects the
	 * change; an empty chain accepts.
	 */
	protected static class ChangeListenerChain implements OnPreferenceChangeListener {

		final List<OnPreferenceChangeListener> listeners = new LinkedList<OnPreferenceChangeListener>();

		public boolean addListener(OnPreferenceChangeListener l) {
			return listeners.add(l);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			for (OnPreferenceChangeListener l : listeners) {
				if (!l.onPreferenceChange(preference, newValue)) {
					return false;
				}
			}
			return true;
		}
	}
}
