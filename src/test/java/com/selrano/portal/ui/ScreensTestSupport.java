package com.selrano.portal.ui;

import android.content.Context;

import java.lang.reflect.Field;

import app.core.base.constants.Constants;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TKullanici;

import com.selrano.portal.views.settings.SettingsManager;

/** What the screens' tests share: a fresh local database with a signed-in user. */
final class ScreensTestSupport {

    static final String TC_NO = "10000000146";

    /** Opens this test's database (init takes effect once per process) and stores the user. */
    static void openDatabaseWithUser(Context app) throws Exception {
        resetContext();
        SettingsManager.init(app);
        TKullanici user = new TKullanici();
        user.setTC_NO(TC_NO);
        user.setKYT_DRM(DocumentTypes.ToggleCodes.toggleOn);
        user.setKULLANICI_TUR(Constants.QueryMode.REAL);
        user.setAD("Deniz");
        user.setSOYAD("Yılmaz");
        SettingsManager.deleteEntity(user);
        SettingsManager.currentUser = SettingsManager.findUserByName(TC_NO, Constants.QueryMode.REAL);
    }

    static void closeDatabase() {
        SettingsManager.closeDb();
        resetContext();
    }

    private static void resetContext() {
        try {
            Field context = SettingsManager.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ScreensTestSupport() {
    }
}
