/*
 * Shows one TDosyaSafahat read-only. showDialog builds the fragment and hands it the activity,
 * record and title through setData, then shows it under a fixed tag. onCreateDialog inflates the
 * layout, fills three text fields from the record's getters plus the title, and wraps the view in
 * an AlertDialog with a single close button. The data lives only in fields that setData sets, so
 * onCreate closes a framework-recreated instance before onCreateDialog can read them as null.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.views.util.DisplayText;

import tr.melvono.db.dvo.TDosyaSafahat;

public class DosyaSafahatDetayView extends DialogFragment {

    String title;
    TDosyaSafahat safahat;
    FragmentActivity activity;


    public static void showDialog(FragmentActivity a, TDosyaSafahat safahat, String title) {
        FragmentManager fm = a.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // A dialog still shown under this tag is removed in the same transaction, so repeated
        // calls replace the dialog instead of stacking copies.
        Fragment prev = fm.findFragmentByTag("dialog_dosyasafahatlistview");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ft.addToBackStack(null);
        DosyaSafahatDetayView dialog = new DosyaSafahatDetayView();
        dialog.setData(a, safahat, title);
        // show commits ft, so the removal and the back-stack entry take effect together, and the
        // back key pops this dialog.
        dialog.show(ft, "dialog_dosyasafahatlistview");
    }

    /**
     * Must run before the fragment reaches onCreate. None of these fields is written to the saved
     * instance state, so they last only as long as this object does.
     */
    public void setData(FragmentActivity a, TDosyaSafahat safahat, String title) {
        this.activity = a;
        this.safahat = safahat;
        this.title = title;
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
        // activity and safahat are used without null checks; only an instance filled by setData
        // reaches this point.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_dosya_safahat_detay_view, null);


        ((TextView) view.findViewById(R.id._aciklama)).setText(DisplayText.orDash(safahat.getAciklama()));
        ((TextView) view.findViewById(R.id._islemYapan)).setText(DisplayText.orDash(safahat.getPersonelAdi()));
        ((TextView) view.findViewById(R.id._islemYapanBirim)).setText(DisplayText.orDash(safahat.getBirimAdi()));


        ((TextView) view.findViewById(R.id.listViewTitle)).setText(title);

        // The only button reuses the purchase_cancel string and just dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.purchase_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
