/*
 * Refreshes the parties of each file from the remote service and mirrors additions, changes and
 * removals into the local database. Requests are built for all target files first, then fetched
 * one by one, and each response is parsed into party lists keyed by file number. syncLists
 * compares remote and stored parties and returns new, changed and removed lists plus change
 * details; each party is persisted with a log detail under the current update log and passed to
 * the party listener. Progress is reported per file, cancellation is polled throughout, and
 * resetDb runs on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.TarafListener;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;
import app.net.util.DocumentTypes;
import app.net.util.errors.CommException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLog;
import tr.melvono.db.dvo.TGuncellemeLogDetay;

/**
 * Handles party synchronization logic.
 */
public class PartySync {
    private LegalDataSource mapper;
    private ServiceFactory fetcher;
    private ProgressListener progressListener;

    public PartySync(LegalDataSource mapper, ServiceFactory fetcher, ProgressListener progressListener) {
        this.mapper = mapper;
        this.fetcher = fetcher;
        this.progressListener = progressListener;
    }

    /**
     * A null list means every file of the current user as returned by findDosyaByBirim. Failures
     * go to ErrorReporter, not the caller.
     */
    public void syncParties(List<TDosya> files) {
        try {
            // Read before clearCache and used as the master key of every detail written in this
            // run.
            TGuncellemeLog updateLog = SettingsManager.lastUpdateLog;
            SettingsManager.clearCache();
            List<TDosya> targetFiles = files == null ?
                SettingsManager.findDosyaByBirim(SettingsManager.currentUser.getId()) : files;
            TarafListener listener = (TarafListener) UyapTaskManager.getInstance().getTarafActionDispatcher().getListener();
            // All requests are built before any fetch, so total below equals the number of target
            // files.
            ArrayList<Record> records = new ArrayList<>();
            for (TDosya file : targetFiles) {
                if (TaskUyapGenelMultipleService.isCancelled()) return;
                records.add(mapper.dosyaTaraflariRequest(file));
            }
            int total = records.size();
            int count = 0;
            for (Record record : records) {
                if (TaskUyapGenelMultipleService.isCancelled()) return;
                HashMap<String, ArrayList<TDosyaTaraf>> remoteParties;
                // A CommException from the first fetch or parse leads to one more fetch and parse
                // of the same record; a failure there ends the sync through the outer catch.
                try {
                    Response response = fetcher.fetch(record);
                    ArrayList<Response> responseList = new ArrayList<>();
                    responseList.add(response);
                    remoteParties = mapper.parseDosyaTaraflari(responseList);
                } catch (CommException e) {
                    Response fallback = fetcher.fetch(record);
                    ArrayList<Response> responseList = new ArrayList<>();
                    responseList.add(fallback);
                    remoteParties = mapper.parseDosyaTaraflari(responseList);
                }
                // Each file number in the response must exist locally for this user; a missing one
                // leaves currentFile null and ends the sync through the outer catch.
                for (String fileNo : remoteParties.keySet()) {
                    if (TaskUyapGenelMultipleService.isCancelled()) return;
                    TDosya currentFile = SettingsManager.findDosyaByNoRaw(SettingsManager.currentUser.getId(), fileNo);
                    List<TDosyaTaraf> dbParties = SettingsManager.findTaraflar(currentFile.getPkdosya_PK());
                    List<TDosyaTaraf> remoteList = remoteParties.get(fileNo);
                    // syncLists returns {new, updated, removed, log details}; the details line up
                    // with the updated list by index.
                    Object[] comparison = ConnectionHolder.session.getHandler().syncLists(remoteList, dbParties);
                    List<TDosyaTaraf> newParties = (List<TDosyaTaraf>) comparison[0];
                    List<TDosyaTaraf> updatedParties = (List<TDosyaTaraf>) comparison[1];
                    List<TDosyaTaraf> removedParties = (List<TDosyaTaraf>) comparison[2];
                    List<TGuncellemeLogDetay> logDetails = (List<TGuncellemeLogDetay>) comparison[3];
                    for (int idx = 0; idx < newParties.size(); idx++) {
                        TDosyaTaraf party = newParties.get(idx);
                        // New parties are linked to the local file by PK and remote id before
                        // insert; the detail reads the party PK after insertEntity.
                        party.setPkdosya(currentFile.getPkdosya_PK());
                        party.setDosyaId(currentFile.getDosyaId());
                        SettingsManager.insertEntity(party);
                        TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
                        detail.setAciklama("Yeni Taraf eklendi (" + party.getIsim() + " - " + party.getSifat() + " )");
                        detail.setAciklamaDetay("");
                        detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.tarafAdded);
                        detail.setGUNCELLEME_LOG_ID(party.getPktaraf_PK());
                        detail.setMasterpk(updateLog.getGuncellemeid_PK());
                        SettingsManager.insertEntity(detail);
                        listener.onTarafAdded(party);
                    }
                    for (int idx = 0; idx < updatedParties.size(); idx++) {
                        TDosyaTaraf party = updatedParties.get(idx);
                        SettingsManager.updateObject(party);
                        // Reuses the detail from syncLists at the same index, so logDetails must
                        // be at least as long as updatedParties.
                        TGuncellemeLogDetay detail = logDetails.get(idx);
                        detail.setAciklama("Taraf bilgisi değişti (" + party.getIsim() + " - " + party.getSifat() + " )");
                        detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.tarafChanged);
                        detail.setGUNCELLEME_LOG_ID(party.getPktaraf_PK());
                        detail.setMasterpk(updateLog.getGuncellemeid_PK());
                        SettingsManager.insertEntity(detail);
                        listener.onTarafUpdated(party);
                    }
                    for (int idx = 0; idx < removedParties.size(); idx++) {
                        TDosyaTaraf party = removedParties.get(idx);
                        // Deleted from the store before logging; the detail still reads the PK
                        // from the in-memory party.
                        SettingsManager.deleteObject(party);
                        TGuncellemeLogDetay detail = new TGuncellemeLogDetay();
                        detail.setAciklama("Taraf Silindi (" + party.getIsim() + " - " + party.getSifat() + " )");
                        detail.setGUNCELLEME_LOG_TUR(DocumentTypes.ProcessCodes.tarafRemoved);
                        detail.setGUNCELLEME_LOG_ID(party.getPktaraf_PK());
                        detail.setMasterpk(updateLog.getGuncellemeid_PK());
                        SettingsManager.insertEntity(detail);
                        listener.onTarafRemoved(party);
                    }
                }
                count++;
                // Integer division: 3 files report 33, 66, then 100.
                progressListener.onProgress(count * 100 / total);
            }
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            // Reached only when every record finished without cancellation.
            SettingsManager.closeDb();
        } catch (Exception e) {
            ErrorReporter.report(e, getClass().getName());
        } finally {
            SettingsManager.resetDb();
        }
    }
}
