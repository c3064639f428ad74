/*
 * Shows a dialog with a checkable list of file types and runs a presenter action with the codes
 * the user selected. The adapter reads and writes the checked flag on the KodlubilgiDVO objects
 * themselves, so row taps and the select-all box change the caller's list in place, and
 * notifyDataSetChanged redraws it. Güncelle collects the checked codes in list order, refuses an
 * empty selection, and passes the list to the action at listPosition. An instance recreated by the
 * framework closes itself in onCreate.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;

public class DialogDosyaTuruListView extends DialogFragment {

    BaseActivity activity;

    String title;

    /**
     * The index handed to the presenter to get or create the action that receives the selection.
     */
    int listPosition;

    ArrayList<KodlubilgiDVO> items;

    /**
     * Keeps its own reference to the same list passed to the superclass, and its overrides read
     * that list directly.
     */
    private static class FileTypeAdapter extends ArrayAdapter<KodlubilgiDVO> {
        List<KodlubilgiDVO> items;

        public FileTypeAdapter(Context context, int textViewResourceId, List<KodlubilgiDVO> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        /**
         * Returns an empty list when nothing is checked, which the positive button treats as
         * invalid.
         */
        public ArrayList<String> getCheckedCodes() {
            ArrayList<String> codes = new ArrayList<String>();
            for (KodlubilgiDVO i : items) {
                if (i.isChecked()) {
                    codes.add(i.getCODE());
                }
            }
            return codes;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            ViewHolder holder;

            // A recycled row already carries its ViewHolder as its tag, so findViewById runs only
            // when a row is first inflated.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                v = inflater.inflate(R.layout.dialog_dosya_tur_list_item, null);

                holder = new ViewHolder();

                holder.checkedText = (CheckedTextView) v.findViewById(R.id.categories_checkbox);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.checkedText.setText(items.get(position).getRESULT());
            // The check mark always comes from the item, so a recycled row never shows the
            // previous item's state.
            holder.checkedText.setChecked(items.get(position).isChecked());

            return v;
        }

        @Override
        public KodlubilgiDVO getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // IDs are positions, so they do not stay stable when the list changes.
            return position;
        }

        static class ViewHolder {
            CheckedTextView checkedText;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework (rotation, process restore), the dialog has lost the fields its
        // caller set, so it closes instead of building a dialog from nothing.
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View listView = inflater.inflate(R.layout.dialog_dosya_tur, null);

        TextView captionView = (TextView) listView.findViewById(R.id.listViewTitle);
        captionView.setText(title);

        ListView dialogListView = (ListView) listView.findViewById(R.id.dialogListView);
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileTypeAdapter adapter = (FileTypeAdapter) parent.getAdapter();

                KodlubilgiDVO listDTO = adapter.getItem(position);
                // Toggling the item rather than the view keeps the state correct when rows are
                // recycled.
                listDTO.setChecked(!listDTO.isChecked());

                adapter.notifyDataSetChanged();
            }
        });
        final FileTypeAdapter adapter = new FileTypeAdapter(activity, R.layout.dialog_dosya_tur_list_item, items);
        dialogListView.setAdapter(adapter);

        CheckBox checkBoxAll = (CheckBox) listView.findViewById(R.id.checkBoxAll);
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking or unchecking the box sets every item to that same value.
                for (int i = 0; i < adapter.getCount(); i++)
                    adapter.getItem(i).setChecked(isChecked);
                adapter.notifyDataSetChanged();
            }
        });

        // Build the alert dialog
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(listView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }

                })
                .setPositiveButton("Güncelle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ArrayList<String> selected = adapter.getCheckedCodes();
                        // Returning early skips the action. AlertDialog's own button handling
                        // still closes the dialog after this handler returns.
                        if (selected.size() == 0) {
                            activity.showAlert("En az 1 adet dosya türü seçiniz");
                            return;
                        }
                        ActionEvent actionEvent = activity.getPresenter().getOrCreateAction(listPosition);
                        // The value is set before run so the action sees the selected codes under
                        // the key DialogItem.
                        actionEvent.setValue("DialogItem", selected);
                        actionEvent.run();
                        dialog.dismiss();
                    }
                })

                .create();

        return alertDialog;
    }

}
