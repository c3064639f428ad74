/*
 * Pulls the remote file list for each unit type and merges it into the local database under the
 * current user and the open update log. Each fetched file is matched to a stored one and compared
 * through the session handler's syncObject, then inserted or updated, with a log detail row and a
 * tracker call for each change. After each type, the files returned by findDosyasByBirimTuru for
 * that type and update id are marked closed and logged. Units are resolved through a per-call
 * cache that creates and logs missing ones, and resetDb runs on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

/**
 * Handles file synchronization logic.
 */
public class FileSync {
    private LegalDataSource mapper;
    private ServiceFactory fetcher;
    private ProgressListener progressListener;
    /**
     * Taken from the task manager's unit-file dispatcher at construction; the cast fails there if
     * that dispatcher holds another listener type.
     */
    private BirimDosyaListener tracker;

    public FileSync(LegalDataSource mapper, ServiceFactory fetcher, ProgressListener progressListener) {
        this.mapper = mapper;
        this.fetcher = fetcher;
        this.progressListener = progressListener;
        this.tracker = (BirimDosyaListener) UyapTaskManager.getInstance().getBirimDosyaDispatcher().getListener();
    }

    /**
     * Expects SettingsManager.currentUser and lastUpdateLog to be set, since every lookup and log
     * row reads them. Errors go to ErrorReporter instead of the caller, and closeDb runs only when
     * all types finish without cancellation.
     */
    public void syncFiles(ArrayList<ArrayList<AltSistemBirimTuruDVO>> typeGroups) {
        try {
            SettingsManager.clearCache();
            // Groups are flattened so progress counts unit types, not groups: with 4 types,
            // progress reports 25, 50, 75, 100.
            ArrayList<AltSistemBirimTuruDVO> flatList = new ArrayList<>();
            for (ArrayList<AltSistemBirimTuruDVO> group : typeGroups) {
                flatList.addAll(group);
            }
            int total = flatList.size();
            int count = 0;
            // Shared across all types in this call so repeated unit ids skip the database lookup.
            HashMap<String, TBirim> birimCache = new HashMap<>();
            for (AltSistemBirimTuruDVO type : flatList) {
                // Returning inside the try still runs the finally block, so resetDb happens while
                // closeDb is skipped.
                if (TaskUyapGenelMultipleService.isCancelled()) return;
                Record record = mapper.yargiBirimiDosyalariRequest(type);
                Response response = fetcher.fetch(record);
                List<TDosya> dosyas = mapper.parseDosyaListesi(response);
                for (TDosya dosya : dosyas) {
                    if (TaskUyapGenelMultipleService.isCancelled()) return;
                    // Matched on the user id and the remote file id.
                    TDosya existing = SettingsManager.findDosyaByNoRaw(
                        SettingsManager.currentUser.getId(), dosya.getDosyaId());
                    TBirim birim = getOrCreateUnit(birimCache, dosya);
                    TDosya target;
                    // A new file gets the owner and the unit's local PK; a known one is reloaded
                    // by PK through findEntity so the update writes onto the stored row.
                    if (existing == null) {
                        target = new TDosya();
                        target.setKULLANICI_ID(SettingsManager.currentUser.getId());
                        target.setPkbirim(birim.getPkbirim_PK());
                    } else {
                        target = (TDosya) SettingsManager.findEntity(TDosya.class, existing.getPkdosya_PK().intValue());
                    }
                    // Every file seen in this run is stamped with the current update id, changed
                    // or not; the closing query below also takes that id.
                    target.setGUNCELLEMEID(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
                    // syncObject returns {Boolean changed, TGuncellemeLogDetay detail}; the detail
                    // is saved only when changed is true.
                    Object[] comparison = ConnectionHolder.session.getHandler().syncObject(dosya, target);
                    boolean changed = (Boolean) comparison[0];
                    TGuncellemeLogDetay detail = (TGuncellemeLogDetay) comparison[1];
                    // These two fields are set after syncObject has produced the changed flag, so
                    // they do not feed into it.
                    target.setYargiTuru(type.getYargiTuru());
                    target.setYargiBirimi(type.getTablo());
                    if (changed) {
                        if (TaskUyapGenelMultipleService.isCancelled()) return;
                        // A null PK means the file was never stored, so it is flagged new,
                        // announced and inserted; the detail's log id is read from target after
                        // insertEntity, so that read must stay after the insert.
                        if (target.getPkdosya_PK() == null) {
                            target.setYENIDOSYA(DocumentTypes.ToggleCodes.toggleOn);
                            tracker.onBirimDosyaUpdated(birim, dosya);
                            SettingsManager.insertEntity(target);
                            detail.setAciklama(target.getBirimAdi() + " (" + target.getDosyaNo() + ") Dosyası Yeni Eklendi");
                            detail.setAciklamaDetay("");
                            detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.dosyaAdded);
                            detail.setGUNCELLEME_LOG_ID(target.getPkdosya_PK());
                        } else {
                            // A known file with changes is updated in place and logged as changed.
                            SettingsManager.updateObject(target);
                            detail.setAciklama(target.getBirimAdi() + " (" + target.getDosyaNo() + ") Dosyasında Değişiklik Oldu");
                            detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.dosyaChanged);
                            detail.setGUNCELLEME_LOG_ID(target.getPkdosya_PK());
                            tracker.onBirimDosyaRemoved(birim, dosya);
                        }
                        // Each change detail is tied to the current update log before it is
                        // inserted.
                        detail.setMasterpk(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
                        SettingsManager.insertEntity(detail);
                    } else {
                        // Unchanged files are still written so the update id stamped above is
                        // saved.
                        SettingsManager.updateObject(target);
                    }
                }
                // Runs after all remote files of this type are merged; each returned file is set
                // to closed, TAKIPDEMI off, stamped with the update id and logged as closed.
                List<TDosya> findAll = SettingsManager.findDosyasByBirimTuru(
                    SettingsManager.currentUser.getId(),
                    SettingsManager.lastUpdateLog.getGuncellemeid_PK(), type);
                for (TDosya dosya : findAll) {
                    if (TaskUyapGenelMultipleService.isCancelled()) return;
                    dosya.setGenelDosyaDurumu("Kapalı");
                    dosya.setGUNCELLEMEID(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
                    dosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOff);
                    SettingsManager.updateObject(dosya);
                    // The unit is loaded by the file's stored unit PK for the tracker call.
                    TBirim birim = (TBirim) SettingsManager.findEntity(TBirim.class, dosya.getPkbirim().intValue());
                    tracker.onBirimDosyaSelected(birim, dosya);
                    TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
                    detail.setAciklama(dosya.getBirimAdi() + " (" + dosya.getDosyaNo() + ") Dosyası Kapatıldı");
                    detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.dosyaClosed);
                    detail.setGUNCELLEME_LOG_ID(dosya.getPkdosya_PK());
                    detail.setMasterpk(SettingsManager.lastUpdateLog.getGuncellemeid_PK());
                    SettingsManager.insertEntity(detail);
                }
                count++;
                // Integer percent after each type; total is at least 1 here because the loop body
                // runs only when flatList is non-empty.
                progressListener.onProgress(count * 100 / total);
            }
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            SettingsManager.closeDb();
        } catch (Exception e) {
            // Any failure ends the sync for all remaining types and is reported here instead of
            // reaching the caller.
            ErrorReporter.report(e, getClass().getName());
        } finally {
            // Runs on normal finish, cancellation and failure alike.
            SettingsManager.resetDb();
        }
    }

    /**
     * Resolves a file's unit by its remote unit id: first the cache, then the database via
     * findBirimByName, otherwise a new TBirim is inserted, logged as birimAdded, announced to the
     * tracker and cached. Reflection and SQL exceptions propagate to the catch in syncFiles.
     */
    private TBirim getOrCreateUnit(HashMap<String, TBirim> unitMap, TDosya dosya)
            throws IllegalAccessException, InstantiationException, InvocationTargetException, SQLException {
        if (unitMap.get(dosya.getBirimId_EXTRA()) != null) {
            return unitMap.get(dosya.getBirimId_EXTRA());
        }
        TBirim existing = SettingsManager.findBirimByName(dosya.getBirimId_EXTRA());
        if (existing != null) {
            // Cached under the stored unit's own id.
            unitMap.put(existing.getBirimId(), existing);
            return existing;
        }
        TBirim newBirim = new TBirim();
        newBirim.setBirimAdi(dosya.getBirimAdi());
        newBirim.setBirimId(dosya.getBirimId_EXTRA());
        SettingsManager.insertEntity(newBirim);
        TGuncellemeLog updateLog = SettingsManager.lastUpdateLog;
        TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
        detail.setMasterpk(updateLog.getGuncellemeid_PK());
        detail.setAciklama("Yeni Birim Eklendi");
        detail.setAciklamaDetay(newBirim.getBirimAdi());
        detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.birimAdded);
        // The detail's log id is read from the new unit after insertEntity.
        detail.setGUNCELLEME_LOG_ID(newBirim.getPkbirim_PK());
        SettingsManager.insertEntity(detail);
        // parseInt throws on a null or non-numeric code, which ends the sync. The value is set
        // after the unit is passed to insertEntity, so only the in-memory object and the tracker
        // see it.
        newBirim.setDosyaTuru_EXTRA(Integer.parseInt(dosya.getDosyaTurKod()));
        tracker.onBirimStateChanged(newBirim, false);
        unitMap.put(newBirim.getBirimId(), newBirim);
        return newBirim;
    }
}
