/*
 * Backs a detail screen for one item chosen through an intent extra. onAttach reads the id from
 * GuncellemeDetayActivity.selectedGuncellemeIdExtra and registers this presenter with
 * SettingsManager and the UyapTaskManager dosya channel. On a fresh creation onCreate runs a
 * DetailsTask, which passes the list from SettingsManager.findImzaList to the host's
 * populateDetails. Task callbacks go to the host: finish to onUyapResult, reportProgress to the
 * undo bar on the UI thread, and setState to showMessage. onDetach(true) undoes the registrations
 * made in onAttach, so the two calls must be paired.
 */
package com.selrano.portal.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class GuncellemeDetayPresenter extends ActivityPresenter<GuncellemeDetayActivity> implements ActionListener,DialogCallbacks,TaskListener{

    /**
     * Id whose details are loaded. It stays -1 until onAttach reads the extra, and it is also -1
     * when the intent lacks the extra; findImzaList then receives -1 unchanged.
     */
    int selectedId=-1;



    public GuncellemeDetayPresenter(GuncellemeDetayActivity host) {
        super(host, 1, 8, 256, 4096, 128);
    }


    /**
     * Removes the two registrations made in onAttach, but only when listen is true; with false
     * both listeners stay registered.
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
     * Each call starts a new DetailsTask with the current selectedId, so a call before onAttach
     * would look up -1.
     */
    public void loadDetails()
    {
        new DetailsTask().execute( selectedId );



    }


    protected void reload()
    {


        loadDetails();
    }



    @Override
    public void onAttach(GuncellemeDetayActivity host)
    {
        super.onAttach(host);

        // Read again on every attach, so a new intent delivered to a fresh host replaces the id.
        selectedId=host.getIntent().getIntExtra(GuncellemeDetayActivity.selectedGuncellemeIdExtra,-1);

        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);

    }


    public void onCreate(Bundle savedInstanceState,boolean isOrientationChanged)
    {
        super.onCreate(savedInstanceState, isOrientationChanged);


        SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());

        // After a rotation the details are not reloaded, so the lookup runs once per fresh
        // creation.
        if (! isOrientationChanged)
            reload();
    }





    /**
     * Uses the layout's recentprogress bar when it exists, switching it between VISIBLE and GONE
     * (GONE also frees its space). Otherwise it falls back to the window's indeterminate progress
     * feature, posted to the UI thread. The direct branch touches the view on the calling thread;
     * DetailsTask calls it from onPreExecute and onPostExecute, which run on the UI thread.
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



    public void onSettingsChanged(SettingsSnapshot oldSnapshot,SettingsSnapshot newSnapshot)
    {

    }


    public void onImageRequest(String path,ImageView view,int dpi)
    {


    }

    @Override
    public void onDataReceived(Object obj) {

    }

    @Override
    public void onValueChanged(int index) {

    }


    /**
     * The task result goes straight to the activity. The boolean from onUyapResult is not checked
     * here, and nothing is reloaded afterwards.
     */
    @Override
    public void finish(Integer arg,int eventType,ArrayList<TDosya> dosyalar) {
        ((GuncellemeDetayActivity) getActivity()).onUyapResult(arg,eventType,dosyalar);
    }



    /**
     * type is not used. The other values are shown in the host's undoBar, posted through
     * runOnUiThread so the method can be called from any thread.
     */
    public void reportProgress(final int type, final String message, final Integer progress, final String file, final Integer archCount) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ((GuncellemeDetayActivity) getActivity()).undoBar.show(true,false,message, progress, file,archCount,null);
            }
        });
    }



    @Override
    public void setState(String mesaj,boolean earsive)
    {
        getHost().showMessage(mesaj,earsive);
    }


    // Loads the signature list for the selected update in the background
    class DetailsTask extends AsyncTask<Integer, String, Void>
    {
        public DetailsTask()
        {
        }

        /**
         * objects[0] is the selectedId passed by loadDetails. Any exception from the lookup or
         * from populateDetails is logged and swallowed, so the details simply stay unfilled while
         * onPostExecute still hides the progress.
         */
        @Override
        protected Void doInBackground(Integer... objects)
        {

            try
            {
                ArrayList list = SettingsManager.findImzaList(objects[0]);

                // This runs on the AsyncTask worker thread, so the host receives the list on that
                // thread.
                getHost().populateDetails(list);

            }
            catch ( Exception e )
            {
                Log.e( DetailsTask.class.getName(), "HATA", e );
            }

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            showProgress( true );
        }

        /**
         * Runs even when doInBackground caught an exception, so the progress indicator is always
         * turned off after a started task.
         */
        @Override
        protected void onPostExecute( Void aVoid )
        {
            showProgress( false );
        }
    }

}
