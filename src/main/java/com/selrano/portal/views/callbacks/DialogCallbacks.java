package com.selrano.portal.views.callbacks;

import com.selrano.portal.views.settings.SettingsSnapshot;

/**
 * Listener type of SettingsManager's event bus: SettingsSnapshot.notifyChanged calls it on every
 * registered listener when the settings snapshot is rebuilt.
 */
public interface DialogCallbacks {
    void onSettingsChanged(SettingsSnapshot previous, SettingsSnapshot current);
}
