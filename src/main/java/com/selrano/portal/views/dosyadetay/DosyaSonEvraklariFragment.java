/*
 * Lists a file's recently added documents in a single accordion section and lets the user download
 * and open them. onViewCreated starts LoadDocumentsTask, which fetches the documents off the UI
 * thread and passes them to showDocuments to build the section. downloadEvrak disables the row's
 * download button, sets openPendingDocument and starts a job through UyapTaskManager. A later
 * onEvrakChanged callback then swaps the new document into the adapter through findEvrakView,
 * updates the row's buttons and opens the document once. The fragment is registered with
 * UyapTaskManager from onCreate until onDestroy.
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
import android.widget.ListView;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.ui.DosyaDetayActivity;
import com.selrano.portal.util.CardsTagHelper;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.dialogs.DosyaEvrakListView;
import com.selrano.portal.views.documentviewer.ConversionError;
import com.selrano.portal.views.documentviewer.ConversionListener;
import com.selrano.portal.views.documentviewer.DocumentViewHelper;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.EvrakLoadListener;
import com.selrano.portal.views.tasks.sync.EvrakContentDownloader;
import com.selrano.portal.views.util.ViewUtils;

import app.model.Response;
import app.net.util.DocumentTypes;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;

public final class DosyaSonEvraklariFragment extends Fragment
        implements DosyaDetayTab, AdapterView.OnItemClickListener,
        ActivityCallback,
        EvrakLoadListener,TaskListener, ConversionListener {

    private String title;
    private DetailHost detayController;
    private Integer dosyaPk;
    /**
     * Set by downloadEvrak. The first onEvrakChanged after that clears it and opens whichever
     * document it received.
     */
    private boolean openPendingDocument = false;
    private AccordionView accordionView;

    public DosyaSonEvraklariFragment() {
        super();

        this.title = "Son Eklenen Evraklar";
    }

    public String getTitle() {
        return title;
    }

    public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dosya_detay_evrak_fragment, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        accordionView = (AccordionView)view.findViewById(R.id.accordion_view);
        if (detayController != null)
            detayController.onFragmentReady(this);

        // A new task starts each time the view is created, so the section is rebuilt on every view
        // creation.
        new LoadDocumentsTask().execute();
    }

    /**
     * Called on the task's background thread. The ListView and adapter are built here, and only
     * the accordion update is posted to the UI thread. The arrays have length one because the
     * accordion takes parallel arrays with one entry per section; for 7 documents, contents[0] is
     * 7.
     */
    public void showDocuments(final List<TDosyaEvrak> list)  {

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View[] views = new View[1];
        String[] headers = new String[1];
        final int[] titleTypes = new int[1];
        final Integer[] contents = new Integer[1];

        ListView list_view = (ListView) inflater.inflate(R.layout.dosya_detay_evrak_fragment_listview, null);
        SonEvrakAdapter adapter = new SonEvrakAdapter(inflater, this);
        adapter.setItems(list);
        // This fragment handles row clicks through onItemClick.
        list_view.setOnItemClickListener(this);
        list_view.setAdapter(adapter);
        views[0] = list_view;
        headers[0] = "Son Eklenen 10 Evrak";
        titleTypes[0] = 1;
        contents[0] = list.size();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                accordionView.setSections(views, headers, titleTypes, contents);

                // contents has one entry here, so the loop fits the height of the single list.
                for(int i = 0; i < contents.length; i++) {
                    ListView list = (ListView)views[i];
                    ViewUtils.fitListHeight(list);
                }
            }
        });
    }

    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Registers for document, file and viewer events. onDestroy detaches the same three before its
        // super call.
        UyapTaskManager.getInstance().notifyEvrak(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyDocumentView(this);

        // Only a bundle written by onSaveInstanceState carries the title key. Without that key,
        // the values given to setup are kept.
        if (state != null && state.containsKey("Fragment:Title")) {
            title = state.getString("Fragment:Title");
            dosyaPk = state.getInt("Fragment:pkDosya");

            // The host is not saved in the bundle, so it is fetched from the activity. This
            // requires a DosyaDetayActivity.
            detayController = ((DosyaDetayActivity)getActivity()).getPresenter();
        }
    }

    public void onDestroy() {
        UyapTaskManager.getInstance().detachEvrak(this);
        UyapTaskManager.getInstance().detachDosya(this);
        UyapTaskManager.getInstance().detachDocumentView(this);
        super.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Fragment:Title", title);
        // dosyaPk must be non-null here, because putInt unboxes it.
        outState.putInt("Fragment:pkDosya", dosyaPk);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The clicked item comes from the SonEvrakAdapter set in showDocuments, so it is a
        // TDosyaEvrak.
        TDosyaEvrak evrak = (TDosyaEvrak)adapterView.getItemAtPosition(i);

        Log.e("DOSYAEVRAK", evrak.getEvrakId());

        DosyaEvrakListView.show(getActivity(), evrak, evrak.getTuru());
    }

    @Override
    public void openEvrak(TDosyaEvrak evrak) {
        DocumentViewHelper.viewDocument(evrak, getActivity(), DocumentTypes.DisplayMode.STANDARD);
    }

    @Override
    public void onEvrakContentLoaded(Response response) {
        CardsTagHelper.showContentError((BaseActivity)getActivity(), response);
    }

    @Override
    public void downloadIslemEvrak(TSelranoIslem islem) {

    }

    /**
     * The update is posted to the UI thread, because it touches views and the adapter's list.
     */
    @Override
    public void onEvrakChanged(TDosyaEvrak evrak) {
        final TDosyaEvrak file = evrak;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TDosyaEvrak currentEvrak = file;
                // With shouldEdit true, the received object replaces the matching entry in the
                // adapter's list. When the row is scrolled off screen, the returned view is a
                // detached copy, so the visibility changes below are not shown; only the list swap
                // remains.
                View view = findEvrakView(accordionView, currentEvrak, true);
                if (view != null) {
                    ((Button) view.findViewById(R.id.list_image)).setVisibility(View.VISIBLE);
                    ((Button) view.findViewById(R.id.indir_image)).setVisibility(View.GONE);
                    // The signature image is shown only when the document has at least one
                    // signature entry.
                    if (currentEvrak.getImzaList_EXTRA() != null && currentEvrak.getImzaList_EXTRA().size() > 0){
                        ((ImageView)view.findViewById(R.id.imzaImage)).setVisibility(View.VISIBLE);
                    }

                }

                if (openPendingDocument) {
                    // The flag is cleared before viewing, so a failed open or a later callback
                    // does not open the document again.
                    openPendingDocument = false;

                    try {
                        DocumentViewHelper.viewDocument(file, getActivity(), DocumentTypes.DisplayMode.STANDARD);
                    } catch (Exception ex) {
                        Log.e("EVRAK_ICERIK", "HATA", ex);
                    }
                }

            }
        });
    }

    @Override
    public void downloadEvrak(TDosyaEvrak evrak) {
        // The cast requires the hosting activity to be a DosyaDetayActivity.
        DosyaDetayActivity activity = (DosyaDetayActivity)getActivity();
        // Without a network connection, nothing changes: the button stays enabled and
        // openPendingDocument stays false.
        if (!BaseActivity.isNetworkAvailable(true, activity))
            return;

        // shouldEdit true also swaps the given object into the adapter's list. If the document is
        // in no section, no download starts.
        View view = findEvrakView(accordionView, evrak, true);
        if (view != null) {
            // When the task manager reports that it is busy, the button stays enabled and no open
            // is queued.
            if(UyapTaskManager.getInstance().checkGenelBusy(false)) {
                //do not perform action
            } else {
                ((Button)view.findViewById(R.id.indir_image)).setEnabled(false);
                // Set before the job starts, so the callback that follows opens the downloaded
                // document.
                openPendingDocument = true;

                // buildRequestParts returns four lists, which are passed on in the same order.
                Object[] requestParts = EvrakContentDownloader.buildRequestParts(evrak);
                UyapTaskManager.getInstance().startGenelWithFourLists(
                        activity,
                        (ArrayList)requestParts[0],
                        (ArrayList)requestParts[1],
                        (ArrayList)requestParts[2],
                        (ArrayList)requestParts[3]);
            }
        }
    }

    /**
     * This listener callback and the ones below it have empty bodies, so progress, state,
     * conversion and finish reports change nothing on this tab.
     */
    @Override
    public void prepare(int size) {

    }

    @Override
    public void reportProgress(int iProgress) {

    }

    @Override
    public void reportProgress(int iProgress, String tag, Integer job, String jobProgress, Integer fileSize) {

    }

    @Override
    public void setState(String message, boolean indeterminate) {

    }

    @Override
    public void reportSuccess(TDosyaEvrak evrak) {

    }

    @Override
    public void reportFailure(ConversionError conversionError) {

    }

    @Override
    public void finish(Integer jobCount, int totalCount, ArrayList<TDosya> files) {

    }

    @Override
    public void setup(DetailHost controller, Integer dosyaId) {
        detayController = controller;
        dosyaPk = dosyaId;
    }

    // Finds the row view of the given document; when shouldEdit is set, the list entry is replaced by it
    private View findEvrakView(AccordionView accordionView, TDosyaEvrak evrak, boolean shouldEdit) {
        // Each accordion child is cast to a ListView backed by a SonEvrakAdapter, and documents
        // are matched by the int value of getPkevrak_PK. The search returns from the first section
        // that contains a match.
        for(int i = 0; i < accordionView.getChildren().length; i++) {
            ListView list = (ListView)accordionView.getChildren()[i];
            SonEvrakAdapter adapter = (SonEvrakAdapter)list.getAdapter();
            List<TDosyaEvrak> items = adapter.getItems();

            int evrakIndex = -1;
            for(int k=0; k < items.size(); k++) {
                TDosyaEvrak item = (TDosyaEvrak)items.get(k);
                if (evrak.getPkevrak_PK().intValue() == item.getPkevrak_PK().intValue()) {
                    evrakIndex = k;
                    if (shouldEdit) {
                        // The old entry's attachment list is carried over to the new object before
                        // the swap, so the row keeps its attachments.
                        evrak.setEkList_EXTRA(item.getEkList_EXTRA());
                        items.remove(k);
                        items.add(k, evrak);
                    }
                    // This leaves only the item loop. Items after the match are not scanned, so
                    // only entries before the match get the attachment replacement below.
                    break;
                } else {
                    // For each item that does not match, any attachment in the item's list that
                    // has evrak's key is replaced by evrak.
                    if (item.getEkList_EXTRA() != null && item.getEkList_EXTRA().size() > 0) {
                        for(int m=0; m < item.getEkList_EXTRA().size(); m++) {
                            TDosyaEvrak eklerEvrak = (TDosyaEvrak)item.getEkList_EXTRA().get(m);
                            // When shouldEdit is false, this inner loop changes nothing.
                            if (evrak.getPkevrak_PK().intValue() == eklerEvrak.getPkevrak_PK().intValue() && shouldEdit) {
                                item.getEkList_EXTRA().remove(m);
                                item.getEkList_EXTRA().add(m, evrak);
                            }
                        }
                    }
                }
            }
            if (evrakIndex > -1) {
                int first = list.getFirstVisiblePosition();
                // Example: with first visible row 3 and 5 children, last is 7. Index 5 then maps
                // to getChildAt(2), while index 9 falls to the branch below.
                int last = first + list.getChildCount() - 1;

                if (evrakIndex >= first && evrakIndex <= last) {
                    return list.getChildAt(evrakIndex - first);
                } else {
                    // For an off-screen row, a new row view is built with no recycled view and is
                    // not attached to the list.
                    return list.getAdapter().getView(evrakIndex, null, list);
                }
            }
        }

        // Null when no section holds the document; the callers then skip the view changes.
        return null;
    }

    class LoadDocumentsTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground (String ... params)
        {
            try {
                List<TDosyaEvrak> docs = SettingsManager.findEvrakByFlag(dosyaPk,true);
                showDocuments(docs);

            } catch (Exception ex) {
                // On failure, no section is built, and onPostExecute still clears the loading
                // state.
                Log.e(LoadDocumentsTask.class.getName(), "HATA", ex);
            }

            return null;
        }

        /**
         * The host given in setup or restored in onCreate must also be a LoadingIndicator, or this
         * cast fails.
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

    /**
     * Returns null whatever setup stored.
     */
    @Override
    public Integer getDosyaPk() {
        return null;
    }
}
