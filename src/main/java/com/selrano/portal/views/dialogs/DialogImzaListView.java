/*
 * Shows a read-only list of document signatures in a dialog with a single closing button. The
 * static show method creates the fragment, gives it the activity, list and title through init, and
 * shows it in a new transaction under a fixed tag. onCreateDialog then builds the list view with
 * ImzaListAdapter over those signatures.
 */
package com.selrano.portal.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.ui.ImzaListAdapter;

import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrakImzalar;

public class DialogImzaListView extends DialogFragment {

    String title;

    Activity activity;

    List<TDosyaEvrakImzalar> signatures;

    public static void show(Activity activity, int requestCode, List<TDosyaEvrakImzalar> items, String title) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

        DialogImzaListView dialogTypeList = new DialogImzaListView();
        // init must run before the fragment is shown, because onCreate dismisses any instance
        // whose activity is still null.
        dialogTypeList.init(activity, requestCode, items, title);
        dialogTypeList.show(ft, "dialog_ImzaListView2");
    }

    public void init(Activity activity, int requestCode, List<TDosyaEvrakImzalar> signatures, String title) {
        this.activity = activity;
        this.signatures = signatures;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework (rotation, process restore), the dialog has lost what init
        // gave it, so it closes instead of building a dialog from nothing.
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the activity from init; onCreate has already dismissed any instance that lacks
        // it.
        LayoutInflater inflater = activity.getLayoutInflater();
        View listView = inflater.inflate(R.layout.imzalistesi, null);

        TextView captionView = (TextView) listView.findViewById(R.id.listViewTitle);
        captionView.setText(title);

        ListView dialogListView = (ListView) listView.findViewById(R.id.imza_parts);
        final ImzaListAdapter adapter = new ImzaListAdapter(activity, signatures);
        dialogListView.setAdapter(adapter);

        // Build the alert dialog
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(listView)
                .setPositiveButton(R.string.purchase_cancel, new DialogInterface.OnClickListener() {
                    // The only button closes the dialog, and nothing is reported back to the
                    // caller.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })

                .create();

        return alertDialog;
    }

}
