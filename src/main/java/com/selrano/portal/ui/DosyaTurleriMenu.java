/*
 * Drives a menu screen of document-type shelves and recently opened units. It does this by routing
 * id-bound action events, task-manager callbacks and settings changes to the attached activity's
 * config object, a shelf pager adapter and a recent-list adapter. onAttach builds both adapters
 * and registers this presenter with the settings and task managers, and onDetach undoes every
 * registration once the activity finishes, so the two must stay paired. Callbacks that touch views
 * are posted with runOnUiThread. Database writes follow clearCache, the change, then closeDb, with
 * resetDb in a finally block.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selrano.portal.R;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.logging.TagLogger;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.ui.task.ClearFileDataTask;
import com.selrano.portal.ui.task.FileDataCallback;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionDialogBuilder;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.action.ActionParameter;
import com.selrano.portal.views.action.base.TextInputAction;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.dialogs.DialogYargiTuruListView;
import com.selrano.portal.views.dosyatur.adapter.BookShelfPagerAdapter;
import com.selrano.portal.views.dosyatur.adapter.RecentAdapter;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.BirimDosyaListener;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.thumbnail.BirimThumbnailFile;
import com.selrano.portal.views.thumbnail.ThumbnailCache;
import com.selrano.portal.views.thumbnail.ThumbnailFile;
import com.selrano.portal.views.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.user.UserInfo;
import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

/**
 * Menu screen for showing available document types/shelves/recent documents
 */
