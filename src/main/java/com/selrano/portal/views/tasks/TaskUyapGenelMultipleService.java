/*
 * Runs one background sync operation per intent, chosen by the OP_TYPE extra, on the IntentService
 * worker thread. onHandleIntent rebuilds entity lists from parallel extras, records an update log,
 * then runs that operation's steps with the shared ConnectionHolder session and connector.
 * Anonymous ProgressListener callbacks read the shared stepIndex, statusMessage and
 * progressPercent fields when a syncer reports progress and forward them to a TaskListener taken
 * from UyapTaskManager. The static cancel() sets a flag that isCancelled() polls between steps and
 * in callbacks, and onDestroy reports the final result once the service has handled its queued
 * intents.
 */
package com.selrano.portal.views.tasks;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.client.LegalDataSource;
import app.client.ServiceFactory;
import app.client.ServiceLocator;
import app.net.util.DocumentTypes;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.tasks.sync.DosyaSafahatSyncTask;
import com.selrano.portal.views.tasks.sync.DurusmaSyncTask;
import com.selrano.portal.views.tasks.sync.EvrakContentDownloader;
import com.selrano.portal.views.tasks.sync.EvrakSyncer;
import com.selrano.portal.views.tasks.sync.FileSync;
import com.selrano.portal.views.tasks.sync.FileSyncer;
import com.selrano.portal.views.tasks.sync.IslemEvrakFetchTask;
import com.selrano.portal.views.tasks.sync.IslemSyncTask;
import com.selrano.portal.views.tasks.sync.PartySync;
import com.selrano.portal.views.tasks.sync.ProgressListener;
import com.selrano.portal.views.tasks.sync.TypeCollector;

import java.util.ArrayList;
import java.util.Date;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TGuncellemeLog;

/**
 * IntentService handles queued intents one after another, so the per-run fields below are
 * overwritten by each intent, and onDestroy sees the values left by the last one.
 */
public class TaskUyapGenelMultipleService extends IntentService {

    /**
     * Set in onCreate and cleared in onDestroy; isRunning, getInstance, cancel and the progress
     * callbacks all reach the running service through it.
     */
    private static TaskUyapGenelMultipleService instance = null;

    public TaskUyapGenelMultipleService() {
        super(TaskUyapGenelMultipleService.class.getSimpleName());
    }

    /**
     * Set only by cancel() and reset only in onCreate, not per intent, so after a cancel any later
     * intent handled by the same service returns at its first cancel check.
     */
    private boolean cancelRequested = false;

    /**
     * Assigned in onHandleIntent; onDestroy calls finish on it, so it holds the listener of the
     * last handled intent.
     */
    private TaskListener listener;


    /**
     * Overall percent at the start of the current step, computed as stepIndex * 100 / number of
     * steps for the operation; stepIndex is the zero-based step and statusMessage the label sent
     * with each progress report.
     */
    private Integer progressPercent = null;
    private Integer stepIndex = null;
    private String statusMessage = "";


    private boolean errorOccurred = false;
    /*
     * Used to differentiate the ops
     */

    public static String opTypeKey = "OP_TYPE";
    /**
     * Values for the OP_TYPE extra; onHandleIntent compares opType against them with == and runs
     * the matching branch, falling back to OP_YARGI when the extra is missing.
     */
    public static int OP_YARGI = 0;
    public static int OP_DOSYA = 1;
    public static int OP_SELRANO = 2;
    public static int OP_DURUSMA = 3;
    public static int OP_BIRIM = 4;
    public static int OP_EVRAK = 5;
    public static int OP_ISLEM = 6;
    public static int OP_BELGE = 7;

    /**
     * Extra names. The lists stored under them are read as parallel lists matched by position, and
     * OP_ISLEM reuses the evrak keys for its own ids and PKs.
     */
    public static String dosyaListKey = "DOSYA_LIST";
    public static String dosyaPkListKey = "DOSYA_LIST_PK";
    public static String evrakListKey = "EVRAK_LIST";
    public static String evrakPkListKey = "EVRAK_PK_LIST";
    public static String anaEvrakListKey = "ANA_EVRAK_LIST";
    public static String yargiTurListKey = "YARGI_TUR_LIST";
    public static String birimListKey = "BIRIM_LIST";
    public static String birimListDosyaTurKey = "BIRIM_LIST_DOSYA_TUR";
    public static String birimListKapaliDosyaKey = "BIRIM_LIST_KAPALIDOSYA";

