/*
 * Robolectric tests that run the two alarm receivers against an in-process PortalServer on a free
 * port. setUp points ServiceResponses.portalBase and the settings and connection singletons at
 * this test's app and server. tearDown resets those static fields so the next test starts clean.
 * Tests call the receivers' private methods by reflection. They then read the outcome from the
 * "uyapbackgroundservice" preferences, the settings SQLite database or the shadow notification
 * manager.
 */
package com.selrano.portal.views.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

import app.client.ServiceLocator;
import app.client.WebClient;
import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import com.selrano.portal.BaseDroidApp;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.SyncTask;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;

/**
 * The two heartbeat receivers: the periodic full update (after the version check, only once its
 * interval has passed) and the reminder of hearings that are near.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncReceiversTest {

    /**
     * Serves the data loaded from PortalServer.DEFAULT_DATA; start(0) binds it to a free port that
     * getPort reports.
     */
    private PortalServer server;
    private BaseDroidApp app;
    /**
     * Preference file where the receivers record their last run times under LAST_UPDATE_TIME and
     * LAST_UPDATE_TIME_DURUSMA.
     */
    private SharedPreferences background;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        server.start(0);
        WebClient.minIntervalMs = 0;
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        app = (BaseDroidApp) RuntimeEnvironment.getApplication();
        // Clears the static context left by an earlier test before SettingsManager.init runs with
        // this test's application.
        unbindSettings();
        SettingsManager.init(app);
        SettingsManager.createDefaultUser();
        ServiceLocator.resetSession();
        // Releases any connection still held from a previous test before initializing a new one on
        // this app.
        ConnectionHolder.release();
        ConnectionHolder.initialize(false, app);
        background = app.getSharedPreferences("uyapbackgroundservice", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        ServiceResponses.portalBase = null;
        // Later tests start from a fresh connection and let their app open its own database.
        ConnectionHolder.release();
        ConnectionHolder.connector = null;
        ServiceLocator.resetSession();
        SettingsManager.closeDb();
        unbindSettings();
    }

    private static void unbindSettings() throws Exception {
        // Writes null into the private static field "context"; passing null as the target works
        // because the field is static, and a renamed field throws NoSuchFieldException.
        Field ctx = SettingsManager.class.getDeclaredField("context");
        ctx.setAccessible(true);
        ctx.set(null, null);
    }

    /** A user who signed in once before; the receivers start with the placeholder user. */
    private UserInfo signedInBefore() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "signature.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("imza.sgn"));
            out.write("imza-verisi".getBytes(StandardCharsets.UTF_8));
        }
        UserInfo user = (UserInfo) new SyncTask().runSync(SyncTask.syncMode)[1];
        assertNotNull(user);
        SettingsManager.createDefaultUser();
        return user;
    }

    private static void invoke(Object receiver, String name, Context context, BaseDroidApp app) throws Exception {
        // getDeclaredMethod searches only the receiver's own class, and any exception thrown
        // inside arrives wrapped in an InvocationTargetException.
        Method m = receiver.getClass().getDeclaredMethod(name, Context.class, BaseDroidApp.class);
        m.setAccessible(true);
        m.invoke(receiver, context, app);
    }

    /**
     * Opens the app's <package>.settings database read-only and returns the first column of every
     * row as a string, closing the database even when the query fails.
     */
    private List<String> column(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                app.getDatabasePath(app.getPackageName() + ".settings").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<String>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    @Test
    public void appStartArmsBothHeartbeatsAtTheirPreferenceIntervals() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<String> armed = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent heartbeat = shadowOf(alarm.operation).getSavedIntent();
            // Each alarm becomes a key of short class name, action and repeat interval so that the
            // assertions can match both fields and the period in one string.
            armed.add(heartbeat.getComponent().getShortClassName() + " " + heartbeat.getAction() + " " + alarm.getIntervalMs());
        }
        // The update interval is in minutes, the hearing one in hours (both default to 12).
        assertTrue(armed.toString(), armed.contains(".views.receivers.UyapPeriodicTaskReceiver "
                + "com.example.app.PERIODIC_TASK_HEART_BEAT " + 12 * 60 * 1000));
        assertTrue(armed.toString(), armed.contains(".views.receivers.UyapDurusmaTaskReceiver "
                + "com.example.app.PERIODIC_TASK_HEART_BEAT " + 12 * 60 * 60 * 1000));
    }

    @Test
    public void periodicTaskRunsTheFullUpdateOnlyOnceItsIntervalHasPassed() throws Exception {
        signedInBefore();
        UyapPeriodicTaskReceiver receiver = new UyapPeriodicTaskReceiver();

        // Updated a moment ago: the version check answers, but the update waits for its interval.
        long recent = System.currentTimeMillis() - 1000;
        background.edit().putLong("LAST_UPDATE_TIME", recent).commit();
        invoke(receiver, "runPeriodicTask", app, app);
        assertEquals(recent, background.getLong("LAST_UPDATE_TIME", 0));
        assertTrue(column("SELECT DOSYAID FROM T_DOSYA").isEmpty());

        // A day later the stored user signs in again and every step mirrors the server.
        long dayAgo = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        background.edit().putLong("LAST_UPDATE_TIME", dayAgo).commit();
        invoke(receiver, "runPeriodicTask", app, app);
        assertTrue(background.getLong("LAST_UPDATE_TIME", 0) > recent);
        // The receiver has replaced the default user with the stored one, whose number comes from
        // the server data.
        assertEquals("10000000146", SettingsManager.currentUser.getUser().getTC_NO());
        List<String> files = column("SELECT DOSYAID FROM T_DOSYA");
        assertTrue(files.toString(), files.contains("F1001-1") && files.contains("F3001-1"));
        assertTrue(column("SELECT EVRAKID FROM T_DOSYAEVRAK").contains("E5001"));
        assertTrue(column("SELECT KKID FROM T_DOSYATARAF").contains("K110"));
        assertEquals(2, column("SELECT ISEMIRNO FROM T_AVUKATISLEM").size());
        assertTrue(column("SELECT DOSYAID FROM T_DOSYADURUSMA").contains("F1001-1"));
        // The online flag is cleared again once the update ends.
        assertEquals(false, SettingsManager.online);
    }

    @Test
    public void cancellingThePeriodicUpdateFinishesItsListenerAndClearsTheOnlineFlag() throws Exception {
        signedInBefore();
        background.edit().putLong("LAST_UPDATE_TIME", System.currentTimeMillis() - 24L * 60 * 60 * 1000).commit();
        final List<Integer> results = new ArrayList<Integer>();
        // The user cancels the general update (the undo bar's button) as soon as it starts.
        TaskListener screen = new TaskListener() {
            public void prepare(int opType) {
                UyapTaskManager.getInstance().finishGenelUpdate();
            }
            public void finish(Integer result, int opType, ArrayList<TDosya> dosyaList) {
                results.add(result);
            }
            public void reportProgress(int step, String status, Integer percentage, String overall, Integer overallPercentage) {
            }
            public void setState(String state, boolean started) {
            }
        };
        UyapTaskManager.getInstance().notifyDosya(screen);
        try {
            invoke(new UyapPeriodicTaskReceiver(), "runPeriodicTask", app, app);
        } finally {
            UyapTaskManager.getInstance().detachDosya(screen);
            UyapTaskManager.updateQueued = false;
        }
        // finish must arrive exactly once, with the cancelled result.
        assertEquals(Collections.singletonList(DocumentTypes.OperationResults.resultCancelled), results);
        assertEquals(false, SettingsManager.online);
    }

    @Test
    public void hearingReminderNamesTheHearingWithinTheWindow() throws Exception {
        UserInfo user = signedInBefore();
        // One hearing 2 hours ahead and one 30 hours ahead; only the first must be named, so the
        // reminder window ends somewhere between the two.
        Date soon = new Date(System.currentTimeMillis() + 2L * 60 * 60 * 1000);
        Date later = new Date(System.currentTimeMillis() + 30L * 60 * 60 * 1000);
        for (Date when : new Date[] {soon, later}) {
            TDosyaDurusma durusma = new TDosyaDurusma();
            durusma.setDosyaId("F1001-1");
            durusma.setKULLANICI_ID(user.getId());
            durusma.setTarihSaatCevirim(when);
            SettingsManager.insertEntity(durusma);
        }

        invoke(new UyapDurusmaTaskReceiver(), "performUpdate", app, app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The expected text uses the default time zone's dd/MM/yyyy HH:mm form of the nearer
        // hearing.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(soon) + " tarihlerinde duruşmanız var.",
                String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The default of -1 makes any positive value proof that the receiver wrote its run time.
        assertTrue(background.getLong("LAST_UPDATE_TIME_DURUSMA", -1) > 0);
    }
}
