/*
 * Loads the TDosyaSafahat records of the dosya chosen by pkDosya and shows them in one accordion
 * section, and a tap on a row opens DosyaSafahatDetayView. pkDosya and the DetailHost are supplied
 * by setup, or after recreation they come from the saved Bundle and the DosyaDetayActivity
 * presenter. When the view is created, the fragment reports itself to the host and runs
 * LoadSafahatTask. That task fetches in the background and calls showSafahat, which posts the
 * finished section to the UI thread, while the host's loading indicator covers the fetch.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.ui.DosyaDetayActivity;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.dialogs.DosyaSafahatDetayView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.ViewUtils;

import java.util.List;

import tr.melvono.db.dvo.TDosyaSafahat;

public final class DosyaSafahatFragment extends Fragment implements DosyaDetayTab, AdapterView.OnItemClickListener {
    /**
     * Key passed to findSafahatlar. onSaveInstanceState unboxes it through putInt, so it must be
     * set before state is saved.
     */
    private Integer pkDosya;
    private DetailHost detailCallbacks;
    private AccordionView accordionView;

    private String title = "";

    /**
     * Creates a new instance of this fragment
     */
    public DosyaSafahatFragment(){
        super();
        title = "Safahat Bilgileri";
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same keys the other tabs use, and onCreate only restores when the title
        // key is present.
        outState.putString("Fragment:Title",title);
        outState.putInt("Fragment:pkDosya",pkDosya);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because showSafahat fills the list with a SafahatAdapter of TDosyaSafahat
        // items.
        final TDosyaSafahat safahat = (TDosyaSafahat) parent.getItemAtPosition(position);

        Log.e("safahat", safahat.getPksafahat_PK() + "");

        // Opens the detail dialog for the tapped record together with its getIslemTuru value.
        DosyaSafahatDetayView.showDialog(getActivity(), safahat, safahat.getIslemTuru());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dosya_detay_safahat_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh Bundle-less creation depends on setup having already supplied pkDosya and the
        // host before the view is created.
        if(savedInstanceState!=null && savedInstanceState.containsKey("Fragment:Title")) {
            title = savedInstanceState.getString("Fragment:Title");
            pkDosya = savedInstanceState.getInt("Fragment:pkDosya");

            // The restored host is the presenter of the DosyaDetayActivity, so the cast fails
            // under any other activity.
            detailCallbacks = ((DosyaDetayActivity) getActivity()).getPresenter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);

        if(detailCallbacks!=null)
            detailCallbacks.onFragmentReady(this);

        // Runs each time the view is created. The empty array is ignored by doInBackground.
        LoadSafahatTask task = new LoadSafahatTask();
        task.execute(new String[]{});
    }

    class LoadSafahatTask extends AsyncTask<String, String, Void> {

        public LoadSafahatTask(){}

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Runs off the main thread. A failure is logged and swallowed, which leaves the
                // accordion empty, and the loading state is still cleared afterwards.
                List<TDosyaSafahat> list = SettingsManager.findSafahatlar(pkDosya);
                showSafahat(list);
            }
            catch(Exception hata) {
                Log.e(LoadSafahatTask.class.getName(),"HATA",hata);
            }

            return null;
        }

        /**
         * Runs on the UI thread before the fetch, and the cast requires the host to implement
         * LoadingIndicator.
         */
        @Override
        protected void onPreExecute() {
            ((LoadingIndicator)detailCallbacks).setLoading(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            ((LoadingIndicator)detailCallbacks).setLoading(false);
        }

    }

    /**
     * Wraps the whole list in one section for AccordionView.setSections, which takes parallel
     * arrays. For example, 12 records give one view labelled "Dosya Safahat Listesi" with state 1
     * and count 12.
     */
    public void showSafahat(final List<TDosyaSafahat> items){
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View[] views = new View[1];

        final String[] labels = new String[1];
        final int[] states = new int[1];
        final Integer[] counts =  new Integer[1];

        ListView instanceLV = null;
        SafahatAdapter instanceAdapter = null;

        instanceLV = (ListView)inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview,null);
        // Unlike the durusma and evrak adapters, SafahatAdapter is built from the inflater alone.
        instanceAdapter = new SafahatAdapter(inflater);
        instanceAdapter.setItems(items);
        instanceLV.setOnItemClickListener(this);

        // Assign adapter to ListView
        instanceLV.setAdapter(instanceAdapter);


        views[0] = instanceLV;
        labels[0] = "Dosya Safahat Listesi";
        states[0] = 1;
        counts[0] = items.size();


        // Since showSafahat runs from doInBackground, attaching the section and fitting the list
        // height are handed to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accordionView.setSections(views, labels, states, counts);

                for(int i = 0; i < counts.length; i++) {
                    ViewUtils.fitListHeight((ListView) views[i]);
                }
            }
        });

    }


    @Override
    public void setup(DetailHost detailCallbacks, Integer dosyaPk) {
        this.detailCallbacks = detailCallbacks;
        this.pkDosya = dosyaPk;
    }


    @Override
    public Integer getDosyaPk() {
        return null;
    }

}