    /**
     * Recreated empty at the start of each intent; dosyaList is also passed to finish by onDestroy
     * and by the error path.
     */
    private ArrayList<TDosya> dosyaList;
    private ArrayList<TDosyaEvrak> evrakList;
    private ArrayList<TSelranoIslem> islemList;

    private int opType = OP_YARGI;
    /**
     * Result code onDestroy reports when cancel() was given a non-null id.
     */
    public Integer cancelId = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Clears any cancel left from an earlier service lifetime, since the flag is not reset per
        // intent.
        cancelRequested = false;
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;

        // The result code is the id given to cancel() when it is non-null, and resultCancelled for
        // cancel(null). It is resultSuccess when no cancel was requested, which includes runs that
        // stopped early on a queued update or failed.
        if (cancelRequested) {
            if (cancelId != null) {
                listener.finish(cancelId, opType, dosyaList);
            } else {
                listener.finish(DocumentTypes.OperationResults.resultCancelled, opType, dosyaList);
            }
        } else {
            listener.finish(DocumentTypes.OperationResults.resultSuccess, opType, dosyaList);
        }
        Log.e("STOPPING SERVICE", "STOPPING SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("SERVICE", "onHandleIntent");

        SettingsManager.restartSessionTimer();

        opType = intent.getIntExtra(opTypeKey, OP_YARGI);
        // The lists are rebuilt before parsing so a branch that fills none of them still hands an
        // empty dosyaList to the listener.
        dosyaList = new ArrayList<TDosya>();
        evrakList = new ArrayList<TDosyaEvrak>();
        islemList = new ArrayList<TSelranoIslem>();
        ArrayList<String> yargiTurList = new ArrayList<String>();
        // Both extras must be present, and the PK list must have at least as many entries as the
        // id list, because the PK is taken at the same position as each id; for ids [a, b] and PKs
        // [10, 20], file a gets PK 10 and b gets 20.
        if (opType == OP_DOSYA) {
            ArrayList<String> _temp = intent.getStringArrayListExtra(dosyaListKey);
            ArrayList<Integer> _tempPk = intent.getIntegerArrayListExtra(dosyaPkListKey);
            int index = 0;
            for (String item : _temp) {
                TDosya tempDosya = new TDosya();
                tempDosya.setDosyaId(item);
                tempDosya.setPkdosya_PK(_tempPk.get(index));
                dosyaList.add(tempDosya);
                index++;
            }
        } else if (opType == OP_EVRAK) {
            // The evrak id list drives the loop, so the dosya, ana evrak and PK lists must each
            // have at least as many entries, matched by position.
            ArrayList<Integer> _tempEvrakPk = intent.getIntegerArrayListExtra(evrakPkListKey);
            ArrayList<String> _tempEvrak = intent.getStringArrayListExtra(evrakListKey);
            ArrayList<String> _tempDosya = intent.getStringArrayListExtra(dosyaListKey);
            ArrayList<String> _tempAnaEvrak = intent.getStringArrayListExtra(anaEvrakListKey);

            int index = 0;
            for (String item : _tempEvrak) {
                TDosyaEvrak tempEvrak = new TDosyaEvrak();
                tempEvrak.setEvrakId(item);
                tempEvrak.setDosyaId(_tempDosya.get(index));
                tempEvrak.setAnaEvrakId(_tempAnaEvrak.get(index));
                tempEvrak.setPkevrak_PK(_tempEvrakPk.get(index));
                evrakList.add(tempEvrak);
                index++;
            }
        } else if (opType == OP_ISLEM) {
            // The PK and id lists here come from the same keys OP_EVRAK uses.
            ArrayList<Integer> _tempIslemPk = intent.getIntegerArrayListExtra(evrakPkListKey);
            ArrayList<String> _tempIslem = intent.getStringArrayListExtra(evrakListKey);

            int index = 0;
            for (String item : _tempIslem) {
                TSelranoIslem tempIslem = new TSelranoIslem();
                tempIslem.setEvrakId(item);
                tempIslem.setPkislem_PK(_tempIslemPk.get(index));
                try {
                    // The dosya id is copied from the stored TSelranoIslem with the same PK; when
                    // none is found or the lookup throws, the entry keeps no dosya id and is still
                    // added.
                    TSelranoIslem currentIslem = (TSelranoIslem) SettingsManager.findEntity(TSelranoIslem.class, tempIslem.getPkislem_PK().intValue());
                    if (currentIslem != null) {
                        tempIslem.setDosyaId(currentIslem.getDosyaId());
                    }
                } catch (Exception ex) {
                }
                islemList.add(tempIslem);
                index++;
            }
        } else if (opType == OP_YARGI) {
            // Only OP_YARGI reads this extra; every other operation leaves the empty list in
            // place.
            yargiTurList = intent.getStringArrayListExtra(yargiTurListKey);
        }


        // Fetched for every intent before any work, and prepare is called first so the listener
        // knows the operation type before progress arrives. This and the parsing above run outside
        // the try, so their exceptions skip the resultError path.
        listener = (TaskListener) UyapTaskManager.getInstance().getDosyaDispatcher().getListener();
        listener.prepare(opType);

        try {


            // The same session and connector are passed to every syncer in this run.
            LegalDataSource session = ConnectionHolder.session;
            ServiceFactory connector = ConnectionHolder.connector;

            // Progress restarts at step 0 for each intent.
            stepIndex = 0;
            progressPercent = 0;


            // The update log is inserted before any step runs, so it is recorded even when the run
            // is then cancelled or fails, and it becomes SettingsManager.lastUpdateLog.
            TGuncellemeLog log = new TGuncellemeLog();
            log.setKulaniciid(SettingsManager.currentUser.getUserId());
            log.setGuncellemezamani(new Date());
            SettingsManager.insertEntity(log);
            SettingsManager.lastUpdateLog = log;

            // Single-step operation. The kapali value, defaulting to 1 when the extra is missing,
            // is applied to every unit, while each unit's dosya type is taken from the list at the
            // same position as its id.
            if (opType == OP_BIRIM) {
                ArrayList<TBirimDosyaSayisi> list = new ArrayList<TBirimDosyaSayisi>();
                ArrayList<String> _tmpBirimId = intent.getStringArrayListExtra(TaskUyapGenelMultipleService.birimListKey);
                ArrayList<Integer> _tmpBirimDosyaTur = intent.getIntegerArrayListExtra(TaskUyapGenelMultipleService.birimListDosyaTurKey);
                Integer kapalimi = intent.getIntExtra(TaskUyapGenelMultipleService.birimListKapaliDosyaKey, 1);
                int birimIndex = 0;

                for (String item : _tmpBirimId) {
                    TBirimDosyaSayisi birimDosyaSayisi = new TBirimDosyaSayisi();
                    birimDosyaSayisi.setBirimId_EXTRA(item);
                    birimDosyaSayisi.setDosyaturkodu(_tmpBirimDosyaTur.get(birimIndex));
                    birimDosyaSayisi.setKapalimi(kapalimi);

                    list.add(birimDosyaSayisi);
                    birimIndex++;
                }

                // This check reads only the cancelRequested flag, so unlike isCancelled() a queued
                // update in UyapTaskManager does not stop this step.
                if (getInstance().cancelRequested) return;
                statusMessage = "Birimlerin Dosyaları Alınıyor";
                // With one step the overall percent is 0 * 100 / 1 = 0 while the step runs.
                progressPercent = stepIndex * 100 / 1;
                // The callback reads stepIndex, statusMessage and progressPercent when it fires,
                // not when it is created, so reports always carry the current step's values; once
                // cancelled, reports are dropped.
                FileSyncer fileSyncer = new FileSyncer(session, connector, new ProgressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int percent) {
                        if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                        listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                    }
                });
                fileSyncer.syncFiles(list);
                stepIndex++;
            }
            // Two steps: units are collected first, then files are synced; the overall percent is
            // 0 * 100 / 2 = 0 for the first and 1 * 100 / 2 = 50 for the second.
            if (opType == OP_YARGI) {
                statusMessage = "Yargı Birimleri Alınıyor";
                progressPercent = stepIndex * 100 / 2;
                TypeCollector collector = new TypeCollector(session, connector,
                        new ProgressListener() {

                            public void onStart() {
                            }

                            public void onProgress(int percent) {
                                if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                                listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                            }
                        });
                collector.collectUnitTypes(yargiTurList);
                stepIndex++;

                // Returning here ends onHandleIntent without an error; the listener then learns
                // the outcome only through onDestroy.
                if (isCancelled()) return;
                statusMessage = "Dosyalar Alınıyor";
                progressPercent = stepIndex * 100 / 2;
                FileSync fileSync = new FileSync(session, connector,
                        new ProgressListener() {

                            public void onStart() {

                            }

                            public void onProgress(int percent) {
                                if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                                listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                            }
                        });
                // FileSync consumes what the collector gathered, so the collector step must finish
                // first.
                fileSync.syncFiles(collector.getCollected());
                stepIndex++;

            }

