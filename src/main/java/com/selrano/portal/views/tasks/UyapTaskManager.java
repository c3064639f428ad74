/*
 * Builds the Intents for the Uyap connect and update work and decides whether to start, queue or
 * refuse each one. It also exposes static event buses that other screens post to and detach from.
 * Each update starter calls checkGenelBusy(true) first, which may post a status line to the
 * TaskListener behind the dosya bus. When offline, the starter parks its intent in pendingIntent,
 * replacing any earlier one; when online, it clears that slot and starts at once.
 * flushPendingIntent later replays the parked intent, choosing an activity or a service start from
 * its op type.
 */
package com.selrano.portal.views.tasks;

import android.content.Context;
import android.content.Intent;

import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.EventBus;
import com.selrano.portal.views.documentviewer.ConversionListener;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.tasks.listeners.DurusmaListener;
import com.selrano.portal.views.tasks.listeners.EvrakActionListener;
import com.selrano.portal.views.tasks.listeners.EvrakLoadListener;
import com.selrano.portal.views.tasks.listeners.IabResultListener;
import com.selrano.portal.views.tasks.listeners.IslemListener;
import com.selrano.portal.views.tasks.listeners.TarafListener;
import com.selrano.portal.views.tasks.listeners.TaskCallback;

import java.util.ArrayList;

import tr.melvono.db.dvo.TDosya;

/**
 * Single shared entry point that starts the Uyap connect and update services and relays their
 * events through one EventBus per listener type. While SettingsManager.online is false, update
 * requests are not started; the latest one is kept in pendingIntent for flushPendingIntent.
 */
public class UyapTaskManager {
    /**
     * Created on the first getInstance call. The flags, intents and pending slot belong to this
     * one object, while the buses below are static.
     */
    private static UyapTaskManager instance=null;
    /**
     * Written only through setGenelRunning. checkGenelBusy and finishGenelUpdate read it alongside
     * TaskUyapGenelMultipleService.isRunning.
     */
    private boolean genelRunning = false;
    public boolean isBaglanRunning() {
        return baglanRunning;
    }

    public boolean isGenelRunning() {
        return genelRunning;
    }

    public void setBaglanRunning(boolean baglanRunning) {
        this.baglanRunning = baglanRunning;
    }

    /**
     * Declared below its accessors and written only by setBaglanRunning. checkBaglanBusy ORs it
     * with TaskUyapBaglanService.isRunning, so while it stays true every connect request is
     * refused.
     */
    private boolean baglanRunning = false;

    /**
     * Posted by checkGenelBusy, with true as the second setState argument, whenever an update is
     * requested while SettingsManager.online is false.
     */
    public String connectRequiredMessage="Bu İşlem İçin Uyap'a Bağlanın";
    public String connectingMessage="Uyap'a Bağlanılıyor";

    /**
     * Overwritten by every start method, including offline calls. It therefore holds the last
     * intent built, not necessarily the one that is running.
     */
    private Intent serviceIntent;
    private Intent baglanIntent;
    /**
     * Holds at most one queued request, and a later offline request replaces it. For example,
     * calling startGenelUpdate and then startGenelService while offline leaves only the OP_DURUSMA
     * intent for flushPendingIntent.
     */
    private Intent pendingIntent = null;
    /**
     * Each bus is static and built with one listener class. The notify, get and detach methods
     * below only forward to these buses.
     */
    private static EventBus islemDispatcher = new EventBus(IslemListener.class);
    /**
     * Besides events, this bus carries status text: checkBaglanBusy and checkGenelBusy cast its
     * getListener() to TaskListener and call setState on it.
     */
    private static EventBus dosyaDispatcher = new EventBus(TaskListener.class);
    /**
     * Loading text shown for OP_ISLEM and OP_EVRAK, both when they start online and when
     * flushPendingIntent replays them.
     */
    private String fetchingContentMessage ="Evrak İçeriği Alınıyor";
    private static EventBus birimDosyaDispatcher = new EventBus(BirimDosyaListener.class);
    private static EventBus evrakDispatcher = new EventBus(EvrakLoadListener.class);
    private static EventBus dosyaListDispatcher = new EventBus(DosyaListListener.class);
    private static EventBus tarafDispatcher = new EventBus(TaskCallback.class);
    private static EventBus durusmaDispatcher = new EventBus(DurusmaListener.class);
    private static EventBus evrakActionDispatcher = new EventBus(EvrakActionListener.class);
    private static EventBus tarafActionDispatcher = new EventBus(TarafListener.class);
    private static EventBus iabDispatcher = new EventBus(IabResultListener.class);
    private static EventBus documentViewDispatcher=new EventBus(ConversionListener.class);
    /**
     * Set to true by finishGenelUpdate when the genelRunning flag is set; nothing in this class
     * resets it.
     */
    public static boolean updateQueued=false;
    public static UyapTaskManager getInstance(){
        if(instance==null)
            instance=new UyapTaskManager();
        return instance;
    }