public class DosyaTurleriMenu extends ActivityPresenter<KapaliDosyalarMenuDosyaTurleriActivity>
        implements ActionListener, DialogCallbacks, BirimDosyaListener, TaskListener, DosyaListListener {

    /**
     * Static and atomic, so it is shared by every instance and readable from any thread; the
     * constructor sets it, and only a finishing onDetach clears it.
     */
    public static final AtomicBoolean active = new AtomicBoolean();

    private static final TagLogger log = LoggerFactory2.getInstance().createChild("DosyaTurleriMenu");

    /**
     * Null until onAttach runs; reload, searchBook, showSearchDlg, showSelectShelfDlg and onDetach
     * all dereference it, so they must not run before attachment.
     */
    private BookShelfPagerAdapter presenter;
    private RecentAdapter adapter;
    /**
     * Both caches are looked up for "." and used only for their getBitmap result, which
     * onImageRequest passes as the first argument to deliverBitmap.
     */
    private final ThumbnailFile imageCache = ThumbnailCache.getThumbnail(".");
    private final BirimThumbnailFile thumbCache = ThumbnailCache.getBirimThumbnail(".");
    /**
     * Starts as toggleOn and is never reassigned here; it is handed to the pager adapter in
     * onAttach and used as the filter when clearDosyaBilgileri queries files.
     */
    private Integer filterType = DocumentTypes.ToggleCodes.toggleOn;

    public DosyaTurleriMenu(final KapaliDosyalarMenuDosyaTurleriActivity activity) {
        super(activity, 1, 8, 256, 4096, 128);
        active.set(true);
    }

    @Override
    public void onDetach(boolean finished) {
        // A non-final detach leaves the adapters and all manager registrations in place.
        if (finished) {
            active.set(false);
            this.presenter.reset();
            SettingsManager.unregisterListener(this);
            UyapTaskManager.getInstance().detachBirimDosya(this);
            UyapTaskManager.getInstance().detachDosya(this);
            UyapTaskManager.getInstance().detachDosyaList(this);
        }
    }

    @Override
    public void onBirimDosyaUpdated(final TBirim a, final TDosya b) {
        // showBirimDosya works on views and this callback may arrive off the UI thread, so the
        // update is posted rather than run directly.
        getActivity().runOnUiThread(new Runnable() {
            @SuppressWarnings("synthetic-access")
            @Override
            public void run() {
                // Birim panelini güncelle
                DosyaTurleriMenu.this.getActivity().loadConfigs().showBirimDosya(a, b);
            }
        });
    }

    @ActionBinding(ids = {R.id.actions_clearTree })
    public void clearDosyaBilgileri(ActionEvent event) {
        // A missing source makes birim null, but the first dereference happens inside the try
        // below, so it ends in the failure toast rather than a crash.
        TBirim birim = (TBirim) event.getParameter("source");
        try {
            // Files are selected by current user, unit key, unit document type and the screen's
            // filter type, with null for the fourth criterion.
            List<TDosya> m = SettingsManager.findDosyasByFilters(SettingsManager.currentUser.getUserId(), birim.getPkbirim_PK(), birim.getDosyaTuru_EXTRA(), null,
                    this.filterType);
            // The list is copied into an array because the task's execute takes varargs; three
            // matches give a three-element array, and no matches give an empty array that is still
            // executed.
            TDosya[] dosyas = new TDosya[m.size()];
            for (int i = 0; i < dosyas.length; i++) {
                dosyas[i] = m.get(i);
            }
            new ClearFileDataTask((BaseActivity) getActivity(), new FileDataCallback() {
                @Override
                public void onFilesCleared(TDosya[] dosyas) {

                }
            }).execute(dosyas);
        } catch (Exception e) {
            // Only errors from the query or task setup land here; execute returns at once, so
            // failures inside the task's background work are not caught by this block.
            Log.e(getClass().getName(), "HATA", e);
            Toast.makeText(getContext(), "Dosya bilgileri temizlenemedi", Toast.LENGTH_SHORT).show();
        }

    }

    @ActionBinding(ids = { R.id.actions_dosyaturusecildi })
    public void dosyaturusecildi(ActionEvent event) {
        // The selection arrives as a raw list and goes to the task manager unchanged, exactly as
        // in yargiturusecildi.
        ArrayList d = (ArrayList) event.getParameter("DialogItem");
        UyapTaskManager.getInstance().startGenelWithFiles(getActivity(), d);
    }

    /**
     * @return Dosya türleri filtresi
     */
    public Integer getFilterType() {
        return this.filterType;
    }

    protected void reload() {
        this.presenter.reload();
    }

    @ActionBinding(ids = { R.id.actions_genelguncelleme })
    public void genelGuncellemeBaslat(ActionEvent event) {
        KapaliDosyalarMenuDosyaTurleriActivity activity = getManagedActivity();
        // When the network check fails the method returns before closing the drawer or showing any
        // dialog.
        if (!BaseActivity.isNetworkAvailable(true, getContext())) {
            return;
        }
        ((KapaliDosyalarMenuDosyaTurleriActivity) getActivity()).drawerLayout.closeDrawer(Gravity.START);
        // One unchecked entry is built per category key, with the key as text, so key 3 yields
        // CODE "3"; entry order follows the map's key iteration order.
        Iterator<Integer> dosyaturleri = DocumentTypes.categoryNames.keySet().iterator();
        ArrayList<KodlubilgiDVO> list = new ArrayList<KodlubilgiDVO>();
        while (dosyaturleri.hasNext()) {
            Integer dturu = dosyaturleri.next();
            KodlubilgiDVO a = new KodlubilgiDVO();
            a.setCODE(dturu + "");
            a.setRESULT(DocumentTypes.categoryNames.get(dturu));
            a.setChecked(false);
            list.add(a);
        }
        // The user's choice comes back through actions_yargiturusecildi, which yargiturusecildi
        // handles.
        DialogYargiTuruListView.show((BaseActivity) getActivity(), R.id.actions_yargiturusecildi, list, "Güncellenecek Yargı Türü Seçin");
    }

    /**
     * Search a keyword for bookshelf
     * 
     * @param event
     */
    @ActionBinding(ids = { R.id.actions_searchBook })
    public void searchBook(ActionEvent event) {
        // The "input" parameter is the Editable supplied by the TextInputAction that showSearchDlg
        // attaches to the positive button.
        String a = ((Editable) event.getParameter("input")).toString();
        // The view moves to page 1 only when the adapter reports the search as successful;
        // otherwise the current page stays.
        if (this.presenter.search(a)) {
            getManagedActivity().loadConfigs().navigateTo(1);
        }
    }

    @ActionBinding(ids = { R.id.actions_shelfselectnext, R.id.ShelfRightButton })
    public void selectNextShelf(ActionEvent event) {
        getManagedActivity().loadConfigs().fetchConfigs();
    }

    @ActionBinding(ids = { R.id.actions_shelfselectprev, R.id.ShelfLeftButton })
    public void selectPrevShelf(ActionEvent event) {
        getManagedActivity().loadConfigs().buildDrawerItems();
    }

    @ActionBinding(ids = R.id.actions_selectShelf)
    public void selectShelf(ActionEvent event) {
        // The index comes from the list dialog opened in showSelectShelfDlg; a null value would
        // fail on unboxing.
        Integer index = (Integer) event.getParameter("DialogItem");
        getManagedActivity().loadConfigs().navigateTo(index.intValue());
    }

    @ActionBinding(ids = R.id.actions_showbar)
    public void showSearchDlg(ActionEvent event) {
        // Passing this as the listener is what routes the positive button's actions_searchBook
        // back to searchBook.
        final ActionDialogBuilder builder = new ActionDialogBuilder(getContext(), this);
        final EditText txtAra = new EditText(getManagedActivity());
        txtAra.setSingleLine();
        // The field is prefilled with the previous query, and blankToEmpty keeps a missing query
        // from reaching setText.
        txtAra.setText(StringUtils.blankToEmpty(this.presenter.getSearchQuery()));
        txtAra.selectAll();
        builder.setTitle(R.string.search_dosyaturu_dlg_title);
        builder.setView(txtAra);
        // The parameter name "input" must match the key searchBook reads.
        builder.setPositiveAction(R.string.search_go, R.id.actions_searchBook,
                new ActionParameter[] { new TextInputAction("input", txtAra) });
        builder.setNegativeAction(R.string.cancel);
        builder.show();
        log.debug("Arama pressed");
    }

    @ActionBinding(ids = 2131230724)
    public void showSelectShelfDlg(ActionEvent event) {
        // The chosen position is returned through actions_selectShelf and handled by selectShelf.
        ArrayList<KodlubilgiDVO> codes = this.presenter.getCodes();
        DialogListView.show((BaseActivity) getActivity(), R.id.actions_selectShelf, codes, "Dosya Türleri");
    }

    @ActionBinding(ids = { R.id.actions_sondokumanlaritemizle })
    public void sonDokumanlariTemizle(ActionEvent event) {
        // A new task is created per call because an AsyncTask instance can be executed only once;
        // the empty string argument is ignored by doInBackground.
        this.new ClearRecentTask().execute("");
    }

    @ActionBinding(ids = { R.id.actions_tekbirimdosyalariguncelle })
    public void uyapTekBirimGuncelle(ActionEvent event) {
        TBirim birim = (TBirim) event.getParameter("source");

        KapaliDosyalarMenuDosyaTurleriActivity activity = getManagedActivity();
        if (!BaseActivity.isNetworkAvailable(true, getContext())) {
            return;
        }
        ((KapaliDosyalarMenuDosyaTurleriActivity) getActivity()).drawerLayout.closeDrawer(Gravity.START);
        // Single-element lists limit the update to this one unit and its document type, e.g. a
        // unit of type 5 gives one id and the list [5].
        ArrayList<String> birimids = new ArrayList<String>();
        birimids.add(birim.getBirimId());
        ArrayList<Integer> dosyaturleri = new ArrayList<Integer>();
        dosyaturleri.add(birim.getDosyaTuru_EXTRA());
        UyapTaskManager.getInstance().startGenelWithParams((BaseActivity) getActivity(), birimids, dosyaturleri, DocumentTypes.ToggleCodes.toggleOn);
    }

    @ActionBinding(ids = { R.id.actions_yargiturusecildi })
    public void yargiturusecildi(ActionEvent event) {
        ArrayList d = (ArrayList) event.getParameter("DialogItem");
        UyapTaskManager.getInstance().startGenelWithFiles(getActivity(), d);
    }

    @Override
    public void onAttach(final KapaliDosyalarMenuDosyaTurleriActivity activity) {
        super.onAttach(activity);
        // The recent adapter is created first because the pager adapter's constructor takes it.
        this.adapter = new RecentAdapter(this);
        this.presenter = new BookShelfPagerAdapter(this, this.adapter, this.filterType);
        // These four registrations are reversed in onDetach when the activity finishes.
        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyBirimDosya(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyDosyaList(this);
    }

    /**
     * Runs on the caller's thread; it records the unit in the database with orderOne, then adds it
     * to the recent list and invalidates that list so the rows redraw.
     */
    private void prepareBirim(TBirim birim) {
        try {
            SettingsManager.clearCache();
            SettingsManager.updateEntity(birim, DocumentTypes.OrderCodes.orderOne);
            SettingsManager.closeDb();
            this.adapter.addRecent(birim);
            this.adapter.notifyDataSetInvalidated();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so onDataReceived still opens the unit
            // screen.
            Log.e(getClass().getName(), "HATA", e);
        } finally {
            // resetDb runs after both success and failure, so a failed update still leaves the
            // database reset for the next caller.
            SettingsManager.resetDb();
        }
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public void onCreate(final Bundle savedInstanceState, final boolean orientationChanged) {
        super.onCreate(savedInstanceState, orientationChanged);

        SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
        // Shelves are reloaded on a fresh creation but not when the create follows an orientation
        // change.
        if (!orientationChanged) {
            reload();

        }
    }

    @Override
    public void showProgress(final boolean a) {
        // When the layout has its own progress bar, its visibility is toggled directly; otherwise
        // the window's indeterminate progress is used, set to 1 to show and PROGRESS_END to hide.
        ProgressBar progress = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
        if (progress != null) {
            if (a) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressVisible(a);
                    getActivity().setProgressVisible(a);
                    getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, a ? 1
                            : Window.PROGRESS_END);
                }
            });
        }
    }

    @Override
    public void onDataReceived(Object item) {
        // The item must be a TBirim; any other type throws ClassCastException before anything is
        // recorded.
        TBirim birim = (TBirim) item;
        // The unit is recorded in the database and the recent list before the unit screen is
        // started.
        prepareBirim(birim);
        // Create an intent to invoke BirimActivity
        Intent intent = new Intent(getActivity(), BirimActivity.class);
        // The unit key, its document type, its name and an acikmi flag of false are passed; the
        // title is the type's display name looked up in fileTypeNames.
        intent.putExtra("birimid", birim.getPkbirim_PK());
        intent.putExtra("dosyaturkodu", birim.getDosyaTuru_EXTRA());
        intent.putExtra("topic_fragment_title", birim.getBirimAdi());
        intent.putExtra("acikmi", false);
        intent.putExtra(Intent.EXTRA_TITLE, DocumentTypes.fileTypeNames.get(birim.getDosyaTuru_EXTRA()));

        getActivity().startActivity(intent, null);
        log.debug("ITEM CLICKED");
    }

    /**
     * Load thumbnail for recent document
     * 
     * @param uri
     * @param view
     * @param array_type -1 for a document thumbnail, otherwise a unit thumbnail
     */
    @Override
    public void onImageRequest(final String uri, final ImageView view, int array_type) {
        // The view's tag is set to the requested file object, and the callback compares by
        // identity, so a recycled view that has since been given another file ignores the late
        // bitmap.
        if (array_type == -1) {
            final ThumbnailFile file = ThumbnailCache.getThumbnail(uri);
            view.setTag(file);
            file.deliverBitmap(this.imageCache.getBitmap(), new ThumbnailFile.ThumbnailCallback() {
                @Override
                public void onBitmapReady(Bitmap bmp) {
                    // Check if view is updated already
                    if (bmp != null && view.getTag() == file) {
                        view.setImageBitmap(bmp);
                        view.postInvalidate();
                    }
                }
            });
        } else {
            final BirimThumbnailFile file = ThumbnailCache.getBirimThumbnail(uri);
            view.setTag(file);
            file.deliverBitmap(this.thumbCache.getBitmap(), new BirimThumbnailFile.BirimThumbnailCallback() {
                @Override
                public void onBitmapReady(Bitmap bmp) {
                    // Check if view is updated already
                    if (bmp != null && view.getTag() == file) {
                        view.setImageBitmap(bmp);
                        view.postInvalidate();
                    }
                }
            });
        }
    }

    /**
     * Re-layout view according to new settings
     */
    @Override
    public void onSettingsChanged(SettingsSnapshot d, SettingsSnapshot d1) {
        // Rebuild existing shelf
        getManagedActivity().loadConfigs().setupBookcase(this.presenter, this.adapter);
    }

    @Override
    public void onBirimStateChanged(final TBirim birim, boolean listeyeeklendi) {
        // Only additions update the panel; a false flag is ignored.
        if (listeyeeklendi) {
            // Birim paneline ekle
            getActivity().runOnUiThread(new Runnable() {
                @SuppressWarnings("synthetic-access")
                @Override
                public void run() {
                    // The code entry is built from the unit's type, e.g. type 5 gives CODE "5"
                    // with the matching name from fileTypeNames.
                    KodlubilgiDVO newcode = new KodlubilgiDVO();
                    newcode.setCODE(birim.getDosyaTuru_EXTRA() + "");
                    newcode.setRESULT(DocumentTypes.fileTypeNames.get(birim.getDosyaTuru_EXTRA()));
                    DosyaTurleriMenu.this.getActivity().loadConfigs().showBirimCodes(newcode, birim);
                }
            });
        }
    }

    /**
     * Results from the task manager are handed unchanged to the activity.
     */
    @Override
    public void finish(Integer dosyaturu, int numfile, ArrayList<TDosya> uyaps) {
        ((KapaliDosyalarMenuDosyaTurleriActivity) getActivity()).onUyapResult(dosyaturu, numfile, uyaps);
    }

    @Override
    public void reportProgress(final int birimsize, final String dtur, final Integer path, final String hata, final Integer file) {
        // Progress details are posted to the activity's undo bar on the UI thread; birimsize is
        // not forwarded.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((KapaliDosyalarMenuDosyaTurleriActivity) getActivity()).undoBar.show(true, false, dtur, path, hata, file, null);
            }
        });
    }

    @Override
    public void setState(String method, boolean isStarting) {
        // Start and end notices for a task method are shown through the managed activity.
        getManagedActivity().showMessage(method, isStarting);
    }

    @Override
    public void onBirimSelected(TBirim birim) {
        // Delegate
        getManagedActivity().loadConfigs().showBirim(birim);
    }

    @Override
    public void onUserChanged(UserInfo lastUser) {
        // A user change reloads the shelves so they reflect the new user's data.
        reload();
    }

    @Override
    public void onDosyaListLoaded(List<TDosya> m, boolean arama) {

    }

    @Override
    public void onBirimDosyaSelected(TBirim b, TDosya d) {

    }

    @Override
    public void prepare(int progresscount) {

    }

    @Override
    public void onDosyaSelected(TDosya d) {

    }

    @Override
    public void onBirimDosyaRemoved(TBirim b, TDosya d) {

    }

    /**
     * Recent document clearing
     */
    class ClearRecentTask extends AsyncTask<String, String, Void> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the UI-thread callback.
         */
        private boolean failed;

        @Override
        protected Void doInBackground(String... nothing) {
            try {
                // Clear entities from DB based on order
                SettingsManager.clearCache();
                // Clears items stored under orderOne, the same order code prepareBirim writes
                // with.
                SettingsManager.clearEvrak(DocumentTypes.OrderCodes.orderOne);
                SettingsManager.closeDb();
            } catch (Exception e) {
                failed = true;
                Log.e(getClass().getName(), "HATA", e);
            } finally {
                // resetDb runs whether or not the clear succeeded.
                SettingsManager.resetDb();
            }
            return null;
        }

        /**
         * Runs on the UI thread before the background work, so showProgress can touch the progress
         * bar directly.
         */
        @Override
        protected void onPreExecute() {
            showProgress(true);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The list is cleared only when the DB step succeeded. This runs on the UI thread,
            // which is where the adapter may be changed.
            if (!failed)
                DosyaTurleriMenu.this.adapter.clear();
            showProgress(false);
        }
    }

    @Override
    public void onValueChanged(int value) {
    }
}
