/*
 * Exercises SettingsManager's static API the way the sync code calls it, on a new database per
 * test. The setup re-initialises SettingsManager and stores a signed-in user. The helpers then
 * store a unit, files and hearings, linked by the primary keys that insertEntity leaves on the
 * stored objects. Each test reads them back through the finders. Because state lives in
 * SettingsManager's static fields (context, currentUser), closeDatabase must close the database
 * and clear context so the next test's init opens a new one.
 */
package com.selrano.portal.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.base.constants.Constants;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TKullanici;

/**
 * The local database as the sync tasks use it: every write and read goes through SettingsManager
 * with the names the sync code calls, on Robolectric's real SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageSyncFlowTest {

    private Context context;

    @Before
    public void openDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // init takes effect once per process; each test gets its own database.
        SettingsManager.context = null;
        // With context cleared just before, this init binds to the current test's application.
        SettingsManager.init(context);
        TKullanici user = new TKullanici();
        // TC_NO is the value findUserByName is given below, together with the REAL user kind set
        // here.
        user.setTC_NO("11111111110");
        user.setKYT_DRM(DocumentTypes.ToggleCodes.toggleOn);
        user.setKULLANICI_TUR(Constants.QueryMode.REAL);
        user.setAD("Ada");
        SettingsManager.insertEntity(user);
        // The user is read back rather than kept as built, so currentUser carries the id the
        // database assigned; the first test expects 1, the first row of the new T_KULLANICI table.
        SettingsManager.currentUser = SettingsManager.findUserByName("11111111110", Constants.QueryMode.REAL);
    }

    @After
    public void closeDatabase() {
        // The database is closed before context is cleared, so the next test's init finds no open
        // database of this one.
        SettingsManager.closeDb();
        SettingsManager.context = null;
    }

    /**
     * Stores a followed file numbered "2024/" + id with type code "15", linked to the given unit
     * by its key and to the current user. The unit must already be stored so that getPkbirim_PK is
     * set.
     */
    private TDosya storeFile(String dosyaId, TBirim birim) throws Exception {
        TDosya dosya = new TDosya();
        dosya.setDosyaId(dosyaId);
        dosya.setDosyaNo("2024/" + dosyaId);
        dosya.setDosyaTurKod("15");
        dosya.setGenelDosyaDurumu("Açık");
        dosya.setPkbirim(birim.getPkbirim_PK());
        dosya.setKULLANICI_ID(SettingsManager.currentUser.getId());
        dosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOn);
        SettingsManager.insertEntity(dosya);
        return dosya;
    }

    private TBirim storeUnit() throws Exception {
        TBirim birim = new TBirim();
        birim.setBirimId("1001");
        birim.setBirimAdi("Ankara 3. Asliye Hukuk Mahkemesi");
        SettingsManager.insertEntity(birim);
        return birim;
    }

    /**
     * Links the hearing to its file both by the file's key and by its file id, and stores the date
     * from the Calendar's time.
     */
    private TDosyaDurusma storeHearing(TDosya dosya, Calendar when) throws Exception {
        TDosyaDurusma durusma = new TDosyaDurusma();
        durusma.setPkdosya(dosya.getPkdosya_PK());
        durusma.setDosyaId(dosya.getDosyaId());
        durusma.setKULLANICI_ID(SettingsManager.currentUser.getId());
        durusma.setTarihSaatCevirim(when.getTime());
        durusma.setIslemTuru("Duruşma");
        SettingsManager.insertEntity(durusma);
        return durusma;
    }

    @Test
    public void storesAndReadsBackAUnitAndAFileWithItsDocumentsPartiesAndHearings() throws Exception {
        // Id 1 because the setup's user is the first row in the newly created user table.
        assertEquals(Integer.valueOf(1), SettingsManager.currentUser.getId());
        assertEquals("Ada", SettingsManager.currentUser.getResult().getAD());

        TBirim birim = storeUnit();
        // Called with the unit id "1001" set in storeUnit; the found row must be the same stored
        // unit.
        TBirim foundUnit = SettingsManager.findBirimByName("1001");
        assertEquals(birim.getPkbirim_PK(), foundUnit.getPkbirim_PK());

        TDosya dosya = storeFile("D-1", birim);
        // E-2 is inserted before E-1, so the order asserted below shows that findEvrakByFlag2
        // sorts by document id rather than returning rows in insertion order.
        for (String no : new String[] { "E-2", "E-1" }) {
            TDosyaEvrak evrak = new TDosyaEvrak();
            evrak.setPkdosya(dosya.getPkdosya_PK());
            evrak.setDosyaId("D-1");
            evrak.setEvrakId(no);
            evrak.setTuru("Dilekçe " + no);
            SettingsManager.insertEntity(evrak);
        }
        TDosyaTaraf taraf = new TDosyaTaraf();
        taraf.setPkdosya(dosya.getPkdosya_PK());
        taraf.setIsim("Can");
        taraf.setSifat("Davacı");
        SettingsManager.insertEntity(taraf);
        storeHearing(dosya, new GregorianCalendar(2030, Calendar.MARCH, 4, 10, 30));

        TDosya raw = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), "D-1");
        assertEquals(dosya.getPkdosya_PK(), raw.getPkdosya_PK());
        // The raw lookup resolves the stored type code "15" to its name through
        // DocumentTypes.fileTypeNames.
        assertEquals(DocumentTypes.fileTypeNames.get(15), raw.getDosyaTurKodStr_EXTRA());
        // The detailed lookup also counts the file's children: 1 party and the 2 documents stored
        // above.
        TDosya detailed = SettingsManager.findDosyaByNo(SettingsManager.currentUser.getId(), "D-1");
        assertEquals(Integer.valueOf(1), detailed.getTarafSayisi_EXTRA());
        assertEquals(Integer.valueOf(2), detailed.getEvrakSayisi_EXTRA());

        List<TDosyaEvrak> evraklar = SettingsManager.findEvrakByFlag2(dosya.getPkdosya_PK(), false);
        assertEquals("E-1", evraklar.get(0).getEvrakId());
        assertEquals("E-2", evraklar.get(1).getEvrakId());
        List<TDosyaTaraf> taraflar = SettingsManager.findTaraflar(dosya.getPkdosya_PK());
        assertEquals("Can", taraflar.get(0).getIsim());
        List<TDosyaDurusma> durusmalar = SettingsManager.findDurusmalar(dosya.getPkdosya_PK());
        // The hearing's date round-trips to the same instant: March 4, 2030 at 10:30.
        assertEquals(new GregorianCalendar(2030, Calendar.MARCH, 4, 10, 30).getTime(), durusmalar.get(0).getTarihSaatCevirim());
        // Each hearing comes back with its file attached in the _EXTRA field.
        assertEquals("D-1", durusmalar.get(0).getDosya_EXTRA().getDosyaId());

        List<TDosya> followed = SettingsManager.findDosyaByBirim(SettingsManager.currentUser.getId());
        assertEquals(1, followed.size());
        // The unit search matches the stored search text whatever the case of Turkish letters.
        ArrayList found = SettingsManager.findArrayByString(SettingsManager.currentUser.getId(),
                DocumentTypes.ToggleCodes.toggleOff, "aslıye");
        // The search text "aslıye" finds the unit named "Ankara 3. Asliye Hukuk Mahkemesi".
        assertEquals(birim.getPkbirim_PK(), ((TBirim) found.get(0)).getPkbirim_PK());
    }

    @Test
    public void updatesAndDeletesAFile() throws Exception {
        TBirim birim = storeUnit();
        TDosya dosya = storeFile("D-7", birim);
        TDosyaEvrak evrak = new TDosyaEvrak();
        evrak.setPkdosya(dosya.getPkdosya_PK());
        // An empty document and an empty party, keyed only to the file, give it children that the
        // full update below is expected to remove.
        SettingsManager.insertEntity(evrak);
        TDosyaTaraf taraf = new TDosyaTaraf();
        taraf.setPkdosya(dosya.getPkdosya_PK());
        SettingsManager.insertEntity(taraf);
        Integer userId = SettingsManager.currentUser.getId();

        dosya.setGenelDosyaDurumu("Kapalı");
        dosya.setGUNCELLEMEID(5);
        // updateObject writes the fields as they are set, including update stamp 5, which the
        // reads below confirm.
        SettingsManager.updateObject(dosya);
        TDosya stored = (TDosya) SettingsManager.findEntity(TDosya.class, dosya.getPkdosya_PK());
        assertEquals("Kapalı", stored.getGenelDosyaDurumu());
        assertEquals(Integer.valueOf(5), stored.getGUNCELLEMEID());
        // While the file carries stamp 5, findDosyasByCounts for 5 does not return it; after
        // updateDosya the same call does.
        assertTrue(SettingsManager.findDosyasByCounts(userId, 5, null).isEmpty());

        // A full file update drops its children and its update stamp, so the file is due again.
        stored.setGenelDosyaDurumu("Açık");
        SettingsManager.updateDosya(userId, stored);
        assertTrue(SettingsManager.findEvrakByFlag2(dosya.getPkdosya_PK(), false).isEmpty());
        assertTrue(SettingsManager.findTaraflar(dosya.getPkdosya_PK()).isEmpty());
        List<TDosya> due = SettingsManager.findDosyasByCounts(userId, 5, null);
        assertEquals(dosya.getPkdosya_PK(), due.get(0).getPkdosya_PK());

        SettingsManager.deleteObject(stored);
        assertNull(SettingsManager.findEntity(TDosya.class, dosya.getPkdosya_PK()));
        // After the delete, neither the key lookup nor the file-id lookup finds the file.
        assertNull(SettingsManager.findDosyaByNoRaw(userId, "D-7"));
    }

    @Test
    public void listsTheHearingsOfADayAndResyncsFromADate() throws Exception {
        TDosya dosya = storeFile("D-3", storeUnit());
        Integer userId = SettingsManager.currentUser.getId();
        // Four hearings: two on March 4 (9:30 and 14:00), one on March 5 and one on February 28,
        // 2030.
        storeHearing(dosya, new GregorianCalendar(2030, Calendar.MARCH, 4, 9, 30));
        storeHearing(dosya, new GregorianCalendar(2030, Calendar.MARCH, 4, 14, 0));
        storeHearing(dosya, new GregorianCalendar(2030, Calendar.MARCH, 5, 9, 30));
        storeHearing(dosya, new GregorianCalendar(2030, Calendar.FEBRUARY, 28, 10, 0));

        // With false the call returns the hearings of the given day, so March 4 at 12:00 yields
        // the 9:30 and 14:00 hearings, which makes 2.
        List<TDosyaDurusma> day = SettingsManager.findDurusmalarByCalendar(userId,
                new GregorianCalendar(2030, Calendar.MARCH, 4, 12, 0), false);
        assertEquals(2, day.size());
        assertEquals("D-3", day.get(0).getDosya_EXTRA().getDosyaId());
        // With true and March 20 the count is 3, matching the three March hearings and leaving out
        // the February 28 one.
        assertEquals(3, SettingsManager.findDurusmalarByCalendar(userId,
                new GregorianCalendar(2030, Calendar.MARCH, 20, 12, 0), true).size());

        // A hearing resync first clears the user's hearings from its start date on.
        SettingsManager.updateDate(userId, new GregorianCalendar(2030, Calendar.MARCH, 5).getTime());
        // updateDate from March 5 at midnight removed the March 5 9:30 hearing, so that day is now
        // empty.
        assertTrue(SettingsManager.findDurusmalarByCalendar(userId,
                new GregorianCalendar(2030, Calendar.MARCH, 5, 12, 0), false).isEmpty());
        // Counting from March 1 for D-3 leaves 2: the two March 4 hearings. February 28 is before
        // the date, and the March 5 hearing was deleted.
        assertEquals(2, SettingsManager.findDurusmalarByDate(userId, "D-3",
                new GregorianCalendar(2030, Calendar.MARCH, 1).getTime()).size());
    }

    @Test
    public void anUpdatesEntriesOpenTheirFileAndAFullFileUpdateDropsOnlyTheFilesOwnEntry() throws Exception {
        TBirim birim = storeUnit();
        TDosya dosya = storeFile("D-5", birim);
        TDosyaDurusma durusma = storeHearing(dosya, new GregorianCalendar(2030, Calendar.MARCH, 4, 10, 30));
        // The log row's key, set by insertEntity, becomes the master key of each detail row below.
        TGuncellemeLog log = new TGuncellemeLog();
        log.setKulaniciid(SettingsManager.currentUser.getId());
        log.setGuncellemezamani(new Date());
        SettingsManager.insertEntity(log);
        // as the syncs log a new unit, a changed file and a changed hearing
        Integer[][] entries = { { DocumentTypes.ProcessCodes.birimAdded, birim.getPkbirim_PK() },
                { DocumentTypes.ProcessCodes.dosyaChanged, dosya.getPkdosya_PK() },
                { DocumentTypes.ProcessCodes.changedDurusma, durusma.getPkdurusma_PK() } };
        for (Integer[] entry : entries) {
            TGuncellemeLogDetay detay = new TGuncellemeLogDetay();
            detay.setGUNCELLEME_LOG_TUR(entry[0]);
            detay.setGUNCELLEME_LOG_ID(entry[1]);
            // Every detail row points at the same log through its master key and at a changed row
            // through GUNCELLEME_LOG_ID.
            detay.setMasterpk(log.getGuncellemeid_PK());
            SettingsManager.insertEntity(detay);
        }

        // The update's details screen opens the file of the hearing entry.
        List<TGuncellemeLogDetay> general = (List<TGuncellemeLogDetay>) SettingsManager.findImzaList(log.getGuncellemeid_PK()).get(3);
        assertEquals(DocumentTypes.ProcessCodes.changedDurusma, general.get(1).getGUNCELLEME_LOG_TUR());
        assertEquals("D-5", general.get(1).getDosya_EXTRA().getDosyaId());

        // The file's update stamp is set to this log before the full update.
        dosya.setGUNCELLEMEID(log.getGuncellemeid_PK());
        SettingsManager.updateDosya(SettingsManager.currentUser.getId(), dosya);
        ArrayList items = SettingsManager.findImzaList(log.getGuncellemeid_PK());
        // After the full update, slot 0 is empty while slot 3 keeps its two entries: the update
        // removed only the entry that pointed at the file.
        assertTrue(((List) items.get(0)).isEmpty());
        assertEquals(2, ((List) items.get(3)).size());
    }
}
