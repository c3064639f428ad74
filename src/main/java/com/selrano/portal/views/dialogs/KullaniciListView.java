/*
 * Lets the user pick one UserInfo from a list and reports the choice through the hosting
 * BaseActivity's presenter. showDialog creates the fragment and passes the activity, callback id,
 * user list and title via setData. onCreateDialog builds a ListView backed by UserListAdapter over
 * that same list. A row tap looks up the action under callbackId, stores the tapped position under
 * the key DialogItem, runs the action and closes the dialog, so the caller maps the position back
 * into its own list. onCreate closes an instance that the framework recreates without that data.
 */
package com.selrano.portal.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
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

import app.model.user.UserInfo;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionEvent;

import java.util.List;

public class KullaniciListView extends DialogFragment {
    /**
     * Id passed to getOrCreateAction when a row is tapped; it selects which presenter action
     * receives the chosen position.
     */
    int callbackId;
    BaseActivity activity;
    String title;
    List<UserInfo> users;

    public static void showDialog(BaseActivity activity, int callbackId, List<UserInfo> users, String title) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Removing a dialog still shown under this tag keeps a single user list on screen when
        // showDialog is called again.
        Fragment prev = fm.findFragmentByTag("dialog_listviewkullanici");
        if (prev != null) {
            ft.remove(prev);
        }
        // Create and show the dialog.
        ft.addToBackStack(null);
        KullaniciListView dialog = new KullaniciListView();
        dialog.setData(activity, callbackId, users, title);
        dialog.show(ft, "dialog_listviewkullanici");
    }

    public void setData(BaseActivity activity, int callbackId, List<UserInfo> users, String title) {
        this.activity = activity;
        this.users = users;
        this.callbackId = callbackId;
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
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_list_view, null);
        ((TextView) view.findViewById(R.id.listViewTitle)).setText(title);
        ListView listView = ((ListView) view.findViewById(R.id.dialogListView));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hand the selected position to the action registered under callbackId
                ActionEvent actionTask = activity.getPresenter().getOrCreateAction(callbackId);
                // position indexes users directly because the adapter shows that list in its own
                // order; for example, tapping the third row stores 2.
                actionTask.setValue("DialogItem", position);
                actionTask.run();
                // The dialog closes only after run returns, and a cancel-button close runs no
                // action at all.
                KullaniciListView.this.dismiss();
            }
        });
        // The adapter gets the same list object the click handler's positions refer to, so
        // changing one without the other would misalign the selection.
        listView.setAdapter(new UserListAdapter(activity, users));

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

    /**
     * Inner adapter that renders each user as one row: the label holds getAD and getSOYAD joined
     * by a single space, and the count field is left empty.
     */
    public class UserListAdapter extends ArrayAdapter<UserInfo> {
        private final Context context;
        private final List<UserInfo> users;

        public UserListAdapter(Context context, List<UserInfo> users) {
            super(context, R.layout.dialog_list_view_row_layout, users);
            this.context = context;
            this.users = users;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused, so each row's
            // views are looked up afresh.
            View rowView = inflater.inflate(R.layout.dialog_list_view_row_layout, parent, false);
            UserInfo userInfo = users.get(position);
            TextView label = (TextView) rowView.findViewById(R.id.label);
            TextView count = (TextView) rowView.findViewById(R.id.count);
            label.setText(userInfo.getUser().getAD() + " " + userInfo.getUser().getSOYAD());
            // The row layout is shared with other lists that use the count field; here it is set
            // to empty so user rows show no count.
            count.setText("");
            return rowView;
        }
    }
}
