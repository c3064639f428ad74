/*
 * Static hub for app-wide settings state and local database access. init stores the Context, the
 * default SharedPreferences and a SettingsDatabase, builds the first SettingsSnapshot and sets up
 * the session and update helpers. Each find method wraps one dbManager query in dbLock's read
 * lock, and the insert, update, delete, flush and reload methods take its write lock, so reads may
 * overlap but a write runs only while no other read or write holds the lock. SettingsSnapshot
 * shares dbLock and eventBus to guard its snapshot swaps and to notify listeners. init must run
 * before any database or snapshot call, because those dereference dbManager and prefs.
 */
package com.selrano.portal.views.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.core.base.constants.Constants;
import app.model.user.UserInfo;

import com.selrano.portal.R;
import com.selrano.portal.iabutils.IabHelper;
import com.selrano.portal.ui.versionchecker.VersionCheckerDvo;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.callbacks.EventBus;
import com.selrano.portal.views.callbacks.ListenerEvent;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.SessionTimer;
import com.selrano.portal.views.tasks.UpdateNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TKullanici;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

public class SettingsManager {

    static {
        LoggerFactory2.getInstance().getLogger("SettingsManager", false);
    }

    /**
     * Set only by the first init call; syncFiles later passes it to ConnectionHolder.initialize.
     */
    static Context context;
    /**
     * Default SharedPreferences for the stored context. SettingsSnapshot reads and writes through
     * it, so it must be assigned before SettingsSnapshot.init runs.
     */
    public static SharedPreferences prefs;
    /**
     * Every database query and write here goes through this one instance; it is assigned only in
     * init.
     */
    private static SettingsDatabase dbManager;
    /**
     * createDefaultUser replaces it with a placeholder and clearCurrentUserImza edits it; neither
     * access is guarded by dbLock.
     */
    public static UserInfo currentUser;
    public static List<UserInfo> userList;
    public static TGuncellemeLog lastUpdateLog;

    /**
     * Stays null when initTasks returns early because a connector already exists;
     * restartSessionTimer checks for that.
     */
    private static SessionTimer sessionTimer;
    /**
     * Created at most once, inside init and after initTasks.
     */
    private static UpdateNotifier taskRunner;
    private static IabHelper iabHelper;
    /*package private*/
    static final ReentrantReadWriteLock dbLock = new ReentrantReadWriteLock();
    /**
     * getQueryMode reads this at call time, and syncFiles passes it to
     * ConnectionHolder.initialize, so a change only affects later calls.
     */
    public static boolean testMode = false;
    public static boolean online = false;

    /*package private*/
    static EventBus eventBus = new EventBus(DialogCallbacks.class, ListenerEvent.class);

    /**
     * Caches a successful license load. Only true sticks; after a failure it stays false, so the
     * next checkLicense call tries again.
     */
    private static boolean licenseValid = false;

    public static void init(Context ctx) {
        // Only the first call, made while context is still null, does anything; later calls are
        // ignored even if they pass a different Context.
        if (context == null) {
            context = ctx;
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
            dbManager = new SettingsDatabase(ctx);
            // prefs must already be set at this point, because the SettingsSnapshot constructor
            // reads SettingsManager.prefs.
            SettingsSnapshot.init();
            // initTasks may leave sessionTimer null when ConnectionHolder.connector is already
            // set.
            initTasks();
            if (taskRunner == null)
                taskRunner = new UpdateNotifier();
        }
    }

