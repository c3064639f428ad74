/*
 * Shows the details of one hearing record (TDosyaDurusma) in a read-only dialog with a single
 * close button. The static show passes the record and title through setData before the framework
 * creates the fragment. onCreateDialog then fills the views from those fields once.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.util.TextUtils;

import tr.melvono.db.dvo.TDosyaDurusma;

public class DosyaDurusmaDetayView extends DialogFragment {
	/**
	 * These fields are held only in memory and are set through setData alone.
	 */
	FragmentActivity activity;
	TDosyaDurusma durusma;
	String title;

	/**
	 * Any dialog still under the same tag is removed in the same transaction, and the back stack
	 * entry lets Back close it.
	 */
	public static void show(FragmentActivity fragmentActivity, TDosyaDurusma durusma, String string) {
		FragmentTransaction ft = fragmentActivity.getFragmentManager()
				.beginTransaction();
		Fragment prev = fragmentActivity.getFragmentManager().findFragmentByTag("dialog_dosyaDurusmalistview");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DosyaDurusmaDetayView dialog = new DosyaDurusmaDetayView();
		dialog.setData(fragmentActivity, durusma, string);
		dialog.show(ft, "dialog_dosyaDurusmalistview");

	}

	public void setData(FragmentActivity fragmentActivity, TDosyaDurusma durusma, String string) {
		this.activity = fragmentActivity;
		this.durusma = durusma;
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
		LayoutInflater li = activity.getLayoutInflater();
		View dialogContent = li.inflate(R.layout.dialog_dosya_durusma_detay_view, null);
		// Without the linked file record, the court name and file number views keep whatever the
		// layout defines. The remaining fields are filled in every case, each value passing
		// through TextUtils.orDash.
		if (durusma.getDosya_EXTRA() != null) {
			((TextView)dialogContent.findViewById(R.id.mahkemeAdi)).setText(TextUtils.orDash(durusma.getDosya_EXTRA().getBirimAdi()));
			((TextView)dialogContent.findViewById(R.id.esasNo)).setText(TextUtils.orDash(durusma.getDosya_EXTRA().getDosyaNo()));
		}
		((TextView)dialogContent.findViewById(R.id.tarihi)).setText(TextUtils.orDash(durusma.getTarihSaat()));
		((TextView)dialogContent.findViewById(R.id.saati)).setText(TextUtils.orDash(durusma.getBirimTuru2_EXTRA()));
		((TextView)dialogContent.findViewById(R.id.islem)).setText(TextUtils.orDash(durusma.getIslemTuru()));
		((TextView)dialogContent.findViewById(R.id.islemsonucu)).setText(TextUtils.orDash(durusma.getIslemSonuc()));
		((TextView)dialogContent.findViewById(R.id.listViewTitle)).setText(title);

		// The button only dismisses the dialog; nothing is reported back to the caller.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(dialogContent)
				.setPositiveButton(R.string.purchase_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return dialog;
	}
}
