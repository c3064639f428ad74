/*
 * Runs a menu screen for its host activity. Action events bound by id go to handlers that open
 * dialogs, start update tasks through UyapTaskManager, clear stored data, or move the host's pages
 * through loadConfigs(). onAttach builds a RecentAdapter and a BookShelfPagerAdapter and registers
 * this object with SettingsManager and UyapTaskManager, and onDetach(true) removes those
 * registrations, so handlers that use controller or adapter need onAttach to have run first.
 * Listener callbacks that touch the host are mostly posted with runOnUiThread, and items picked in
 * the list arrive in onDataReceived, which starts either BirimActivity or DosyaDetayActivity.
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
import com.selrano.portal.views.callbacks.LoadingIndicator;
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

import app.model.user.UserInfo;
import app.net.util.DocumentTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaAramaDVO;
import tr.melvono.db.dvo.TDosya;

public class OpenFileTypesMenuFragment extends ActivityPresenter<AcikDosyalarMenuDosyaTurleriActivity> implements ActionListener, DialogCallbacks, LoadingIndicator,
		BirimDosyaListener, TaskListener, DosyaListListener
		
{

	/**
	 * Shared by every instance. The constructor sets it to true and onDetach(true) sets it back
	 * to false.
	 */
	public final static AtomicBoolean isActive = new AtomicBoolean();

	/**
	 * Shared by all instances and used only for the debug messages in showSearchDlg and
	 * onDataReceived.
	 */
	private static final TagLogger logger = LoggerFactory2.getInstance().createChild("OpenFileTypesMenu");

	/**
	 * Null until onAttach. reloadBirim adds to it, ClearRecentDocumentsTask clears it, and
	 * onSettingsChanged passes it to initBookcase together with controller.
	 */
	private RecentAdapter adapter;

	/**
	 * Built in onAttach around adapter, and null before that; refreshList, searchBook,
	 * showSearchDlg, showSelectShelfDlg and onDetach all dereference it.
	 */
	private BookShelfPagerAdapter controller;

	/**
	 * Its bitmap is the first argument to deliverBitmap in the mode -1 branch of onImageRequest.
	 */
	private final ThumbnailFile iconLoader = ThumbnailCache.getThumbnail(".");

	/**
	 * Its bitmap is the first argument to deliverBitmap in the non -1 branch of onImageRequest.
	 */
	private final BirimThumbnailFile thumbLoader = ThumbnailCache.getBirimThumbnail(".");

	/**
	 * Starts at toggleOff and is not reassigned here; it filters the file lookup in
	 * clearDosyaBilgileri and is handed to the controller in onAttach.
	 */
	private Integer dosyaTuruId = DocumentTypes.ToggleCodes.toggleOff;

	public OpenFileTypesMenuFragment(AcikDosyalarMenuDosyaTurleriActivity activity) {
		super(activity, 1, 8, 256, 4096, 128);
		// The shared flag turns true as soon as any instance is constructed, before onAttach runs.
		isActive.set(true);
	}

	@ActionBinding(ids = R.id.actions_clearTree)
	public void clearDosyaBilgileri(final ActionEvent evt) {

		// The cast sits outside the try block, so a "source" parameter that is not a TBirim throws
		// out of this handler instead of being caught.
		final TBirim tablo = (TBirim) evt.getParameter("source");

		try {
			// Looks up the current user's files for this unit and its file type, filtered by
			// dosyaTuruId. Any failure in the lookup or in starting the task is only printed, and
			// the list is not refreshed here.
			final List<TDosya> dosyaList = SettingsManager.findDosyasByFilters(SettingsManager.currentUser.getId(), tablo.getPkbirim_PK(),
					tablo.getDosyaTuru_EXTRA(), null, dosyaTuruId);

			// Copies the list into an array because execute takes TDosya varargs; an empty result
			// gives a zero-length array and the task is still started.
			final TDosya[] dosyalar = new TDosya[dosyaList.size()];
			for (int i = 0; i < dosyalar.length; i++)
				dosyalar[i] = dosyaList.get(i);

			final ClearFileDataTask clearTask = new ClearFileDataTask((BaseActivity) getActivity(), new FileDataCallback() {

				@Override
				public void onFilesCleared(final TDosya[] dosyalar) {
				}
			});
			clearTask.execute(dosyalar);

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	@ActionBinding(ids = R.id.actions_dosyaturusecildi)
	public void dosyaturusecildi(final ActionEvent evt) {

		// DialogItem holds a raw ArrayList, which is passed unchecked to startGenelWithFiles;
		// yargiturusecildi handles its dialog result the same way.
		final ArrayList dosyaTurIdList1 = (ArrayList) evt
				.getParameter("DialogItem");
		UyapTaskManager.getInstance().startGenelWithFiles(getActivity(), dosyaTurIdList1);

	}

	public Integer getDosyaTuruId() {
		return dosyaTuruId;
	}

	protected void refreshList() {
		controller.reload();
	}

	@ActionBinding(ids = R.id.actions_genelguncelleme)
	public void genelGuncellemeBaslat(final ActionEvent evt) {

		final AcikDosyalarMenuDosyaTurleriActivity act = getHostActivity();

		// Returns before closing the drawer when there is no network, so nothing changes on screen
		// in that case.
		if (!BaseActivity.isNetworkAvailable(true, getContext())) {
			return;
		}

		((AcikDosyalarMenuDosyaTurleriActivity) getActivity()).drawerLayout
				.closeDrawer(Gravity.START);

		// Builds one unchecked item per key of categoryNames, in that map's key order, with the
		// key as its decimal string code (key 3 gives "3"). The choice comes back under
		// actions_yargiturusecildi to yargiturusecildi.
		final Iterator<Integer> it = DocumentTypes.categoryNames.keySet().iterator();
		final ArrayList<KodlubilgiDVO> items = new ArrayList<>();
		while (it.hasNext()) {
			final Integer kod = it.next();

			final KodlubilgiDVO dvo = new KodlubilgiDVO();
			dvo.setCODE("" + kod);
			dvo.setRESULT(DocumentTypes.categoryNames.get(kod));
			dvo.setChecked(false);
			items.add(dvo);
		}
		DialogYargiTuruListView.show((BaseActivity) getActivity(), R.id.actions_yargiturusecildi,
				items, "G\u00fcncellenecek Yarg\u0131 T\u00fcr\u00fc Se\u00e7in");

	}

	@ActionBinding(ids = R.id.actions_searchBook)
	public void searchBook(final ActionEvent evt) {
		// The Editable is supplied by the TextInputAction named "input" that showSearchDlg
		// attaches to the positive button.
		final String query = ((Editable) evt.getParameter("input")).toString();
		// Navigates to page 1 only when the controller reports that the search was accepted.
		if (controller.search(query)) {
			getHostActivity().loadConfigs().navigateTo(1);
		}

	}

	/**
	 * Bound to both a menu action and the on-screen shelf button, so both routes run the same host
	 * call.
	 */
	@ActionBinding(ids = { R.id.actions_shelfselectnext, R.id.ShelfRightButton })
	public void selectNextShelf(final ActionEvent evt) {
		getHostActivity().loadConfigs().fetchConfigs();

	}

	@ActionBinding(ids = { R.id.actions_shelfselectprev, R.id.ShelfLeftButton })
	public void selectPrevShelf(final ActionEvent evt) {

		getHostActivity().loadConfigs().buildDrawerItems();
	}

	@ActionBinding(ids = R.id.actions_selectShelf)
	public void selectShelf(final ActionEvent evt) {
		// The position chosen in the DialogListView opened by showSelectShelfDlg; a null value
		// would throw at intValue.
		final Integer selpos = (Integer) evt.getParameter("DialogItem");

		getHostActivity().loadConfigs().navigateTo(selpos.intValue());

	}

	@ActionBinding(ids = R.id.actions_showbar)
	public void showSearchDlg(final ActionEvent evt) {
		final ActionDialogBuilder ab = new ActionDialogBuilder(getContext(), this);

		final EditText edt = new EditText(getHostActivity());

		edt.setSingleLine();
		// Prefills the field with the current query, or with an empty string when it is blank, and
		// selects it all so that typing replaces it.
		edt.setText(StringUtils.blankToEmpty(controller.getSearchQuery()));
		edt.selectAll();

		ab.setTitle(R.string.search_dosyaturu_dlg_title);

		ab.setView(edt);

		// The positive button fires actions_searchBook with the field's text under "input", which
		// searchBook reads.
		ab.setPositiveAction(R.string.search_go, R.id.actions_searchBook, new ActionParameter[] {
				new TextInputAction("input", edt) });
		ab.setNegativeAction(R.string.cancel);

		ab.show();
		logger.debug("Arama pressed");
	}

	@ActionBinding(ids = R.id.ShelfCaption)
	public void showSelectShelfDlg(final ActionEvent evt) {
		
		// The chosen index of this list comes back through actions_selectShelf to selectShelf.
		final ArrayList<KodlubilgiDVO> items = controller.getCodes();
	
		DialogListView.show((BaseActivity) getActivity(), R.id.actions_selectShelf, items,
				"Dosya T\u00fcrleri");
	}

	@ActionBinding(ids = R.id.actions_sondokumanlaritemizle)
	public void sonDokumanlariTemizle(final ActionEvent evt) {
		final ClearRecentDocumentsTask clearTask = new ClearRecentDocumentsTask();
		// The empty-string argument is ignored by doInBackground.
		clearTask.execute("");
	}

	@ActionBinding(ids = R.id.actions_tekbirimdosyalariguncelle)
	public void uyapTekBirimGuncelle(final ActionEvent evt) {

		final TBirim tablo = (TBirim) evt.getParameter("source");

		final AcikDosyalarMenuDosyaTurleriActivity act = getHostActivity();

		if (!BaseActivity.isNetworkAvailable(true, getContext())) {
			return;
		}

		((AcikDosyalarMenuDosyaTurleriActivity) getActivity()).drawerLayout
				.closeDrawer(Gravity.START);

		// Updates a single unit by wrapping its one birim id and one file-type code in
		// single-element lists.
		final ArrayList<String> birimIdArr = new ArrayList<>();
		birimIdArr.add(tablo.getBirimId());

		final ArrayList<Integer> dosyaTurIdArr = new ArrayList<>();
		dosyaTurIdArr.add(tablo.getDosyaTuru_EXTRA());

		UyapTaskManager.getInstance().startGenelWithParams((BaseActivity) getActivity(),
				birimIdArr, dosyaTurIdArr, DocumentTypes.ToggleCodes.toggleOff);

	}

	@SuppressWarnings("unchecked")
	@ActionBinding(ids = R.id.actions_yargiturusecildi)
	public void yargiturusecildi(final ActionEvent evt) {

		final ArrayList dosyaTurIdList = (ArrayList) evt
				.getParameter("DialogItem");
		UyapTaskManager.getInstance().startGenelWithFiles(getActivity(), dosyaTurIdList);

	}

	@Override
	public void onAttach(final AcikDosyalarMenuDosyaTurleriActivity activity) {
		// Order matters here: adapter must exist before the controller that takes it, and both
		// exist before the registrations that can trigger callbacks using them.
		super.onAttach(activity);
		adapter = new RecentAdapter(this);
		controller = new BookShelfPagerAdapter(this, adapter, dosyaTuruId);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyBirimDosya(this);
		UyapTaskManager.getInstance().notifyDosya(this);
		UyapTaskManager.getInstance().notifyDosyaList(this);

	}

	private void openBirimActivity(final TBirim birim) {
		// Runs synchronously on the calling thread, so the unit is stored in the recent list
		// before the activity starts.
		reloadBirim(birim);
		final Intent dosyalar = new Intent(getActivity(), BirimActivity.class);

		dosyalar.putExtra("birimid", birim.getPkbirim_PK());
		dosyalar.putExtra("dosyaturkodu", birim.getDosyaTuru_EXTRA());
		dosyalar.putExtra("topic_fragment_title", birim.getBirimAdi());
		dosyalar.putExtra("acikmi", true);
		// The title is looked up in fileTypeNames by the unit's file-type code, giving null for a
		// code that is not a key.
		dosyalar.putExtra(Intent.EXTRA_TITLE,
				DocumentTypes.fileTypeNames.get(birim.getDosyaTuru_EXTRA()));

		getActivity().startActivity(dosyalar, null);
	}

	private void openDosyaDetay(final TDosya birim) {
		final Intent dosyalar = new Intent(getActivity(), DosyaDetayActivity.class);
		dosyalar.putExtra("dosyaid", birim.getDosyaId());
		dosyalar.putExtra("pkdosya", birim.getPkdosya_PK());
		dosyalar.putExtra("topic_fragment_title", birim.getDosyaNo());
		dosyalar.putExtra(Intent.EXTRA_TITLE, birim.getDosyaTurKodStr_EXTRA());
		getActivity().startActivity(dosyalar, null);
	}

	@Override
	public void onBirimDosyaUpdated(final TBirim birim, final TDosya dosya) {
		// Posted to the UI thread because task callbacks may arrive from a background thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getActivity().loadConfigs().selectDosya(birim, dosya);
			}
		});
	}

	@Override
	public void onCreate(final Bundle inState, final boolean configChange) {
		super.onCreate(inState, configChange);
		// Notifies listeners with a null old snapshot and the current one as the new state.
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
		// On a configuration change the reload is skipped, so controller.reload runs only on a
		// fresh create.
		if (!configChange)
			refreshList();
	}

	// Stores the unit in the recent list and shows it at the top of the adapter
	private void reloadBirim(final TBirim birim) {
		// The adapter is updated only after the database steps succeed, since they share one try
		// block; resetDb runs in finally either way.
		try {
			SettingsManager.clearCache();
			SettingsManager.updateEntity(birim, DocumentTypes.OrderCodes.orderZero);
			SettingsManager.closeDb();
			adapter.addRecent(birim);
			adapter.notifyDataSetInvalidated();
		} catch (final Exception ex) {
			Log.e(this.getClass().getName(), "HATA", ex);
		} finally {
			SettingsManager.resetDb();
		}
	}

	@Override
	public void onDetach(final boolean active) {
		// Cleanup runs only when active is true; otherwise every listener registered in onAttach
		// stays registered.
		if (active) {
			isActive.set(false);
			controller.reset();
			SettingsManager.unregisterListener(this);
			UyapTaskManager.getInstance().detachBirimDosya(this);
			UyapTaskManager.getInstance().detachDosya(this);
			UyapTaskManager.getInstance().detachDosyaList(this);
		}
	}

	@Override
	public void setLoading(final boolean loading) {
		final ProgressBar prog = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
		// When the layout has recentprogress, its visibility is set directly; otherwise the
		// window's indeterminate progress feature is used, ending it when loading is false.
		if (prog != null) {
			prog.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		else {
			// No progress bar in the layout: fall back to the window's progress feature
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getActivity().setProgressVisible(loading);
					getActivity().setProgressVisible(loading);
					getActivity().getWindow().setFeatureInt(
							Window.FEATURE_INDETERMINATE_PROGRESS, !loading ? Window.PROGRESS_END : 1);
				}
			});

		}
	}

	@Override
	public void onDataReceived(final Object item) {
		// A search result that carries a nested file opens the file detail screen; without one it
		// is opened as a unit. Any other item is cast to TBirim, and a non-TBirim throws
		// ClassCastException.
		if (item instanceof TBirimDosyaAramaDVO) {
			final TBirimDosyaAramaDVO tablo = ((TBirimDosyaAramaDVO) item);
			if (tablo.getDosyaAramaDVO() != null) {
				openDosyaDetay(tablo.getDosyaAramaDVO());
			}
			else {
				openBirimActivity(tablo);
			}

		}
		else {

			openBirimActivity((TBirim) item);
		}
		logger.debug("ITEM CLICKED");
	}

	@Override
	public void onImageRequest(final String path, final ImageView view, final int mode) {
		// Mode -1 selects file thumbnails and any other value selects unit thumbnails.
		if (mode == -1) {
			final ThumbnailFile file = ThumbnailCache.getThumbnail(path);
			// Tagging the view lets the callback draw only if the view still holds the same
			// request, so a recycled view that asked for a newer image is not overwritten; null
			// bitmaps are ignored.
			view.setTag(file);
			file.deliverBitmap(iconLoader.getBitmap(), new ThumbnailFile.ThumbnailCallback() {

				@Override
				public void onBitmapReady(final Bitmap res) {
					if (res != null) {
						if (view.getTag() == file) {
							view.setImageBitmap(res);
							view.postInvalidate();
						}
					}
				}

			});
		}
		else {
			final BirimThumbnailFile file = ThumbnailCache.getBirimThumbnail(path);
			view.setTag(file);
			file.deliverBitmap(thumbLoader.getBitmap(), new BirimThumbnailFile.BirimThumbnailCallback() {

				@Override
				public void onBitmapReady(final Bitmap res) {
					if (res != null) {
						if (view.getTag() == file) {
							view.setImageBitmap(res);
							view.postInvalidate();
						}
					}
				}

			});
		}
	}

	@Override
	public void onSettingsChanged(final SettingsSnapshot old, final SettingsSnapshot snapshot) {
		// Rebuilds the bookcase with the existing controller and adapter instead of creating new
		// ones.
		getHostActivity().loadConfigs().initBookcase(controller, adapter);

	}

	@Override
	public void onBirimStateChanged(final TBirim birim, final boolean selected) {
		// Only deselection acts. It shows an item whose code is the unit's file-type code as a
		// string and whose name comes from fileTypeNames.
		if (!selected) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final KodlubilgiDVO dvo = new KodlubilgiDVO();
					dvo.setCODE("" + birim.getDosyaTuru_EXTRA());
					dvo.setRESULT(DocumentTypes.fileTypeNames.get(birim.getDosyaTuru_EXTRA()));
					getActivity().loadConfigs().showKodlubilgi(dvo, birim);
				}
			});

		}
	}

	@Override
	public void onBirimDosyaRemoved(final TBirim birim, final TDosya dosya) {

	}

	@Override
	public void onBirimDosyaSelected(final TBirim birim, final TDosya dosya) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getActivity().loadConfigs().showBirimDosya(birim, dosya);
			}
		});

	}

	/**
	 * Forwarded directly without runOnUiThread, so it runs on whatever thread the task manager
	 * calls it from.
	 */
	@Override
	public void finish(final Integer id, final int numItems, final ArrayList<TDosya> itemCache) {
		((AcikDosyalarMenuDosyaTurleriActivity) getActivity()).onUyapResult(id,
				numItems, itemCache);

	}

	@Override
	public void reportProgress(final int current, final String filetype, final Integer num,
			final String priority, final Integer numPriority) {

		// Posted to the UI thread so the undoBar can show the current file type and counts.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				((AcikDosyalarMenuDosyaTurleriActivity) getActivity()).undoBar
						.show(true, false, filetype, num, priority, numPriority, null);

			}
		});

	}

	@Override
	public void setState(final String message, final boolean show) {
		getHostActivity().showMessage(message, show);

	}

	@Override
	public void onBirimSelected(final TBirim birim) {
		getHostActivity().loadConfigs().showBirim(birim);
	}

	@Override
	public void prepare(final int num) {

	}

	@Override
	public void onDosyaListLoaded(final List<TDosya> dosyaList, final boolean preloadMode) {

	}

	@Override
	public void onUserChanged(final UserInfo newUser) {
		refreshList();
	}

	@Override
	public void onDosyaSelected(final TDosya dosya) {
		
	}

	/**
	 * Inner task that uses the enclosing instance's adapter and setLoading. onPreExecute shows the
	 * loading state, doInBackground clears stored documents, and onPostExecute updates the list.
	 */
	class ClearRecentDocumentsTask extends AsyncTask<String, String, Void> {

		private boolean failed;

		public ClearRecentDocumentsTask() {
		}

		@Override
		protected Void doInBackground(final String... params) {

			try {
				// Follows the same clearCache, operate, closeDb sequence as reloadBirim, with
				// resetDb in finally.
				SettingsManager.clearCache();
				SettingsManager.clearEvrak(DocumentTypes.OrderCodes.orderZero);
				SettingsManager.closeDb();

			} catch (final Exception ex) {
				// Set on the background thread and read in onPostExecute, which AsyncTask runs
				// after doInBackground has returned.
				failed = true;
				Log.e(this.getClass().getName(), "HATA", ex);
			} finally {
				SettingsManager.resetDb();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

			setLoading(true);

		}

		@Override
		protected void onPostExecute(final Void result) {

			// The adapter is cleared only when the background delete succeeded.
			if (!failed)
				adapter.clear();
			// Loading is hidden whether or not the delete failed.
			setLoading(false);

		}
	}

	@Override
	public void showProgress(boolean visible) {
		// Delegates to setLoading, so both callback interfaces drive the same progress display.
		setLoading(visible);
	}

	@Override
	public void onValueChanged(int value) {
	}
}