    /**
     * The read lock covers only the one query. The caller uses the returned list after the lock is
     * released.
     */
    public static List<TDosya> findDosyas(Integer andAvId, Integer dosyaTurId, Integer dosyaTarihId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        // ReentrantReadWriteLock cannot upgrade a read lock to a write lock. A thread that holds
        // this read lock and then calls any write-locked method here would block forever, so never
        // nest a write inside a read section.
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesInUnit(andAvId, dosyaTurId, dosyaTarihId);
        } finally {
            // Releasing in finally keeps the lock from staying held when the query throws one of
            // the declared exceptions.
            dbLock.readLock().unlock();
        }
    }

    /**
     * Replaces any current user with a placeholder whose TKullanici has id -1 and "---" as both AD
     * and SOYAD. No database is touched.
     */
    public static void createDefaultUser() {
        currentUser = new UserInfo();
        TKullanici kullanici = new TKullanici();
        kullanici.setKULLANICI_ID_PK(-1);
        kullanici.setAD("---");
        kullanici.setSOYAD("---");
        currentUser.setUser(kullanici);
    }

    /**
     * Waits until all current readers release, and keeps new readers out until the insert returns.
     */
    public static void insertEntity(final Object entity) throws IllegalAccessException, InvocationTargetException, SQLException {
        dbLock.writeLock().lock();
        try {
            dbManager.insert(entity);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<UserInfo> findUserList(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getRecords(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Example: with testMode false the result is Constants.QueryMode.REAL, and with testMode true
     * it is Constants.QueryMode.TEST.
     */
    public static Integer getQueryMode() {
        Integer onlineId;
        if (testMode) {
            onlineId = Constants.QueryMode.TEST;
        } else {
            onlineId = Constants.QueryMode.REAL;
        }
        return onlineId;
    }

    public static List<TDosya> findAllDosyas() throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getAllFiles();
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Does nothing once ConnectionHolder.connector is set, so neither the placeholder user nor a
     * new SessionTimer is created then. A failure in createDefaultUser is only logged, and the
     * timer is still created. Each call that gets past the check replaces sessionTimer.
     */
    protected static void initTasks() {
        if (ConnectionHolder.connector != null)
            return;

        try {
            createDefaultUser();
        } catch (Exception e1) {
            Log.e("HATA", "HATA", e1);
        }

        sessionTimer = new SessionTimer();
    }

    /**
     * Clears only the signature and keeps the rest of currentUser. With no user, or with a
     * signature that is already null, nothing changes.
     */
    public static void clearCurrentUserImza() {
        if (currentUser != null && currentUser.getSignature() != null) {
            currentUser.setSignature(null);
        }
    }

    /**
     * The write lock keeps the snapshot swap in SettingsSnapshot.reload from interleaving with
     * getInstance or saveValue. Listeners that reload notifies run while this thread still holds
     * the write lock.
     */
    public static void reloadSettings() {
        dbLock.writeLock().lock();
        try {
            SettingsSnapshot.reload();
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<TBirim> findBirimler(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getUnits(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaDurusma> findDurusmalar(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getHearings(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaSafahat> findSafahatlar(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getPages(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaTaraf> findTaraflar(Integer andavId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getParties(andavId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static TDosyaEvrak findEvrak(Integer evrakId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getDocument(evrakId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaEvrakImzalar> findEvrakImzalar(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getSignatures(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Returns the raw ArrayList from getFileItems. Element types are unchecked, so callers must
     * cast.
     */
    public static ArrayList findImzaList(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFileItems(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TGuncellemeLog> findGuncellemeLogs(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getUpdateLogs(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TSelranoIslem> findSelranoIslemler(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getTasksByFile(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosya> findDosyaByBirim(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesByUnit(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Takes the same three arguments as updateBirimDosyaSayisi, which writes through updateTags.
     * selectedSayilar is handed on without being copied or checked.
     */
    public static List<TBirimDosyaSayisi> findBirimDosyaSayisi(Integer selectedBirimId, ArrayList<String> selectedSayilar, Integer dosyaDurumId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFileCounts(selectedBirimId, selectedSayilar, dosyaDurumId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * deleteUserSignatures and the other write methods hold the write lock for a single dbManager call
     * only. Two such calls in a row are not atomic together, and readers may run between them.
     */
    public static void deleteUserSignatures(Integer andAvId) {
        // Delegates to dbManager.deleteFile. Unlike insertEntity, it declares no checked
        // exceptions.
        dbLock.writeLock().lock();
        try {
            dbManager.deleteFile(andAvId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    /**
     * Any exception from dbManager.update propagates to the caller after finally has released the
     * write lock.
     */
    public static void updateObject(final Object object) throws IllegalAccessException, InvocationTargetException, SQLException {
        dbLock.writeLock().lock();
        try {
            dbManager.update(object);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<TDosyaEvrak> findEvrakList(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getDocumentList(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TSelranoIslem> findIslemByKullanici(Integer andUserId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getLawyerTasks(andUserId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosya> findDosyaByUser(Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getChildFiles(andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Releases the current connection before building a new one from the present testMode and the
     * Context stored by init. No dbLock is taken. If initialize throws IOException, the release
     * has already happened and is not undone.
     */
    public static void syncFiles() throws IOException {
        ConnectionHolder.release();
        ConnectionHolder.initialize(SettingsManager.testMode, context);
    }

    public static void closeDb() {
        dbManager.close();
    }

    public static void flushDb() {
        dbLock.writeLock().lock();
        try {
            dbManager.flush();
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    /**
     * Removes a listener registered through registerListener, so it no longer gets
     * onSettingsChanged calls from SettingsSnapshot.
     */
    public static void unregisterListener(Object callbacks) {
        eventBus.unregister(callbacks);
    }

    public static TSelranoIslem findIslem(Integer andAvId, String islemTip) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getLawyerTask(andAvId, islemTip);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Does nothing before init, or when initTasks skipped creating the timer because
     * ConnectionHolder.connector was already set.
     */
    public static void restartSessionTimer() {
        if (sessionTimer != null) {
            sessionTimer.start();
        }
    }

    /**
     * Takes the same arguments as findDosyaByNoRaw, but the lookup runs through findFileDetails
     * instead of findFileByCode.
     */
    public static TDosya findDosyaByNo(Integer andAvId, String dosyaNo) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.findFileDetails(andAvId, dosyaNo);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static void resetDb() {
        dbManager.release();
    }

    public static IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * Callbacks registered here are reached through eventBus when SettingsSnapshot.notifyChanged
     * dispatches onSettingsChanged with the old and new snapshot.
     */
    public static void registerListener(Object callbacks) {
        eventBus.register(callbacks);
    }

    public static UserInfo findUserByName(String kullaniciAdi, Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.findRecord(kullaniciAdi, andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Delegates to dbManager.markDeleted, whereas deleteObject calls dbManager.remove with an
     * entity.
     */
    public static void removeDosya(Integer andAvId) {
        dbLock.writeLock().lock();
        try {
            dbManager.markDeleted(andAvId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    /**
     * Returns the raw ArrayList from getFileList with both ids passed on unchanged; callers cast
     * the elements.
     */
    public static ArrayList findUsers(Integer andAvId, Integer kullaniciId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFileList(andAvId, kullaniciId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaEvrak> findEvrakByDosyas(Integer fileNo, List<TDosya> avId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getDocumentsForFiles(fileNo, avId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Passes the flag b to getArchivedDocuments; findEvrakByFlag2 passes the same arguments to
     * getDocuments instead.
     */
    public static List<TDosyaEvrak> findEvrakByFlag(Integer andAvId, boolean b) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getArchivedDocuments(andAvId, b);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static TBirim findBirimByName(String selectedBirim) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getUnitByName(selectedBirim);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static void deleteObject(Object object) throws IllegalAccessException, InvocationTargetException, SQLException {
        dbLock.writeLock().lock();
        try {
            dbManager.remove(object);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<TDosya> findDosyasByCounts(Integer dosyaDurumIdPk, Integer sequenceNumber, List<TBirimDosyaSayisi> birimDosyaSayisiList) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesToUpdateByUnits(dosyaDurumIdPk, sequenceNumber, birimDosyaSayisiList);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static void deleteFileHistory(Integer andAvId) {
        dbLock.writeLock().lock();
        try {
            dbManager.deleteById(andAvId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<TDosya> findDosyasByBirimTuru(Integer andAvId, Integer dosyaDurumId, AltSistemBirimTuruDVO birimTuru) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesToUpdateBySubsystem(andAvId, dosyaDurumId, birimTuru);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static void clearCache() {
        dbManager.clearAll();
    }

    /**
     * Opens R.raw.lisans and hands the stream to LicenseUtil.setLicenseXml. Any exception, whether
     * from opening the resource or from setLicenseXml, is printed and the result is false.
     */
    public static boolean checkLicense(Context ctx) {
        // A cached true returns at once without reading the resource again; a cached false falls
        // through and retries.
        if (licenseValid) {
            return licenseValid;
        }
        try {
            InputStream lisansIS = ctx.getResources().openRawResource(R.raw.lisans);
            LicenseUtil.setLicenseXml(lisansIS);
            lisansIS.close();
            licenseValid = true;
        } catch (Exception e) {
            e.printStackTrace();
            licenseValid = false;
        }
        return licenseValid;
    }

    /**
     * Same arguments as findDosyaByNo, but resolved by findFileByCode.
     */
    public static TDosya findDosyaByNoRaw(Integer andAvId, String dosyaNo) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.findFileByCode(andAvId, dosyaNo);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosya> findDosyasByRange(Integer id1, Integer id2) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesByParent(id1, id2);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static ArrayList<TDosyaDurusma> findDurusmalarByDate(Integer andAvId, String direction, Date date) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getHearingsOn(andAvId, direction, date);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaEvrak> findEvrakByFlag2(Integer andAvId, boolean b) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getDocuments(andAvId, b);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * The whole list is saved inside one write-lock section, so a reader going through this class
     * never sees only part of it saved.
     */
    public static void updateDosyas(List<TDosya> dosyaList) {
        dbLock.writeLock().lock();
        try {
            dbManager.saveFiles(dosyaList);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static void updateDate(Integer andAvId, Date until) {
        dbLock.writeLock().lock();
        try {
            dbManager.updateDate(andAvId, until);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static void updateDosya(Integer andAvId, TDosya dosya) throws IllegalAccessException, InvocationTargetException, SQLException {
        dbLock.writeLock().lock();
        try {
            dbManager.updateFile(andAvId, dosya);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    /**
     * clazz is a raw Class and the result is a plain Object, so callers cast it to the class they
     * passed in. andAvId is a long here, unlike the Integer ids in the other methods.
     */
    public static Object findEntity(Class clazz, long andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.loadEntity(clazz, andAvId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Writes through dbManager.updateTags with the same arguments findBirimDosyaSayisi reads with.
     * It declares no checked exceptions.
     */
    public static void updateBirimDosyaSayisi(Integer selectedBirimId, ArrayList<String> selectedSayilar, Integer dosyaDurumId) {
        dbLock.writeLock().lock();
        try {
            dbManager.updateTags(selectedBirimId, selectedSayilar, dosyaDurumId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static List<KodlubilgiDVO> findKodlubilgi(Integer kodturuIdPk, Integer dosyaId, Integer tarafId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getCodeInfos(kodturuIdPk, dosyaId, tarafId);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * The five filters go to getFilesByUnitFilter unchanged. No null check or range check on the
     * start and end numbers happens here.
     */
    public static List<TDosya> findDosyasByFilters(Integer andAvId, Integer dosyaDurumIdPk, Integer dosyaTurIdPk, Integer dosyaNoBaslangicPk, Integer dosyaNoBitisPk) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getFilesByUnitFilter(andAvId, dosyaDurumIdPk,
                    dosyaTurIdPk, dosyaNoBaslangicPk, dosyaNoBitisPk);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TBirim> findBirimByFilters(Integer birimTurIdPk, String birimKeyword, Integer birimNoBaslangicPk, Integer birimNoBitisPk) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getUnitsByName(birimTurIdPk, birimKeyword, birimNoBaslangicPk, birimNoBitisPk);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaDurusma> findDurusmalarByCalendar(Integer andAvId, Calendar calendar, boolean before) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getHearingsByDay(andAvId, calendar, before);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static List<TDosyaDurusma> findDurusmalarInRange(Integer andAvId, Calendar before, Calendar after) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.getHearingsBetween(andAvId, before, after);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Returns the raw ArrayList from queryFilesByText; the findArrayByFilters method below does
     * the same through searchFiles.
     */
    public static ArrayList findArrayByString(Integer andAvId, Integer secimAdi, String string) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.queryFilesByText(andAvId, secimAdi, string);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    public static ArrayList findArrayByFilters(Integer andAvId, Integer id1, Integer birimTurIdPk, Integer birimTarihIdPk, String string) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.readLock().lock();
        try {
            return dbManager.searchFiles(andAvId, id1, birimTurIdPk, birimTarihIdPk, string);
        } finally {
            dbLock.readLock().unlock();
        }
    }

    /**
     * Writes through dbManager.insertWithKey, keyed by andAvId, under the write lock.
     */
    public static void updateEntity(Object obj, Integer andAvId) throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        dbLock.writeLock().lock();
        try {
            dbManager.insertWithKey(obj, andAvId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    /**
     * Per-id counterpart of clearCache; it calls dbManager.clearCache with andAvId while holding
     * the write lock.
     */
    public static void clearEvrak(Integer andAvId) {
        dbLock.writeLock().lock();
        try {
            dbManager.clearCache(andAvId);
        } finally {
            dbLock.writeLock().unlock();
        }
    }

    public static void handleVersionCheck(VersionCheckerDvo newVersionCheck) {
        if (newVersionCheck.isResult()) {
            if (newVersionCheck.getErrorcode().equals(Constants.ErrorCodes.VERSION_CHECK)) {
            }
        }
    }

    /**
     * Only stores the helper; getIabHelper returns null until this has been called.
     */
    public static void setIabHelper(IabHelper iabHelper) {
        SettingsManager.iabHelper = iabHelper;
    }
}
