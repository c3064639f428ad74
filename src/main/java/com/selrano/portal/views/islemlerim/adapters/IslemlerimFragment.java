/*
 * Shows one pager tab that lists the work items sharing a status, which is also the tab's title,
 * in a single accordion section backed by IslemlerimListAdapter. The pager supplies the host, the
 * title and the list through setData. onViewCreated registers this tab with UyapTaskManager and
 * builds the section, and onDestroy detaches it again. Progress, result and completion callbacks
 * move an item into or out of the shared list on the UI thread and then refresh the adapter and
 * the section count. A download started from a row sets pendingDownload; onIslemFailed then swaps
 * that row's buttons and opens the document.
 */
package com.selrano.portal.views.islemlerim.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.accordion.AccordionView;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.ui.IslemlerimActivity;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.callbacks.DetailHost;
import com.selrano.portal.views.dialogs.DosyaIslemlerDetayView;
import com.selrano.portal.views.documentviewer.ConversionError;
import com.selrano.portal.views.documentviewer.ConversionListener;
import com.selrano.portal.views.documentviewer.DocumentViewHelper;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.IslemListener;
import com.selrano.portal.views.tasks.sync.IslemEvrakFetchTask;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;

public final class IslemlerimFragment extends Fragment implements
        AdapterView.OnItemClickListener, ActivityCallback,
        IslemlerimDataListener, IslemListener, TaskListener, ConversionListener {

    /**
     * Set by setData or, after a restore, taken from the activity's presenter; told in
     * onViewCreated once the view is ready.
     */
    private DetailHost tabHolder;
    private AccordionView accordionView;
    private IslemlerimListAdapter adapter;

    /**
     * Equals the isinDurumu value of the items in this tab; saved under "Fragment:Title" and
     * restored in onCreate.
     */
    private String title = "";
    /**
     * setData stores the pager's group list here without copying, and the adapter gets the same
     * reference, so adds and removes here change the pager's group too.
     */
    private ArrayList<TSelranoIslem> islemler = new ArrayList<TSelranoIslem>();

    /**
     * Set only when downloadIslemEvrak starts a task; onIslemFailed clears it when it opens the
     * document.
     */
    private boolean pendingDownload = false;

    public ArrayList<TSelranoIslem> getIslemler() {
        return islemler;
    }

    private void addOrUpdateIslem(TSelranoIslem islem) {
        // indexOf relies on TSelranoIslem.equals. Replacing at the found index keeps the row's
        // position: with [A, B, C] and an updated B', the list becomes [A, B', C].
        int index = this.islemler.indexOf(islem);
        if (index > -1) {
            this.islemler.remove(index);
            this.islemler.add(index, islem);
        }
        else {
            this.islemler.add(islem);
        }
    }
    private void removeIslem(TSelranoIslem islem) {
        int index = this.islemler.indexOf(islem);
        if (index > -1) {
            this.islemler.remove(index);
        }
    }
    // Keeps the item in this tab only while its status still matches the tab title; the tab then
    // shows the changed list and its count
    private void refreshIslem(final TSelranoIslem islem) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the title is "X" and the item's status is now "Y", the item leaves this tab;
                // the pager's addIslem files such an item under its new status.
                if (getTitle().equals(islem.getIsinDurumu())) {
                    addOrUpdateIslem(islem);
                } else {
                    removeIslem(islem);
                }
                // Reuses onIslemStarted as the refresh step: it rebinds the adapter, updates the
                // count and refits the list height.
                onIslemStarted();
            }
        });
    }
    @Override
    public void onDestroy() {
        // These three detaches match the three notify calls in onViewCreated, so callbacks stop
        // once the fragment is gone.
        UyapTaskManager.getInstance().detachIslem(this);
        UyapTaskManager.getInstance().detachDosya(this);
        UyapTaskManager.getInstance().detachDocumentView(this);
        super.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Fragment:Title", title);
    }
    public String getTitle() {
        return title;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the item from the adapter, which holds the same list as this tab.
        TSelranoIslem islem = (TSelranoIslem) parent.getItemAtPosition(position);
        DosyaIslemlerDetayView.showDialog(getActivity(), islem,
                islem.getName());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title and the host come back after a restore; the list stays empty until the
        // pager calls setData again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Fragment:Title")) {
                title = savedInstanceState.getString("Fragment:Title");
                // The cast needs the hosting activity to be an IslemlerimActivity.
                tabHolder = ((IslemlerimActivity) getActivity()).getPresenter();
            }
        }
    }

    @Override
    public void openEvrak(TDosyaEvrak selected) {
        DocumentViewHelper.viewDocument(selected, getActivity(), DocumentTypes.ModeCodes.modeTwo);
    }

    @Override
    public void downloadIslemEvrak(TSelranoIslem islem) {
        IslemlerimActivity activity = (IslemlerimActivity) getActivity();
        if (!BaseActivity.isNetworkAvailable(true, activity)) {
            return;
        }
        // With update set to true, the search also replaces the stored item with this instance; a
        // null result means no row matched and nothing is started.
        final View view = this.findIslemView(this.accordionView, islem, true);
        if (view != null) {
            // The task starts only when checkGenelBusy returns false; otherwise the button stays
            // enabled and pendingDownload stays unchanged.
            if (!UyapTaskManager.getInstance().checkGenelBusy(false)) {
                ((Button) view.findViewById(R.id.indir_image)).setEnabled(false);
                this.pendingDownload = true;
                // collectIslemKeys returns two lists, which are passed on as the ids and the
                // names.
                Object[] pair = IslemEvrakFetchTask.collectIslemKeys(islem);
                UyapTaskManager.getInstance().startGenelWithIdsAndNames(
                        activity,
                        (ArrayList) pair[0],
                        (ArrayList) pair[1]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.islemlerim2_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers this tab for item, file and document-view callbacks; onDestroy undoes each of
        // these.
        UyapTaskManager.getInstance().notifyIslem(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyDocumentView(this);

        this.accordionView = (AccordionView) view
                .findViewById(R.id.accordion_view);

        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(
                        android.content.Context.LAYOUT_INFLATER_SERVICE);
        // The accordion takes parallel arrays with one entry per section, and this tab has exactly
        // one section.
        View[] elements = new View[1];

        String[] titles = new String[] {
                "İşlem Listesi"
        };
        int[] types = new int[1];
        types[0] = 1;

        Integer[] counts = new Integer[1];
        // This is the count at build time; onIslemStarted sets it again through setChildCount
        // after each change.
        counts[0] = islemler.size();
        ListView list = (ListView) mInflater.inflate(
                R.layout.dosya_detay_evrak_fragment_listview, null);
        adapter = new IslemlerimListAdapter(mInflater, this);
        // The adapter gets the same list reference, so changes made through refreshIslem show
        // after a notify.
        adapter.setIslemler(islemler);

        list.setOnItemClickListener(this);
        // Long-press on a row opens the activity's work-order context menu.
        getActivity().registerForContextMenu(list);
        list.setAdapter(adapter);
        elements[0] = list;
        accordionView.setSections(elements, titles, types, counts);
        // Called again in onIslemStarted after each refresh, so the list height keeps up with the
        // row count.
        ViewUtils.fitListHeight(list);
        // Null when setData has not run and no state was restored; in that case no host is told.
        if (this.tabHolder != null) {
            this.tabHolder.onFragmentReady(this);
        }
    }

    @Override
    public void setData(DetailHost parent, String title,
            ArrayList<TSelranoIslem> islemler) {
        // The list is stored without a copy, so this tab and the pager's group share one list.
        this.tabHolder = parent;
        this.title = title;
        this.islemler = islemler;
    }

    @Override
    public void onIslemStarted() {
        // Task callbacks may arrive off the UI thread, and the adapter and views may only be
        // touched on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is null until onViewCreated has run, so a callback that arrives
                // earlier changes nothing on screen.
                if (adapter != null) {
                    adapter.setIslemler(islemler);
                    adapter.notifyDataSetInvalidated();
                    // Section 0 is this tab's only section.
                    accordionView.setChildCount(0, islemler.size());
                    ViewUtils.fitListHeight((ListView) accordionView
                            .getChildren()[0]);
                }
            }
        });
    }
    @Override
    public void onIslemCompleted(TSelranoIslem islem) {
        // Completion, result and progress all take the same path: keep or drop the item by status,
        // then refresh.
        refreshIslem(islem);
    }
    @Override
    public void onIslemResult(TSelranoIslem islem) {
        refreshIslem(islem);
    }
    @Override
    public void onIslemProgress(TSelranoIslem islem) {
        refreshIslem(islem);
    }
    @Override
    public void onIslemCancelled() {
    }
    @Override
    public void onIslemFailed(final TSelranoIslem islem) {
        ((BaseActivity) getActivity()).dismissLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TDosyaEvrak evrak = null;
                try {
                    // A null pkevrak or a failed lookup throws; the exception is swallowed and
                    // evrak stays null.
                    evrak = (TDosyaEvrak) SettingsManager.findEntity(
                            TDosyaEvrak.class,
                            islem.getPkevrak_EXTRA().intValue());
                }
                catch (Exception e) {
                }
                View v = evrak != null ? findEvrakView(accordionView, evrak, true) : null;
                // Null when no document was found or no row matches the document.
                if (v != null) {
                    ((Button) v.findViewById(R.id.list_image)).setVisibility(View.VISIBLE);
                    ((Button) v.findViewById(R.id.indir_image)).setVisibility(View.GONE);
                }
                // Open the document right away if the download was started from this screen
                if (pendingDownload) {
                    // Cleared before opening, so a later callback does not open the document
                    // again.
                    pendingDownload = false;
                    try {
                        // Any exception thrown while opening the document is logged, and the
                        // screen stays as it is.
                        DocumentViewHelper.viewDocument(evrak, getActivity(), DocumentTypes.ModeCodes.modeTwo);
                    }
                    catch (Exception e) {
                        Log.e("EVRAK_ICERIK", "HATA", e);
                    }
                }
            }
        });
    }
    // Finds the row view of the given item by primary key, optionally replacing the stored item
    private View findIslemView(AccordionView parent, TSelranoIslem islem, boolean update) {
        // j keeps the match index after the inner loop, and k is that index or -1 when there is no
        // match.
        int j,k;
        // Searches the sections in order and returns the view for the first section that holds the
        // item.
        for (int i = 0; i < parent.getChildren().length; i++) {
            ListView list = (ListView) parent.getChildren()[i];
            List<TSelranoIslem> islemler2 = ((IslemlerimListAdapter) list.getAdapter()).getIslemler();
            for (j = 0; j < islemler2.size(); j++) {
                TSelranoIslem item = (TSelranoIslem) islemler2.get(j);
                // Matches on primary key, not equals, so both keys must be non-null for the
                // unboxing.
                if (islem.getPkislem_PK().intValue() == item.getPkislem_PK().intValue()) {
                    break;
                }
            }
            // j reaching the list size means the inner loop ran to the end without a match.
            if (j < islemler2.size()) {
                if (update) {
                    islemler2.remove(j);
                    islemler2.add(j, islem);
                }
                k = j;
            }
            else {
                k = -1;
            }
            if (k > -1) {
                // Maps the list index to an attached child: with the first visible row at 10 and 5
                // children, rows 10 to 14 are on screen, and k = 12 gives getChildAt(2).
                int v1 = list.getFirstVisiblePosition();
                int v2 = v1 + list.getChildCount() - 1;
                if (k >= v1 && k <= v2) {
                    return list.getChildAt(k - v1);
                }
                else {
                    // Off-screen rows get a freshly built view from the adapter that is not
                    // attached to the list.
                    return list.getAdapter().getView(k, null, list);
                }
            }
        }
        return null;
    }
    // Finds the row view of the item that owns the document and copies the document's data onto it
    private View findEvrakView(AccordionView parent, TDosyaEvrak evrak, boolean update) {
        int j,k;
        for (int i = 0; i < parent.getChildren().length; i++) {
            ListView list = (ListView) parent.getChildren()[i];
            List<TSelranoIslem> islemler2 = ((IslemlerimListAdapter) list.getAdapter()).getIslemler();
            for (j = 0; j < islemler2.size(); j++) {
                TSelranoIslem item = (TSelranoIslem) islemler2.get(j);
                // Matches on the document id through equals, so the document's id must be
                // non-null.
                if (evrak.getEvrakId().equals(item.getEvrakId())) {
                    // Storing a mime type makes getView show the open button instead of the
                    // download button the next time this row is bound.
                    item.setMimeType_EXTRA(evrak.getMimeType());
                    item.setPkevrak_EXTRA(evrak.getPkevrak_PK());
                    break;
                }
            }
            if (j < islemler2.size()) {
                if (update) {
                    TSelranoIslem item = islemler2.remove(j);
                    islemler2.add(j, item);
                }
                k = j;
            }
            else {
                k = -1;
            }
            if (k > -1) {
                int v1 = list.getFirstVisiblePosition();
                int v2 = v1 + list.getChildCount() - 1;
                if (k >= v1 && k <= v2) {
                    return list.getChildAt(k - v1);
                }
                else {
                    return list.getAdapter().getView(k, null, list);
                }
            }
        }
        return null;
    }

    @Override
    public void reportSuccess(TDosyaEvrak evrak) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    @Override
    public void reportFailure(ConversionError error) {
    }
    @Override
    public void reportProgress(int progress) {
    }
    @Override
    public void downloadEvrak(TDosyaEvrak evrak) {
    }
    @Override
    public void prepare(int state) {
    }
    @Override
    public void reportProgress(int progress, String arg1, Integer arg2,
            String packet, Integer total) {
    }
    @Override
    public void finish(Integer recordType, int state, ArrayList<TDosya> dosyas) {
    }
    @Override
    public void setState(String arg0, boolean arg1) {
    }
}
