/*
 * Lists the TDosyaEvrak of one dosya in accordion sections grouped by getTuru, with each child
 * evrak nested under its parent, and drives downloading and then opening an evrak's content. The
 * fragment registers itself with the UyapTaskManager singleton in onCreate and unregisters in
 * onDestroy. Loading runs like the other tabs: LoadEvrakTask fetches in the background and
 * showEvraklar rebuilds the sections on the UI thread. A download goes downloadEvrak, then
 * startGenelWithFourLists, then onEvrakChanged. That last step swaps the fresh evrak into the
 * adapter data through findEvrakView and, because openContentPending was set, opens the document
 * once.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.ui.DosyaDetayActivity;
import com.selrano.portal.util.CardsTagHelper;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.documentviewer.ConversionError;
import com.selrano.portal.views.documentviewer.ConversionListener;
import com.selrano.portal.views.documentviewer.DocumentViewHelper;
import com.selrano.portal.views.dialogs.DosyaEvrakListView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.EvrakLoadListener;
import com.selrano.portal.views.tasks.sync.EvrakContentDownloader;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.model.Response;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;

public final class DosyaEvrakFragment extends Fragment implements DosyaDetayTab, AdapterView.OnItemClickListener, ActivityCallback, EvrakLoadListener, TaskListener, ConversionListener {
    private Integer pkDosya;
    private DetailHost detailCallbacks;
    private AccordionView accordionView;

    /**
     * Set by downloadEvrak just before a download starts. The next onEvrakChanged consumes it to
     * open that evrak's content, then clears it.
     */
    private boolean openContentPending = false;

    private String title = "";

    /**
     * Creates a new instance of this fragment
     */
    public DosyaEvrakFragment(){
        super();
        title = "Evrak Bilgileri";
    }


    @Override
    public void onDestroy() {


        // Undoes the three notify registrations made in onCreate, in the same order.
        UyapTaskManager.getInstance().detachEvrak(this);
        UyapTaskManager.getInstance().detachDosya(this);
        UyapTaskManager.getInstance().detachDocumentView(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("Fragment:Title",title);
        outState.putInt("Fragment:pkDosya",pkDosya);
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TDosyaEvrak evrak = (TDosyaEvrak) parent.getItemAtPosition(position);

        // Logs the tapped evrak's id, then opens the list view for it using its getTuru value.
        Log.e("DOSYAEVRAK",evrak.getEvrakId());

        DosyaEvrakListView.show(getActivity(), evrak, evrak.getTuru());

    }

    /**
     * Works in two passes over the same list. The first pass groups the top-level items (null or
     * blank getAnaEvrakId) by getTuru, in order of first appearance, and indexes them by
     * getEvrakId. The second pass appends each child to its parent's getEkList_EXTRA. For example,
     * A(turu X), B(turu Y), C(ana A) and D(ana Z) give {X:[A], Y:[B]} with C inside A's ek list,
     * while D has no parent in the list and is dropped.
     */
    private LinkedHashMap<String, ArrayList<TDosyaEvrak>> groupByTuru(List<TDosyaEvrak> list) {
        LinkedHashMap<String, ArrayList<TDosyaEvrak>> result = new LinkedHashMap<String, ArrayList<TDosyaEvrak>>();

        // Lookup of top-level items by evrak id. If two items share an id, the later one wins and
        // receives the children.
        HashMap<String, TDosyaEvrak> tempH = new HashMap<String, TDosyaEvrak>();

        for(TDosyaEvrak evrak : list) {
            // trim() makes an anaEvrakId of only spaces count as blank, so such an item is treated
            // as top-level.
            if(evrak.getAnaEvrakId()!=null && evrak.getAnaEvrakId().trim().length()!=0)
                continue;

            if(result.get(evrak.getTuru())==null)
                result.put(evrak.getTuru(), new ArrayList<TDosyaEvrak>());

            result.get(evrak.getTuru()).add(evrak);

            tempH.put(evrak.getEvrakId(),evrak);
        }

        //tekrar tum listeyi dolasip ek evraklar var mı diye bakıyoruz
        for(TDosyaEvrak evrak : list) {
            if(evrak.getAnaEvrakId()!=null && evrak.getAnaEvrakId().trim().length()!=0) {
                if(tempH.get(evrak.getAnaEvrakId())!=null) {
                    // Assumes getEkList_EXTRA returns a list that can be appended to. The children
                    // are added to the evrak objects themselves, which the adapters also hold.
                    tempH.get(evrak.getAnaEvrakId()).getEkList_EXTRA().add(evrak);
                }
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens before any saved-state restore, so these calls run on both first
        // creation and recreation.
        UyapTaskManager.getInstance().notifyEvrak(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyDocumentView(this);


        if(savedInstanceState!=null && savedInstanceState.containsKey("Fragment:Title")) {
            title = savedInstanceState.getString("Fragment:Title");
            pkDosya = savedInstanceState.getInt("Fragment:pkDosya");

            // After recreation the host comes from the activity's presenter, so this tab must be
            // hosted by a DosyaDetayActivity.
            detailCallbacks = ((DosyaDetayActivity) getActivity()).getPresenter();
        }
    }


    @Override
    public void openEvrak(TDosyaEvrak evrak) {
        // Opens the evrak in modeOne, the same mode onEvrakChanged uses after a download.
        DocumentViewHelper.viewDocument(evrak, getActivity(), DocumentTypes.ModeCodes.modeOne);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dosya_detay_evrak_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);

        if(detailCallbacks!=null)
            detailCallbacks.onFragmentReady(this);

        LoadEvrakTask task = new LoadEvrakTask();
        // The empty String array only satisfies execute. doInBackground ignores its params and
        // reads pkDosya.
        task.execute(new String[]{});

    }

    class LoadEvrakTask extends AsyncTask<String, String, Void> {

        public LoadEvrakTask(){}

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The flag is passed as true. Exceptions from the fetch or from showEvraklar are
                // logged and swallowed below.
                List<TDosyaEvrak> evraklar = SettingsManager.findEvrakByFlag2(pkDosya, true);
                showEvraklar(evraklar);
            }
            catch(Exception hata) {
                Log.e(LoadEvrakTask.class.getName(),"HATA",hata);
            }

            return null;
        }

        /**
         * The host must implement LoadingIndicator as well as DetailHost. onPostExecute clears the
         * indicator even when the fetch failed.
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
     * Shows the Evraklar in accordion view, grouped by type
     *
     * @param evraklar the evrak list to show
     */
    public void showEvraklar(final List<TDosyaEvrak> evraklar){
        // The whole rebuild is posted to the UI thread because this method is called from
        // doInBackground.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the previous sections so a reload replaces them and does not add to them.
                accordionView.removeAllViews();
                LinkedHashMap<String, ArrayList<TDosyaEvrak>> groups = groupByTuru(evraklar);
                ArrayList<String> keys = new ArrayList<String>(groups.keySet());

                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
                // The four parallel arrays are sized by the number of groups, so an empty evrak
                // list yields zero-length arrays and no sections.
                View[] views = new View[keys.size()];
                String[] labels = new String[keys.size()];
                int[] states = new int[keys.size()];
                Integer[] counts =  new Integer[keys.size()];

                int i = 0;
                for(String key : keys) {
                    ArrayList<TDosyaEvrak> items = groups.get(key);

                    ListView instanceLV = null;
                    EvrakAdapter instanceAdapter = null;

                    instanceLV = (ListView)inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview,null);
                    // Each adapter receives this fragment, and each list routes taps back to
                    // onItemClick.
                    instanceAdapter = new EvrakAdapter(inflater, DosyaEvrakFragment.this);
                    instanceAdapter.setItems(items);
                    instanceLV.setOnItemClickListener(DosyaEvrakFragment.this);

                    // Assign adapter to ListView
                    instanceLV.setAdapter(instanceAdapter);


                    views[i] = instanceLV;
                    labels[i] = key;
                    // Only the first group gets state 1. For example, three groups give states 1,
                    // 0, 0.
                    states[i] = i == 0 ? 1 : 0;
                    counts[i] = items.size();
                    i++;
                }

                accordionView.setSections(views, labels, states, counts);

                // Resizes each list to fit its rows once the sections are attached.
                for(i = 0; i < counts.length; i++) {
                    ViewUtils.fitListHeight((ListView) views[i]);
                }

            }
        });
    }

    @Override
    public void setState(String evrakKey, boolean loading) {

    }

    @Override
    public void onEvrakChanged(final TDosyaEvrak evrak) {
        ((BaseActivity)getActivity()).dismissLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // replace=true puts the new evrak instance into the adapter's data in place of the
                // old one. It keeps the old instance's ek list, so later taps see the updated
                // object.
                View foundView = findEvrakView(accordionView, evrak, true);
                if(foundView!=null) {

                    // Shows list_image and hides indir_image. imzaImage is shown only when the new
                    // evrak has a non-empty getImzaList_EXTRA.
                    Button listImage = (Button)foundView.findViewById(R.id.list_image);
                    listImage.setVisibility(View.VISIBLE);

                    Button indirImage = (Button)foundView.findViewById(R.id.indir_image);
                    indirImage.setVisibility(View.GONE);

                    if(evrak.getImzaList_EXTRA() !=null &&  evrak.getImzaList_EXTRA().size()>0) {
                        ImageView imzaImage = (ImageView)foundView.findViewById(R.id.imzaImage);
                        imzaImage.setVisibility(View.VISIBLE);
                    }
                }


                if(openContentPending) {
                    // The flag is cleared before viewing, so a failed viewDocument still uses up
                    // the pending open and the error is only logged.
                    openContentPending = false;

                    Integer viewMode = DocumentTypes.ModeCodes.modeOne;
                    try {
                        DocumentViewHelper.viewDocument(evrak, DosyaEvrakFragment.this.getActivity(), viewMode);
                    } catch(Exception e) {
                        Log.e("EVRAK_ICERIK", "HATA", e);
                    }
                }
            }
        });
    }


    @Override
    public void setup(DetailHost detailCallbacks, Integer dosyaPk) {
        this.detailCallbacks = detailCallbacks;
        this.pkDosya = dosyaPk;
    }


    /**
     * Finds the Evrak view and returns it. When evrak found and replace is true, it will remove the old evrak and
     * put the new instance instead
     *
     * @param view base view for search
     * @param evrak the evrak instance to search for
     * @param replace if found, it will replace the instance with given one.
     * @return the view found
     */
    private View findEvrakView(AccordionView view, TDosyaEvrak evrak, boolean replace) {
        for(int j=0; j<view.getChildren().length; j++) {

            ListView listview = (ListView)view.getChildren()[j];
            ListAdapter adapter = listview.getAdapter();

            List<TDosyaEvrak> list = ((EvrakAdapter)adapter).getItems();

            int index = -1;
            for(int i=0; i<list.size(); i++) {
                TDosyaEvrak item = list.get(i);
                if(evrak.getPkevrak_PK().intValue()==item.getPkevrak_PK().intValue()) {
                    index = i;

                    if(replace) {
                        // The incoming evrak inherits the replaced item's ek list, because a
                        // freshly loaded instance would otherwise lose the children that
                        // groupByTuru attached.
                        evrak.setEkList_EXTRA(item.getEkList_EXTRA());
                        list.remove(i);
                        list.add(i,evrak);
                    }

                    break;
                }
                else {
                    if(item.getEkList_EXTRA()!=null && item.getEkList_EXTRA().size()>0) {

                        for(int k=0; k<item.getEkList_EXTRA().size(); k++) {
                            TDosyaEvrak item2 = (TDosyaEvrak) item.getEkList_EXTRA().get(k);

                            if(evrak.getPkevrak_PK().intValue()==item2.getPkevrak_PK().intValue()) {

                                if(replace) {
                                    item.getEkList_EXTRA().remove(k);
                                    item.getEkList_EXTRA().add(k,evrak);
                                }
                                // This break leaves only the ek loop, so the outer loop keeps
                                // checking the remaining top-level items of the list.
                                break;
                            }
                        }
                    }
                }
            }

            if(index > -1) {
                int first = listview.getFirstVisiblePosition();
                // This is the range of adapter positions that currently have row views. For
                // example, first=4 with 6 children covers positions 4..9, so index 7 maps to
                // getChildAt(3).
                int last = first + listview.getChildCount() -1;

                // if it's in visible area, we need to refresh the view
                if(index >= first && index <= last) {
                    int so = index - first;
                    View target = listview.getChildAt(so);
                    return target;
                }
                else {
                    // otherwise build a detached view from the adapter
                    View target = listview.getAdapter().getView(index, null, listview);
                    return target;
                }
            }
        }

        return null;
    }

    @Override
    public void downloadEvrak(TDosyaEvrak evrak) {
        DosyaDetayActivity activity = (DosyaDetayActivity)getActivity();

        // Returns silently when isNetworkAvailable reports no network. The true argument is passed
        // through as given.
        if(!BaseActivity.isNetworkAvailable(true, activity))
            return ;

        // Also replaces the adapter entry with this evrak. An evrak that exists only inside an ek
        // list yields null, and nothing is downloaded for it.
        View foundView = findEvrakView(accordionView, evrak, true);
        if(foundView!=null) {
            // Stops when checkGenelBusy reports that a general task is already running, before any
            // button or flag is changed.
            if(UyapTaskManager.getInstance().checkGenelBusy(false))
                return;


            Button indirImage = (Button)foundView.findViewById(R.id.indir_image);
            // Disables the row's download button while the request is underway.
            indirImage.setEnabled(false);


            // Set before the task starts, so the onEvrakChanged it leads to opens the content.
            openContentPending = true;
            // buildRequestParts returns four ArrayLists, read here in the order evrak content, ek
            // content, imza and ek imza. Those lists are passed on unchanged, in that order.
            Object[] requestParts = EvrakContentDownloader.buildRequestParts(evrak);
            ArrayList evrakContentRequests = (ArrayList)requestParts[0];
            ArrayList ekContentRequests = (ArrayList)requestParts[1];
            ArrayList imzaRequests = (ArrayList)requestParts[2];
            ArrayList ekImzaRequests = (ArrayList)requestParts[3];

            UyapTaskManager.getInstance().startGenelWithFourLists(
                    activity,
                    evrakContentRequests,
                    ekContentRequests,
                    imzaRequests,
                    ekImzaRequests
                    );
        }
    }

    @Override
    public void onEvrakContentLoaded(Response icerik) {
        CardsTagHelper.showContentError((BaseActivity)getActivity(), icerik);
    }

    /**
     * The methods from here to the end have empty bodies: finish, prepare, both reportProgress
     * overloads, downloadIslemEvrak, reportFailure and reportSuccess. Only onEvrakChanged,
     * onEvrakContentLoaded and the item-related callbacks above do work.
     */
    @Override
    public void finish(Integer pkDosya, int result, ArrayList<TDosya> dosyalar) {

    }

    @Override
    public Integer getDosyaPk() {
        return null;
    }

    @Override
    public void prepare(int location) {

    }

    @Override
    public void reportProgress(int progress) {

    }

    @Override
    public void downloadIslemEvrak(TSelranoIslem islem) {

    }

    @Override
    public void reportProgress(int progress, String label, Integer max, String documentId, Integer index) {

    }

    @Override
    public void reportFailure(ConversionError error) {

    }

    @Override
    public void reportSuccess(TDosyaEvrak evrak) {

    }
}
