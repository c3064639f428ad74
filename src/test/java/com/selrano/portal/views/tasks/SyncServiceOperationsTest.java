/*
 * Runs the background sync end to end against an in-process PortalServer loaded from its default
 * data. logIn points the client at the server's port and reopens SettingsManager on the current
 * app. It also writes the signature archive the login reads and runs the connect service, so
 * currentUser holds the signed-in user. Each test then runs TaskUyapGenelMultipleService
 * operations synchronously and changes server data between runs. It checks the outcome through the
 * settings database, the last run's update-log rows, posted notifications, and the results
 * finishRecorder collects. stop undoes the static state (portal base, connection, session,
 * database) so each test starts from its own login.
 */
package com.selrano.portal.views.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

import app.client.ServiceLocator;
import app.client.WebClient;
import app.model.Response;
import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import app.net.util.DocumentTypes.LogTypes;
import app.net.util.DocumentTypes.ProcessCodes;
import app.net.util.ServiceResponses;
import com.selrano.portal.ui.HomeActivity;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.tasks.listeners.TaskCallback;
import com.selrano.portal.views.tasks.sync.EvrakContentFetcher;
import com.selrano.portal.views.tasks.sync.IslemEvrakFetchTask;
import com.selrano.portal.views.tasks.sync.IslemEvrakSyncTask;
import com.selrano.portal.views.tasks.sync.ProgressListener;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TSelranoIslem;

