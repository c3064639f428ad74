/*
 * Backs GuncellemeLoglariActivity. onAttach creates an ArchiveAdapter for the host, makes this
 * presenter its listener, and registers with SettingsManager and both UyapTaskManager channels
 * (dosya and islem). reload asks that adapter to reload its items, and the showLogs listener
 * callback puts a list into the host's loglarAdapter and resizes the first accordion section. A
 * reload also follows every task result the activity accepts and every user change. The
 * dosyaGuncelleme action starts UyapTaskManager's general update when the network is available.
 * onAttach must run before reload, because it is what creates archiveAdapter.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.archive.adapters.ArchiveAdapter;
import com.selrano.portal.ui.settings.SettingsLauncher;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.user.UserInfo;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TGuncellemeLog;

public class GuncellemeLoglariPresenter extends ActivityPresenter<GuncellemeLoglariActivity> implements ActionListener,DialogCallbacks,TaskListener, ArchiveAdapter.ArchiveAdapterListener{



    /**
     * Created in onAttach and used by reload, so reload called before onAttach has no adapter to
     * reload.
     */
    ArchiveAdapter archiveAdapter;




    public GuncellemeLoglariPresenter(GuncellemeLoglariActivity host) {
        super(host, 1, 8, 256, 4096, 128);
    }


    /**
     * Removes the SettingsManager, dosya and islem registrations made in onAttach, but only when
     * listen is true.
     */
    public void onDetach(boolean listen)
    {
        if (listen)
        {
            SettingsManager.unregisterListener(this);
            UyapTaskManager.getInstance().detachDosya(this);

            UyapTaskManager.getInstance().detachIslem(this);

        }

    }


    protected void reload()
    {

        archiveAdapter.reloadItems();

    }


    @Override
    public void onAttach(GuncellemeLoglariActivity host)
    {
        super.onAttach(host);



        // A new adapter is built on each attach and bound to the current host, so an adapter from
        // an earlier host is not reused.
        archiveAdapter = new ArchiveAdapter(getHost());

        archiveAdapter.setListener(this);




        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);
        UyapTaskManager.getInstance().notifyIslem(this);
    }


    public void onCreate(Bundle savedInstanceState,boolean isOrientationChanged)
    {
        super.onCreate(savedInstanceState, isOrientationChanged);


        SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());

        // Only a fresh creation loads the logs; after a rotation the existing list is kept.
        if (! isOrientationChanged) {

            reload();
        }
    }






    /**
     * Toggles the layout's recentprogress bar directly when present. Otherwise it posts a change
     * of the window's indeterminate progress feature to the UI thread.
     */
    public void showProgress(final boolean visible)
    {
         final ProgressBar mProgress = (ProgressBar) getActivity().findViewById(R.id.recentprogress);
        if (mProgress != null)
        {
            if (visible)
                mProgress.setVisibility(View.VISIBLE);
            else
                mProgress.setVisibility(View.GONE);

        }
        else
        {
            getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getActivity().setProgressVisible(visible);
                    getActivity().setProgressVisible(visible);
                    getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, visible ? 1 : Window.PROGRESS_END);
                }
            });
        }

    }


    @Override
    public void finish(Integer arg, int eventType,ArrayList<TDosya> dosyalar) {
        // When onUyapResult returns false, the result is dropped and the logs are not reloaded.
        if (!((GuncellemeLoglariActivity) getActivity()).onUyapResult(arg,eventType,dosyalar))
            return;

        // Any result the activity accepts reloads the logs, on the UI thread (an update reports
        // from its worker thread).
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                reload();
            }
        });
    }



    /**
     * type is unused. The message, progress, file and archCount go to the host's undoBar on the UI
     * thread.
     */
    public void reportProgress(final int type, final String message, final Integer progress, final String file, final Integer archCount) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ((GuncellemeLoglariActivity) getActivity()).undoBar.show(true,false,message, progress, file,archCount,null);
            }
        });
    }



    @Override
    public void setState(String mesaj,boolean earsive)
    {
        getHost().showMessage(mesaj,earsive);
    }


    @Override
    public void onSettingsChanged(SettingsSnapshot oldSnapshot,SettingsSnapshot newSnapshot)
    {

    }


    @Override
    public void onDataReceived(Object obj)
    {

    }

    @Override
    public void onImageRequest(String path,ImageView view,int dpi)
    {


    }


    @ActionBinding(ids=R.id.dosyaGuncelleme)
    public void dosyaGuncellemeBaslat(final ActionEvent event)
    {
        GuncellemeLoglariActivity host=getHost();

        // When isNetworkAvailable returns false, the method returns here and no update is started.
        if (! BaseActivity.isNetworkAvailable(true,getContext()))
            return;

            UyapTaskManager.getInstance().startGenelUpdate((BaseActivity) getActivity());

    }


    /**
     * Opens the help page; the update-log screen shares its drawer entry with help.
     */
    @ActionBinding(ids = R.id.action_help)
    public void showHelp(final ActionEvent event)
    {
        getActivity().startActivity(new Intent(getActivity(), HelpActivity.class));
    }


    /**
     * Starts settings with a null second argument.
     */
    @ActionBinding(ids = R.id.action_settings)
    public void showSettings(final ActionEvent event)
    {
        SettingsLauncher.startSettings(getActivity(), null);
    }


    @ActionBinding(ids = R.id.actions_search)
    public void searchBook(final ActionEvent event)
    {



    }


    @ActionBinding(ids = R.id.showLibrarySearchDlg)
    public void showSearchDlg(final ActionEvent event)
    {



    }

    @Override
    public void onValueChanged(int index) {

    }

    /**
     * Replaces the log adapter's items and invalidates it. It then sets section 0 of the accordion
     * to the list's size and fits the ListView height to its rows. For example, a list of 5
     * entries gives section 0 a child count of 5, and the list grows to show all 5 rows. The list
     * must be non-null, because its size is read.
     */
    @Override
    public void showLogs( List<TGuncellemeLog> list) {

        getHost().loglarAdapter.setItems(list);
        getHost().loglarAdapter.notifyDataSetInvalidated();
        // Takes the accordion's first child as the ListView of logs; the cast throws if another
        // view is there.
        ListView listView=(ListView)getHost().accordionView.getChildren()[0];
        getHost().accordionView.setChildCount(0,list.size());
        ViewUtils.fitListHeight(listView);
    }


    /**
     * A user change triggers a fresh reload of the adapter.
     */
    @Override
    public void onUserChanged(UserInfo info) {

        reload();
    }


}
