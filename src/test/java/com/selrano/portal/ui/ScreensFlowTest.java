/*
 * Exercises the work-order, hearing, update-log and help screens against a PortalServer that each
 * test starts with a fresh database and a signed-in user, and that teardown stops while finishing
 * the screens opened from home. Most tests first run a sync of the files plus one operation, so
 * the database holds the server's data, then open a screen by its position in the home drawer.
 * They poll with waitFor until background loads have reached the views. Some tests edit the
 * server's data between syncs to check how the open screen follows changes. Helpers collect the
 * attached work-order tabs, find the one the pager shows, and turn that tab's header and rows into
 * one string to compare.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.islemlerim.adapters.IslemlerimFragment;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.sync.IslemSyncTask;
import com.selrano.portal.views.tasks.sync.ProgressListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.util.DateUtils;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TSelranoIslem;

/**
 * The work-order, hearing, update-log and help screens, opened from the home screen's drawer
 * after the background sync has mirrored the replacement portal server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensFlowTest {

    private Context app;
    /**
     * Kept so tests can add or change server records before running another sync.
     */
    private PortalServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ScreensTestSupport.startAndSignIn(app);
    }

    @After
    public void stop() {
        ScreensTestSupport.stop(server);
    }

    private static List<IslemlerimFragment> tabs(IslemlerimActivity screen) {
        // Gathers every attached IslemlerimFragment in fragment manager order, whatever page it
        // belongs to; the list is empty until the pager has attached at least one tab.
        List<IslemlerimFragment> tabs = new ArrayList<IslemlerimFragment>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof IslemlerimFragment)
                tabs.add((IslemlerimFragment) f);
        return tabs;
    }

    /** The tab the pager shows: the fragment attached in the ViewPager for its current page. */
    private static IslemlerimFragment shownTab(IslemlerimActivity screen) {
        // buildDrawerItems is called here only for the ViewPager it returns.
        ViewPager pager = screen.buildDrawerItems();
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so this finds the fragment of the current page.
        Fragment tab = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        // Returns null when the current page has no fragment or it is detached, which is what an
        // empty search result leaves.
        return tab == null || tab.isDetached() ? null : (IslemlerimFragment) tab;
    }

    /** The shown tab's header followed by the numbers of the rows it lays out. */
    private static String shownRows(IslemlerimActivity screen) {
        AccordionView tab = (AccordionView) shownTab(screen).getView().findViewById(R.id.accordion_view);
        // The accordion's first child is the tab header, for example "İşlem Listesi (1)"; its
        // first child list holds the rows.
        StringBuilder rows = new StringBuilder(((TextView) tab.getChildAt(0)).getText());
        ListAdapter list = ((ListView) tab.getChildren()[0]).getAdapter();
        for (int i = 0; i < list.getCount(); i++)
            rows.append(' ').append(((TSelranoIslem) list.getItem(i)).getIsEmirNo());
        return rows.toString();
    }

    @Test
    public void workOrdersAreListedByStatusAndOneOpensInItsDetail() throws Exception {
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);

        // Drawer position 3 opens the work-order screen.
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        // Waits for both status tabs to be in the adapter and for at least one fragment to be
        // attached, since the tabs load in the background.
        ScreensTestSupport.waitFor(() -> screen.fetchConfigs().getCount() == 2 && !tabs(screen).isEmpty());

        // one tab per status, each holding its work orders
        Map<String, String> byStatus = new HashMap<String, String>();
        // The data set has two work orders with different statuses, so each of the two tabs holds
        // exactly one.
        for (int i = 0; i < 2; i++) {
            IslemlerimFragment tab = (IslemlerimFragment) screen.fetchConfigs().getItem(i);
            assertEquals(1, tab.getIslemler().size());
            byStatus.put(tab.getTitle(), tab.getIslemler().get(0).getIsEmirNo());
        }
        assertEquals("IE-2201", byStatus.get("Yeni"));
        assertEquals("IE-2202", byStatus.get("Tamamlandı"));
        IslemlerimFragment first = tabs(screen).get(0);
        // The screen title shows the status of the first attached tab.
        assertEquals(first.getTitle(), ((TextView) screen.findViewById(R.id.titleCalendar)).getText().toString());

        ListView list = (ListView) ((AccordionView) first.getView().findViewById(R.id.accordion_view)).getChildren()[0];
        // The row view is built directly from the adapter so the click works whether or not the
        // list has laid out its children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail dialog appears only after a background load, hence the polling.
        ScreensTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        TSelranoIslem shown = first.getIslemler().get(0);
        assertEquals(shown.getIsEmirNo(), ((TextView) detail.findViewById(R.id._isemirno)).getText().toString());
        assertEquals(shown.getName(), ((TextView) detail.findViewById(R.id._isTipi)).getText().toString());
        // The detail shows the status that the tab is titled with.
        assertEquals(first.getTitle(), ((TextView) detail.findViewById(R.id._isDurumu)).getText().toString());
    }

    /** A work order's detail open while its screen is recreated (a rotation) closes instead of crashing. */
    @Test
    public void workOrderDetailOpenWhileTheScreenIsRecreatedDoesNotCrash() throws Exception {
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        ScreensTestSupport.waitFor(() -> !tabs(screen).isEmpty());
        ListView list = (ListView) ((AccordionView) tabs(screen).get(0).getView().findViewById(R.id.accordion_view)).getChildren()[0];
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ScreensTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The screen is recreated with the dialog still open; the test passes if recreating and
        // running the main looper throws nothing.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The work-order menu's "Ara" shows on the open tab the work orders whose number or file number holds the text. */
    @Test
    public void searchShowsTheWorkOrdersFoundByNumberOrFileNumber() throws Exception {
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        ScreensTestSupport.waitFor(() -> screen.fetchConfigs().getCount() == 2 && shownTab(screen) != null);

        // "1893" is not part of IE-2202's number, so this one result is matched on its file number
        // and leaves one tab.
        search(screen, "1893", 1);
        assertEquals("İşlem Listesi (1) IE-2202", shownRows(screen));
        // nothing found: no tab is left on screen
        search(screen, "IE-9999", 0);
        // With no match the pager has no tab to show, so shownTab returns null.
        assertEquals(null, shownTab(screen));
    }

    /** Searches with the menu's "Ara" and waits until the pager holds the given number of tabs. */
    private static void search(IslemlerimActivity screen, String text, int tabs) throws Exception {
        // The menu's search item opens a dialog whose view is the text field the query is typed
        // into.
        shadowOf(screen).clickMenuItem(R.id.showLibrarySearchDlg);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(search).getView()).getText().append(text);
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The adapter's tab count is the only sign that the search has finished, so the wait
        // compares against the expected count.
        ScreensTestSupport.waitFor(() -> screen.fetchConfigs().getCount() == tabs);
    }

    /** A long press on a work order opens its context menu, headed by its number and date. */
    @Test
    public void longPressOnAWorkOrderOpensItsMenu() throws Exception {
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        ScreensTestSupport.waitFor(() -> !tabs(screen).isEmpty());
        IslemlerimFragment tab = tabs(screen).get(0);
        ListView list = (ListView) ((AccordionView) tab.getView().findViewById(R.id.accordion_view)).getChildren()[0];

        // getChildAt needs the list to be laid out, which the tab's attachment has already done.
        list.getChildAt(0).performLongClick();
        TSelranoIslem order = tab.getIslemler().get(0);
        // The context menu title joins the work order's number and its date with a hyphen.
        assertEquals(order.getIsEmirNo() + "-" + order.getIsEmirTarihi(), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    /**
     * Each update on the open screen shows each tab's work orders, newest first by the date the
     * server sends, and their count; the second brings a new one.
     */
    @Test
    public void updatesShowTheirWorkOrdersNewestFirstOnTheOpenScreen() throws Exception {
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        // The expected rows put IE-2204 above IE-2201 and IE-2203 below it, so these two dates
        // fall on either side of IE-2201's date.
        String[][] added = {{"IE-2203", "{i-5} 08:00"}, {"IE-2204", "{i-1} 10:00"}};
        // Counts grow from 2 to 3 because each iteration adds one more order to the server and
        // none is removed.
        String[] shown = {"İşlem Listesi (2) IE-2201 IE-2203", "İşlem Listesi (3) IE-2204 IE-2201 IE-2203"};
        for (int update = 0; update < 2; update++) {
            // Each new order copies IE-2201's fields, including its status, so it lands in the
            // same "Yeni" tab.
            PortalData.Item yeni = server.getData().first("workorder", "isEmirNo", "IE-2201");
            PortalData.Item order = server.getData().add("workorder");
            for (String f : new String[]{"islemTuru", "birimAdi", "isinDurumu", "dosyaId", "dosyaNo", "name"})
                order.put(f, yeni.get(f));
            order.put("isEmirNo", added[update][0]);
            order.put("isEmirTarihi", added[update][1]);

            // The sync runs on a worker thread while the main looper keeps running, as it would
            // with the screen open.
            ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO, true);
            ScreensTestSupport.waitFor(() -> screen.fetchConfigs().getCount() == 2);
            // Page 0 is selected explicitly so the rows read below are from the "Yeni" tab.
            screen.buildDrawerItems().setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Yeni", ((TextView) screen.findViewById(R.id.titleCalendar)).getText().toString());
            assertEquals(shown[update], shownRows(screen));
        }
    }

    /**
     * A work order whose status changes while the screen is open leaves its old tab, also one the
     * pager has not built yet, as the update's work-order step reports it.
     */
    @Test
    public void aWorkOrderWhoseStatusChangesShowsOnlyInItsNewTab() throws Exception {
        // a third status, so the last tab is not built while the first one shows
        PortalData.Item yeni = server.getData().first("workorder", "isEmirNo", "IE-2201");
        // The copy keeps IE-2201's fields but takes a third status, "Beklemede", giving three
        // tabs.
        PortalData.Item order = server.getData().add("workorder");
        for (String f : new String[]{"islemTuru", "birimAdi", "dosyaId", "dosyaNo", "name", "isEmirTarihi"})
            order.put(f, yeni.get(f));
        order.put("isEmirNo", "IE-2203");
        order.put("isinDurumu", "Beklemede");
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);
        final IslemlerimActivity screen = ScreensTestSupport.openFromHome(IslemlerimActivity.class, 3);
        // Waits for all three status tabs and for at least one built fragment.
        ScreensTestSupport.waitFor(() -> screen.fetchConfigs().getCount() == 3 && !tabs(screen).isEmpty());

        // the last tab's work order takes the first tab's status
        String moved = ((IslemlerimFragment) screen.fetchConfigs().getItem(2)).getIslemler().get(0).getIsEmirNo();
        String status = ((IslemlerimFragment) screen.fetchConfigs().getItem(0)).getTitle();
        // Only the server record changes; the app sees it through the next work-order sync.
        server.getData().first("workorder", "isEmirNo", moved).put("isinDurumu", status);
        // Only the work-order step of the sync runs here, with a progress listener that ignores
        // every callback.
        new IslemSyncTask(ConnectionHolder.session, ConnectionHolder.connector, new ProgressListener() {
            public void onStart() {
            }

            public void onProgress(int percent) {
            }
        }).syncIslemler(null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> holding = new ArrayList<String>();
        // Reads every tab through the adapter, including one the pager has not built, and collects
        // the titles of tabs that hold the moved order.
        for (int i = 0; i < screen.fetchConfigs().getCount(); i++) {
            IslemlerimFragment tab = (IslemlerimFragment) screen.fetchConfigs().getItem(i);
            for (TSelranoIslem o : tab.getIslemler())
                if (moved.equals(o.getIsEmirNo()))
                    holding.add(tab.getTitle());
        }
        // The order must appear in exactly one tab, the one titled with its new status.
        assertEquals("[" + status + "]", holding.toString());
    }

    @Test
    public void monthCalendarMarksTheHearingDaysAndADayOpensItsHearings() throws Exception {
        // Stores the files and the hearings from the server's data set.
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_DURUSMA);
        // the data set's first hearing (file 2024/118) is four days from today
        final Calendar hearingDay = DateUtils.newCalendar();
        hearingDay.add(Calendar.DATE, 4);

        final DurusmalarimActivity screen = ScreensTestSupport.openFromHome(DurusmalarimActivity.class, 4);
        // If four days from today falls in the next month, one step forward shows that month.
        if (screen.calendar.get(Calendar.MONTH) != hearingDay.get(Calendar.MONTH))
            screen.findViewById(R.id.next).performClick();
        final GridView month = (GridView) screen.findViewById(R.id.gridview);
        // A one-element array lets the polling lambda hand the matching cell's position back.
        final int[] cell = {-1};
        ScreensTestSupport.waitFor(() -> {
            ListAdapter cells = month.getAdapter();
            for (int i = 0; i < cells.getCount(); i++) {
                View v = cells.getView(i, null, month);
                // A cell matches when it shows the hearing's day number and a hearing count of
                // "1".
                if (String.valueOf(hearingDay.get(Calendar.DATE)).equals(((TextView) v.findViewById(R.id.date)).getText().toString())
                        && "1".equals(((TextView) v.findViewById(R.id.durusmasayisi)).getText().toString()))
                    cell[0] = i;
            }
            return cell[0] >= 0;
        });
        assertEquals(DateUtils.formatMonthName(hearingDay.getTime()),
                ((TextView) screen.findViewById(R.id.titleCalendar)).getText().toString());

        View day = month.getAdapter().getView(cell[0], null, month);
        // Clicking the day makes the screen start the day screen; that intent is taken from the
        // shadow and used to build it.
        month.performItemClick(day, cell[0], cell[0]);
        Intent dayIntent = shadowOf(screen).getNextStartedActivity();
        final DurusmaDetayActivity hearings = Robolectric.buildActivity(DurusmaDetayActivity.class, dayIntent).setup().get();
        final AccordionView accordion = (AccordionView) hearings.findViewById(R.id.accordion_view);
        // The day screen loads in the background and must show a single group holding the one
        // hearing.
        ScreensTestSupport.waitFor(() -> accordion.getChildren().length == 1
                && ((ListView) accordion.getChildren()[0]).getAdapter().getCount() == 1);
        TDosyaDurusma hearing = (TDosyaDurusma) ((ListView) accordion.getChildren()[0]).getAdapter().getItem(0);
        assertEquals("F1001-1", hearing.getDosyaId());
    }

    @Test
    public void updateLogListsTheSyncAndItsDetailShowsWhatChanged() throws Exception {
        // The sync writes one update log per run it performs.
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);

        final GuncellemeLoglariActivity screen = ScreensTestSupport.openFromHome(GuncellemeLoglariActivity.class, 5);
        // Two logs: the files run and the work-order run.
        ScreensTestSupport.waitFor(() -> screen.loglarAdapter.getCount() == 2);
        // one log a run: the files run (3 files, 2 units) and the work-order run (2 work orders)
        int workOrderRun = "2".equals(((TGuncellemeLog) screen.loglarAdapter.getItem(0)).getCOUNT_EXTRA()) ? 0 : 1;
        // Log order is not relied on; the work-order log is found by its count of "2", and 1 −
        // workOrderRun picks the other log, whose count is 5.
        assertEquals("5", ((TGuncellemeLog) screen.loglarAdapter.getItem(1 - workOrderRun)).getCOUNT_EXTRA());
        assertEquals("2", ((TGuncellemeLog) screen.loglarAdapter.getItem(workOrderRun)).getCOUNT_EXTRA());

        ListView logs = (ListView) screen.accordionView.getChildren()[0];
        // Clicking the work-order log starts the detail screen, which is built from that intent.
        logs.performItemClick(logs.getAdapter().getView(workOrderRun, null, logs), workOrderRun, workOrderRun);
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        final GuncellemeDetayActivity detail = Robolectric.buildActivity(GuncellemeDetayActivity.class, detailIntent).setup().get();
        final ListView workOrders = (ListView) detail.findViewById(R.id.isEmriList);
        ScreensTestSupport.waitFor(() -> workOrders.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, workOrders.getVisibility());
        // The work-order run changed no files, so the file list stays empty.
        assertEquals(0, ((ListView) detail.findViewById(R.id.dosyaList)).getAdapter().getCount());
        // a work order has no file, so its row hides the row button with the file area
        View thumbnail = workOrders.getAdapter().getView(0, null, workOrders).findViewById(R.id.thumbnail);
        assertEquals(View.GONE, thumbnail.getVisibility());
        assertNotNull(thumbnail.findViewById(R.id.list_image));
    }

    /** An update run while the update-log list is open adds its logs to the list. */
    @Test
    public void updateLogListShowsTheLogsOfAnUpdateRunWhileItIsOpen() throws Exception {
        // the list's first load is done when the screen is
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Drawer position 5 opens the update-log screen.
        final GuncellemeLoglariActivity screen = ScreensTestSupport.openFromHome(GuncellemeLoglariActivity.class, 5);
        // No sync has written logs in this test yet, so the list starts empty.
        assertEquals(0, screen.loglarAdapter.getCount());

        // This sync runs on the calling thread while the screen stays open, and the open list has
        // to pick up the new logs by itself.
        ScreensTestSupport.sync(app, TaskUyapGenelMultipleService.OP_SELRANO);
        ScreensTestSupport.waitFor(() -> screen.loglarAdapter.getCount() == 2);
    }

    @Test
    public void helpAndSettingsOpenFromTheUpdateLogMenu() throws Exception {
        GuncellemeLoglariActivity screen = ScreensTestSupport.openFromHome(GuncellemeLoglariActivity.class, 5);

        // The settings item starts the settings activity, checked by the component's class name.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        assertEquals(FragmentedSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        shadowOf(screen).clickMenuItem(R.id.action_help);
        Intent helpIntent = shadowOf(screen).getNextStartedActivity();
        // The help screen is built from the intent that the help menu item started.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
        WebView page = (WebView) help.findViewById(R.id.web_view);
        assertEquals(app.getString(R.string.help_url), shadowOf(page).getLastLoadedUrl());
        // the page ships with the app
        String asset = app.getString(R.string.help_url).replace("file:///android_asset/", "");
        // The page is read from the app's assets to confirm that the URL points to a real file.
        assertTrue(new String(app.getAssets().open(asset).readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Yardım</h1>"));

        // "Hakkında" names the app and its version
        shadowOf(help).clickMenuItem(R.id.action_about);
        // The about dialog may appear after a delay, so the test waits for it.
        ScreensTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The message is the app name followed by " 1.0".
        assertEquals(app.getString(R.string.app_name) + " 1.0",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