/**
 * The background sync against the replacement portal server: SyncTask logs in, then each
 * TaskUyapGenelMultipleService operation mirrors the server's data into the local database and
 * writes the update-log rows of what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceOperationsTest {

    private PortalServer server;
    private Context context;
    /**
     * Result codes passed to finish, in call order; the session test reads the last one.
     */
    private final List<Integer> finishes = new ArrayList<Integer>();
    /**
     * Registered as a file listener only after login, so finishes holds only the results of the
     * operations a test runs.
     */
    private final TaskListener finishRecorder = new TaskListener() {
        public void reportProgress(int a, String b, Integer c, String d, Integer e) {
        }

        public void finish(Integer result, int opType, ArrayList<TDosya> dosyaList) {
            finishes.add(result);
        }

        public void setState(String state, boolean started) {
        }

        public void prepare(int opType) {
        }
    };

    @Before
    public void logIn() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        // Port 0 lets the system pick a free port, which getPort reads back for the portal base
        // address.
        server.start(0);
        WebClient.minIntervalMs = 0;
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
        // SettingsManager opens its database once per process; each test gets the new app's one.
        unbindSettings();
        SettingsManager.init(context);
        SettingsManager.createDefaultUser();
        // The session and the connection are reset before initialize, so nothing from a previous
        // test's login carries over.
        ServiceLocator.resetSession();
        ConnectionHolder.release();
        ConnectionHolder.initialize(false, context);
        // The archive has to exist before the connect service runs, since the login reads the
        // signature from it.
        writeSignatureZip();

        // The connect service logs in and hands the signed-in user to the TaskCallback listeners.
        final UserInfo[] signedIn = new UserInfo[1];
        TaskCallback callback = new TaskCallback() {
            public void onTaskResult(Response result, UserInfo info, int taskCode) {
                signedIn[0] = info;
            }

            public void onTaskDone() {
            }
        };
        UyapTaskManager.getInstance().notifyTaraf(callback);
        Intent connect = new Intent(context, TaskUyapBaglanService.class)
                .putExtra(TaskUyapBaglanService.opTypeKey, SyncTask.syncMode);
        // create, then onHandleIntent on the test thread, then destroy, so the login has finished
        // before the next line runs.
        ServiceController<TaskUyapBaglanService> service = Robolectric.buildService(TaskUyapBaglanService.class, connect).create();
        service.get().onHandleIntent(connect);
        service.destroy();
        // The callback is detached right after the login, so later runs do not reach it.
        UyapTaskManager.getInstance().detachTaraf(callback);
        assertNotNull("login", signedIn[0]);
        // currentUser takes the user the server returned, which the operations below store data
        // under.
        SettingsManager.currentUser.setUser(signedIn[0].getUser());
        UyapTaskManager.getInstance().notifyDosya(finishRecorder);
    }

    @After
    public void stop() throws Exception {
        // The recorder is detached first, so the teardown steps record no results.
        UyapTaskManager.getInstance().detachDosya(finishRecorder);
        // Resets the flag that the hearing test sets to true, so later tests start offline.
        SettingsManager.online = false;
        server.stop();
        ServiceResponses.portalBase = null;
        // Later tests start from a fresh connection and let their app open its own database.
        ConnectionHolder.release();
        ConnectionHolder.connector = null;
        ServiceLocator.resetSession();
        // The database is closed before the static context is cleared, so the next test's init
        // opens its own app's database.
        SettingsManager.closeDb();
        unbindSettings();
    }

    /**
     * Clears SettingsManager's static context through reflection, which lets the next init bind to
     * the current test's application.
     */
    private static void unbindSettings() throws Exception {
        Field ctx = SettingsManager.class.getDeclaredField("context");
        ctx.setAccessible(true);
        ctx.set(null, null);
    }

    /** The signature archive the login reads from external storage. */
    private static void writeSignatureZip() throws Exception {
        // Two entries: imza.sgn holds the signature bytes "imza-verisi", which the first test
        // finds again in T_KULLANICIIMZA, and password.txt.
        File zip = new File(Environment.getExternalStorageDirectory(), "signature.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("imza.sgn"));
            out.write("imza-verisi".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("password.txt"));
            out.write("1234".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs one service intent to completion on the test thread, with create and destroy around the
     * handling, so the database is final when the method returns.
     */
    private void run(Intent intent) {
        ServiceController<TaskUyapGenelMultipleService> controller =
                Robolectric.buildService(TaskUyapGenelMultipleService.class, intent).create();
        controller.get().onHandleIntent(intent);
        controller.destroy();
    }

    private Intent op(int opType) {
        return new Intent(context, TaskUyapGenelMultipleService.class)
                .putExtra(TaskUyapGenelMultipleService.opTypeKey, opType);
    }

    private void syncFiles() {
        // OP_YARGI with the court-type list ["0"]; in the first test this stores three files from
        // two units of the server data.
        run(op(TaskUyapGenelMultipleService.OP_YARGI).putStringArrayListExtra(
                TaskUyapGenelMultipleService.yargiTurListKey, new ArrayList<String>(Arrays.asList("0"))));
    }

    private Intent fileOp(String dosyaId) throws Exception {
        // The file must already be stored by syncFiles; otherwise the lookup finds nothing and
        // getPkdosya_PK cannot be read.
        TDosya dosya = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), dosyaId);
        // The id list and the key list each hold the one file, in the same position.
        return op(TaskUyapGenelMultipleService.OP_DOSYA)
                .putStringArrayListExtra(TaskUyapGenelMultipleService.dosyaListKey, new ArrayList<String>(Arrays.asList(dosyaId)))
                .putIntegerArrayListExtra(TaskUyapGenelMultipleService.dosyaPkListKey,
                        new ArrayList<Integer>(Arrays.asList(dosya.getPkdosya_PK())));
    }

    private List<String> column(String sql, String... args) {
        // Opens the settings database file read-only, apart from SettingsManager's own connection,
        // and closes it in finally. Every call sees what the last run committed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath(context.getPackageName() + ".settings").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<String>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Only the first column of each row is kept, read as a string.
                values.add(c.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    /** Log rows of the last run: "type:ACIKLAMA". */
    private List<String> lastRunLog() {
        // Restricted to the log whose key SettingsManager.lastUpdateLog holds, so rows from
        // earlier runs are not counted.
        return column("SELECT GUNCELLEME_LOG_TUR || ':' || ACIKLAMA FROM T_GUNCELLEMELOGDETAY WHERE MASTERPK = ?",
                String.valueOf(SettingsManager.lastUpdateLog.getGuncellemeid_PK()));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Texts of the notifications UpdateNotifier posted, one per kind of change, sorted and each
     * once (whatever other notifiers earlier tests of the process left registered).
     */
    private List<String> posted() {
        Set<String> texts = new TreeSet<String>();
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            // String.valueOf turns a notification without text into "null" instead of failing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return new ArrayList<String>(texts);
    }

    private static int countOf(List<String> log, Integer type) {
        int n = 0;
        for (String row : log) {
            // The colon after the type stops a prefix clash: for type 1, the row "12:..." does not
            // start with "1:" and is not counted.
            if (row.startsWith(type + ":")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void courtTypeRunStoresTheOpenFilesOfItsUnitsAsNew() throws Exception {
        // The login stored the user with the signature it read, and asked for the history endpoint.
        assertEquals(Arrays.asList("10000000146 Deniz Yılmaz"), column("SELECT TC_NO || ' ' || AD || ' ' || SOYAD FROM T_KULLANICI"));
        assertEquals(Arrays.asList("imza-verisi"), column("SELECT CAST(IMZADATA AS TEXT) FROM T_KULLANICIIMZA"));
        assertNotNull(ServiceLocator.endpoint);

        syncFiles();

        // Three files sorted by id, from the two units listed next; the log below counts 3 added
        // files and 2 added units.
        assertEquals(Arrays.asList("F1001-1", "F1001-2", "F1002-1"),
                column("SELECT DOSYAID FROM T_DOSYA ORDER BY DOSYAID"));
        assertEquals(Arrays.asList("Ankara 3. Asliye Hukuk Mahkemesi", "Ankara 7. İş Mahkemesi"),
                column("SELECT BIRIMADI FROM T_BIRIM ORDER BY BIRIMADI"));
        List<String> log = lastRunLog();
        assertEquals(3, countOf(log, ProcessCodes.dosyaAdded));
        assertEquals(2, countOf(log, ProcessCodes.birimAdded));
        // An added file is described as the unit name, then the file number in parentheses, then
        // "Dosyası Yeni Eklendi".
        assertTrue(log.contains(ProcessCodes.dosyaAdded + ":Ankara 3. Asliye Hukuk Mahkemesi (2024/118) Dosyası Yeni Eklendi"));
        // Exactly one finish call, with the success result, for the single run.
        assertEquals(Arrays.asList(DocumentTypes.OperationResults.resultSuccess), finishes);
        // The three added files give one notification with the count 3.
        assertEquals(Arrays.asList("3 Adet Dosya Yeni Eklendi"), posted());

        // A second run with nothing changed on the server stores nothing new and logs nothing.
        syncFiles();
        assertEquals(3, column("SELECT DOSYAID FROM T_DOSYA").size());
        assertTrue(lastRunLog().isEmpty());
    }

    @Test
    public void fileRunFollowsTheDocumentListAndThePartiesOfTheFile() throws Exception {
        syncFiles();
        run(fileOp("F1001-1"));
        // The file's four documents and two parties are stored, and the log shows 4 added
        // documents and 2 added parties.
        assertEquals(Arrays.asList("E5001", "E5002", "E5003", "E9001"),
                column("SELECT EVRAKID FROM T_DOSYAEVRAK ORDER BY EVRAKID"));
        assertEquals(Arrays.asList("K100", "K101"), column("SELECT KKID FROM T_DOSYATARAF ORDER BY KKID"));
        List<String> log = lastRunLog();
        assertEquals(4, countOf(log, LogTypes.evrakAdded));
        assertEquals(2, countOf(log, ProcessCodes.tarafAdded));

        // On the server a document changes, one is added and a party leaves the file.
        server.getData().first("doc", "evrakId", "E5003").put("aciklama", "Tensip zaptı (düzeltilmiş)");
        PortalData.Item added = server.getData().add("doc");
        for (String[] f : new String[][] {{"evrakId", "E5010"}, {"dosyaId", "F1001-1"}, {"anaEvrakId", ""},
                {"grup", "Mahkeme Evrakı"}, {"birimEvrakNo", "15"}, {"tarih", "{s-1}"}, {"gonderen", "Mahkeme"},
                {"gonderenDosyaNo", "2024/118"}, {"sayi", "15"}, {"gonderenTarih", "{s-1}"}, {"aciklama", "Bilirkişi raporu"},
                {"turu", "Rapor"}, {"tipi", "Giden Evrak"}, {"format", "pdf"}, {"layout", "div"}, {"text", "Rapor."}}) {
            // Each pair is one field of the new server document E5010 on file F1001-1.
            added.put(f[0], f[1]);
        }
        // Giving K101 another file id takes it off F1001-1's party list on the server.
        server.getData().first("party", "kkid", "K101").put("dosyaId", "F9999-9");

        // Clearing earlier notifications lets posted() show only this run's texts.
        notifications().cancelAll();
        run(fileOp("F1001-1"));
        log = lastRunLog();
        // Sorted texts, one for each kind of change: a changed document, a removed party and a new
        // document.
        assertEquals(Arrays.asList("1 Adet Evrak Bilgisi Değişti", "1 Adet Taraf Silindi", "1 Adet Yeni Evrak Eklendi"), posted());
        assertEquals(1, countOf(log, LogTypes.evrakAdded));
        assertEquals(1, countOf(log, LogTypes.evrakChanged));
        assertEquals(1, countOf(log, ProcessCodes.tarafRemoved));
        assertEquals(0, countOf(log, ProcessCodes.tarafAdded));
        assertEquals(Arrays.asList("Tensip zaptı (düzeltilmiş)"),
                column("SELECT ACIKLAMA FROM T_DOSYAEVRAK WHERE EVRAKID = 'E5003'"));
        // 5 documents: the first 4 plus E5010. Only K100 is left as a party.
        assertEquals(5, column("SELECT EVRAKID FROM T_DOSYAEVRAK").size());
        assertEquals(Arrays.asList("K100"), column("SELECT KKID FROM T_DOSYATARAF"));
    }

    @Test
    public void hearingWorkOrderAndContentRunsStoreWhatTheServerHolds() throws Exception {
        syncFiles();

        // The hearing operation stores at least one hearing for each of the three files and logs 3
        // new hearings.
        run(op(TaskUyapGenelMultipleService.OP_DURUSMA));
        List<String> hearings = column("SELECT DOSYAID FROM T_DOSYADURUSMA ORDER BY DOSYAID");
        assertTrue(hearings.toString(), hearings.containsAll(Arrays.asList("F1001-1", "F1001-2", "F1002-1")));
        assertEquals(3, countOf(lastRunLog(), ProcessCodes.newDurusma));

        // The screens start these two through the task manager while connected.
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsManager.online = true;
        UyapTaskManager.getInstance().startGenelUpdate(screen);
        // Robolectric records the service the task manager started, and run executes that intent
        // here.
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The work orders of the last 15 days.
        assertEquals(Arrays.asList("IE-2201", "IE-2202"),
                column("SELECT ISEMIRNO FROM T_AVUKATISLEM ORDER BY ISEMIRNO"));
        assertEquals(2, countOf(lastRunLog(), ProcessCodes.newIslem));

        // The document of a work order is fetched into the work-order folder and linked to it.
        TSelranoIslem islem = SettingsManager.findIslem(SettingsManager.currentUser.getId(), "IE-2202");
        // The two lists returned for the work order are passed on as its ids and names.
        Object[] keys = IslemEvrakFetchTask.collectIslemKeys(islem);
        UyapTaskManager.getInstance().startGenelWithIdsAndNames(screen, (ArrayList) keys[0], (ArrayList) keys[1]);
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        String islemPath = column("SELECT ORIGINALPATH FROM T_DOSYAEVRAK WHERE PKISLEM = " + islem.getPkislem_PK()).get(0);
        // The content is stored at a path ending in the document id E8001, and the file is not
        // empty.
        assertTrue(islemPath, islemPath.endsWith("/E8001") && new File(islemPath).length() > 0);
        // After the fetch the work order's EVRAKALINSIN is "0".
        assertEquals(Arrays.asList("0"), column("SELECT EVRAKALINSIN FROM T_AVUKATISLEM WHERE ISEMIRNO = 'IE-2202'"));

        run(fileOp("F1001-1"));
        String pk = column("SELECT PKEVRAK_PK FROM T_DOSYAEVRAK WHERE EVRAKID = 'E5002'").get(0);
        // Four one-element lists: the document's key read from the database, its id E5002, its
        // file F1001-1 and E5001.
        UyapTaskManager.getInstance().startGenelWithFourLists(screen, new ArrayList<Integer>(Arrays.asList(Integer.valueOf(pk))),
                new ArrayList<String>(Arrays.asList("E5002")), new ArrayList<String>(Arrays.asList("F1001-1")),
                new ArrayList<String>(Arrays.asList("E5001")));
        SettingsManager.online = false;
        run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        String path = column("SELECT ORIGINALPATH FROM T_DOSYAEVRAK WHERE EVRAKID = 'E5002'").get(0);
        byte[] content = Files.readAllBytes(Paths.get(path));
        // The stored content begins with the PDF signature "%PDF", and its MIME type below is the
        // first PDF type.
        assertEquals("%PDF", new String(content, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(Arrays.asList(DocumentTypes.MimeTypes.pdfMime[0]), column("SELECT MIMETYPE FROM T_DOSYAEVRAK WHERE EVRAKID = 'E5002'"));
        assertEquals(1, countOf(lastRunLog(), LogTypes.evrakContentReceived));
    }

    @Test
    public void aSecondHearingOfAFileIsLoggedAsNew() throws Exception {
        syncFiles();
        run(op(TaskUyapGenelMultipleService.OP_DURUSMA));
        // A second hearing for F1001-1 is added after the first hearing run, so only it is new in
        // the next run.
        PortalData.Item added = server.getData().add("hearing");
        for (String[] f : new String[][] {{"dosyaId", "F1001-1"}, {"tarihSaat", "{i+20} 10:30"}, {"islemTuru", "0"}, {"islemSonucu", "0"}}) {
            added.put(f[0], f[1]);
        }

        run(op(TaskUyapGenelMultipleService.OP_DURUSMA));
        List<String> log = lastRunLog();
        // The new hearing is logged once as new and not as a change to the file's first hearing.
        assertEquals(log.toString(), 1, countOf(log, ProcessCodes.newDurusma));
        assertEquals(0, countOf(log, ProcessCodes.changedDurusma));
    }

    @Test
    public void aSessionErrorStopsTheRunAndIsReportedAsItsResult() throws Exception {
        syncFiles();
        // Clearing the earlier results leaves only this run's results, so the last entry belongs
        // to it.
        finishes.clear();
        // Expires the session the logIn step created, so the next request meets a session error.
        server.expireSessions();

        final List<String> loaded = new ArrayList<String>();
        DosyaListListener listListener = new DosyaListListener() {
            public void onDosyaListLoaded(List<TDosya> dosyaList, boolean fromServer) {
                loaded.add(dosyaList.get(0).getDosyaId());
            }

            public void onBirimSelected(TBirim b) {
            }

            public void onDosyaSelected(TDosya d) {
            }
        };
        UyapTaskManager.getInstance().notifyDosyaList(listListener);
        try {
            run(fileOp("F1001-1"));
        } finally {
            // Detached in finally, so the listener never stays registered for later tests.
            UyapTaskManager.getInstance().detachDosyaList(listListener);
        }

        // The document step meets the expired session: nothing is stored, the later steps and the
        // list listener are skipped, and the run ends with the session-timeout result.
        assertTrue(column("SELECT EVRAKID FROM T_DOSYAEVRAK").isEmpty());
        assertTrue(column("SELECT KKID FROM T_DOSYATARAF").isEmpty());
        assertTrue(loaded.isEmpty());
        // The last result recorded is the session-expired code.
        assertEquals(DocumentTypes.OperationResults.resultSessionExpired, finishes.get(finishes.size() - 1));
    }

    /**
     * The periodic update's content steps, for a file's documents and for the work orders' ones,
     * keep a document's stored content when the server answers with an HTML session-error page.
     */
    @Test
    public void aSessionErrorPageKeepsTheStoredDocumentContent() throws Exception {
        ProgressListener quiet = new ProgressListener() {
            public void onStart() {
            }

            public void onProgress(int percent) {
            }
        };
        String errorPage = "<html><body>Geçerli oturum bulunamadı</body></html>";
        syncFiles();
        run(fileOp("F1001-1"));
        // A one-file list holding the stored F1001-1, used for both content fetches.
        List<TDosya> files = Arrays.asList(SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), "F1001-1"));
        // The content fetch is called directly with the connection from logIn, outside any service
        // run.
        new EvrakContentFetcher(ConnectionHolder.session, ConnectionHolder.connector, quiet).fetchContents(files);
        String path = column("SELECT ORIGINALPATH FROM T_DOSYAEVRAK WHERE EVRAKID = 'E5002'").get(0);
        // The bytes of the first fetch, kept to compare with after the error page is served.
        byte[] stored = Files.readAllBytes(Paths.get(path));
        // the document changes, and the answer to its content request is then the error page
        server.getData().first("doc", "evrakId", "E5002").put("aciklama", "Sözleşme örneği (düzeltilmiş)");
        server.getData().first("doc", "evrakId", "E5002").put("format", "html");
        // The content answer becomes an HTML page holding the session-error text.
        server.getData().first("doc", "evrakId", "E5002").put("text", errorPage);
        // The file run stores the changed description, so the document counts as changed for the
        // next content fetch.
        run(fileOp("F1001-1"));
        new EvrakContentFetcher(ConnectionHolder.session, ConnectionHolder.connector, quiet).fetchContents(files);
        // The file still holds the bytes of the first fetch.
        assertArrayEquals(stored, Files.readAllBytes(Paths.get(path)));

        // the work order's document is fetched again after the work order changes
        run(op(TaskUyapGenelMultipleService.OP_SELRANO));
        new IslemEvrakSyncTask(ConnectionHolder.session, ConnectionHolder.connector, quiet).syncIslemEvraklar();
        path = column("SELECT ORIGINALPATH FROM T_DOSYAEVRAK WHERE EVRAKID = 'E8001'").get(0);
        stored = Files.readAllBytes(Paths.get(path));
        server.getData().first("doc", "evrakId", "E8001").put("format", "html");
        server.getData().first("doc", "evrakId", "E8001").put("text", errorPage);
        server.getData().first("workorder", "isEmirNo", "IE-2202").put("isinDurumu", "Beklemede");
        run(op(TaskUyapGenelMultipleService.OP_SELRANO));
        new IslemEvrakSyncTask(ConnectionHolder.session, ConnectionHolder.connector, quiet).syncIslemEvraklar();
        // The work order's document file also keeps its earlier bytes after the error page.
        assertArrayEquals(stored, Files.readAllBytes(Paths.get(path)));
    }
}
