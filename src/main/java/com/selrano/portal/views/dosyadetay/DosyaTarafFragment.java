/*
 * Shows a file's parties grouped into one accordion section for each distinct getSifat value.
 * onViewCreated starts LoadPartiesTask, which fetches the parties off the UI thread and calls
 * showParties. showParties builds one ListView with a PartyAdapter per group, then posts the
 * accordion update and the height fitting to the UI thread. The host and file key come from setup,
 * or after recreation from the saved bundle and the activity.
 */
package com.selrano.portal.views.dosyadetay;

import android.content.Context;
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
import java.util.HashMap;
import java.util.List;

import tr.melvono.db.dvo.TDosyaTaraf;

public final class DosyaTarafFragment extends Fragment implements DosyaDetayTab {

    private String title;
    private DetailHost detayController;
    /**
     * Must be non-null when onSaveInstanceState runs, because putInt takes a primitive int.
     */
    private Integer dosyaPk;

    private AccordionView accordionView;

    public DosyaTarafFragment() {
        super();

        this.title = "Taraf Bilgileri";
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Fragment:Title", title);
        outState.putInt("Fragment:pkDosya", dosyaPk);
    }

    public String getTitle() {
        return title;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Only a bundle written by onSaveInstanceState carries the title key. Otherwise the setup values
        // stay.
        if (state != null && state.containsKey("Fragment:Title")) {
            title = state.getString("Fragment:Title");
            dosyaPk = state.getInt("Fragment:pkDosya");

            // The host is not kept in the bundle, so it is taken from the activity. This requires
            // a DosyaDetayActivity.
            detayController = ((DosyaDetayActivity)getActivity()).getPresenter();
        }
    }

    public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dosya_detay_taraf_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);
        // No ready notice is sent when no host has been set.
        if (detayController != null)
            detayController.onFragmentReady(this);

        // A new load runs on each view creation.
        new LoadPartiesTask().execute();
    }

    class LoadPartiesTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground (String ... params)
        {
            try {
                // Runs off the UI thread, so showParties is entered from the background thread.
                List<TDosyaTaraf> parties = SettingsManager.findTaraflar(dosyaPk);
                showParties(parties);

            } catch (Exception ex) {
                // Any failure is only logged and the accordion is left unchanged. onPostExecute
                // still clears the loading state.
                Log.e(LoadPartiesTask.class.getName(), "HATA", ex);
            }

            return null;
        }

        /**
         * The host must also be a LoadingIndicator, or this cast fails.
         */
        @Override
        protected void onPreExecute ()
        {
            ((LoadingIndicator)detayController).setLoading(true);
        }

        @Override
        protected void onPostExecute (Void params)
        {
            ((LoadingIndicator)detayController).setLoading(false);
        }

    }

    // Groups the parties by role and shows one accordion section per role
    private void showParties(List<TDosyaTaraf> partyList) {
        // Runs on the background thread: grouping and view building happen here, and only the
        // accordion update is posted to the UI thread.
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        HashMap<String, List<TDosyaTaraf>> partyHash = new HashMap<String,List<TDosyaTaraf>>();

        for(TDosyaTaraf taraf : partyList) {
            // A group list is created the first time a role appears. For example, roles A, B, A
            // give two keys, with two parties under A.
            if (partyHash.get(taraf.getSifat()) == null) {
                List<TDosyaTaraf> list = new ArrayList<TDosyaTaraf>();
                partyHash.put(taraf.getSifat(), list);
            }
            List<TDosyaTaraf> list = partyHash.get(taraf.getSifat());
            list.add(taraf);
        }

        // HashMap does not define key order, so the section order can differ from the order of the
        // parties in the input.
        Object[] keys = partyHash.keySet().toArray();

        // The four arrays are parallel: index i in each describes the same section. An empty input
        // gives zero-length arrays.
        final View[] views = new View[keys.length];
        String[] headers = new String[keys.length];
        final int[] titleTypes = new int[keys.length];
        final Integer[] contents = new Integer[keys.length];
        int i = 0;
        for(Object key : keys) {
            List<TDosyaTaraf> list = partyHash.get(key);

            ListView list_view = (ListView) inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview, null);
            PartyAdapter adapter = new PartyAdapter(inflater);
            adapter.setItems(list);
            list_view.setAdapter(adapter);
            views[i] = list_view;
            headers[i] = key.toString();
            titleTypes[i] = 1;
            // Row count of the section; for example, three parties with the same role give 3.
            contents[i] = list.size();
            i++;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                accordionView.setSections(views, headers, titleTypes, contents);

                for(int i = 0; i < contents.length; i++) {
                    ListView list = (ListView)views[i];
                    ViewUtils.fitListHeight(list);
                }
            }
        });
    }

    /**
     * The pager calls this before the fragment starts. The values are read by onViewCreated, the
     * task and onSaveInstanceState.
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
