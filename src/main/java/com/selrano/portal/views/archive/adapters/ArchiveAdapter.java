package com.selrano.portal.views.archive.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.selrano.portal.views.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TGuncellemeLog;

/**
 * Loads the signed-in user's update logs (the newest 100) off the UI thread and hands them to its
 * listener on the UI thread.
 */
public class ArchiveAdapter {

    public interface ArchiveAdapterListener {
        void showLogs(List<TGuncellemeLog> logs);
    }

    private final Activity activity;
    private ArchiveAdapterListener listener;

    public ArchiveAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ArchiveAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; a failed one is logged and shows no logs.
     */
    public void reloadItems() {
        new LoadTask().execute();
    }

    class LoadTask extends AsyncTask<Void, Void, List<TGuncellemeLog>> {

        @Override
        protected List<TGuncellemeLog> doInBackground(Void... params) {
            try {
                return SettingsManager.findGuncellemeLogs(SettingsManager.currentUser.getId());
            } catch (Exception e) {
                Log.e(ArchiveAdapter.class.getName(), "HATA", e);
                return new ArrayList<TGuncellemeLog>();
            }
        }

        @Override
        protected void onPostExecute(List<TGuncellemeLog> logs) {
            if (listener != null && !activity.isFinishing())
                listener.showLogs(logs);
        }
    }
}
