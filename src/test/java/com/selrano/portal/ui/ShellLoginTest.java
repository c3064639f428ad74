/*
 * Drives the sign-in end to end against a PortalServer that is started once for the class on a
 * free port; its address becomes the static ServiceResponses.portalBase. Before each test the
 * session, user, request spacing, pending update and database are reset, so every test starts
 * signed out. A test opens the home, builds the sign-in activity it asks for, loads that page into
 * a HostBrowser and submits the form, then hands the result back to the home by hand.
 * ShellAppStart reuses these helpers in the same order: openSignIn, form, waitForUser,
 * openFilesAfterFirstSync (which needs the update and screen the home started after the sign-in),
 * then unitsOnShelves.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrano.portal.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.client.WebClient;
import app.net.util.ServiceResponses;
import com.selrano.portal.views.dosyatur.adapter.BirimListAdapter;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import tr.melvono.db.dvo.TBirim;
import server.portal.PortalData;
import server.portal.PortalServer;
import server.portal.SignInService;

/**
 * Sign-in through the sign-in service's page, against the replacement portal server: success
 * returns the portal session, the home shows the user and opens the open-files screen, whose
 * shelves show the units of the first update; a failure stays on the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellLoginTest {

    /**
     * The target every submit posts the form to: the sign-in service path with this client id.
     */
    static final String SIGN_IN_FORM = SignInService.SIGN_IN_PATH + "?oauthClientId=selrano-portal";
    private static PortalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        // Port 0 lets the server take any free port; getPort then reports the port it chose, and
        // the app's portal URLs are pointed at it.
        server.start(0);
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the stop so later test classes cannot reach a stopped server through the
        // static base.
        ServiceResponses.portalBase = null;
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        // Both are static, so a sign-in from an earlier test would otherwise carry over into this
        // one.
        HomePresenter.session = null;
        HomePresenter.user = null;
        // Static as well; zero removes the client's spacing between requests so the update does
        // not wait.
        WebClient.minIntervalMs = 0;
        // Drops an update queued by an earlier test, so the queued-update test sees only its own.
        UyapTaskManager.getInstance().clearPendingIntent();
        freshDatabase();
    }

    @After
    public void disconnected() {
        // The online flag is static; it goes back to offline so the next test starts disconnected.
        SettingsManager.online = false;
    }

    /** SettingsManager keeps its first context; each test's app gets its own database. */
    static void freshDatabase() throws Exception {
        // The field is private, so it is reached by reflection. A set context means a database is
        // open; it is closed, then cleared, so init binds to this test's application instead of
        // the first one.
        Field context = SettingsManager.class.getDeclaredField("context");
        context.setAccessible(true);
        if (context.get(null) != null)
            SettingsManager.closeDb();
        context.set(null, null);
        SettingsManager.init(RuntimeEnvironment.getApplication());
        // Runs after init because it writes to the database that init opens.
        SettingsManager.createDefaultUser();
    }

    /**
     * Runs the update the home started after the sign-in (the first mirror), then opens the screen
     * the home started, the open-files screen, and waits until its unit shelves are filled.
     */
    static AcikDosyalarMenuDosyaTurleriActivity openFilesAfterFirstSync(HomeActivity home) throws Exception {
        // Robolectric records started services without running them; the first one must be the
        // court update (OP_YARGI) the home started after the sign-in.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskUyapGenelMultipleService.OP_YARGI, update.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcikDosyalarMenuDosyaTurleriActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built before the update runs, so it is already showing when the update's
        // results arrive.
        AcikDosyalarMenuDosyaTurleriActivity files = Robolectric.buildActivity(AcikDosyalarMenuDosyaTurleriActivity.class, next).setup().get();
        // Only created, not started: onHandleIntent is protected and is called by reflection, so
        // the whole update runs synchronously on this thread; onDestroy then ends the service.
        TaskUyapGenelMultipleService service = Robolectric.buildService(TaskUyapGenelMultipleService.class, update).create().get();
        Method handle = TaskUyapGenelMultipleService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, update);
        service.onDestroy();
        ViewPager shelves = (ViewPager) files.findViewById(R.id.Shelves);
        // Filled once past the recent and search pages and unchanged for half a second.
        for (int i = 0, pages = 0, still = 0; i < 200 && (pages <= 2 || still < 10); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter may not be set yet; that counts as zero pages.
            int now = shelves.getAdapter() == null ? 0 : shelves.getAdapter().getCount();
            // still counts consecutive rounds with an unchanged count. Example: readings 2, 5, 5,
            // 5 give still 0, 0, 1, 2; ten equal readings of more than two pages end the loop.
            // After 200 rounds it stops anyway and returns without failing.
            still = now == pages ? still + 1 : 0;
            pages = now;
        }
        return files;
    }

    /** The units on the screen's file-type shelves (the pages after the recent and search pages). */
    static List<String> unitsOnShelves(AcikDosyalarMenuDosyaTurleriActivity files) {
        BookShelfPagerAdapter pages = (BookShelfPagerAdapter) ((ViewPager) files.findViewById(R.id.Shelves)).getAdapter();
        List<String> units = new ArrayList<String>();
        // Example: with 5 pages, shelves 2, 3 and 4 are read and 0 and 1 are skipped.
        for (int page = 2; page < pages.getCount(); page++) {
            BirimListAdapter shelf = pages.getItem(page);
            for (int i = 0; i < shelf.getCount(); i++)
                units.add(((TBirim) shelf.getItem(i)).getBirimAdi());
        }
        return units;
    }

    /** Opens the sign-in the home asks for and brings its page up in the host browser. */
    static HostBrowser openSignIn(HomeActivity home, EDevletLoginActivity[] login, ShadowActivity.IntentForResult[] request) throws Exception {
        // The arrays carry the sign-in activity and the home's request back to the caller together
        // with the browser.
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        // Built from the intent the home started, so it runs with whatever the home put in it.
        login[0] = Robolectric.buildActivity(EDevletLoginActivity.class, request[0].intent).setup().get();
        HostBrowser browser = new HostBrowser((WebView) login[0].findViewById(R.id.web_view));
        // pageUrl and pageHtml are only read after pump has brought the page up.
        browser.pump();
        return browser;
    }

    static Map<String, String> form(String tc, String gsm) {
        // A LinkedHashMap keeps the fields in the order they are put.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("tridField", tc);
        fields.put("gsmField", gsm);
        fields.put("gsmtype", "1");
        return fields;
    }

    /** Runs the main looper until the home shows a user, for at most ten seconds. */
    static String waitForUser(HomeActivity home) throws InterruptedException {
        TextView name = (TextView) home.findViewById(R.id.home_user_name);
        // 200 rounds of 50 ms make the ten seconds. The text is returned even if still empty, so
        // the caller's assertion is what fails.
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return name.getText().toString();
    }

    @Test
    public void successfulSignInReachesTheOpenFilesWithTheUsersUnits() throws Exception {
        // Built without the launcher intent; openSignIn still finds the sign-in request that setup
        // made.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EDevletLoginActivity[] login = new EDevletLoginActivity[1];
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        HostBrowser browser = openSignIn(home, login, request);
        assertTrue(browser.pageUrl.contains("/giris/Giris/Mobil-Imza"));

        browser.submit(SIGN_IN_FORM, form("10000000146", "5001112233"));

        // On success the sign-in activity finishes with RESULT_OK; the session id is the result
        // intent's data and must match the JSESSIONID cookie set for the page.
        assertTrue(login[0].isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login[0]).getResultCode());
        Intent result = shadowOf(login[0]).getResultIntent();
        String session = result.getData().toString();
        assertTrue(CookieManager.getInstance().getCookie(browser.pageUrl).contains("JSESSIONID=" + session));

        // Robolectric does not deliver the result between the two activities, so the test passes
        // it to the home itself.
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, result);

        assertEquals("Deniz Yılmaz", waitForUser(home));
        assertEquals(home.getString(R.string.home_signed_in),
                ((TextView) home.findViewById(R.id.home_status)).getText().toString());
        assertEquals("Deniz Yılmaz", ((TextView) home.findViewById(R.id.nav_user_name)).getText().toString());

        // The units of every court type the portal lists for the user.
        AcikDosyalarMenuDosyaTurleriActivity files = openFilesAfterFirstSync(home);
        // The drawer shows the user on the other screens too.
        assertEquals("Deniz Yılmaz", ((TextView) files.findViewById(R.id.nav_user_name)).getText().toString());
        // containsAll, not equals: the shelves may hold more units than these four.
        List<String> units = unitsOnShelves(files);
        assertTrue(units.toString(), units.containsAll(java.util.Arrays.asList("Ankara 3. Asliye Hukuk Mahkemesi",
                "Ankara 7. İş Mahkemesi", "Ankara 12. Asliye Ceza Mahkemesi", "Ankara 5. İcra Dairesi")));
        // The update's progress bar goes away once the update has ended.
        assertEquals(android.view.View.GONE, files.findViewById(R.id.undobar).getVisibility());
    }

    @Test
    public void anUpdateAskedForBeforeTheSignInStartsOnceSignedIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EDevletLoginActivity[] login = new EDevletLoginActivity[1];
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        HostBrowser browser = openSignIn(home, login, request);
        // not connected yet: the work-order update is queued, not started
        UyapTaskManager.getInstance().startGenelUpdate(login[0]);
        // Null means the update was held back rather than started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        browser.submit(SIGN_IN_FORM, form("10000000146", "5001112233"));
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(login[0]).getResultIntent());
        assertEquals("Deniz Yılmaz", waitForUser(home));

        // Order matters: the update queued before the sign-in (OP_SELRANO) starts first, then the
        // court update (OP_YARGI) that the sign-in itself starts.
        Intent queued = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskUyapGenelMultipleService.OP_SELRANO, queued.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1));
        Intent general = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskUyapGenelMultipleService.OP_YARGI, general.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1));
    }

    @Test
    public void failedSignInStaysOnTheSignInPageWithItsMessage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EDevletLoginActivity[] login = new EDevletLoginActivity[1];
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        HostBrowser browser = openSignIn(home, login, request);

        // With this identity number the server answers with its failure page instead of a session.
        browser.submit(SIGN_IN_FORM, form("12345678901", "5001112233"));

        assertFalse(login[0].isFinishing());
        assertTrue(browser.pageUrl.contains("/giris/Giris/Mobil-Imza"));
        assertTrue(browser.pageHtml.contains(SignInService.FAILED_MESSAGE));
        // No result is set, so the home never receives a session.
        assertNull(shadowOf(login[0]).getResultIntent());
    }
}
