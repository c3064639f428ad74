package com.selrano.portal;

import android.app.Application;
import android.content.Context;

import com.selrano.portal.iabutils.IabHelper;
import com.selrano.portal.views.receivers.UyapDurusmaTaskReceiver;
import com.selrano.portal.views.receivers.UyapPeriodicTaskReceiver;
import com.selrano.portal.views.settings.SettingsManager;

import java.io.File;

/**
 * The Application. Its static fields are set in onCreate, before anything reads a pref key
 * (PrefKeys builds its pref objects from string resources through these fields).
 */
public class BaseDroidApp extends Application {

    public static BaseDroidApp instance;
    public static Context a;
    public static Context context;
    public static Context appContext;
    /** Root of the app's working folders (downloaded documents, operations). */
    public static File baseDir;
    public static String appPackageName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        a = this;
        context = this;
        appContext = getApplicationContext();
        baseDir = getFilesDir();
        appPackageName = getPackageName();
        SettingsManager.init(this);
        // Arms the heartbeat alarms of the background update and the hearing reminder.
        new UyapPeriodicTaskReceiver().scheduleAlarm(this, this);
        new UyapDurusmaTaskReceiver().scheduleAlarm(this, this);
        SettingsManager.setIabHelper(new IabHelper());
    }
}
