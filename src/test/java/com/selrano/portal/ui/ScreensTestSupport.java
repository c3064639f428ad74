package com.selrano.portal.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.client.ServiceLocator;
import app.client.WebClient;
import app.core.base.constants.Constants;
import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.TKullanici;

import com.selrano.portal.R;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.SyncTask;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;

/** What the screens' tests share: a local database with a signed-in user, the server, a sync. */
final class ScreensTestSupport {

    static final String TC_NO = "10000000146";

    /** The screens openFromHome opened in this test, closed by stop. */
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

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
        SettingsManager.insertEntity(user);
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

    /**
     * Starts the replacement portal server, opens a fresh database and signs in to the portal as
     * the background sync does.
     */
    static PortalServer startAndSignIn(Context app) throws Exception {
        PortalServer server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        server.start(0);
        WebClient.minIntervalMs = 0;
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        resetContext();
        SettingsManager.init(app);
        SettingsManager.createDefaultUser();
        ServiceLocator.resetSession();
        ConnectionHolder.release();
        ConnectionHolder.initialize(false, app);
        File zip = new File(Environment.getExternalStorageDirectory(), "signature.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("imza.sgn"));
            out.write("imza-verisi".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("password.txt"));
            out.write("1234".getBytes(StandardCharsets.UTF_8));
        }
        // the screens show what a sync stored; its notices are the settings test's and the sync's
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_bildirimguncelleme_id), false).commit();
        UserInfo user = (UserInfo) new SyncTask().runSync(SyncTask.syncMode)[1];
        assertNotNull("login", user);
        SettingsManager.currentUser.setUser(user.getUser());
        HomePresenter.session = "signed-in";
        HomePresenter.user = SettingsManager.currentUser;
        return server;
    }

    static void stop(PortalServer server) {
        server.stop();
        ServiceResponses.portalBase = null;
        HomePresenter.session = null;
        HomePresenter.user = null;
        // Closed, the screens a test opened no longer get the next tests' task events.
        for (ActivityController<?> opened : screens) {
            opened.get().finish();
            opened.pause().stop().destroy();
        }
        screens.clear();
        closeDatabase();
    }

    /** Runs one operation of the background sync service: the files, then opType. */
    static void sync(Context app, int opType) throws Exception {
        sync(app, opType, false);
    }

    /** As sync; onWorker runs the service's work on a worker thread, as the service does, while the main looper runs. */
    static void sync(Context app, int opType, boolean onWorker) throws Exception {
        run(app, new Intent(app, TaskUyapGenelMultipleService.class)
                .putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_YARGI)
                .putStringArrayListExtra(TaskUyapGenelMultipleService.yargiTurListKey, new ArrayList<String>(Arrays.asList("0"))), onWorker);
        run(app, new Intent(app, TaskUyapGenelMultipleService.class).putExtra(TaskUyapGenelMultipleService.opTypeKey, opType), onWorker);
    }

    private static void run(Context app, Intent intent, boolean onWorker) throws Exception {
        ServiceController<TaskUyapGenelMultipleService> controller =
                Robolectric.buildService(TaskUyapGenelMultipleService.class, intent).create();
        Thread work = new Thread(() -> {
            try {
                Method handle = TaskUyapGenelMultipleService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(controller.get(), intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        if (onWorker) {
            work.start();
            waitFor(() -> !work.isAlive());
        } else {
            work.run();
        }
        controller.destroy();
    }

    /** The home screen, signed in; the drawer's entry navId opens its screen. */
    static <A extends BaseActivity> A openFromHome(Class<A> screen, int navId) throws Exception {
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.add(homeScreen);
        HomeActivity home = homeScreen.get();
        ListView nav = (ListView) home.findViewById(R.id.nav_list);
        nav.performItemClick(nav.getChildAt(navId), navId, navId);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<A> shown = Robolectric.buildActivity(screen, intent).setup();
        screens.add(shown);
        return shown.get();
    }

    /** Lets background loads finish and their results reach the screen, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private ScreensTestSupport() {
    }
}
