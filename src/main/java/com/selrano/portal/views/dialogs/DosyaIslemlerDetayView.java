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
import com.selrano.portal.views.util.TextUtils;

import tr.melvono.db.dvo.TSelranoIslem;

/**
 * Read-only dialog showing one TSelranoIslem. Its data arrives through setData rather than fragment
 * arguments, so showDialog is the entry point to use.
 */
public class DosyaIslemlerDetayView extends DialogFragment {
    String title;
    TSelranoIslem islem;
    FragmentActivity activity;

    public static void showDialog(FragmentActivity a, TSelranoIslem islem, String title) {
        FragmentManager fm = a.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Any dialog already shown under this tag is removed in the same transaction, so at most
        // one copy is on screen.
        Fragment prev = fm.findFragmentByTag("dialog_dosyaislemlistview");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ft.addToBackStack(null);
        DosyaIslemlerDetayView dialog = new DosyaIslemlerDetayView();
        dialog.setData(a, islem, title);
        // The tag has to match the one looked up above, or the earlier dialog would not be found
        // and replaced.
        dialog.show(ft, "dialog_dosyaislemlistview");
    }

    public void setData(FragmentActivity a, TSelranoIslem islem, String title) {
        this.activity = a;
        this.islem = islem;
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
        // activity and islem come from setData; without it onCreate has closed the dialog and
        // this is not reached.
        LayoutInflater inflater = activity.getLayoutInflater();
        // The parent is null because the AlertDialog hosts the view, not a container.
        View view = inflater.inflate(R.layout.dialog_dosya_islem_detay_view, null);


        ((TextView) view.findViewById(R.id._isinsahibi)).setText(TextUtils.orDash(islem.getIsinSahibi()));
        ((TextView) view.findViewById(R.id._birimAdi)).setText(TextUtils.orDash(islem.getBirimAdi()));
        ((TextView) view.findViewById(R.id._birimevrakno)).setText(TextUtils.orDash(islem.getBirimEvrakNo()));
        ((TextView) view.findViewById(R.id._birimevraktarihi)).setText(TextUtils.orDash(islem.getBirimEvrakTarihi()));
        ((TextView) view.findViewById(R.id._dosyaNo)).setText(TextUtils.orDash(islem.getDosyaNo()));
        ((TextView) view.findViewById(R.id._isDurumu)).setText(TextUtils.orDash(islem.getIsinDurumu()));
        ((TextView) view.findViewById(R.id._isemirno)).setText(TextUtils.orDash(islem.getIsEmirNo()));
        ((TextView) view.findViewById(R.id._isEmirTarihi)).setText(TextUtils.orDash(islem.getIsEmirTarihi()));
        ((TextView) view.findViewById(R.id._isTipi)).setText(TextUtils.orDash(islem.getName()));


        ((TextView) view.findViewById(R.id.listViewTitle)).setText(title);

        // The only button just dismisses, whatever its label text says.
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
