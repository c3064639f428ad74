/*
 * Shows the recent changes of one file in three accordion sections, each backed by its own
 * ListView and adapter. onCreateView creates the adapters with no items. onViewCreated binds them
 * to the lists, hides all three sections and starts LoadChangesTask. The task fetches a result
 * list off the UI thread, and showResults fills the adapters on the UI thread, showing each
 * section only when its list has items. The host and file key come from setup, or after recreation
 * from the saved bundle and the hosting DosyaDetayActivity.
 */
package com.selrano.portal.views.dosyadetay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.ui.DosyaDetayActivity;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class DosyaSonDegisikliklerFragment extends Fragment implements DosyaDetayTab {

    private String title = "";
    private DetailHost detayController;
    /**
     * Key passed to the background query. It must be non-null by the time onSaveInstanceState
     * runs, because putInt takes a primitive int.
     */
    private Integer dosyaPk;
    private AccordionView accordionView;
    private UpdateLogFileAdapter dosyaAdapter;
    private UpdateLogDocumentAdapter evrakAdapter;
    private UpdateLogDocumentListAdapter tarafAdapter;

    private ListView dosyaListView;
    private ListView evrakListView;
    private ListView tarafListView;

    public DosyaSonDegisikliklerFragment() {
        super();
        this.title = "Son Değişiklikler";
    }

    public String getTitle() {
        return title;
    }

    public View onCreateView(LayoutInflater inflater,
                                         ViewGroup container,
                                         Bundle savedInstanceState) {

        // The adapters are created here, before onViewCreated attaches them to their lists, so
        // showResults always has adapters to fill.
        dosyaAdapter = new UpdateLogFileAdapter(inflater, null);
        evrakAdapter = new UpdateLogDocumentAdapter(inflater, null);
        tarafAdapter = new UpdateLogDocumentListAdapter(inflater, null);

        return inflater.inflate(R.layout.dosya_detay_sondegisiklikler_fragment, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Only a bundle written by onSaveInstanceState carries the title key. Without it, the file key and
        // host keep the values given to setup.
        if (state != null && state.containsKey("Fragment:Title")) {
            title = state.getString("Fragment:Title");
            dosyaPk = state.getInt("Fragment:pkDosya");

            // The host is not stored in the bundle, so it is fetched again from the activity. This
            // requires the activity to be a DosyaDetayActivity.
            detayController = ((DosyaDetayActivity)getActivity()).getPresenter();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Fragment:Title", title);
        outState.putInt("Fragment:pkDosya", dosyaPk);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        dosyaListView = (ListView)view.findViewById(R.id.dosyaList);
        dosyaListView.setAdapter(dosyaAdapter);

        evrakListView = (ListView)view.findViewById(R.id.evrakList);
        evrakListView.setAdapter(evrakAdapter);

        tarafListView = (ListView)view.findViewById(R.id.tarafList);
        tarafListView.setAdapter(tarafAdapter);

        // The host stays null when neither setup nor a restore has set it; in that case no ready
        // notice is sent.
        if (detayController != null)
            detayController.onFragmentReady(this);

        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);
        // All three sections stay hidden until showResults has counted their items, so an empty
        // section never appears while loading.
        accordionView.setChildVisibility(0, View.GONE);
        accordionView.setChildVisibility(1, View.GONE);
        accordionView.setChildVisibility(2, View.GONE);

        // A new task starts each time the view is created, so a recreated view loads its data
        // again.
        new LoadChangesTask().execute();

    }

    /**
     * Called from the task's background thread. results must hold three lists, at indexes 0, 1 and
     * 2, in the order of dosyaAdapter, evrakAdapter and tarafAdapter. For example, sizes of 2, 0
     * and 5 leave sections 0 and 2 visible and section 1 hidden.
     */
    public void showResults(final ArrayList results) {

        // Adapters and views may only be changed on the UI thread, so the whole update is posted
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                java.util.List _dosyaList = (java.util.List)results.get(0);
                dosyaAdapter.setItems(_dosyaList);
                dosyaAdapter.notifyDataSetInvalidated();
                accordionView.setChildCount(0, _dosyaList.size());
                if (_dosyaList.size() > 0)
                    accordionView.setChildVisibility(0, View.VISIBLE);
                else
                    accordionView.setChildVisibility(0, View.GONE);

                java.util.List _evrakList = (java.util.List)results.get(1);
                evrakAdapter.setItems(_evrakList);
                evrakAdapter.notifyDataSetInvalidated();
                accordionView.setChildCount(1, _evrakList.size());
                if (_evrakList.size() > 0)
                    accordionView.setChildVisibility(1, View.VISIBLE);
                else
                    accordionView.setChildVisibility(1, View.GONE);

                java.util.List _tarafList = (java.util.List)results.get(2);
                tarafAdapter.setItems(_tarafList);
                tarafAdapter.notifyDataSetInvalidated();
                accordionView.setChildCount(2, _tarafList.size());
                if (_tarafList.size() > 0)
                    accordionView.setChildVisibility(2, View.VISIBLE);
                else
                    accordionView.setChildVisibility(2, View.GONE);

                // Runs only after all three adapters hold their new items, so each height is
                // computed from the final rows.
                ViewUtils.fitListHeight(tarafListView);
                ViewUtils.fitListHeight(evrakListView);
                ViewUtils.fitListHeight(dosyaListView);

            }
        });

    }

    class LoadChangesTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground (String ... params)
        {
            try {
                // Runs off the UI thread. It needs SettingsManager.currentUser to be set, because
                // its id is read here.
                ArrayList results = SettingsManager.findUsers(dosyaPk, SettingsManager.currentUser.getId());
                showResults(results);

            } catch (Exception ex) {
                // Any failure is only logged. No section becomes visible, and onPostExecute still
                // clears the loading state because the exception is caught.
                Log.e(LoadChangesTask.class.getName(), "HATA", ex);
            }

            return null;
        }

        /**
         * The host given in setup or restored in onCreate must also be a LoadingIndicator, or
         * this cast fails.
         */
        @Override
        protected void onPreExecute ()
        {
            ((LoadingIndicator)detayController).setLoading(true);
        }

        /**
         * Runs on the UI thread after doInBackground returns, including when that method caught an
         * exception.
         */
        @Override
        protected void onPostExecute (Void params)
        {
            ((LoadingIndicator)detayController).setLoading(false);
        }

    }
    /**
     * The pager calls this before it returns the fragment. These values are read later by
     * onViewCreated, the task and onSaveInstanceState.
     */
    @Override
    public void setup(DetailHost controller, Integer dosyaId) {
        detayController = controller;
        dosyaPk = dosyaId;
    }

    /**
     * Returns null whatever setup stored.
     */
    @Override
    public Integer getDosyaPk() {
        return null;
    }
}
