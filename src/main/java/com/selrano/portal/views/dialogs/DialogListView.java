/*
 * Shows a titled list of KodlubilgiDVO rows in a dialog and reports the tapped position to an
 * action of the host activity's presenter. Callers use the static show, which passes the data in
 * through setData before the framework creates the fragment. onCreateDialog then builds the view
 * from those fields, so the data must be set first. Tapping a row runs the action found by the
 * stored id, with the row position under "DialogItem", and then closes the dialog. The single
 * button only closes it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;

public class DialogListView extends DialogFragment {
    /**
     * These fields are set only through setData and are not saved in the bundle, which is why a
     * recreated instance finds them null.
     */
    BaseActivity activity;
    ArrayList<KodlubilgiDVO> items;
    int index;
    String title;

    public static void show(BaseActivity activity, int id, ArrayList<KodlubilgiDVO> items, String title)
    {
        FragmentTransaction ft = activity.getFragmentManager()
                .beginTransaction();
        // A dialog still shown under the same tag is removed in the same transaction, so at most
        // one of these is on screen. The back stack entry lets Back close it, and show(ft, tag)
        // adds the fragment and commits the transaction.
        Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog_listview");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogListView dialog = new DialogListView();
        dialog.setData(activity, id, items, title);
        dialog.show(ft, "dialog_listview");
    }

    public void setData(BaseActivity activity, int id, ArrayList<KodlubilgiDVO> items, String title)
    {
        this.activity = activity;
        this.items = items;
        this.index = id;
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
        LayoutInflater li = activity.getLayoutInflater();
        View dialogContent = li.inflate(R.layout.dialog_list_view, null);
        TextView tvTitle = (TextView)dialogContent.findViewById(R.id.listViewTitle);
        tvTitle.setText(title);
        ListView lw = (ListView)dialogContent.findViewById(R.id.dialogListView);

        lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // index is the id passed to show, not a list position; the position is zero-based,
                // so tapping the third row sends 2.
                ActionEvent event = activity.getPresenter().getOrCreateAction(index);
                event.setValue("DialogItem", position);
                event.run();

                // The dialog is closed only after the action has been run.
                dismiss();
            }
        });
        lw.setAdapter(new ItemAdapter(activity, items));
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

    public class ItemAdapter extends ArrayAdapter<KodlubilgiDVO>
    {
        private final Context context;
        private final List<KodlubilgiDVO> items;

        public ItemAdapter(Context context, List<KodlubilgiDVO> items) {
            super(context, R.layout.dialog_list_view_row_layout, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call and convertView is not reused, so nothing from
            // an earlier row can carry over into this one.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.dialog_list_view_row_layout, parent, false);
            KodlubilgiDVO item = items.get(position);
            TextView tv_title = (TextView) rowView.findViewById(R.id.label);
            TextView tv_value = (TextView) rowView.findViewById(R.id.count);
            tv_title.setText(item.getRESULT());
            // A COUNT of 5 shows as "5". A null COUNT shows an empty field instead of the text
            // "null" that the string concatenation would produce.
            if (item.getCOUNT() != null)
            {
                tv_value.setText(item.getCOUNT() + "");
            }
            else
            {
                tv_value.setText("");
            }

            return rowView;
        }
    }
}
