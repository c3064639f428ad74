/*
 * Shows one document record (TDosyaEvrak) with its sender details, a list of attachments, and
 * buttons to share the file or open its signature list. The dialog is registered with
 * UyapTaskManager from onCreate until onDismiss, and download results come back through
 * onEvrakChanged and onEvrakContentLoaded. Tapping an attachment with no mime type starts a
 * download through downloadEvrak and sets pendingOpen, so the next onEvrakChanged both updates
 * that row and opens the document. An attachment that has a mime type opens at once. findRowView
 * joins the two paths by locating the attachment's row and swapping in the updated record.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.util.CardsTagHelper;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.ActivityCallback;
import com.selrano.portal.views.data.EvrakRepository;
import com.selrano.portal.views.documentviewer.ConversionError;
import com.selrano.portal.views.documentviewer.ConversionListener;
import com.selrano.portal.views.documentviewer.DocumentViewHelper;
import com.selrano.portal.views.util.FileUtils;
import com.selrano.portal.views.util.TextUtils;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.listeners.EvrakLoadListener;
import com.selrano.portal.views.tasks.sync.EvrakContentDownloader;

import app.model.Response;
import app.net.util.DocumentTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;

public class DosyaEvrakListView extends DialogFragment implements
		ActivityCallback, ConversionListener, EvrakLoadListener {
	FragmentActivity activity;
	TDosyaEvrak evrak;
	String title;
	/**
	 * Set when this dialog starts a download, and cleared by the next onEvrakChanged, which then
	 * opens the evrak it was handed.
	 */
	private boolean pendingOpen = false;
	/**
	 * Assigned in onCreateDialog. findRowView, and therefore downloadEvrak and onEvrakChanged,
	 * need it to be set first.
	 */
	private ListView attachmentList = null;

    public static void show(FragmentActivity fragmentActivity, TDosyaEvrak evrak, String title)
	{
		FragmentTransaction ft = fragmentActivity.getFragmentManager().beginTransaction();
		// Replacing any dialog under this tag in one transaction keeps a single instance, and the
		// back stack entry lets Back close it.
		Fragment prev = fragmentActivity.getFragmentManager().findFragmentByTag("dialog_dosyaevraklistview");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DosyaEvrakListView dialog = new DosyaEvrakListView();
		dialog.setData(fragmentActivity, evrak, title);
		dialog.show(ft, "dialog_dosyaevraklistview");
	}

	public void setData(FragmentActivity activity2, TDosyaEvrak evrak, String title)
	{
		this.activity = activity2;
		this.evrak = evrak;
		this.title = title;
	}

	private void openFile(TDosyaEvrak f) {
		try {
			File file = null;
			// A non-empty cevirimpath is used in preference to originalpath. The mime type is
			// guessed from the chosen file's name and falls back to the record's own mime type.
			// Nothing happens if the file does not exist, and any exception is only printed.
			if (f.getCevirimpath() != null && f.getCevirimpath().length() != 0)
				file = new File(f.getCevirimpath());
			else
				file = new File(f.getOriginalpath());

			String mimeType = DocumentTypes.mimeTypeOf(file.getName());
			if (mimeType == null)
				mimeType = f.getMimeType();

			if (file.exists()) {
				FileUtils.shareFile(file, mimeType, this.getActivity(), f.getTuru());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSignatures() {
		// The repository lookup and the new dialog both run on the UI thread; any failure is only
		// printed.
		this.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					List<TDosyaEvrakImzalar> imzalar = EvrakRepository.findEvrakImzalar(evrak.getPkevrak_PK());
					DialogImzaListView.show(DosyaEvrakListView.this.getActivity(),R.id.actions_selectShelf, imzalar, DosyaEvrakListView.this.getActivity().getResources().getString(
							R.string.imza_listesi_title));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Finds the row of the given attachment; optionally replaces the list entry with it.
	private View findRowView(TDosyaEvrak f, boolean replace) {
		List<TDosyaEvrak> items = ((AttachmentAdapter) attachmentList
				.getAdapter()).getItems();
		int idx = -1;
		for (int i = 0; i < items.size(); i++) {
			TDosyaEvrak o = items.get(i);
			// Records are matched by the int value of their primary key, not by identity. With
			// replace, the new record inherits the old entry's attachment list and takes its place
			// in the adapter's list, which is the list that setItems was given.
			if (f.getPkevrak_PK().intValue() == o.getPkevrak_PK().intValue()) {
				idx = i;
				if (replace) {
					f.setEkList_EXTRA(o.getEkList_EXTRA());
					items.remove(i);
					items.add(i, f);
				}
				break;
			}
		}
		View rowView = null;
		if (idx > -1) {
			// Example: first visible position 3 with 4 children covers positions 3 to 6. idx 5
			// gives child 2, while idx 8 builds a detached row through getView, and changes made
			// to that row do not reach the screen.
			int firstPosition = attachmentList.getFirstVisiblePosition();
			int wantedChild = idx - firstPosition;
			final int lastItemPosition = firstPosition
					+ attachmentList.getChildCount() - 1;
			if (idx < firstPosition || idx > lastItemPosition) {
				rowView = attachmentList.getAdapter().getView(idx, null,
						attachmentList);
			} else {
				rowView = attachmentList.getChildAt(wantedChild);
			}
		}
		return rowView;
	}

	@Override
	public void onEvrakChanged(final TDosyaEvrak f) {
		// All view work in this callback is posted to the UI thread.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View rowView = findRowView(f, true);
				// Once content exists, the row switches from the download button to the list
				// button. The signature icon appears if the updated record carries signatures.
				if (rowView != null) {
					((Button)(rowView.findViewById(R.id.list_image))).setVisibility(View.VISIBLE);
					((Button)(rowView.findViewById(R.id.indir_image))).setVisibility(View.GONE);
					if (f.getImzaList_EXTRA() != null && f.getImzaList_EXTRA().size() > 0) {
						ImageView img = (ImageView)(rowView.findViewById(R.id.imzaImage));
						img.setVisibility(View.VISIBLE);
					}
				}
				// Only a download started here by downloadEvrak opens the document. The flag is
				// cleared first, so a later change does not reopen it.
				if (pendingOpen) {
					pendingOpen = false;
					try {
						DocumentViewHelper.viewDocument(f, DosyaEvrakListView.this.getActivity(), DocumentTypes.ModeCodes.modeOne);
					} catch (Exception e) {
                        Log.e("EVRAK_ICERIK", "HATA", e);
					}
				}
			}
		});
	}

	@Override
	public void openEvrak(TDosyaEvrak evrak) {
        DocumentViewHelper.viewDocument(evrak, this.activity, DocumentTypes.ModeCodes.modeOne);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the framework (rotation, process restore), the dialog has lost what setData
		// gave it, so it closes instead of building a dialog from nothing, and does not register.
		if (activity == null) {
			setShowsDialog(false);
			dismiss();
			return;
		}
		// Only instances that have data register, and onDismiss undoes both calls.
		UyapTaskManager.getInstance().notifyDocumentView(this);
		UyapTaskManager.getInstance().notifyEvrak(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater li = activity.getLayoutInflater();
		View dialogContent = li.inflate(
				R.layout.dialog_dosya_evrak_detay_view, null);

		((TextView) dialogContent.findViewById(R.id.gonderenKisi))
				.setText(TextUtils.orDash(evrak.getGonderenYerKisi()));
		((TextView) dialogContent.findViewById(R.id.gonderenTarih))
				.setText(TextUtils.orDash(evrak.getGonderenTarih()));
		((TextView) dialogContent.findViewById(R.id.gonderenDosyaNo))
				.setText(TextUtils.orDash(evrak.getGonderenDosyaNo()));
		((TextView) dialogContent.findViewById(R.id.gonderenSayi))
				.setText(TextUtils.orDash(evrak.getGonderenSayi()));
		((TextView) dialogContent.findViewById(R.id.tipi)).setText(TextUtils
				.orDash(evrak.getTipi()));
		((TextView) dialogContent.findViewById(R.id.aciklama))
				.setText(TextUtils.orDash(evrak.getAciklama()));
		((TextView) dialogContent.findViewById(R.id.listViewTitle))
				.setText(title);

		attachmentList = (ListView) dialogContent.findViewById(R.id.evrakEkListesi);
		attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				final TDosyaEvrak e = (TDosyaEvrak) parent
						.getItemAtPosition(position);
				// This follows the same rule as the row buttons: a null mime type means download
				// first.
				if (e.getMimeType() == null) {
					downloadEvrak(e);
				} else {
					openEvrak(e);
				}
			}
		});
		TextView tvEvrakListesi = (TextView) dialogContent.findViewById(R.id.evrakEkListesiLbl);
		// With no attachments the label and list are hidden, but the adapter still receives the
		// empty list.
		if (evrak.getEkList_EXTRA().size() == 0) {
			tvEvrakListesi.setVisibility(View.GONE);
			attachmentList.setVisibility(View.GONE);
		} else {
			tvEvrakListesi.setVisibility(View.VISIBLE);
			attachmentList.setVisibility(View.VISIBLE);
		}
		AttachmentAdapter adapter = new AttachmentAdapter(li);
		adapter.setItems(evrak.getEkList_EXTRA());
		attachmentList.setAdapter(adapter);
		AlertDialog dialog;

		// With signatures, the buttons are share and signature list. Otherwise share appears only
		// when a path is set, next to a button that just closes the dialog.
		if (evrak.getImzaList_EXTRA() != null
				&& evrak.getImzaList_EXTRA().size() > 0) {
			dialog = new AlertDialog.Builder(activity)
					.setView(dialogContent)
					.setNegativeButton(R.string.share,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									openFile(evrak);
								}
							})
					.setPositiveButton(R.string.imza_listesi_title,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog is closed before the signature list is shown in
									// its place.
									dialog.dismiss();
									showSignatures();
								}
							}).create();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setView(dialogContent);
			if (evrak.getCevirimpath() != null || evrak.getOriginalpath() != null) {
				builder.setNegativeButton(R.string.share,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openFile(evrak);
							}
						});
			}
			dialog = builder.setPositiveButton(R.string.purchase_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		}

		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		UyapTaskManager.getInstance().detachDocumentView(this);
		UyapTaskManager.getInstance().detachEvrak(this);
	}

    @Override
    public void reportProgress(int key) {
    }

    @Override
    public void reportFailure(ConversionError error) {
    }

    @Override
    public void reportSuccess(TDosyaEvrak object) {
    }

	@Override
	public void downloadEvrak(TDosyaEvrak evrak) {
		BaseActivity act = (BaseActivity) this.getActivity();
		// Without a network connection the row is left unchanged and pendingOpen stays as it was.
		if (!BaseActivity.isNetworkAvailable(true, act))
        {
            return;
        }
		View rowView = findRowView(evrak, true);
		// A download starts only when the row is found and UyapTaskManager is not busy. The button
		// is disabled so it cannot be pressed again, and the request is split into the four lists
		// that startGenelWithFourLists takes.
		if(rowView != null && !UyapTaskManager.getInstance().checkGenelBusy(false)){
			((Button)(rowView.findViewById(R.id.indir_image))).setEnabled(false);
			pendingOpen = true;
			Object[] request = EvrakContentDownloader.buildRequestParts(evrak);
			UyapTaskManager.getInstance().startGenelWithFourLists(act, (ArrayList) request[0], (ArrayList) request[1], (ArrayList) request[2], (ArrayList) request[3]);
		}
	}

	@Override
	public void onEvrakContentLoaded(Response response) {
		CardsTagHelper.showContentError((BaseActivity)this.getActivity(), response);
	}

	@Override
	public void downloadIslemEvrak(TSelranoIslem selranoIslem) {
		// nothing to do
	}

	/**
	 * Keeps the very list passed to setItems, so replacements made by findRowView change that same
	 * list.
	 */
	public class AttachmentAdapter extends BaseAdapter {

		private List<TDosyaEvrak> items;
		private LayoutInflater inflater = null;

		public List<TDosyaEvrak> getItems() {
			return items;
		}

		public void setItems(List<TDosyaEvrak> items) {
			this.items = items;
		}

		public AttachmentAdapter(LayoutInflater inflater) {
			this.items = new ArrayList<TDosyaEvrak>();
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return this.items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(
						R.layout.expandable_list_item_evrak_ek, null);
			}

			// Rows are numbered from 1, so position 0 reads "Ek Evrak 1".
			final TDosyaEvrak item = (TDosyaEvrak) this.getItem(position);

			((TextView) view.findViewById(R.id.evrakAdi)).setText("Ek Evrak "
					+ (position + 1));
			ImageView img = (ImageView) view.findViewById(R.id.imzaImage);
			if (item.getImzaList_EXTRA() != null
					&& item.getImzaList_EXTRA().size() > 0) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
			Button listButton = (Button) view.findViewById(R.id.list_image);
			Button indirButton = (Button) view.findViewById(R.id.indir_image);
			// A null mime type is what routes an attachment to download. Re-enabling the button
			// undoes a disable that downloadEvrak may have left on a recycled row.
			if (item.getMimeType() == null) {
				listButton.setVisibility(View.GONE);
				indirButton.setVisibility(View.VISIBLE);
				indirButton.setEnabled(true);
			} else {
				listButton.setVisibility(View.VISIBLE);
				indirButton.setVisibility(View.GONE);
			}

			// Listeners are set again on each bind and read the item by position at click time, so
			// a recycled row acts on its current entry.
			listButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openEvrak((TDosyaEvrak) getItem(position));
				}
			});
			indirButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadEvrak((TDosyaEvrak) getItem(position));
				}
			});

			return view;
		}
	}
}
