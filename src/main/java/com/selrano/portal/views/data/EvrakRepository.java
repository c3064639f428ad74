package com.selrano.portal.views.data;

import com.selrano.portal.views.settings.SettingsManager;

import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrakImzalar;

/**
 * Document data the document dialogs read from the local database.
 */
public final class EvrakRepository {

    private EvrakRepository() {
    }

    /**
     * The signatures of the document with primary key pkEvrak.
     */
    public static List<TDosyaEvrakImzalar> findEvrakImzalar(Integer pkEvrak) throws Exception {
        return SettingsManager.findEvrakImzalar(pkEvrak);
    }
}
