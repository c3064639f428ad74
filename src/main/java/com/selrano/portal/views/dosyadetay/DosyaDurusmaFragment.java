/*
 * Loads the TDosyaDurusma records of one dosya, chosen by pkDosya, and shows them as a single
 * accordion section whose rows open DosyaDurusmaDetayView when tapped. The host and key come from
 * setup on first creation, or from the saved Bundle plus the DosyaDetayActivity presenter after
 * recreation. onViewCreated finds the accordion, reports readiness to the host and starts
 * LoadDurusmaTask. That task fetches the records off the main thread and hands them to
 * showDurusmalar, which posts the section to the UI thread, while the host's loading indicator is
 * switched on before the fetch and off after it.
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
import com.selrano.portal.views.dialogs.DosyaDurusmaDetayView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.ViewUtils;

import java.util.List;

import tr.melvono.db.dvo.TDosyaDurusma;

public final class DosyaDurusmaFragment extends Fragment implements DosyaDetayTab, AdapterView.OnItemClickListener {
    /**
     * Key of the dosya whose records are fetched. It is written with putInt on save, so it is
     * unboxed at that point and must already hold a value.
     */
    private Integer pkDosya;
    private DetailHost detailCallbacks;
    private AccordionView accordionView;

    private String title = "";

    /**
     * Creates a new instance of this fragment
     */
    public DosyaDurusmaFragment(){
        super();
        title = "Dosya Duruşmaları";
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads these two keys back, and the presence of the title key is what marks a
        // Bundle as a saved state of this tab.
        outState.putString("Fragment:Title",title);
        outState.putInt("Fragment:pkDosya",pkDosya);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter built in showDurusmalar, a DurusmaAdapter filled with
        // TDosyaDurusma items.
        final TDosyaDurusma durusma = (TDosyaDurusma) parent.getItemAtPosition(position);
        Log.e("safahat", durusma.getPkdurusma_PK() + "");

        // Opens the detail view for the tapped record, passing its getIslemTuru value along with
        // the record.
        DosyaDurusmaDetayView.show(getActivity(), durusma, durusma.getIslemTuru());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dosya_detay_durusma_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A first creation has no Bundle, so pkDosya and detailCallbacks must already have been
        // set through setup before onViewCreated starts the load.
        if(savedInstanceState!=null && savedInstanceState.containsKey("Fragment:Title")) {
            title = savedInstanceState.getString("Fragment:Title");
            pkDosya = savedInstanceState.getInt("Fragment:pkDosya");

            // After recreation the host is taken from the activity's presenter, so this tab must
            // live in a DosyaDetayActivity.
            detailCallbacks = ((DosyaDetayActivity) getActivity()).getPresenter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);

        if(detailCallbacks!=null)
            detailCallbacks.onFragmentReady(this);

        // A new load starts each time the view is created. The empty String array only satisfies
        // execute, because doInBackground ignores its params.
        LoadDurusmaTask task = new LoadDurusmaTask();
        task.execute(new String[]{});
    }


    class LoadDurusmaTask extends AsyncTask<String, String, Void> {

        public LoadDurusmaTask(){}

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Runs on a worker thread. Any exception is logged and swallowed, so the accordion
                // then keeps no section, and onPostExecute still clears the loading state.
                List<TDosyaDurusma> list = SettingsManager.findDurusmalar(pkDosya);
                showDurusmalar(list);
            }
            catch(Exception hata) {
                Log.e(LoadDurusmaTask.class.getName(),"HATA",hata);
            }

            return null;
        }

        /**
         * Runs on the UI thread before the fetch. The host must implement LoadingIndicator as well
         * as DetailHost, or this cast throws.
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
     * Builds one list section and wraps it in single-slot parallel arrays (view, label, state,
     * count) for AccordionView.setSections. For example, 5 records give a count of 5 and state 1,
     * the same state the evrak tab gives only to its first section.
     */
    public void showDurusmalar(final List<TDosyaDurusma> items){
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        final View[] views = new View[1];

        final String[] labels = new String[1];
        final int[] states = new int[1];
        final Integer[] counts =  new Integer[1];

        ListView instanceLV = null;
        DurusmaAdapter instanceAdapter = null;

        instanceLV = (ListView)inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview,null);
        instanceAdapter = new DurusmaAdapter(inflater, null);
        instanceAdapter.setItems(items);
        instanceLV.setOnItemClickListener(this);

        instanceLV.setAdapter(instanceAdapter);


        views[0] = instanceLV;
        labels[0] = "Dosya Duruşma Listesi";
        states[0] = 1;
        counts[0] = items.size();


        // showDurusmalar is called from doInBackground, so attaching the section and sizing the
        // list are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accordionView.setSections(views, labels, states, counts);

                // counts has one slot, so this resizes exactly one ListView to fit its items.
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
