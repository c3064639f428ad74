/*
 * Drives the follow-list screen: on attach it builds the item adapter and the shelf controller
 * over it and registers with the settings and the task manager, then fills the shelves on first
 * creation. The bound actions read the tapped file from the event's "source" value and update it,
 * drop it from the list or clear its data, redrawing the row through the owner. Task and list
 * callbacks may arrive off the UI thread, so those that touch views post their work with
 * runOnUiThread. The registrations stay until a finishing detach, which also resets the
 * controller.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.ui.task.ClearFileDataTask;
import com.selrano.portal.ui.task.FileDataCallback;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.takiplistesi.adapters.BookshelfPagerAdapter;
import com.selrano.portal.views.takiplistesi.adapters.RecentItemAdapter;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.DosyaListListener;
import com.selrano.portal.views.thumbnail.ThumbnailCache;
import com.selrano.portal.views.thumbnail.ThumbnailFile;

import app.model.user.UserInfo;
import app.net.util.DocumentTypes;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

/**
 * Presenter of the follow list: the followed files on shelves, built like the unit and file-type
 * shelves. Tapping a file opens its detail; its context menu updates it, takes it off the list or
 * clears its data.
 */
public class TakipListesiPresenter extends ActivityPresenter<TakipListesiActivity> implements ActionListener,
		DialogCallbacks, TaskListener, DosyaListListener, LoadingIndicator {

	private BookshelfPagerAdapter controller;

	private RecentItemAdapter adapter;

	/**
	 * Its bitmap is passed to deliverBitmap in onImageRequest for each requested file.
	 */
	private final ThumbnailFile imageLoader = ThumbnailCache.getThumbnail(".");

	public TakipListesiPresenter(TakipListesiActivity activity) {
		super(activity, 1, 8, 256, 4096, 128);
	}

	@Override
	public void onAttach(TakipListesiActivity activity) {
		super.onAttach(activity);
		// The controller wraps this adapter, so the adapter must exist first; both are built again
		// on each attach.
		adapter = new RecentItemAdapter(this);
		controller = new BookshelfPagerAdapter(this, adapter);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
		UyapTaskManager.getInstance().notifyDosyaList(this);
	}

	@Override
	public void onCreate(Bundle bundle, boolean recreated) {
		super.onCreate(bundle, recreated);
		// Shelves load only on first creation; a recreated screen keeps what the controller holds,
		// since reset runs only on a finishing detach.
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
		if (!recreated)
			controller.reload();
	}

	@Override
	public void onDetach(boolean finishing) {
		// A non-finishing detach keeps the listeners so a recreated screen still gets settings,
		// file and list events.
		if (finishing) {
			controller.reset();
			SettingsManager.unregisterListener(this);
			UyapTaskManager.getInstance().detachDosya(this);
			UyapTaskManager.getInstance().detachDosyaList(this);
		}
	}

	@ActionBinding(ids = R.id.ShelfLeftButton)
	public void selectPrevShelf(ActionEvent event) {
		getOwner().fetchConfigs();
	}

	@ActionBinding(ids = R.id.ShelfRightButton)
	public void selectNextShelf(ActionEvent event) {
		getOwner().resumeConnect();
	}

	@ActionBinding(ids = R.id.ShelfCaption)
	public void showSelectShelfDlg(ActionEvent event) {
		DialogListView.show((BaseActivity) getActivity(), R.id.actions_selectShelf, controller.getGroupDvos(), "");
	}

	@ActionBinding(ids = R.id.actions_selectShelf)
	public void selectShelf(ActionEvent event) {
		getOwner().navigateTo((Integer) event.getParameter("DialogItem"));
	}

	/**
	 * Updates the file from the portal. Files on the follow list may be updated without a licence.
	 */
	@ActionBinding(ids = R.id.uyap_dosya_guncelle)
	public void dosyaGuncelle(ActionEvent event) {
		TDosya dosya = (TDosya) event.getParameter("source");
		// Nothing happens without a network.
		if (!BaseActivity.isNetworkAvailable(true, getContext()))
			return;
		// Without a licence only files whose TAKIPDEMI is toggleOn, i.e. followed ones, may be
		// updated; any other file gets the trial notice.
		if (!getActivity().hasValidLicense() && !DocumentTypes.ToggleCodes.toggleOn.equals(dosya.getTAKIPDEMI())) {
			getActivity().showAlert("Deneme süresinde sadece takip listenizdeki dosyanın detaylarını güncelleyebilirsiniz");
			return;
		}
		// The task takes parallel lists, the file id at index 0 matching its primary key at index
		// 0, here for one file.
		ArrayList<String> dosyaNo = new ArrayList<String>();
		ArrayList<Integer> primaryKey = new ArrayList<Integer>();
		dosyaNo.add(dosya.getDosyaId());
		primaryKey.add(dosya.getPkdosya_PK());
		UyapTaskManager.getInstance().startGenelWithLists((BaseActivity) getActivity(), dosyaNo, primaryKey);
	}

	/**
	 * Takes the file off the follow list; without a licence the user is asked to buy one.
	 */
	@ActionBinding(ids = R.id.uyap_dosya_takip_cikar)
	public void takipCikar(ActionEvent event) {
		if (!getActivity().hasValidLicense()) {
			getActivity().showPurchaseRequired();
			return;
		}
		try {
			TDosya dosya = (TDosya) event.getParameter("source");
			dosya.setTAKIPDEMI(DocumentTypes.ToggleCodes.toggleOff);
			SettingsManager.clearCache();
			SettingsManager.updateObject(dosya);
			// The user's follow count drops by one only after the row update succeeds; a failure
			// before this leaves the count unchanged.
			SettingsManager.currentUser.setTakipCount(SettingsManager.currentUser.getTakipCount() - 1);
			getActivity().updateUserInfo(SettingsManager.currentUser);
			SettingsManager.closeDb();
			// The row is redrawn on the tracking shelf with the flag true, the only caller here
			// that passes true.
			getOwner().showDosya(controller.getTrackingGroup(), dosya, true);
		} catch (Exception e) {
			// Failures are only logged; the user sees no message.
			Log.e(this.getClass().getName(), "HATA", e);
		} finally {
			// Runs on success and failure alike, after closeDb on the success path.
			SettingsManager.resetDb();
		}
	}

	@ActionBinding(ids = R.id.clear_dosya_bilgileri)
	public void clearDosyaBilgileri(ActionEvent event) {
		TDosya dosya = (TDosya) event.getParameter("source");
		new ClearFileDataTask((BaseActivity) getActivity(), new FileDataCallback() {
			@Override
			public void onFilesCleared(TDosya[] dosyas) {
				// Each cleared file is redrawn in place with the flag false.
				for (TDosya cleared : dosyas)
					getOwner().showDosya(controller.getTrackingGroup(), cleared, false);
			}
		}).execute(dosya);
	}

	@Override
	public void onDataReceived(Object data) {
		TDosya dosya = (TDosya) data;
		// The detail screen gets the file's id, primary key and number, with its type string as
		// the title.
		Intent i = new Intent(getActivity(), DosyaDetayActivity.class);
		i.putExtra("dosyaid", dosya.getDosyaId());
		i.putExtra("pkdosya", dosya.getPkdosya_PK());
		i.putExtra("topic_fragment_title", dosya.getDosyaNo());
		i.putExtra(Intent.EXTRA_TITLE, dosya.getDosyaTurKodStr_EXTRA());
		getActivity().startActivity(i, null);
	}

	@Override
	public void onImageRequest(final String fileId, final ImageView view, final int sample) {
		final ThumbnailFile thumb = ThumbnailCache.getThumbnail(fileId);
		// The tag marks the latest request for this view, so a recycled view that was asked for
		// another file ignores an earlier bitmap.
		view.setTag(thumb);
		thumb.deliverBitmap(imageLoader.getBitmap(), new ThumbnailFile.ThumbnailCallback() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				if (bitmap != null && view.getTag() == thumb) {
					view.setImageBitmap(bitmap);
					view.postInvalidate();
				}
			}
		});
	}

	@Override
	public void setLoading(boolean loading) {
		showProgress(loading);
	}

	@Override
	public void showProgress(boolean visible) {
		ProgressBar view = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
		// Layouts without the recentprogress bar fall back to the activity's own progress
		// indicator.
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		else
			getActivity().setProgressVisible(visible);
	}

	@Override
	public void onValueChanged(int value) {
	}

	@Override
	public void onSettingsChanged(SettingsSnapshot oldValue, SettingsSnapshot newValue) {
		// Any settings change sets the bookcase up again with the same controller and adapter.
		getOwner().setupBookcase(controller, adapter);
	}

	@Override
	public void finish(Integer result, int opType, ArrayList<TDosya> dosyaList) {
		getActivity().onUyapResult(result, opType, dosyaList);
	}

	@Override
	public void reportProgress(int progress, final String title, final Integer current, final String overall,
			final Integer overallProgress) {
		// Progress comes from the task manager and the undo bar is a view, so it is shown on the
		// UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().undoBar.show(true, false, title, current, overall, overallProgress, null);
			}
		});
	}

	@Override
	public void setState(String message, boolean started) {
		getOwner().showMessage(message, started);
	}

	@Override
	public void onDosyaListLoaded(final List<TDosya> dosyaList, final boolean fromServer) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOwner().showDosyaList(dosyaList, fromServer);
			}
		});
	}

	@Override
	public void onBirimSelected(TBirim birim) {
	}

	@Override
	public void onDosyaSelected(final TDosya dosya) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getOwner().showDosya(controller.getTrackingGroup(), dosya, false);
			}
		});
	}

	@Override
	public void onUserChanged(UserInfo userInfo) {
		// A different user means different followed files, so the shelves load again.
		controller.reload();
	}
}
