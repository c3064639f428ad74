/*
 * Acts as the presenter for a BirimActivity screen and turns bound UI actions into work on the
 * current birim's files: starting UyapTaskManager update runs, toggling the TAKIPDEMI tracking
 * flag, clearing recent documents, searching and moving between shelves. onAttach reads the intent
 * extras and builds the adapter and birimManager before registering with SettingsManager and
 * UyapTaskManager, so every handler depends on attach having run first. Database work follows one
 * pattern: clearCache, write through SettingsManager, closeDb, with resetDb in a finally block.
 * Longer writes run in AsyncTasks that show the loading indicator in onPreExecute, hide it in
 * onPostExecute, and refresh rows through getOwner().showKodlubilgi.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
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
import com.selrano.portal.views.birim.bookshelf.BookshelfPagerAdapter;
import com.selrano.portal.views.birim.bookshelf.RecentFilesAdapter;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.thumbnail.ThumbnailCache;
import com.selrano.portal.views.thumbnail.ThumbnailFile;
import com.selrano.portal.views.util.StringUtils;

import app.model.user.UserInfo;
import app.net.util.DocumentTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

/**
 * Implements the listener interfaces so that settings changes, task progress and file-list results
 * from SettingsManager and UyapTaskManager are delivered to this presenter.
 */