    public void notifyBirimDosya(Object notification){
        birimDosyaDispatcher.post(notification);
    }
    public void notifyEvrak(Object notification){
        evrakDispatcher.post(notification);
    }
    public void notifyEvrakAction(Object notification){
        evrakActionDispatcher.post(notification);
    }
    public void notifyDosyaList(Object notification){
        dosyaListDispatcher.post(notification);
    }
    public EventBus getEvrakActionDispatcher(){
        return evrakActionDispatcher;
    }
    public EventBus getTarafActionDispatcher(){
        return tarafActionDispatcher;
    }
    public EventBus getDosyaListDispatcher(){
        return dosyaListDispatcher;
    }
    public EventBus getDurusmaDispatcher(){
        return durusmaDispatcher;
    }
    public EventBus getIabDispatcher(){
        return iabDispatcher;
    }
    public void notifyDocumentView(Object notification){
        documentViewDispatcher.post(notification);
    }
    public void notifyTaraf(Object notification){
        tarafDispatcher.post(notification);
    }
    public EventBus getDocumentViewDispatcher(){
        return documentViewDispatcher;
    }
    public EventBus getTarafDispatcher(){
        return tarafDispatcher;
    }
    public void detachDosyaList(Object listener){
        dosyaListDispatcher.remove(listener);
    }

    public void detachIab(Object listener){
        iabDispatcher.remove(listener);
    }
    public void detachDosya(Object listener){
        dosyaDispatcher.remove(listener);
    }
    public void detachDocumentView(Object listener){
        documentViewDispatcher.remove(listener);
    }
    public void detachTaraf(Object listener){
        tarafDispatcher.remove(listener);
    }



    /**
     * Starts the connect service in SyncTask.initialMode, or returns once checkBaglanBusy has
     * posted its busy text. The online setting plays no part here, so connecting is never queued.
     */
    public void startBaglanActivity(BaseActivity activity) {
        if (checkBaglanBusy(true))
            return;
        baglanIntent = new Intent(activity, TaskUyapBaglanService.class);
        baglanIntent.putExtra(TaskUyapBaglanService.opTypeKey, SyncTask.initialMode);
        activity.startService(baglanIntent);
    }

