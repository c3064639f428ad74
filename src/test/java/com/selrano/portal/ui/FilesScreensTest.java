/*
 * Each test starts a local PortalServer on a free port and points ServiceResponses at it. It also
 * resets static state in SettingsManager, ServiceLocator and ConnectionHolder, writes a signature
 * archive and signs in through a synchronous SyncTask run. Screens are built with Robolectric
 * controllers and recorded in opened, so stop() can tear them down, drain queued AsyncTasks and
 * clear the statics again. Background updates are never left to the IntentService thread:
 * runService calls onHandleIntent directly, so the portal's data is stored by the time the call
 * returns. waitFor polls the main looper for screens that load asynchronously, and most tests call
 * syncFiles before opening any shelf so the database has units and files to show.
 */
package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.views.action.ContextMenuHelper;
import com.selrano.portal.views.action.ActionHost;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.SyncTask;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

import app.client.ServiceLocator;
import app.client.WebClient;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.KodlubilgiDVO;

/**
 * The file screens from the home screen against the replacement portal server: file type ->
 * unit -> file detail, the follow list and its cap while unpaid, updating one followed file and
 * searching a file by number.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesScreensTest {

    /**
     * The file number the tests look for on the unit's shelf and in search results; fileOn throws
     * if the synced data does not list it under UNIT.
     */
    private static final String FILE_NO = "2024/118";
    /**
     * Compared with TBirim.getBirimAdi to pick the unit on the file-type and closed-file shelves.
     */
    private static final String UNIT = "Ankara 3. Asliye Hukuk Mahkemesi";

    /**
     * A new server is built from the default data for every test, so data added by one test (extra
     * files, documents) does not reach the next.
     */
    private PortalServer server;
    private Context context;
    /** The screens a test opened; closed after it, so they leave no listeners behind. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Order matters: the server must be started before getPort is read, because start(0) lets the
     * system choose the port, and SettingsManager and ConnectionHolder must be ready before the
     * sync signs in.
     */
    @Before
    public void signInAndSync() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        server.start(0);
        // Set to zero before any request is made in this test, so the client does not hold back
        // calls between requests.
        WebClient.minIntervalMs = 0;
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
        // SettingsManager keeps its context in a static field that outlives a test; clearing it by
        // reflection makes init bind to this test's application rather than returning early on the
        // old one.
        Field ctx = SettingsManager.class.getDeclaredField("context");
        ctx.setAccessible(true);
        ctx.set(null, null);
        SettingsManager.init(context);
        SettingsManager.createDefaultUser();
        // Drops any session and database connection left from a previous test before a new
        // connection is opened on this test's context.
        ServiceLocator.resetSession();
        ConnectionHolder.release();
        ConnectionHolder.initialize(false, context);
        // mkdirs covers the case where the shadowed external storage directory does not exist yet,
        // which would make the FileOutputStream throw.
        File zip = new File(Environment.getExternalStorageDirectory(), "signature.zip");
        zip.getParentFile().mkdirs();
        // try-with-resources closes the ZipOutputStream, which writes the archive's central
        // directory; without the close the file would not be a readable zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("imza.sgn"));
            out.write("imza".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("password.txt"));
            out.write("1234".getBytes(StandardCharsets.UTF_8));
        }
        // Element 1 of the sync result is checked as the login outcome; if it is null every later
        // step would run without a session, so the test stops here.
        assertNotNull("login", new SyncTask().runSync(SyncTask.syncMode)[1]);
        // The signed-in user as the periodic update loads it, with the counts of its files.
        SettingsManager.currentUser = SettingsManager.findUserList(SettingsManager.getQueryMode()).get(0);
        // Connected to the portal: update requests start at once.
        SettingsManager.online = true;
    }

    /** The general update of the civil-court files, as the background sync runs it. */
    private void syncFiles() {
        // Runs the update synchronously for a single court type code given as a string list, the
        // same intent shape the screens build for a general update.
        runService(new Intent(context, TaskUyapGenelMultipleService.class)
                .putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_YARGI)
                .putStringArrayListExtra(TaskUyapGenelMultipleService.yargiTurListKey, new ArrayList<String>(Arrays.asList("0"))));
    }

    /**
     * Teardown order: screens are finished and destroyed first, then their queued background tasks
     * are drained and delivered, and only then are the statics cleared and the server stopped, so
     * a late task cannot reach a stopped server or a null portalBase.
     */
    @After
    public void stop() {
        for (ActivityController<? extends Activity> screen : opened) {
            // finish() comes before destroy so each activity goes through its finishing path
            // rather than a plain teardown.
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        opened.clear();
        // Background work the screens queued finishes before the next test.
        try {
            // AsyncTask.execute runs on the serial executor, so this empty task starts only after
            // every task the screens queued before it; waiting on it therefore waits for them, and
            // the 10 second limit turns a hang into a failure.
            new android.os.AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... none) {
                    return null;
                }
            }.execute().get(10, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout or an interrupted wait fails the test instead of passing silently with
            // work still running.
            throw new AssertionError(e);
        }
        // Delivers the onPostExecute callbacks those tasks posted to the paused main looper.
        idle();
        SettingsManager.online = false;
        HomePresenter.session = null;
        HomePresenter.user = null;
        // Stopped after the screens and tasks are done, so no request still in flight meets a
        // closed port.
        server.stop();
        ServiceResponses.portalBase = null;
    }

    /**
     * The service is created through Robolectric so onCreate runs, then its protected
     * onHandleIntent is called by reflection on the test thread; the whole update is finished when
     * invoke returns, and onDestroy plus idle then deliver whatever it posted to the main thread.
     */
    private void runService(Intent intent) {
        TaskUyapGenelMultipleService service = Robolectric.buildService(TaskUyapGenelMultipleService.class, intent).create().get();
        try {
            Method handle = TaskUyapGenelMultipleService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            // Covers both a missing method and an exception thrown inside onHandleIntent, which
            // arrives wrapped in an InvocationTargetException.
            throw new AssertionError(e);
        }
        service.onDestroy();
        idle();
    }

    /** Runs the update service the screen asked for. */
    private void runStartedService() {
        // getNextStartedService removes the oldest intent recorded by startService; null means the
        // screen started no service at all.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("update started", started);
        runService(started);
    }

    /**
     * Robolectric's paused main looper runs posted work only when told to; this runs everything
     * queued so far.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times with a 25 ms sleep between checks, so a condition gets roughly 400 ×
     * 25 = 10000 ms plus the time of the idles before the test fails with the named step.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The activity the screen started last, of type, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started-activity intents of from in order; intents for other classes are
        // dropped, and the first one naming type is built and shown, so a later call cannot see
        // the skipped ones again.
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()))
                return open(Robolectric.buildActivity(type, intent));
        throw new AssertionError("not started: " + type.getName());
    }

    private static <T extends Activity> T open(ActivityController<T> screen) {
        // Recorded before setup so a screen that fails while starting is still torn down by
        // stop().
        opened.add(screen);
        // setup() drives the controller through create, start, resume and visible, so views and
        // presenters exist when the activity is returned.
        return screen.setup().get();
    }

    private static <T extends Activity> T fromHome(int navId, Class<T> type) {
        // A new home screen is opened on every call; the nav item's index picks which screen it
        // starts.
        HomeActivity home = open(Robolectric.buildActivity(HomeActivity.class));
        home.openNavItem(navId);
        return next(home, type);
    }

    /** The shelf page (a grid) the pager shows at index, laid out. */
    private static AdapterView<?> shelf(Activity activity, int index) throws Exception {
        // Moving the pager alone does not build the page views: measuring the decor view at an
        // exact 1080 × 1920 and laying it out makes the pager create its child grids before they
        // are searched.
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.Shelves);
        pager.setCurrentItem(index);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The pager keeps only a few pages as children and their order need not match the page
        // index, so the grid is picked by being the very adapter object the pager hands out for
        // index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(i);
            if (grid.getAdapter() == itemAdapter(pager, index))
                return grid;
        }
        throw new AssertionError("no shelf " + index);
    }

    /**
     * Different pager adapters expose their per-page adapters under different names; the first
     * getter that exists wins, a missing one moves on to the next, and an adapter with none of
     * them fails with its class name.
     */
    private static Object itemAdapter(ViewPager pager, int index) throws Exception {
        Object adapter = pager.getAdapter();
        for (String getter : new String[] {"getItem", "getBookshelf", "getGroup"})
            try {
                return adapter.getClass().getMethod(getter, int.class).invoke(adapter, index);
            } catch (NoSuchMethodException e) {
                // another shelf family
            }
        throw new AssertionError(adapter.getClass().getName());
    }

    /** Taps the row of the grid whose item passes the test. */
    private static void tap(AdapterView<?> grid, ItemTest test) {
        // Only the first matching row is clicked; performItemClick gets a null view and the
        // position as id, which is enough for listeners that read the row from the adapter.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (test.matches(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no such item");
    }

    private interface ItemTest {
        boolean matches(Object item);
    }

    private static int pageCount(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.Shelves);
        // Returns 0 while the pager or its adapter is not set up yet, so waitFor keeps polling
        // instead of failing on a null.
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    /** A context menu item of menuRes fired for row, as the screen's context menu does. */
    private static void contextAction(Activity activity, ActionHost<?> presenter, int menuRes, Object row, int itemId) {
        // Replays a context menu without a long press: the menu resource is inflated into a
        // RoboMenu, ContextMenuHelper ties its items to the presenter and row, and the chosen item
        // is clicked, taking the same path as a real selection.
        RoboMenu menu = new RoboMenu(activity);
        activity.getMenuInflater().inflate(menuRes, menu);
        ContextMenuHelper.bindMenuItems(presenter, menu, row);
        ((org.robolectric.fakes.RoboMenuItem) menu.findItem(itemId)).click();
    }

    private BirimActivity openUnit() throws Exception {
        // Page index 2 is the shelf these tests use for units and files, so the screen must have
        // more than two pages before shelf(types, 2) is asked for.
        final AcikDosyalarMenuDosyaTurleriActivity types = fromHome(0, AcikDosyalarMenuDosyaTurleriActivity.class);
        waitFor("file-type shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(types) > 2;
            }
        });
        tap(shelf(types, 2), new ItemTest() {
            public boolean matches(Object item) {
                return UNIT.equals(((TBirim) item).getBirimAdi());
            }
        });
        // Tapping the unit starts its screen; next builds it from that intent so it receives the
        // unit the tap passed.
        final BirimActivity unit = next(types, BirimActivity.class);
        waitFor("unit shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(unit) > 2;
            }
        });
        return unit;
    }

    private TDosya fileOn(BirimActivity unit) throws Exception {
        // Returns the very object the shelf shows, not a copy from the database, so later checks
        // of getTAKIPDEMI see changes the presenter makes to that row.
        AdapterView<?> grid = shelf(unit, 2);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (FILE_NO.equals(((TDosya) grid.getAdapter().getItem(i)).getDosyaNo()))
                return (TDosya) grid.getAdapter().getItem(i);
        throw new AssertionError("file not on the unit's shelf");
    }

    /** The rows of every list in the tab's accordion. */
    private static List<Object> tabRows(final DosyaDetayActivity detail, final Class<?> tab) throws Exception {
        // The list is cleared on every poll so rows from an earlier, partly loaded pass are not
        // counted twice; only fragments of the requested class that already have a view are read.
        final List<Object> rows = new ArrayList<Object>();
        waitFor(tab.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                rows.clear();
                for (Fragment f : detail.getSupportFragmentManager().getFragments())
                    if (tab.isInstance(f) && f.getView() != null)
                        for (View v : ((AccordionView) f.getView().findViewById(R.id.accordion_view)).getChildren()) {
                            ListAdapter a = ((ListView) v).getAdapter();
                            for (int i = 0; i < a.getCount(); i++)
                                rows.add(a.getItem(i));
                        }
                return !rows.isEmpty();
            }
        });
        return rows;
    }

    /**
     * Selecting the page and then measuring and laying out the decor view makes the pager attach
     * that tab's fragment view, and idle lets the fragment post its loads.
     */
    private static DosyaDetayActivity showTab(DosyaDetayActivity detail, int tab) {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(tab);
        View root = detail.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        return detail;
    }

    @Test
    public void browseFileTypeUnitAndFileShowsItsDocumentsPartiesAndHearings() throws Exception {
        // The hearings update runs after the general one, so the hearing rows checked at the end
        // of this test are in the database.
        syncFiles();
        runService(new Intent(context, TaskUyapGenelMultipleService.class)
                .putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_DURUSMA));
        BirimActivity unit = openUnit();
        final TDosya file = fileOn(unit);
        // The file's details come with an update of the file, through its context menu.
        contextAction(unit, unit.getPresenter(), R.menu.dosyacontextmenu, file, R.id.uyap_dosya_takip_al);
        // The follow action updates the shown row in place; waiting on its flag makes sure the
        // file is followed before the update, which the trial allows only for followed files.
        waitFor("followed", new Callable<Boolean>() {
            public Boolean call() {
                return DocumentTypes.ToggleCodes.toggleOn.equals(file.getTAKIPDEMI());
            }
        });
        contextAction(unit, unit.getPresenter(), R.menu.dosyacontextmenu, file, R.id.uyap_dosya_guncelle);
        // The update intent the menu item started is run here synchronously, so the detail screen
        // opened below reads stored documents, hearings and parties.
        runStartedService();

        tap(shelf(unit, 2), new ItemTest() {
            public boolean matches(Object item) {
                return FILE_NO.equals(((TDosya) item).getDosyaNo());
            }
        });
        // The tap on the file starts the detail screen, built here from that intent.
        DosyaDetayActivity detail = next(unit, DosyaDetayActivity.class);

        List<String> documents = new ArrayList<String>();
        for (Object row : tabRows(showTab(detail, 2), com.selrano.portal.views.dosyadetay.DosyaEvrakFragment.class))
            documents.add(((TDosyaEvrak) row).getEvrakId());
        // containsAll leaves room for further documents on the portal; only these three must be
        // present.
        assertTrue(documents.toString(), documents.containsAll(Arrays.asList("E5001", "E5003", "E9001")));

        // Opening a document downloads its content and shows it in the viewer.
        ListView rows = null;
        // If E9001 is on several lists, the last match wins; rows and at keep the list and its
        // position for the download below.
        int at = -1;
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof com.selrano.portal.views.dosyadetay.DosyaEvrakFragment && f.getView() != null)
                for (View v : ((AccordionView) f.getView().findViewById(R.id.accordion_view)).getChildren())
                    for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++)
                        if ("E9001".equals(((TDosyaEvrak) ((ListView) v).getAdapter().getItem(i)).getEvrakId())) {
                            rows = (ListView) v;
                            at = i;
                        }
        // A document of the div title layout shows its file's number.
        assertEquals("Dosyası:" + FILE_NO, ((android.widget.TextView) rows.getAdapter().getView(at, null, rows)
                .findViewById(R.id.dosyasi)).getText().toString());
        if (rows.getVisibility() != View.VISIBLE) {
            // Its section is closed: the user opens it by its header.
            ViewGroup accordion = (ViewGroup) rows.getParent();
            // Each section's header sits right before its list inside the accordion, so the view
            // at index minus one is the header that opens it.
            accordion.getChildAt(accordion.indexOfChild(rows) - 1).performClick();
        }
        // Laid out again after the section opened, so the list has created row views before one is
        // fetched by position.
        showTab(detail, 2);
        // getChildAt counts only the rows on screen, so the position is shifted by the first
        // visible position; with first visible 2 and at 5, child 3 holds the row.
        rows.getChildAt(at - rows.getFirstVisiblePosition()).findViewById(R.id.indir_image).performClick();
        // The download icon starts an update service; running it stores the document's content
        // before the viewer is looked for.
        runStartedService();
        final DosyaDetayActivity shown = detail;
        // A one-element array, because the anonymous Callable can only capture final locals but
        // must hand the intent back.
        final Intent[] viewer = new Intent[1];
        waitFor("viewer", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll removes one started intent; intents for other screens are dropped
                // until one whose class name contains "viewer" turns up.
                Intent started = shadowOf(shown).getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && started.getComponent().getClassName().contains("viewer"))
                    viewer[0] = started;
                return viewer[0] != null;
            }
        });
        // The viewer's data URI must point at a file that exists, showing the content was
        // downloaded to local storage.
        assertTrue(String.valueOf(viewer[0].getData()), new File(viewer[0].getData().getPath()).exists());

        List<String> hearings = new ArrayList<String>();
        for (Object row : tabRows(showTab(detail, 3), com.selrano.portal.views.dosyadetay.DosyaDurusmaFragment.class))
            hearings.add(((TDosyaDurusma) row).getDosyaId());
        // An exact list, so a second hearing or a hearing of another file fails the test.
        assertEquals(Arrays.asList("F1001-1"), hearings);

        List<String> parties = new ArrayList<String>();
        for (Object row : tabRows(showTab(detail, 4), com.selrano.portal.views.dosyadetay.DosyaTarafFragment.class))
            parties.add(((TDosyaTaraf) row).getIsim());
        // Party names are compared with their Turkish characters, so the stored text must keep
        // them unchanged.
        assertTrue(parties.toString(), parties.containsAll(Arrays.asList("Murat Çelik", "Örnek İnşaat A.Ş.")));
    }

    /** The followed files the follow list shows on its shelf. */
    private static List<String> followed(final TakipListesiActivity list) throws Exception {
        final List<String> numbers = new ArrayList<String>();
        waitFor("follow list", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                numbers.clear();
                // Page 1 holds the follow list, so there must be at least two pages before
                // shelf(list, 1) is read.
                if (pageCount(list) < 2)
                    return false;
                AdapterView<?> grid = shelf(list, 1);
                for (int i = 0; i < grid.getAdapter().getCount(); i++)
                    numbers.add(((TDosya) grid.getAdapter().getItem(i)).getDosyaNo());
                return !numbers.isEmpty();
            }
        });
        return numbers;
    }

    @Test
    public void aFileAddedToTheFollowListIsShownThereAndItsUpdateBringsItsNewDocument() throws Exception {
        syncFiles();
        BirimActivity unit = openUnit();
        final TDosya file = fileOn(unit);
        contextAction(unit, unit.getPresenter(), R.menu.dosyacontextmenu, file, R.id.uyap_dosya_takip_al);
        waitFor("followed", new Callable<Boolean>() {
            public Boolean call() {
                return DocumentTypes.ToggleCodes.toggleOn.equals(file.getTAKIPDEMI());
            }
        });

        TakipListesiActivity list = fromHome(2, TakipListesiActivity.class);
        // Only the file followed above is on the list, and it is there once.
        assertEquals(Arrays.asList(FILE_NO), followed(list));

        // A new document on the portal comes with the update of the followed file (allowed unpaid).
        PortalData.Item added = server.getData().add("doc");
        // The new document belongs to file F1001-1 through its dosyaId; the values in braces are
        // left for the server to fill in.
        for (String[] f : new String[][] {{"evrakId", "E5010"}, {"dosyaId", "F1001-1"}, {"anaEvrakId", ""},
                {"grup", "Mahkeme Evrakı"}, {"birimEvrakNo", "15"}, {"tarih", "{s-1}"}, {"gonderen", "Mahkeme"},
                {"gonderenDosyaNo", FILE_NO}, {"sayi", "15"}, {"gonderenTarih", "{s-1}"}, {"aciklama", "Bilirkişi raporu"},
                {"turu", "Rapor"}, {"tipi", "Giden Evrak"}, {"format", "pdf"}, {"layout", "div"}, {"text", "Rapor."}})
            added.put(f[0], f[1]);
        AdapterView<?> shelf = shelf(list, 1);
        // The single followed file is the only row, so item 0 is the file checked above.
        TDosya onList = (TDosya) shelf.getAdapter().getItem(0);
        contextAction(list, list.getPresenter(), R.menu.takiplistesicontextmenu, onList, R.id.uyap_dosya_guncelle);
        // Running the started update brings the portal's new document into the database before the
        // detail is opened.
        runStartedService();

        // Any row matches, so the first row, the followed file, is tapped.
        tap(shelf, new ItemTest() {
            public boolean matches(Object item) {
                return true;
            }
        });
        DosyaDetayActivity detail = next(list, DosyaDetayActivity.class);
        List<String> documents = new ArrayList<String>();
        for (Object row : tabRows(showTab(detail, 2), com.selrano.portal.views.dosyadetay.DosyaEvrakFragment.class))
            documents.add(((TDosyaEvrak) row).getEvrakId());
        assertTrue(documents.toString(), documents.contains("E5010"));
    }

    /** Twelve open files in the unit, more than the trial's follow list holds. */
    private void twelveOpenFiles() {
        // Adds ten files to unit 1001 (n from 3 to 12, numbered 2024/203 to 2024/212), all open,
        // so the unit holds more files than the follow cap.
        for (int n = 3; n <= 12; n++) {
            PortalData.Item f = server.getData().add("file");
            for (String[] kv : new String[][] {{"dosyaId", "F1001-" + n}, {"birimId", "1001"}, {"dosyaTurKod", "15"},
                    {"dosyaNo", "2024/" + (200 + n)}, {"acilis", "01.02.2024"}, {"durum", "0"}, {"kapali", "false"}})
                f.put(kv[0], kv[1]);
        }
    }

    /** "Tümünü takip listesine ekle" on the unit screen; the message of the dialog it shows. */
    private String followAll(BirimActivity unit) throws Exception {
        // The dialog shown before the click is remembered so that a new dialog is recognised by
        // identity, even if an older dialog came from an earlier step.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(unit).clickMenuItem(R.id.uyap_dosya_takip_tum_al);
        waitFor("partly added", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        return ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void unpaidTheFollowListIsCappedAndOnlyFollowedFilesUpdateOrLeaveIt() throws Exception {
        twelveOpenFiles();
        syncFiles();
        final BirimActivity unit = openUnit();
        // The trial rules below apply only while the unit reports no valid licence.
        assertFalse(unit.hasValidLicense());
        int limit = unit.getTakipLimit();
        final TDosya file = fileOn(unit);

        // An unfollowed file is not updated during the trial.
        contextAction(unit, unit.getPresenter(), R.menu.dosyacontextmenu, file, R.id.uyap_dosya_guncelle);
        // No service is started for a file that is not followed; a started update would have left
        // an intent here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        String message = followAll(unit);
        // The message must name the cap as the number of files added and mention the trial.
        assertTrue(message, message.contains("Sadece " + limit + " tanesi") && message.contains("Deneme süresinde"));
        // Exactly limit files are flagged as followed for the current user in the database,
        // however many the unit holds.
        assertEquals(limit, SettingsManager.findDosyasByRange(SettingsManager.currentUser.getId(),
                DocumentTypes.ToggleCodes.toggleOn).size());

        // Leaving the follow list asks for the purchase and leaves the file on it.
        TDosya first = (TDosya) shelf(unit, 2).getAdapter().getItem(0);
        assertEquals(DocumentTypes.ToggleCodes.toggleOn, first.getTAKIPDEMI());
        // Trying to unfollow while unpaid shows the purchase dialog instead of changing the flag.
        contextAction(unit, unit.getPresenter(), R.menu.dosyacontextmenu, first, R.id.uyap_dosya_takip_cikar);
        message = ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString();
        assertEquals(unit.getString(R.string.purchase_required), message);
        // The row object still carries the followed flag, so the file stays on the follow list.
        assertEquals(DocumentTypes.ToggleCodes.toggleOn, first.getTAKIPDEMI());
    }

    @Test
    public void aFileIsFoundByItsNumberAndOpens() throws Exception {
        syncFiles();
        final AcikDosyalarMenuDosyaTurleriActivity types = fromHome(0, AcikDosyalarMenuDosyaTurleriActivity.class);
        waitFor("file-type shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(types) > 2;
            }
        });
        // The shelf's left button moves to the previous shelf.
        ViewPager pager = (ViewPager) types.findViewById(R.id.Shelves);
        // Read before the click so the move can be checked as exactly one page back.
        int page = pager.getCurrentItem();
        types.findViewById(R.id.ShelfLeftButton).performClick();
        assertEquals(page - 1, pager.getCurrentItem());
        // This menu item opens the search dialog whose field takes the file number.
        shadowOf(types).clickMenuItem(R.id.actions_showbar);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Typed into the field, which edits its text in place.
        android.text.Editable typed = ((EditText) shadowOf(dialog).getView()).getText();
        // Replacing the whole text puts exactly FILE_NO in the field, whatever text the dialog
        // started with.
        typed.replace(0, typed.length(), FILE_NO);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Search results land on page 1 of the file-type screen; the wait ends once it has at
        // least one row.
        waitFor("search results", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return shelf(types, 1).getAdapter().getCount() > 0;
            }
        });
        ItemTest theHit = new ItemTest() {
            public boolean matches(Object item) {
                TBirimDosyaAramaDVO hit = (TBirimDosyaAramaDVO) item;
                return hit.getDosyaAramaDVO() != null && FILE_NO.equals(hit.getDosyaAramaDVO().getDosyaNo());
            }
        };
        // Updating the hit's unit asks for the file type of the hit's file.
        AdapterView<?> hits = shelf(types, 1);
        for (int i = 0; i < hits.getAdapter().getCount(); i++)
            if (theHit.matches(hits.getAdapter().getItem(i)))
                contextAction(types, types.getPresenter(), R.menu.birimsearchdosyacontextmenu, hits.getAdapter().getItem(i),
                        R.id.actions_tekbirimdosyalariguncelle);
        // The started intent lists one file type, the type of the hit's file, and not every type
        // of the unit.
        assertEquals(Arrays.asList(15), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getIntegerArrayListExtra(TaskUyapGenelMultipleService.birimListDosyaTurKey));
        tap(shelf(types, 1), theHit);
        DosyaDetayActivity detail = next(types, DosyaDetayActivity.class);
        // The detail opened from the search hit is the portal's file F1001-1.
        assertEquals("F1001-1", detail.dosyaId);

        // The header's list offers every tab of the detail, and the one picked opens.
        showTab(detail, 0).findViewById(R.id.header).performClick();
        idle();
        ListView tabs = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogListView);
        // Six entries, one per tab of the detail; picking "Safahat Bilgileri" must move the pager
        // to page 5.
        assertEquals(6, tabs.getAdapter().getCount());
        for (int i = 0; i < tabs.getAdapter().getCount(); i++)
            if ("Safahat Bilgileri".equals(((KodlubilgiDVO) tabs.getAdapter().getItem(i)).getRESULT()))
                tabs.performItemClick(null, i, i);
        assertEquals(5, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void afterTheSignInOnTheHomeFollowingAllPastTheTrialCapSaysHowManyWereAdded() throws Exception {
        twelveOpenFiles();
        // The app starts without the stored user; the home's sign-in loads it.
        SettingsManager.createDefaultUser();
        HomeActivity home = open(Robolectric.buildActivity(HomeActivity.class));
        EDevletLoginActivity[] login = new EDevletLoginActivity[1];
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        ShellLoginTest.openSignIn(home, login, request).submit(ShellLoginTest.SIGN_IN_FORM,
                ShellLoginTest.form(ScreensTestSupport.TC_NO, "5001112233"));
        // The login screen's result is handed back to home as startActivityForResult would deliver
        // it.
        shadowOf(home).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(login[0]).getResultIntent());
        ShellLoginTest.waitForUser(home);
        syncFiles();
        BirimActivity unit = openUnit();

        String message = followAll(unit);
        // The cap message still names the limit after a sign-in through the home screen.
        assertTrue(message, message.contains("Sadece " + unit.getTakipLimit() + " tanesi"));
    }

    @Test
    public void aUnitUpdateFromTheClosedFilesLeavesTheUnitsOpenFilesOpen() throws Exception {
        // A file of the unit the general update finds closed puts the unit on the closed-files screen.
        PortalData.Item later = server.getData().add("file");
        for (String[] kv : new String[][] {{"dosyaId", "F1001-9"}, {"birimId", "1001"}, {"dosyaTurKod", "15"},
                {"dosyaNo", "2023/9"}, {"acilis", "01.02.2023"}, {"durum", "0"}, {"kapali", "false"}})
            later.put(kv[0], kv[1]);
        // The first sync stores F1001-9 as open; the portal then marks it closed and the second
        // sync finds the change, which puts the unit on the closed-files screen.
        syncFiles();
        later.put("kapali", "true");
        syncFiles();
        final KapaliDosyalarMenuDosyaTurleriActivity closed = fromHome(1, KapaliDosyalarMenuDosyaTurleriActivity.class);
        waitFor("closed-file shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(closed) > 2;
            }
        });
        BookShelfPagerAdapter pages = (BookShelfPagerAdapter) ((ViewPager) closed.findViewById(R.id.Shelves)).getAdapter();
        TBirim unit = null;
        // Units start on page 2 here too; the last page holding a unit with UNIT's name gives the
        // row used below.
        for (int page = 2; page < pages.getCount(); page++)
            for (int i = 0; i < pages.getItem(page).getCount(); i++)
                if (UNIT.equals(((TBirim) pages.getItem(page).getItem(i)).getBirimAdi()))
                    unit = (TBirim) pages.getItem(page).getItem(i);
        contextAction(closed, closed.getPresenter(), R.menu.birimcontextmenu, unit, R.id.actions_tekbirimdosyalariguncelle);
        runStartedService();
        // The unit update started from the closed-files screen must leave the unit's two open
        // files marked as open.
        for (String open : new String[] {"F1001-1", "F1001-2"})
            assertEquals(open, "Açık", SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), open).getGenelDosyaDurumu());
    }

    @Test
    public void generalAndUnitUpdatesAndClearingRunFromTheirMenus() throws Exception {
        syncFiles();
        // General update from the closed-files screen: pick a court type in its dialog.
        KapaliDosyalarMenuDosyaTurleriActivity closed = fromHome(1, KapaliDosyalarMenuDosyaTurleriActivity.class);
        // The general update asks for a court type in a dialog before starting anything.
        shadowOf(closed).clickMenuItem(R.id.actions_genelguncelleme);
        idle();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ListView types = (ListView) pick.findViewById(R.id.dialogListView);
        // The first court type is picked; the started intent must then carry a single type.
        types.performItemClick(null, 0, 0);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent general = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskUyapGenelMultipleService.OP_YARGI, general.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1));
        // This intent is only checked and never run, so no update reaches the portal here.
        assertEquals(1, general.getStringArrayListExtra(TaskUyapGenelMultipleService.yargiTurListKey).size());

        // Update of one unit from its context menu on the open-files screen.
        final AcikDosyalarMenuDosyaTurleriActivity open = fromHome(0, AcikDosyalarMenuDosyaTurleriActivity.class);
        waitFor("file-type shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(open) > 2;
            }
        });
        TBirim unit = null;
        AdapterView<?> units = shelf(open, 2);
        for (int i = 0; i < units.getAdapter().getCount(); i++)
            if (UNIT.equals(((TBirim) units.getAdapter().getItem(i)).getBirimAdi()))
                unit = (TBirim) units.getAdapter().getItem(i);
        contextAction(open, open.getPresenter(), R.menu.birimcontextmenu, unit, R.id.actions_tekbirimdosyalariguncelle);
        // A unit update carries just that unit's id and a different operation type from the
        // general update.
        Intent single = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskUyapGenelMultipleService.OP_BIRIM, single.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1));
        assertEquals(Arrays.asList(unit.getBirimId()), single.getStringArrayListExtra(TaskUyapGenelMultipleService.birimListKey));
        runService(single);

        // Clearing a file's data drops the documents the update stored.
        final TDosya file = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), "F1001-1");
        // A file update for F1001-1 by number and primary key stores its documents, so there is
        // something for the clear to remove.
        runService(new Intent(context, TaskUyapGenelMultipleService.class)
                .putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_DOSYA)
                .putStringArrayListExtra(TaskUyapGenelMultipleService.dosyaListKey, new ArrayList<String>(Arrays.asList("F1001-1")))
                .putIntegerArrayListExtra(TaskUyapGenelMultipleService.dosyaPkListKey, new ArrayList<Integer>(Arrays.asList(file.getPkdosya_PK()))));
        // Checked before the clear, so the wait below shows the clear removed stored documents
        // rather than finding none to begin with.
        assertFalse(SettingsManager.findEvrakByFlag2(file.getPkdosya_PK(), false).isEmpty());
        BirimActivity birim = openUnit();
        // fileOn gives the file's row on the unit's shelf, the object the context menu acts on.
        contextAction(birim, birim.getPresenter(), R.menu.dosyacontextmenu, fileOn(birim), R.id.clear_dosya_bilgileri);
        waitFor("cleared", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SettingsManager.findEvrakByFlag2(file.getPkdosya_PK(), false).isEmpty();
            }
        });
    }

    /** Clearing a file's data that the database refuses is not reported as done. */
    @Test
    public void aFailedClearOfAFilesDataIsNotReportedAsDone() throws Exception {
        syncFiles();
        BirimActivity birim = openUnit();
        // Opens the app's settings database directly, beside the app's own connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(context.getPackageName() + ".settings").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // The trigger aborts every UPDATE on T_DOSYA, so the clear's write fails inside the
        // database and the screen has to report the error.
        db.execSQL("CREATE TRIGGER refuse BEFORE UPDATE ON T_DOSYA BEGIN SELECT RAISE(ABORT, 'database error'); END");
        db.close();
        // Toasts shown before the clear are counted so that only a new one ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        contextAction(birim, birim.getPresenter(), R.menu.dosyacontextmenu, fileOn(birim), R.id.clear_dosya_bilgileri);
        waitFor("the clear's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        // The toast reports failure, not success.
        assertEquals("Dosya bilgileri temizlenemedi", ShadowToast.getTextOfLatestToast());
    }

    /** A second search for the file's number shows its hit once on the search shelf, not twice. */
    @Test
    public void aSearchRepeatedShowsItsHitOnce() throws Exception {
        syncFiles();
        final AcikDosyalarMenuDosyaTurleriActivity types = fromHome(0, AcikDosyalarMenuDosyaTurleriActivity.class);
        waitFor("file-type shelves", new Callable<Boolean>() {
            public Boolean call() {
                return pageCount(types) > 2;
            }
        });
        // An empty task on the serial executor returns only after the loads the screen queued
        // while opening, so they cannot land on the shelf in the middle of the searches.
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute().get(10, java.util.concurrent.TimeUnit.SECONDS);
        // A new dialog opens each time, so appending to its field leaves just FILE_NO in it for
        // both searches.
        for (int i = 0; i < 2; i++) {
            shadowOf(types).clickMenuItem(R.id.actions_showbar);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).getText().append(FILE_NO);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The dialog's button posts its click, so both searches start on the next idle and end
        // before their results reach the shelf.
        idle();
        // Waits for both searches queued on the serial executor, then idle delivers their results
        // to the shelf.
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute().get(10, java.util.concurrent.TimeUnit.SECONDS);
        idle();
        ListAdapter hits = (ListAdapter) shelf(types, 1).getAdapter();
        int found = 0;
        for (int i = 0; i < hits.getCount(); i++) {
            TBirimDosyaAramaDVO hit = (TBirimDosyaAramaDVO) hits.getItem(i);
            if (hit.getDosyaAramaDVO() != null && FILE_NO.equals(hit.getDosyaAramaDVO().getDosyaNo()))
                found++;
        }
        // Two completed searches for the same number leave one hit for it, not one per search.
        assertEquals(1, found);
    }
}
