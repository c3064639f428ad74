/*
 * Downloads the units for each given file type and stores any that are not yet known, with a
 * birimAdded log detail and a tracker call for each new unit. For each unit that carries a file
 * count, a TBirimDosyaSayisi row is inserted for the current user, with kapalimi off for units
 * from parseBirimListesi and on for those from parseBirimListeleriIfPresent. Both parses read the
 * same response list. Progress is reported per request, cancellation is polled, and resetDb runs
 * on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes;
import app.net.util.errors.CommException;

import java.util.ArrayList;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

/**
 * Handles birim synchronization logic.
 */
public class UnitSync {
    private LegalDataSource mapper;
    private ServiceFactory fetcher;
    private ProgressListener progressListener;
    private BirimDosyaListener tracker;

    public UnitSync(LegalDataSource mapper, ServiceFactory fetcher, ProgressListener progressListener) {
        this.mapper = mapper;
        this.fetcher = fetcher;
        this.progressListener = progressListener;
        this.tracker = (BirimDosyaListener) UyapTaskManager.getInstance().getBirimDosyaDispatcher().getListener();
    }

    /**
     * Needs currentUser and lastUpdateLog set; failures go to ErrorReporter rather than the
     * caller.
     */
    public void syncUnits(ArrayList<String> types) {
        try {
            SettingsManager.clearCache();
            TGuncellemeLog updateLog = SettingsManager.lastUpdateLog;
            ArrayList<Record> records = mapper.dosyaTurundekiBirimlerRequests(types);
            int total = records.size();
            // Both calls run for the user's types, first with the off code and then with the on
            // code, before any new count rows are inserted below.
            SettingsManager.updateBirimDosyaSayisi(SettingsManager.currentUser.getId(), types, DocumentTypes.ToggleCodes.toggleOff);
            SettingsManager.updateBirimDosyaSayisi(SettingsManager.currentUser.getId(), types, DocumentTypes.ToggleCodes.toggleOn);
            total = records.size();
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            int count = 0;
            for (Record record : records) {
                if (TaskUyapGenelMultipleService.isCancelled()) return;
                Response response = fetcher.fetch(record);
                ArrayList<Response> responseList;
                ArrayList<ArrayList<TBirim>> birimLists;
                // Only a CommException thrown by parseBirimListesi is caught here, since the first
                // fetch sits outside this try; the record is then fetched and parsed once more,
                // and a second failure reaches the outer catch.
                try {
                    responseList = new ArrayList<>();
                    responseList.add(response);
                    birimLists = mapper.parseBirimListesi(responseList);
                } catch (CommException e) {
                    Response fallback = fetcher.fetch(record);
                    responseList = new ArrayList<>();
                    responseList.add(fallback);
                    birimLists = mapper.parseBirimListesi(responseList);
                }
                for (int idx = 0; idx < birimLists.size(); idx++) {
                    if (TaskUyapGenelMultipleService.isCancelled()) return;
                    ArrayList<TBirim> birimList = birimLists.get(idx);
                    // Null inner lists are skipped.
                    if (birimList != null) {
                        for (TBirim birim : birimList) {
                            // Looks up the stored unit by its remote id; when absent the fetched
                            // unit is inserted, logged and announced with false.
                            TBirim existing = SettingsManager.findBirimByName(birim.getBirimId());
                            if (existing == null) {
                                SettingsManager.insertEntity(birim);
                                TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
                                detail.setMasterpk(updateLog.getGuncellemeid_PK());
                                detail.setAciklama("Yeni Birim Eklendi");
                                detail.setAciklamaDetay(birim.getBirimAdi());
                                detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.birimAdded);
                                // The PK is read after insertEntity.
                                detail.setGUNCELLEME_LOG_ID(birim.getPkbirim_PK());
                                SettingsManager.insertEntity(detail);
                                tracker.onBirimStateChanged(birim, false);
                                // Pointing existing at the newly inserted unit lets the count row
                                // below use its PK in both cases.
                                existing = birim;
                            }
                            // A count row is inserted for each unit that has a count, known or
                            // new, on every run.
                            if (birim.getDosyaSayisi_EXTRA() != null) {
                                TBirimDosyaSayisi fileCount = new TBirimDosyaSayisi();
                                fileCount.setDosyasayisi(birim.getDosyaSayisi_EXTRA());
                                fileCount.setDosyaturkodu(birim.getDosyaTuru_EXTRA());
                                fileCount.setKULLANICI_ID(SettingsManager.currentUser.getId());
                                fileCount.setPkbirim(existing.getPkbirim_PK());
                                // Off for this first list; the second list below writes on.
                                fileCount.setKapalimi(DocumentTypes.ToggleCodes.toggleOff);
                                SettingsManager.insertEntity(fileCount);
                            }
                        }
                    }
                }
                // Parsed from responseList, which holds the second fetch's response if the retry
                // above ran; a null result means there is no second set.
                ArrayList<ArrayList<TBirim>> birimGroups = mapper.parseBirimListeleriIfPresent(responseList);
                if (birimGroups != null) {
                    for (int idx = 0; idx < birimGroups.size(); idx++) {
                        ArrayList<TBirim> group = birimGroups.get(idx);
                        if (group != null) {
                            for (TBirim birim : group) {
                                TBirim existing = SettingsManager.findBirimByName(birim.getBirimId());
                                if (existing == null) {
                                    SettingsManager.insertEntity(birim);
                                    TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
                                    detail.setMasterpk(updateLog.getGuncellemeid_PK());
                                    detail.setAciklama("Yeni Birim Eklendi");
                                    detail.setAciklamaDetay(birim.getBirimAdi());
                                    detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.birimAdded);
                                    detail.setGUNCELLEME_LOG_ID(birim.getPkbirim_PK());
                                    SettingsManager.insertEntity(detail);
                                    // Same handling as the first list, but the tracker receives
                                    // true and the count rows are marked on.
                                    tracker.onBirimStateChanged(birim, true);
                                    existing = birim;
                                }
                                if (birim.getDosyaSayisi_EXTRA() != null) {
                                    TBirimDosyaSayisi fileCount = new TBirimDosyaSayisi();
                                    fileCount.setDosyasayisi(birim.getDosyaSayisi_EXTRA());
                                    fileCount.setDosyaturkodu(birim.getDosyaTuru_EXTRA());
                                    fileCount.setKULLANICI_ID(SettingsManager.currentUser.getId());
                                    fileCount.setPkbirim(existing.getPkbirim_PK());
                                    fileCount.setKapalimi(DocumentTypes.ToggleCodes.toggleOn);
                                    SettingsManager.insertEntity(fileCount);
                                }
                            }
                        }
                    }
                }
                count++;
                // Example: 4 requests report 25, 50, 75, 100; the loop body runs only when total
                // is at least 1.
                progressListener.onProgress(count * 100 / total);
            }
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            // Reached only when every record finished without cancellation.
            SettingsManager.closeDb();
        } catch (Exception e) {
            ErrorReporter.report(e, getClass().getName());
        } finally {
            // Runs on completion, cancellation or failure.
            SettingsManager.resetDb();
        }
    }
}