    /**
     * Takes a Context, so the undo bar appears only when the caller is a BaseActivity. The list
     * goes under yargiTurListKey with OP_YARGI.
     */
    public void startGenelWithFiles(Context activity, ArrayList<String> stringExtra) {
        // checkGenelBusy(true) always runs first, so its status message is posted either way. When
        // not online it returns true, and queueUntilConnected alone lets the intent be queued. When
        // online, the service starts only if no update runs.
        boolean queueUntilConnected = !SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {

            if(!queueUntilConnected&&activity instanceof BaseActivity)
                ((BaseActivity)activity).showUndoBar();
            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_YARGI);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.yargiTurListKey, stringExtra);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    // Starts the intent that was queued while Uyap was not connected.
    public synchronized void flushPendingIntent(BaseActivity activity) {
        // Reads neither SettingsManager.online nor checkGenelBusy, so the queued intent starts
        // whenever this is called, even while another update runs.
        if (pendingIntent != null) {
            // OP_BELGE tags the activity intent built by startEvrakGonderme, which has to go
            // through startActivity rather than startService.
            if (pendingIntent.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1) == TaskUyapGenelMultipleService.OP_BELGE) {
                activity.startActivity(pendingIntent);
                pendingIntent = null;
                return;
            }
            // Repeats the feedback a direct online start would have shown: loading text for
            // OP_EVRAK and OP_ISLEM, and the undo bar for everything else. That includes an intent
            // without an op type, which reads as -1.
            if(pendingIntent.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1)==TaskUyapGenelMultipleService.OP_EVRAK|| pendingIntent.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1)==TaskUyapGenelMultipleService.OP_ISLEM)
                activity.showLoading(fetchingContentMessage);
            else
                activity.showUndoBar();
            activity.startService(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * While this is true, checkGenelBusy reports busy even if the service says it is not running,
     * so every online start request is refused.
     */
    public void setGenelRunning(boolean b) {
        genelRunning = b;
    }

    /**
     * Queues or starts OP_ISLEM with the work-order keys and document ids, under the evrak keys
     * the service reads. Shows loading text rather than the undo bar.
     */
    public void startGenelWithIdsAndNames(BaseActivity activity, ArrayList<Integer> pkList, ArrayList<String> evrakList) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {

            if(!queueUntilConnected)
                activity.showLoading(fetchingContentMessage);
            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_ISLEM);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.evrakPkListKey, pkList);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.evrakListKey, evrakList);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    /**
     * Queues or starts OP_BIRIM, placing the string list, the int list and the single Integer
     * under birimListKey, birimListDosyaTurKey and birimListKapaliDosyaKey.
     */
    public void startGenelWithParams(BaseActivity activity, ArrayList<String> stringExtra, ArrayList<Integer> intExtra, Integer integer) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {
            if(!queueUntilConnected)
                activity.showUndoBar();

            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_BIRIM);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.birimListKey, stringExtra);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.birimListDosyaTurKey, intExtra);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.birimListKapaliDosyaKey, integer);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    /**
     * True when the connect service reports running or baglanRunning is set. With showInfo, a busy
     * result also posts the wait text with false. Unlike checkGenelBusy, it ignores
     * SettingsManager.online.
     */
    public boolean checkBaglanBusy(boolean showInfo){
        boolean result= TaskUyapBaglanService.isRunning()||isBaglanRunning();
        if(result&&showInfo)
            ((TaskListener)dosyaDispatcher.getListener()).setState("Mevcut Bağlantı İsteği Devam Ediyor",false);
        return result;
    }
    /**
     * Called before every online start, so an older queued request cannot be replayed later by
     * flushPendingIntent.
     */
    public void clearPendingIntent(){
        pendingIntent = null;
    }

    /**
     * Queues or starts OP_DOSYA, with dosyaList under dosyaListKey and dosyaPkList under
     * dosyaPkListKey. It follows the same branch as its siblings, written with an early return,
     * and starts through startIntent.
     */
    public void startGenelWithLists(BaseActivity activity, ArrayList<String> dosyaList, ArrayList<Integer> dosyaPkList) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {
            if(!queueUntilConnected)
                activity.showUndoBar();
            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_DOSYA);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.dosyaListKey, dosyaList);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.dosyaPkListKey, dosyaPkList);
            if (queueUntilConnected) {
                pendingIntent = serviceIntent;
                return;
            }
            clearPendingIntent();
            startIntent(activity, serviceIntent);

            pendingIntent = null;
        }
    }

    /**
     * Queues or starts OP_SELRANO (the work-order update).
     */
    public void startGenelUpdate(BaseActivity activity) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {
            if(!queueUntilConnected)
                activity.showUndoBar();

            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_SELRANO);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    /**
     * Queues or starts OP_DURUSMA, which carries no extras besides the op type.
     */
    public void startGenelService(BaseActivity activity) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {
            if(!queueUntilConnected)
                activity.showUndoBar();

            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_DURUSMA);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    /**
     * Queues or starts OP_EVRAK. dosyaPkList goes under evrakPkListKey, the same key
     * startGenelWithIdsAndNames fills for OP_ISLEM, and the other three lists go under their own
     * keys.
     */
    public void startGenelWithFourLists(BaseActivity activity, ArrayList<Integer> dosyaPkList, ArrayList<String> evrakList, ArrayList<String> dosyaList, ArrayList<String> anaEvrakList) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected) {
            if(!queueUntilConnected)
                activity.showLoading(fetchingContentMessage);
            serviceIntent = new Intent(activity, TaskUyapGenelMultipleService.class);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey, TaskUyapGenelMultipleService.OP_EVRAK);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.evrakPkListKey, dosyaPkList);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.evrakListKey, evrakList);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.dosyaListKey, dosyaList);
            serviceIntent.putExtra(TaskUyapGenelMultipleService.anaEvrakListKey, anaEvrakList);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startService(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }
    }

    /**
     * Sets updateQueued only when the genelRunning flag is set, not when only the service reports
     * running. It then calls cancel with null, whereas handleGenelResult passes its error code to
     * the same call.
     */
    public void finishGenelUpdate(){
        if(isGenelRunning())
            updateQueued=true;
        TaskUyapGenelMultipleService.cancel(null);
    }

    public void handleGenelResult(Integer error){
        TaskUyapGenelMultipleService.cancel(error);

    }

    /**
     * With showInfo, this returns true whenever SettingsManager.online is false, after posting
     * connectRequiredMessage, even if nothing runs. Without showInfo it reports only the running
     * state.
     */
    public boolean checkGenelBusy(boolean showInfo){
        boolean result= TaskUyapGenelMultipleService.isRunning()||isGenelRunning();
        if(showInfo) {
            // When online, the wait text is posted only if something runs, with false as
            // setState's second argument; the offline text uses true instead.
            if (SettingsManager.online) {
                if (result)
                    ((TaskListener) dosyaDispatcher.getListener()).setState("Mevcut Güncellemenin Bitmesini Bekleyin", false);
            } else {
                ((TaskListener) dosyaDispatcher.getListener()).setState(connectRequiredMessage, true);
                return true;
            }
        }
        return result;
    }
        /**
         * Uses the same guard as startBaglanActivity but starts in SyncTask.syncMode and accepts
         * any Context. baglanIntent keeps whichever connect intent was built last.
         */
        public void startBaglanService(Context activity) {
            if (!checkBaglanBusy(true)) {
                baglanIntent = new Intent(activity, TaskUyapBaglanService.class);
                baglanIntent.putExtra(TaskUyapBaglanService.opTypeKey, SyncTask.syncMode);
                activity.startService(baglanIntent);
            }
    }

    /**
     * Builds an activity intent from a class name, yet it is still gated by checkGenelBusy, and it
     * shows neither the undo bar nor loading text. flushPendingIntent checks the OP_BELGE tag to
     * choose startActivity.
     */
    public void startEvrakGonderme(BaseActivity activity, TDosya dosya) {
        boolean queueUntilConnected=!SettingsManager.online;
        if (!checkGenelBusy(true)||queueUntilConnected)
        {

            serviceIntent = new Intent().setClassName(activity, "com.selrano.portal.ui.EvrakGondermeActivity");
            // The title, number and id are read from dosya, so a null dosya throws here before
            // anything is queued or started.
            serviceIntent.putExtra(Intent.EXTRA_TITLE,dosya.getDosyaTurKodStr_EXTRA());
            serviceIntent.putExtra("topic_fragment_title",dosya.getDosyaNo());
            serviceIntent.putExtra("EXTRA_SELECTED_DOSYA_ID",dosya.getDosyaId());
            serviceIntent.putExtra(TaskUyapGenelMultipleService.opTypeKey,TaskUyapGenelMultipleService.OP_BELGE);
            if(!queueUntilConnected){
                clearPendingIntent();
                activity.startActivity(serviceIntent);
            }else
                pendingIntent = serviceIntent;

        }

    }

    private void startIntent(BaseActivity activity, Intent serviceIntent) {
        int op = serviceIntent.getIntExtra(TaskUyapGenelMultipleService.opTypeKey, -1);

        activity.startService(serviceIntent);
    }

    public void notifyTarafAction(Object notification){
        tarafActionDispatcher.post(notification);
    }
    public void notifyDurusma(Object notification){
        durusmaDispatcher.post(notification);
    }
    public void notifyIab(Object notification){
        iabDispatcher.post(notification);
    }
    public void notifyIslem(Object notification){
        islemDispatcher.post(notification);
    }
    public void notifyDosya(Object notification){
        dosyaDispatcher.post(notification);
    }
    public EventBus getBirimDosyaDispatcher(){
        return birimDosyaDispatcher;
    }
    public EventBus getEvrakDispatcher(){
        return evrakDispatcher;
    }

    public void detachBirimDosya(Object birimDosyaListener) {
        birimDosyaDispatcher.remove(birimDosyaListener);
    }
    public void detachEvrak(Object evrakListener) {
        evrakDispatcher.remove(evrakListener);
    }

    public void detachIslem(Object islemListener) {
        islemDispatcher.remove(islemListener);
    }

    public EventBus getIslemDispatcher() {
        return islemDispatcher;
    }

    public EventBus getDosyaDispatcher() {
        return dosyaDispatcher;
    }

    /**
     * Screens subscribe to task progress and results (TaskListener) and to loaded file lists
     * (DosyaListListener) under these names too; register and requestUpdate (after a login)
     * subscribe to task events like addTaskListener.
     */
    public void addTaskListener(Object listener) {
        // Hands the listener object itself to dosyaDispatcher.post; removeTaskListener undoes this
        // through detachDosya.
        notifyDosya(listener);
    }

    public void removeTaskListener(Object listener) {
        detachDosya(listener);
    }

    public void addDosyaListener(Object listener) {
        // Posts to the dosya list bus instead; removeDosyaListener pairs with it through
        // detachDosyaList.
        notifyDosyaList(listener);
    }

    public void removeDosyaListener(Object listener) {
        detachDosyaList(listener);
    }

    public void register(Object listener) {
        notifyDosya(listener);
    }

    public void requestUpdate(Object listener) {
        notifyDosya(listener);
    }
}
