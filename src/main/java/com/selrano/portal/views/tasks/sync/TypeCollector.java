/*
 * Fetches the unit types for each given tag, one request per tag, stamps each result with its tag
 * and keeps them as one group per tag for getCollected. Cancellation is polled before each fetch,
 * and resetDb runs on every exit.
 */
package com.selrano.portal.views.tasks.sync;

import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskUyapGenelMultipleService;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.model.Record;
import app.model.Response;

import java.util.ArrayList;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;

/**
 * Collects unit types (birim kodları) for synchronization.
 */
public class TypeCollector {
    private LegalDataSource mapper;
    private ServiceFactory fetcher;
    private ProgressListener progressListener;
    /**
     * Replaced at the start of each collectUnitTypes call; null before the first call, and holds
     * only the groups gathered so far if a run stops early.
     */
    private ArrayList<ArrayList<AltSistemBirimTuruDVO>> collected;

    public TypeCollector(LegalDataSource mapper, ServiceFactory fetcher, ProgressListener progressListener) {
        this.mapper = mapper;
        this.fetcher = fetcher;
        this.progressListener = progressListener;
    }

    public void collectUnitTypes(ArrayList<String> tags) {
        try {
            collected = new ArrayList<>();
            SettingsManager.clearCache();
            ArrayList<Record> records = mapper.yargiTurundekiBirimlerRequests(tags);
            int total = records.size();
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            int count = 0;
            for (Record record : records) {
                // Each group is tagged with the tag of the record that produced it.
                String tag = tags.get(count);
                if (TaskUyapGenelMultipleService.isCancelled()) return;
                Response response = fetcher.fetch(record);
                ArrayList<AltSistemBirimTuruDVO> types = mapper.parseAltSistemBirimTurleri(response);
                for (AltSistemBirimTuruDVO dvo : types) {
                    dvo.setYargiTuru(tag);
                }
                collected.add(types);
                count++;
                // With 2 tags, progress reports 50 then 100.
                progressListener.onProgress(count * 100 / total);
            }
            if (TaskUyapGenelMultipleService.isCancelled()) return;
            SettingsManager.closeDb();
        } catch (Exception e) {
            ErrorReporter.report(e, getClass().getName());
        } finally {
            SettingsManager.resetDb();
        }
    }

    public ArrayList<ArrayList<AltSistemBirimTuruDVO>> getCollected() {
        return collected;
    }
}
