/*
 * Backs HelpActivity with the same wiring as the other presenters but loads no data. reload is
 * empty, so the fresh-start reload in onCreate changes nothing. onAttach registers with
 * SettingsManager and the UyapTaskManager dosya channel, and onDetach(true) removes both
 * registrations. finish, reportProgress and setState forward task results, progress and messages
 * to the activity; the remaining callbacks are empty.
 */
package com.selrano.portal.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;

import java.util.ArrayList;

import tr.melvono.db.dvo.TDosya;

public class HelpPresenter extends ActivityPresenter<HelpActivity> implements ActionListener,DialogCallbacks,TaskListener{



    public HelpPresenter(HelpActivity host) {
        super(host, 1, 8, 256, 4096, 128);
    }


    /**
     * Unregisters only when listen is true, matching the two registrations in onAttach.
     */
    public void onDetach(boolean listen)
    {
        if (listen)
        {
            SettingsManager.unregisterListener(this);
            UyapTaskManager.getInstance().detachDosya(this);

        }

    }


    /**
     * Empty, so every call to it, including the one in onCreate, has no effect.
     */
    protected void reload()
    {


    }




    @Override
    public void onAttach(HelpActivity host)
    {
        super.onAttach(host);

        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);

    }


    public void onCreate(Bundle savedInstanceState,boolean isOrientationChanged)
    {
        super.onCreate(savedInstanceState, isOrientationChanged);


        // Called with a null old snapshot and the current instance on every creation, rotations
        // included.
        SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());

        if (! isOrientationChanged)
            reload();
    }






    /**
     * Uses the recentprogress bar when the layout has one, and otherwise the window's
     * indeterminate progress feature on the UI thread.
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


    /**
     * Passes the result on without checking the boolean that onUyapResult returns.
     */
    @Override
    public void finish(Integer arg, int eventType,ArrayList<TDosya> dosyalar) {
        ((HelpActivity) getActivity()).onUyapResult(arg,eventType,dosyalar);
    }



    /**
     * Shows the progress values in the host's undoBar from the UI thread; type is ignored.
     */
    public void reportProgress(final int type, final String message, final Integer progress, final String file, final Integer archCount) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ((HelpActivity) getActivity()).undoBar.show(true,false,message, progress, file,archCount,null);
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

    @Override
    public void onValueChanged(int index) {

    }


}
