/*
 * Lets the user pick one code from a list of KodlubilgiDVO rows and hands the chosen codes to a
 * presenter action. The selection lives in each item's checked flag: the row click handler writes
 * to the items, and the adapter only redraws the rows from that flag. The "Güncelle" button
 * collects the checked codes. With none it shows an alert and leaves the dialog open; otherwise it
 * runs the action found by the stored id, with the code list under "DialogItem", and closes. The
 * data must reach setData before the framework builds the dialog, which show ensures.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;

public class DialogYargiTuruListView extends DialogFragment {
	BaseActivity activity;
	ArrayList<KodlubilgiDVO> items;
	int index;
	String title;

	public static void show(BaseActivity activity, int id,
			ArrayList<KodlubilgiDVO> items, String string) {
		FragmentTransaction ft = activity.getFragmentManager()
				.beginTransaction();
		// Removing a prior dialog under this tag and adding to the back stack keeps one instance
		// on screen and lets Back close it.
		Fragment prev = activity.getFragmentManager().findFragmentByTag(
				"dialog_DialogYargiTuruListView");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DialogYargiTuruListView dialog = new DialogYargiTuruListView();
		dialog.setData(activity, id, items, string);
		dialog.show(ft, "dialog_DialogYargiTuruListView");
	}

	public void setData(BaseActivity activitiy,
			int id, ArrayList<KodlubilgiDVO> items, String string) {
		this.activity = activitiy;
		this.items = items;
		this.index = id;
		this.title = string;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the framework (rotation, process restore), the dialog has lost what setData
		// gave it, so it closes instead of building a dialog from nothing.
		if (activity == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogContent = activity.getLayoutInflater().inflate(
				R.layout.dialog_yargi_tur, null);
		TextView tvTitle = (TextView) dialogContent
				.findViewById(R.id.listViewTitle);
		tvTitle.setText(title);
		ListView lw = (ListView) dialogContent.findViewById(R.id.dialogListView);
		lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// single selection: clear all, then toggle the clicked item
				CheckableAdapter adapter = (CheckableAdapter) parent.getAdapter();
				// After the loop the clicked item is always unchecked, so the toggle always checks
				// it. Clicking row 2 while row 0 is checked leaves only row 2 checked, and
				// clicking a row that is already checked keeps it checked.
				for (int i = 0; i < adapter.getCount(); i++)
					adapter.getItem(i).setChecked(false);
				KodlubilgiDVO item = adapter.getItem(position);
				item.setChecked(!item.isChecked());
				// The flags changed on the items, not on the views, so the list must be told to
				// redraw its rows.
				adapter.notifyDataSetChanged();
			}
		});
		final CheckableAdapter adapter = new CheckableAdapter(activity,
				R.layout.dialog_yargi_tur_list_item, items);
		lw.setAdapter(adapter);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(dialogContent)
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("Güncelle",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The check flags sit on the item objects themselves, so a
								// selection is still there if the same objects are passed to a new
								// dialog.
								ArrayList<String> list = adapter
										.getCheckedCodes();
								if (list.size() == 0) {
									activity.showAlert("Yargı Türü Seçiniz");
								} else {
									ActionEvent event = activity.getPresenter().getOrCreateAction(index);
									event.setValue("DialogItem", list);
									event.run();
									dialog.dismiss();
								}

							}
						}).create();
		return dialog;
	}

	/**
	 * Reads and writes only the items list it was given. getCount, getItem and getItemId all use
	 * that list, and each row's id is simply its position.
	 */
	private static class CheckableAdapter extends ArrayAdapter<KodlubilgiDVO> {
		List<KodlubilgiDVO> items;
		static class ViewHolder {
			CheckedTextView checkBox;
		}

		public CheckableAdapter(Context context, int textViewResourceId,
				List<KodlubilgiDVO> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Codes come back in list order; an empty result means no item is checked.
		 */
		public ArrayList<String> getCheckedCodes() {
			ArrayList<String> ret = new ArrayList<String>();
			for (KodlubilgiDVO kodlubilgiDVO : items) {
				if (kodlubilgiDVO.isChecked())
					ret.add(kodlubilgiDVO.getCODE());
			}
			return ret;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public KodlubilgiDVO getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the list has none to recycle, and the ViewHolder
			// kept as its tag saves the CheckedTextView lookup on reused rows. Both the text and
			// the checked state are set on every call, because a recycled row still shows its
			// previous item.
			if (convertView == null) {
				final LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(
						R.layout.dialog_dosya_tur_list_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckedTextView) convertView
						.findViewById(R.id.categories_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.checkBox.setText(items.get(position).getRESULT());
			holder.checkBox.setChecked(items.get(position).isChecked());
			return convertView;
		}
	}
}
