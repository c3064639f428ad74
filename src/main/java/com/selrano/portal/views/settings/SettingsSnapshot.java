/*
 * Holds a fixed copy of two search preferences read from SettingsManager.prefs and replaces the
 * whole object on reload or saveValue. Swaps run under SettingsManager.dbLock's write lock and
 * getInstance takes its read lock, so a reader gets either the old instance or the new one. After
 * each swap the old and new snapshots go to listeners through SettingsManager.eventBus. init must
 * run after SettingsManager.prefs has been set.
 */
package com.selrano.portal.views.settings;

import android.content.SharedPreferences;

import com.selrano.portal.views.callbacks.DialogCallbacks;

public class SettingsSnapshot implements PrefKeys {

    public final String dosyaTur;
    public final String birim;

    private SettingsSnapshot() {
        // getValue writes the default into prefs when the key is missing, so building a snapshot
        // can change the stored preferences.
        this.dosyaTur = searchBookQueryDosyaTur.getValue(SettingsManager.prefs);
        birim = searchBookQueryBirim.getValue(SettingsManager.prefs);
        PrefKeys.brAutoScanDir.getStringSet(SettingsManager.prefs);
    }

    private static SettingsSnapshot instance;

    public static SettingsSnapshot getInstance() {
        SettingsManager.dbLock.readLock().lock();
        try {
            return instance;
        } finally {
            SettingsManager.dbLock.readLock().unlock();
        }
    }

    public static void init() {
        instance = new SettingsSnapshot();
    }

    /**
     * Rebuilds the snapshot and notifies listeners.
     */
    static void reload() {
        // Takes no lock itself; SettingsManager.reloadSettings calls it with the write lock held.
        SettingsSnapshot old = instance;
        instance = new SettingsSnapshot();
        notifyChanged(old, instance);
    }

    public static void notifyChanged(SettingsSnapshot old, SettingsSnapshot fresh) {
        ((DialogCallbacks) SettingsManager.eventBus.getDispatcher()).onSettingsChanged(old, fresh);
    }

    public static void saveValue(String value, int key) {
        SettingsManager.dbLock.writeLock().lock();
        try {
            SharedPreferences.Editor edit = SettingsManager.prefs.edit();
            // Key 0 writes searchBookQueryDosyaTur and key 1 writes searchBookQueryBirim. Any
            // other key writes nothing, yet the code still commits, rebuilds and notifies.
            switch (key) {
                case 0:
                    SettingsSnapshot.searchBookQueryDosyaTur.putValue(edit, value);
                    break;
                case 1:
                    SettingsSnapshot.searchBookQueryBirim.putValue(edit, value);
                    break;
                default:
                    break;
            }
            edit.commit();
            SettingsSnapshot old = instance;
            instance = new SettingsSnapshot();
            // Listeners run while the write lock is held. On this thread they can still call
            // getInstance, because the holder of a write lock may also take the read lock.
            notifyChanged(old, instance);
        } finally {
            SettingsManager.dbLock.writeLock().unlock();
        }
    }
}
