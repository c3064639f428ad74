/*
 * Loads the current user's work items on a background AsyncTask and hands them to listeners
 * registered through postToUi, via an EventDispatcher built in async-UI mode whose proxy is cast
 * to ScanResultListener and LoadingIndicator. startScan flips an AtomicBoolean so that only one
 * scan can run at a time. The background step clears that flag in its finally block, so a later
 * startScan can start a new task. onPreExecute turns the loading indicator on, and onPostExecute
 * of the newest task turns it off.
 */
package com.selrano.portal.views.islemlerim.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.selrano.portal.views.action.EventDispatcher;
import com.selrano.portal.views.action.ThreadMode;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.settings.SettingsManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tr.melvono.db.dvo.TSelranoIslem;

public class IslemlerimBookShelfScanner {

    final EventDispatcher uiProxy;

    /**
     * Set by startScan and cleared at the end of doInBackground; deliverResult drops a result when
     * it is false.
     */
    final AtomicBoolean scanning = new AtomicBoolean();
    /**
     * Holds the newest task only; onPostExecute compares against it so that an older task cannot
     * switch the indicator off.
     */
    private ScanTask scanTask;

    public static interface ScanResultListener {
        void onScanResult(List<TSelranoIslem> islemler);
    }

    static {
        // Runs once at class load and turns logging off for this class's tag.
        LoggerFactory2.getInstance().setEnabled("IslemlerimBookShelfScanner", false);
    }

    public IslemlerimBookShelfScanner(Activity activity) {
        super();
        uiProxy = new EventDispatcher(
                activity,
                ThreadMode.AsyncUI,
                ScanResultListener.class,
                LoadingIndicator.class);
    }

    public void startScan() {
        // A call made while a scan is running fails the compare-and-set and does nothing.
        if (scanning.compareAndSet(false, true)) {
            scanTask = new ScanTask();
            scanTask.execute(new String[] {});
        }
    }

    class ScanTask extends AsyncTask<String, String, Void> {

        public ScanTask() {
            super();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The lookup and the delivery both run off the UI thread; the proxy is what
                // carries the result to the listeners.
                deliverResult(SettingsManager.findIslemByKullanici(SettingsManager.currentUser.getId()));
            }
            catch (Exception e) {
                // A failed lookup is only logged, so no result is delivered, but onPostExecute
                // still turns the indicator off.
                Log.e(this.getClass().getName(), "HATA", e);
            }
            finally {
                // Cleared in finally so the flag is reset even after an exception, and before
                // onPostExecute runs.
                scanning.set(false);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            ((LoadingIndicator) uiProxy.getProxy()).setLoading(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (scanTask != this)
                return;
            ((LoadingIndicator) uiProxy.getProxy()).setLoading(false);
        }

        void deliverResult(List<TSelranoIslem> islemler) {
            // The flag is still true while doInBackground runs, because it is cleared only after
            // this call returns.
            if (!scanning.get())
                return;

            ((ScanResultListener) uiProxy.getProxy()).onScanResult(islemler);
        }
    }

    public void postToUi(Object listener) {
        // Listeners must implement ScanResultListener or LoadingIndicator to receive the proxy
        // calls cast in this class.
        uiProxy.register(listener);
    }
}