public class BirimFragment extends ActivityPresenter<BirimActivity> implements ActionListener,
		DialogCallbacks, TaskListener, DosyaListListener, LoadingIndicator {

	// Set while an instance is alive, cleared when it finishes
	public static final AtomicBoolean sActive = new AtomicBoolean();

	private static final TagLogger log = LoggerFactory2.getInstance().createChild("BirimFragment");

	/**
	 * Created in onAttach and null until then; it supplies the current birim, its code, the shelf
	 * file lists and the search text used by most handlers.
	 */
	private BookshelfPagerAdapter birimManager;

	private RecentFilesAdapter adapter;

	/**
	 * Filled from the "birimid" intent extra, -1 when absent, and used by saveBirim to load the
	 * TBirim row.
	 */
	private Integer birimId;

	/**
	 * Filled from the "dosyaturkodu" extra, -1 when absent, and written over the loaded birim's
	 * dosyaTuru_EXTRA in saveBirim.
	 */
	private Integer dosyaTuruKodu;

	/**
	 * Filled from the "acikmi" extra, true when absent; it picks orderTwo when true and orderThree
	 * when false, both when recording and when clearing recent documents.
	 */
	private boolean acikMi;

	/**
	 * Its bitmap is the first argument to every deliverBitmap call in onImageRequest.
	 */
	private final ThumbnailFile imageLoader = ThumbnailCache.getThumbnail(".");

	public BirimFragment(BirimActivity activity) {
		super(activity, 1, 8, 256, 4096, 128);
		// The flag is raised as soon as an instance is built.
		sActive.set(true);
	}

	@ActionBinding(ids = 2131231152)
	public void uyapTekBirimGuncelle(ActionEvent event) {
		// The action must carry a TDosya under "source"; any other type fails here with a
		// ClassCastException.
		TDosya temp = (TDosya) event.getParameter("source");
		BirimActivity activity = getOwner();
		if (!BaseActivity.isNetworkAvailable(true, getContext())) {
			return;
		}

		// Without a valid license only a file whose TAKIPDEMI equals toggleOn may be updated;
		// calling equals on the constant means a null flag counts as not tracked instead of
		// throwing.
		if (!getActivity().hasValidLicense()
				&& !DocumentTypes.ToggleCodes.toggleOn.equals(temp.getTAKIPDEMI())) {
			getActivity().showAlert(
					"Deneme süresinde sadece takip listenizdeki dosyanın detaylarını güncelleyebilirsiniz");
			return;
		}

		// The update run takes parallel lists, so index 0 of both lists refers to the same file.
		ArrayList<String> dosyaNo = new ArrayList<String>();
		ArrayList<Integer> primaryKey = new ArrayList<Integer>();
		dosyaNo.add(temp.getDosyaId());
		primaryKey.add(temp.getPkdosya_PK());
		UyapTaskManager.getInstance().startGenelWithLists((BaseActivity) getActivity(), dosyaNo, primaryKey);
	}

	@ActionBinding(ids = 2131230808)
	public void selectShelf(ActionEvent event) {
		Integer selected = (Integer) event.getParameter("DialogItem");
		getOwner().navigateTo(selected);
	}

	@ActionBinding(ids = 2131230726)
	public void selectPrevShelf(ActionEvent event) {
		getOwner().fetchConfigs();
	}

	@ActionBinding(ids = 2131230727)
	public void selectNextShelf(ActionEvent event) {
		getOwner().resumeConnect();
	}

	@ActionBinding(ids = 2131230869)
	public void clearDosyaBilgileri(ActionEvent event) {
		TDosya dosya = (TDosya) event.getParameter("source");
		 // The callback receives the cleared files and redraws each one under the current birim
		 // code.
		 new ClearFileDataTask((BaseActivity)getActivity(), new FileDataCallback() {
			 @Override
			 public void onFilesCleared(TDosya[] dosyas) {
			 for (int i = 0; i < dosyas.length; i++) {
			      getOwner().showKodlubilgi(birimManager.getBirimCode(), dosyas[i]);
			 }
			 
			 }
		 }).execute(dosya);
	}

	@ActionBinding(ids = 2131230724)
	public void showSelectShelfDlg(ActionEvent event) {
		ArrayList<KodlubilgiDVO> codes = birimManager.getBookshelfCodes();
		// The chosen item comes back as an action with id R.id.actions_selectShelf.
		DialogListView.show((BaseActivity) getActivity(), R.id.actions_selectShelf,
				codes, "");
	}

	@ActionBinding(ids = 2131230870)
	public void sonDokumanlariTemizle(ActionEvent event) {
		// The string argument is ignored by ClearRecentTask.doInBackground.
		new ClearRecentTask().execute("");
	}

	@ActionBinding(ids = 2131231061)
	public void showSearchDlg(ActionEvent event) {
		ActionDialogBuilder builder = new ActionDialogBuilder(getContext(), this);
		EditText searchField = new EditText(getOwner());
		searchField.setSingleLine();
		// blankToEmpty gives the field a non-null starting text, and selectAll makes typing
		// replace it rather than append to it.
		searchField.setText(StringUtils.blankToEmpty(birimManager.getSearchText()));
		searchField.selectAll();

		builder.setTitle(R.string.search_birim_dlg_title);
		builder.setView(searchField);
		// On confirm, the field is passed as the "input" parameter of R.id.actions_searchBook;
		// searchBook reads it back as an Editable.
		builder.setPositiveAction(R.string.search_go, R.id.actions_searchBook,
				new ActionParameter[] { new TextInputAction("input", searchField) });
		builder.setNegativeAction(R.string.cancel);

		builder.show();
		log.debug("Arama pressed");
	}

	@ActionBinding(ids = 2131230805)
	public void searchBook(ActionEvent event) {
		String searchWords = ((Editable) event.getParameter("input")).toString();
		// The owner navigates only when search returns true; otherwise the current page stays.
		if (birimManager.search(searchWords)) {
			getOwner().navigateTo(1);
		}
	}

	@ActionBinding(ids = 2131231153)
	public void uyap_dosya_takip_al(ActionEvent event) {
		// Errors are logged rather than rethrown, and resetDb in finally runs whether or not
		// tracking started.
		try {
			TDosya takipDosya = (TDosya) event.getParameter("source");
			ArrayList<TDosya> selected = new ArrayList<TDosya>();
			selected.add(takipDosya);
			trackDosyalar(selected);
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			SettingsManager.resetDb();
		}
	}

	@ActionBinding(ids = 2131231154)
	public void uyap_dosya_takip_cikar(ActionEvent event) {
		// Untracking needs a valid license; without one the purchase prompt is shown and nothing
		// changes.
		if (!getActivity().hasValidLicense()) {
			getActivity().showPurchaseRequired();
			return;
		}
		try {
			TDosya takipDosya = (TDosya) event.getParameter("source");
			// The count is always lowered by exactly one here, and closeDb runs before the row is
			// redrawn, while resetDb in finally runs on every path.
			takipDosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOff);
			SettingsManager.clearCache();
			SettingsManager.updateObject(takipDosya);
			SettingsManager.currentUser.setTakipCount(SettingsManager.currentUser.getTakipCount() - 1);
			getActivity().updateUserInfo(SettingsManager.currentUser);
			SettingsManager.closeDb();
			getOwner().showKodlubilgi(birimManager.getBirimCode(), takipDosya);

		} catch (Exception e) {
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			SettingsManager.resetDb();
		}
	}

	@ActionBinding(ids = 2131231155)
	public void uyap_dosya_takip_clear(ActionEvent event) {
		if (!getActivity().hasValidLicense()) {
			getActivity().showPurchaseRequired();
			return;
		}
		try {
			// The user's takip count is set to 0 right after flushDb, and reloadFiles then redraws
			// the shelf from the database.
			SettingsManager.clearCache();
			SettingsManager.flushDb();
			SettingsManager.currentUser.setTakipCount(0);
			getActivity().updateUserInfo(SettingsManager.currentUser);
			SettingsManager.closeDb();
			birimManager.reloadFiles();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			SettingsManager.resetDb();
		}
	}

	/**
	 * Writes the off flag for every given file on the background thread, then redraws those rows
	 * on the UI thread.
	 */
	class UntrackAllTask extends AsyncTask<List<TDosya>, String, List<TDosya>> {
		public UntrackAllTask() {
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected List<TDosya> doInBackground(List<TDosya>... params) {
			List<TDosya> selected = params[0];
			try {
				SettingsManager.clearCache();
				// Only files that were toggleOn are counted, so with 5 files of which 3 were
				// tracked, all 5 are written off and the count drops by 3.
				int removed = 0;
				for (int i = 0; i < selected.size(); i++) {
					TDosya takipDosya = selected.get(i);
					if (DocumentTypes.ToggleCodes.toggleOn.equals(takipDosya.getTAKIPDEMI())) {
						removed++;
					}
					takipDosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOff);
					SettingsManager.updateObject(takipDosya);
				}
				SettingsManager.currentUser.setTakipCount(SettingsManager.currentUser.getTakipCount() - removed);
				getActivity().updateUserInfo(SettingsManager.currentUser);
				SettingsManager.closeDb();
			} catch (Exception e) {
				Log.e(this.getClass().getName(), "HATA", e);
			} finally {
				SettingsManager.resetDb();
			}
			// The input list is returned even after an exception, so onPostExecute still redraws
			// every file and hides the loader.
			return selected;
		}

		@Override
		protected void onPostExecute(List<TDosya> result) {
			for (int i = 0; i < result.size(); i++) {
				TDosya dosya = result.get(i);
				getOwner().showKodlubilgi(birimManager.getBirimCode(), dosya);
			}
			setLoading(false);
		}
	}

	/**
	 * Turns tracking on for as many of the given files as the user's takip limit still allows,
	 * then redraws the files that were added.
	 */
	class TrackTask extends AsyncTask<List<TDosya>, String, List<TDosya>> {
		public TrackTask() {
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected List<TDosya> doInBackground(List<TDosya>... params) {
			List<TDosya> selected = params[0];
			List<TDosya> result = new ArrayList<TDosya>();
			try {
				SettingsManager.clearCache();
				// Counts the files the current user already tracks; that size is taken off
				// getTakipLimit to find the room left.
				List<TDosya> file = SettingsManager.findDosyasByRange(
						SettingsManager.currentUser.getUserId(), DocumentTypes.ToggleCodes.toggleOn);

				// Remaining room in the tracking list
				Integer dosyaLimit = getActivity().getTakipLimit() - file.size();
				// With a limit of 50 and 48 tracked, dosyaLimit is 2; at 0 or below the limit
				// alert is shown and an empty result is returned, so nothing is redrawn.
				if (dosyaLimit <= 0) {
					if (getActivity().hasValidLicense()) {
						getActivity().showAlert(
								"Takip Listesi Limitiniz Dolmuştur!\n"
										+ "Takip listesine en fazla "
										+ getActivity().getTakipLimit() + " adet dosya ekleyebilirsiniz!");
					} else {
						getActivity()
								.showAlert(
										"Takip Listesi Limitiniz Dolmuştur!\n"
												+ "Takip listesine deneme süresinde en fazla "
												+ getActivity().getTakipLimit() + " adet dosya ekleyebilirsiniz!");
					}
					return result;
				}

				int i = 0;
				// Files are taken in list order until the room runs out: 5 selected with room 2
				// tracks the first 2 and leaves i at 2.
				for (i = 0; i < selected.size() && i < dosyaLimit; i++) {
					TDosya takipDosya = selected.get(i);
					takipDosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOn);
					SettingsManager.updateObject(takipDosya);
					result.add(takipDosya);
				}
				// The count rises by the number actually written, not by the number selected.
				SettingsManager.currentUser.setTakipCount(SettingsManager.currentUser.getTakipCount() + result.size());
				getActivity().updateUserInfo(SettingsManager.currentUser);
				SettingsManager.closeDb();
				// The partial alert appears only when some but not all files were added, as in the
				// 2-of-5 case; an empty selection leaves i at 0 and shows nothing.
				if (i > 0 && i < selected.size()) {
					if (getActivity().hasValidLicense()) {
						getActivity().showAlert(
								"Dosyaların Sadece " + i + " tanesi takip listesine eklendi\n(En fazla "
										+ getActivity().getTakipLimit() + " adet dosya ekleyebilirsiniz)");
					} else {
						getActivity().showAlert(
								"Dosyaların Sadece " + i + " tanesi takip listesine eklendi\n(Deneme süresinde en fazla "
										+ getActivity().getTakipLimit() + " adet dosya ekleyebilirsiniz)");
					}
				}

			} catch (Exception e) {
				Log.e(this.getClass().getName(), "HATA", e);
			} finally {
				SettingsManager.resetDb();
			}

			return result;
		}

		@Override
		protected void onPostExecute(List<TDosya> result) {
			for (int i = 0; i < result.size(); i++) {
				TDosya dosya = result.get(i);
				getOwner().showKodlubilgi(birimManager.getBirimCode(), dosya);
			}
			setLoading(false);
		}
	}

	@ActionBinding(ids = 2131231156)
	public void uyap_dosya_takip_tum_al(ActionEvent event) {
		// The whole current shelf is passed on; trackDosyalar drops files that are already
		// tracked.
		trackDosyalar(birimManager.findBookshelf(birimManager.getBirimCode()).files);
	}

	@ActionBinding(ids = 2131231157)
	public void uyap_dosya_takip_tum_cikar(ActionEvent event) {
		if (!getActivity().hasValidLicense()) {
			getActivity().showPurchaseRequired();
			return;
		}
		// As with single untracking, a valid license is required before the background task
		// starts.
		List<TDosya> selected = birimManager.findBookshelf(birimManager.getBirimCode()).files;
		new UntrackAllTask().execute(selected);
	}

	/**
	 * Keeps only files whose flag is not toggleOn, so already tracked files neither use up room in
	 * TrackTask nor raise the count again.
	 */
	private void trackDosyalar(List<TDosya> selected) {
		List<TDosya> actives = new ArrayList<TDosya>();
		for (TDosya file : selected) {
			if (!DocumentTypes.ToggleCodes.toggleOn.equals(file.getTAKIPDEMI())) {
				actives.add(file);
			}
		}

		new TrackTask().execute(actives);
	}

	@ActionBinding(ids = 2131231062)
	public void dosyaGuncellemeBaslat(ActionEvent event) {
		BirimActivity activity = getOwner();
		if (!BaseActivity.isNetworkAvailable(true, getContext())) {
			return;
		}
		// The current birim's id and dosyaTuru_EXTRA become single-element lists for
		// startGenelWithParams, which also receives toggleOff.
		TBirim temp = birimManager.getBirim();

		BirimActivity activity1 = getOwner();
		if (!BaseActivity.isNetworkAvailable(true, getContext())) {
			return;
		}
		ArrayList<String> birimId = new ArrayList<String>();
		birimId.add(temp.getBirimId());
		ArrayList<Integer> birimTur = new ArrayList<Integer>();
		birimTur.add(temp.getDosyaTuru_EXTRA());
		UyapTaskManager.getInstance().startGenelWithParams((BaseActivity) getActivity(), birimId, birimTur, DocumentTypes.ToggleCodes.toggleOff);
	}

	@Override
	public void onDetach(boolean recreated) {
		// Teardown runs only when recreated is true; it undoes the registrations made in onAttach
		// and resets birimManager.
		if (recreated) {
			sActive.set(false);
			birimManager.reset();
			UyapTaskManager.getInstance().detachDosya(this);
			UyapTaskManager.getInstance().detachDosyaList(this);
			SettingsManager.unregisterListener(this);
		}
	}

	/**
	 * Loads the TBirim row for birimId, puts the intent's file-type code on it and hands it to
	 * birimManager along with acikMi; a failure is logged and reloadFiles still runs.
	 */
	protected void saveBirim() {
		try {
			TBirim temp = (TBirim) SettingsManager.findEntity(TBirim.class, birimId.intValue());
			temp.setDosyaTuru_EXTRA(dosyaTuruKodu);
			birimManager.setBirim(temp, acikMi);
		} catch (Exception e) {
			((BirimActivity) getActivity()).logger.logError("birim_activity", e);
		}
		birimManager.reloadFiles();
	}

	public boolean isAcikMi() {
		return acikMi;
	}

	@Override
	public void onAttach(BirimActivity context) {
		super.onAttach(context);
		// Each read falls back to its default when the activity was started without that extra.
		birimId = context.getIntent().getIntExtra("birimid", -1);
		dosyaTuruKodu = context.getIntent().getIntExtra("dosyaturkodu", -1);
		acikMi = context.getIntent().getBooleanExtra("acikmi", true);

		// The adapter must exist first because birimManager is built around it.
		adapter = new RecentFilesAdapter(this);
		birimManager = new BookshelfPagerAdapter(this, adapter);
		
		// Registration comes after both objects exist, so callbacks arriving right away find a
		// non-null birimManager.
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
		UyapTaskManager.getInstance().notifyDosyaList(this);
	}

	/**
	 * Stores the opened file under orderTwo or orderThree depending on acikMi, then adds it to the
	 * recent list if it is not already there and invalidates the list.
	 */
	private void applyDosyaState(TDosya file) {
		try {
			SettingsManager.clearCache();
			if (acikMi) {
				SettingsManager.updateEntity(file, DocumentTypes.OrderCodes.orderTwo);
			} else {
				SettingsManager.updateEntity(file, DocumentTypes.OrderCodes.orderThree);
			}
			SettingsManager.closeDb();
			adapter.addFileIfAbsent(file);
			adapter.notifyDataSetInvalidated();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			SettingsManager.resetDb();
		}
	}

	/**
	 * Writes YENIDOSYA as toggleOff, so the next time this file is opened onDataReceived skips the
	 * new-file branch.
	 */
	private void saveNewDosya(TDosya currentDosya) {
		try {
			SettingsManager.clearCache();
			currentDosya.setYENIDOSYA(DocumentTypes.ToggleCodes.toggleOff);
			SettingsManager.updateObject(currentDosya);
			SettingsManager.closeDb();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			SettingsManager.resetDb();
		}
	}

	@Override
	public void onCreate(Bundle bundle, boolean recreated) {
		super.onCreate(bundle, recreated);
		
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
		// saveBirim runs only on first creation and is skipped when the presenter is recreated.
		if (!recreated) {
        	saveBirim();
        }
	}

	/**
	 * Deletes the recent-document records for the current order code in the background and empties
	 * the recent list only when that deletion did not throw.
	 */
	class ClearRecentTask extends AsyncTask<String, String, Void> {
		private boolean failed;

		public ClearRecentTask() {
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				SettingsManager.clearCache();
				// The order code chosen here matches the one applyDosyaState writes, so only the
				// records for the current acikMi value are removed.
				if (acikMi) {
					SettingsManager.clearEvrak(DocumentTypes.OrderCodes.orderTwo);
				} else {
					SettingsManager.clearEvrak(DocumentTypes.OrderCodes.orderThree);
				}
				SettingsManager.closeDb();
			} catch (Exception e) {
				failed = true;
				Log.e(this.getClass().getName(), "HATA", e);
			} finally {
				SettingsManager.resetDb();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The list is cleared only when the records were cleared.
			if (!failed)
				adapter.clearFiles();
			setLoading(false);
		}
	}

	@Override
	public void setLoading(final boolean loading) {
		// When the layout has the progress bar, its visibility is set directly; otherwise the
		// window's indeterminate progress feature is updated on the UI thread.
		final ProgressBar view = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
		if (view != null) {
			if (loading) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			// No progress bar in the layout: fall back to the window's progress feature
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().setProgressVisible(loading);
					getActivity().setProgressVisible(loading);
					getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
							loading ? 1 : Window.PROGRESS_END);
				}
			});
		}
	}

	@Override
	public void onDataReceived(Object data) {
		// For a file still marked new, the flag is cleared first, then its row is redrawn and the
		// list dispatcher's listener is told about the current birim.
		TDosya currentDosya = (TDosya) data;
		if (currentDosya.getYENIDOSYA().equals(DocumentTypes.ToggleCodes.toggleOn)) {
			saveNewDosya(currentDosya);
			getOwner().showKodlubilgi(birimManager.getBirimCode(), currentDosya);
			((DosyaListListener) UyapTaskManager.getInstance().getDosyaListDispatcher().getListener())
					.onBirimSelected(birimManager.getBirim());
		}
		// Each opened file is recorded as recent before its detail screen starts.
		applyDosyaState(currentDosya);
		Intent i = new Intent(getActivity(), DosyaDetayActivity.class);
		// The detail screen receives the file's id, primary key and number, with
		// getDosyaTurKodStr_EXTRA as EXTRA_TITLE.
		i.putExtra("dosyaid", currentDosya.getDosyaId());
		i.putExtra("pkdosya", currentDosya.getPkdosya_PK());
		i.putExtra("topic_fragment_title", currentDosya.getDosyaNo());
		i.putExtra(android.content.Intent.EXTRA_TITLE, currentDosya.getDosyaTurKodStr_EXTRA());
		
		getActivity().startActivity(i, null);

		log.debug("ITEM CLICKED");
	}

	@Override
	public void onImageRequest(final String fileId, final ImageView view, final int sample) {
		final ThumbnailFile thumb = ThumbnailCache.getThumbnail(fileId);
		// Tagging the view with this request lets the callback detect when a recycled view now
		// belongs to a different file.
		view.setTag(thumb);
		thumb.deliverBitmap(imageLoader.getBitmap(), new ThumbnailFile.ThumbnailCallback() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				// Skip if the view has been reused for another thumbnail
				if (bitmap != null && view.getTag() == thumb) {
					view.setImageBitmap(bitmap);
					view.postInvalidate();
				}
			}});
	}

	@Override
	public void prepare(int msgId) {
	}

	@Override
	public void onSettingsChanged(SettingsSnapshot oldValue, SettingsSnapshot newValue) {
		// Any settings change makes the owner rebuild the bookcase from the current birimManager
		// and adapter.
		getOwner().initBookcase(birimManager, adapter);
	}

	@Override
	public void onBirimSelected(TBirim selected) {
	}

	@Override
	public void finish(Integer actionId, int resultCode, ArrayList<TDosya> selectedListId) {
		((BirimActivity) getActivity()).onUyapResult(actionId, resultCode, selectedListId);
	}

	@Override
	public void reportProgress(int progress, final String title,
			final Integer currentFileName, final String userInfo, final Integer maxStep) {
		// Updates to undoBar are posted to the UI thread; the progress argument is not passed on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((BirimActivity) getActivity()).undoBar.show(true, false, title, currentFileName, userInfo, maxStep, null);
			}
		});
	}

	@Override
	public void setState(String message, boolean dessent) {
		// Messages are passed straight to the owner together with the dessent flag.
		getOwner().showMessage(message, dessent);
	}

	@Override
	public void onDosyaSelected(final TDosya selected) {
		// The row redraw is posted to the UI thread before showKodlubilgi runs.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOwner().showKodlubilgi(birimManager.getBirimCode(), selected);
			}
		});
	}

	@Override
	public void onDosyaListLoaded(final List<TDosya> selectedListId,
			final boolean ready) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The loaded list and its ready flag go to the owner on the UI thread.
				getOwner().showDosyaList(selectedListId, ready);
			}
		});
	}

	@Override
	public void onUserChanged(UserInfo selected) {
		// A user change reloads the birim and its files through saveBirim.
		saveBirim();
	}

	@Override
	public void showProgress(boolean visible) {
		// Reuses setLoading, so the same progress bar or window feature is shown or hidden.
		setLoading(visible);
	}

	@Override
	public void onValueChanged(int value) {
	}
}