            if (opType == OP_SELRANO) {

                // In test mode the whole step is skipped and nothing is synced for OP_SELRANO.
                if (!SettingsManager.testMode) {
                    if (isCancelled()) return;
                    statusMessage = "Selrano İşlem Bilgileri Alınıyor";
                    progressPercent = stepIndex * 100 / 1;
                    IslemSyncTask islemSyncer = new IslemSyncTask(session, connector, new ProgressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int percent) {
                            if (TaskUyapGenelMultipleService.getInstance().isCancelled())
                                return;
                            listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                        }
                    });
                    islemSyncer.syncIslemler(null);
                    stepIndex++;
                }
            }

            // Single step; the overall percent stays 0 while it runs.
            if (opType == OP_DURUSMA) {
                if (isCancelled()) return;
                statusMessage = "4 Aylık Duruşmalar Alınıyor";
                progressPercent = stepIndex * 100 / 1;
                if (isCancelled()) return;
                DurusmaSyncTask durusmaSync = new DurusmaSyncTask(session, connector, new ProgressListener() {
                    public void onStart() {
                    }

                    public void onProgress(int percent) {
                        if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                        listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                    }
                });
                durusmaSync.syncDurusmalar();
                stepIndex++;
            }

            if (opType == OP_DOSYA) {
                if (isCancelled()) return;
                statusMessage = "Dosyaların Safahatlari Alınıyor";
                // Three steps, with overall percents 0, 100 / 3 = 33 and 200 / 3 = 66 through
                // integer division.
                progressPercent = stepIndex * 100 / 3;

                // Safahat is only fetched for a single file whose response contains safahat data
                boolean fetchSafahat = false;
                // The check needs one extra request to the connector, and any exception from it
                // counts as no data, leaving the step skipped.
                if (dosyaList.size() == 1) {
                    try {
                        TDosya dosyaToBeFetched = dosyaList.get(0);
                        String fetchedSafahat = session.extractStringElement(connector.fetch(session.dosyaTablariRequest(dosyaToBeFetched)));
                        if (fetchedSafahat != null && fetchedSafahat.contains("safahat_bilgileri")) {
                            fetchSafahat = true;
                        } else {
                            fetchSafahat = false;
                        }
                    } catch (Exception ex) {
                        fetchSafahat = false;
                    }
                }
                // The step also needs a non-null ServiceLocator.endpoint; when it is skipped,
                // stepIndex still advances below so the next steps keep the 33 and 66 overall
                // percents.
                if (ServiceLocator.endpoint != null && fetchSafahat) {
                    DosyaSafahatSyncTask safahatSyncer = new DosyaSafahatSyncTask(
                            session,
                            connector,
                            new ProgressListener() {
                                public void onStart() {
                                    errorOccurred = true;
                                }

                                public void onProgress(int percent) {
                                    if (TaskUyapGenelMultipleService.getInstance().isCancelled())
                                        return;
                                    listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                                }
                            }
                    );
                    safahatSyncer.syncSafahat(dosyaList);
                }
                stepIndex++;

                if (isCancelled()) return;
                statusMessage = "Dosyaların Evrak Bilgileri Alınıyor";
                progressPercent = stepIndex * 100 / 3;
                EvrakSyncer evrakSyncer = new EvrakSyncer(session, connector,
                        new ProgressListener() {
                            public void onStart() {
                                errorOccurred = true;
                            }

                            public void onProgress(int percent) {
                                if (TaskUyapGenelMultipleService.getInstance().isCancelled())
                                    return;
                                listener.reportProgress(stepIndex, statusMessage, percent, "Genel İlerleme", progressPercent);
                            }
                        });
                // Unlike the step above, evrak data is synced for every file in dosyaList
                // regardless of its size.
                evrakSyncer.syncEvraks(dosyaList);
                stepIndex++;

                if (isCancelled()) return;
                statusMessage = "Dosyaların Tarafları Alınıyor";
                progressPercent = stepIndex * 100 / 3;
                PartySync partySync = new PartySync(session, connector, new ProgressListener() {
                    public void onStart() {
                        errorOccurred = true;
                    }

                    public void onProgress(int index) {
                        if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                        listener.reportProgress(stepIndex, statusMessage, index, "Genel İlerleme", progressPercent);
                    }
                });
                partySync.syncParties(dosyaList);
                stepIndex++;
                // Reached once the party step returns without an exception: the files are saved
                // through SettingsManager, then the list listener gets the updated list.
                SettingsManager.updateDosyas(dosyaList);
                DosyaListListener dosyaListListener = (DosyaListListener) UyapTaskManager.getInstance().getDosyaListDispatcher().getListener();
                dosyaListListener.onDosyaListLoaded(dosyaList, false);
            }

            // Single step that downloads contents for the evrak entries built from the extras
            // above.
            if (opType == OP_EVRAK) {
                if (isCancelled()) return;
                statusMessage = "Dosyaların Evrak İçerikleri Alınıyor";
                progressPercent = stepIndex * 100 / 1;
                EvrakContentDownloader fileDownloader = new EvrakContentDownloader(session, connector, new ProgressListener() {
                    public void onStart() {
                        errorOccurred = true;
                    }

                    public void onProgress(int index) {
                        if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                    }
                });
                fileDownloader.downloadContents(evrakList);
                stepIndex++;
            }

            // Single step using the islem entries built above, including any dosya ids copied from
            // stored records.
            if (opType == OP_ISLEM) {
                if (isCancelled()) return;
                statusMessage = "Selrano İşlemleri Evrak Bilgileri Alınıyor";
                progressPercent = stepIndex * 100 / 1;
                IslemEvrakFetchTask fileDownloader = new IslemEvrakFetchTask(session, connector, new ProgressListener() {
                    public void onStart() {
                        errorOccurred = true;
                    }

                    public void onProgress(int index) {
                        if (TaskUyapGenelMultipleService.getInstance().isCancelled()) return;
                    }
                });
                fileDownloader.syncIslemEvraklar(islemList);
                stepIndex++;
            }
        } catch (Exception ex) {
            // Catches exceptions thrown by any sync step, logs them, reports resultError to the
            // listener and forwards the exception to SelranoPortal.reportException.
            Log.e("HATA: ", "onPostExecute", ex);
            // On failure the listener gets resultError here, and onDestroy then calls finish again,
            // so one run can produce two finish calls.
            listener.finish(DocumentTypes.OperationResults.resultError, opType, dosyaList);
            SelranoPortal.reportException(ex);
        }
    }

    /**
     * True between onCreate and onDestroy, including while intents wait in the queue.
     */
    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * This is also true while a general run is active and UyapTaskManager.updateQueued is set,
     * even if cancel() was never called. In that case cancelRequested stays false, so onDestroy
     * reports resultSuccess.
     */
    public static boolean isCancelled() {
        if (UyapTaskManager.getInstance().isGenelRunning() && UyapTaskManager.updateQueued) {
            return true;
        }
        // With no running service there is nothing to cancel, so this returns false.
        if (TaskUyapGenelMultipleService.getInstance() == null) return false;
        return TaskUyapGenelMultipleService.getInstance().cancelRequested;
    }

    /**
     * Returns null when the service is not running; the progress callbacks call isCancelled() on
     * the result without a null check.
     */
    public static TaskUyapGenelMultipleService getInstance() {
        return instance;
    }

    /**
     * Does nothing when no service is running. The current step is not interrupted; the request
     * takes effect at the next cancel check or progress callback, and onDestroy later reports
     * idToCancel, or resultCancelled when it is null.
     */
    public static void cancel(Integer idToCancel) {
        // Reading the field once means the null check and both writes use the same object even if
        // onDestroy clears instance in between.
        TaskUyapGenelMultipleService current = instance;
        if (current != null) {
            current.cancelRequested = true;
            current.cancelId = idToCancel;
        }
    }

}
