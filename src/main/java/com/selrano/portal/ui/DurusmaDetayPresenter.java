/*
 * Shows the hearings of one day. onAttach builds a calendar from the intent's selectedDayExtra,
 * and LoadDurusmaTask fetches that day's hearings for the current user and hands them to the
 * activity. Any task result the activity accepts triggers a reload on the UI thread. While
 * attached, the presenter listens to SettingsManager and the task manager's dosya channel; only
 * onDetach(true) removes both.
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
import app.model.user.UserInfo;
import app.net.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;

public class DurusmaDetayPresenter extends ActivityPresenter<DurusmaDetayActivity> implements ActionListener, DialogCallbacks, TaskListener
{
    /**
     * Built in onAttach and passed to every LoadDurusmaTask, so it is null until onAttach has run.
     */
    private Calendar calendar = null;
    public DurusmaDetayPresenter(DurusmaDetayActivity activity) {
	super(activity, 1, 8, 256, 4096, 128);
    }

    @Override
    public void onDetach(boolean f) {
	if( f )
    {
        SettingsManager.unregisterListener(this);
        UyapTaskManager.getInstance().detachDosya(this);
    }
}

public void loadDurusmalar() {
    LoadDurusmaTask task = new LoadDurusmaTask();
    task.execute(calendar);
}

    protected void reloadDurusmalar() {
        loadDurusmalar();
    }

    @Override
    public void onAttach(DurusmaDetayActivity binding) {
        super.onAttach(binding);
        // A missing extra yields -1, so the calendar is set to one millisecond before the epoch
        // rather than the attach failing.
        long selectedDay = binding.getIntent().getLongExtra(DurusmaDetayActivity.selectedDayExtra, -1);
        calendar = DateUtils.newCalendar();
        calendar.setTimeInMillis(selectedDay);
        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);
    }

	@Override
	public void onCreate(Bundle restoredState, boolean init) {
		super.onCreate(restoredState,init);
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());
        // Hearings are loaded here only when init is false.
        if( !init )
        reloadDurusmalar();

    }


    class LoadDurusmaTask extends AsyncTask<Calendar, String, Void> {
	private Exception error;

	@Override
	protected Void doInBackground(Calendar... calendars) {
	    try {
		// Only the first calendar is read. The query passes false as its last flag, whereas
		// DurusmalarimPresenter passes true.
		Calendar selectedDay = calendars[0];
		List<TDosyaDurusma> durusmalar = SettingsManager.findDurusmalarByCalendar(SettingsManager.currentUser.getUserId(),selectedDay,false);

		DurusmaDetayActivity act = (DurusmaDetayActivity) getHostActivity();
		// The list is handed to the activity from doInBackground, on the worker thread, not from
		// onPostExecute.
		act.showDurusmaList(durusmalar);

	    } catch (Exception e) {
		Log.e(LoadDurusmaTask.class.getName(), "HATA", e);
		// Kept so onPostExecute, on the UI thread, can show the error text after hiding the
		// progress indicator.
		error = e;
	    }
	    return null;
	}

	protected void onPreExecute() {
	    showProgress(true);
	}

	@Override
	protected void onPostExecute(Void result) {
	    showProgress(false);
	    if (error != null)
		setState(error.toString(), true);
	}

    }

    @Override
    public void showProgress(boolean visible) {
	// When recentprogress exists, its visibility changes directly on the calling thread; otherwise
	// the window-progress update is posted to the UI thread.
	ProgressBar pr =(ProgressBar)getActivity().findViewById(R.id.recentprogress);
	if(pr != null )
	{
	    if( visible )
		pr.setVisibility(View.VISIBLE);
	    else
		pr.setVisibility(View.GONE);
	}
	else
	{
	    // no progress bar in the layout: fall back to the window's progress feature
	    final boolean f = visible;
	    Runnable runnable = new Runnable() {

		@Override
		public void run() {
		    getActivity().setProgressVisible(f);
		    getActivity().setProgressVisible(f);

		    getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, (f)?Window.PROGRESS_VISIBILITY_ON:Window.PROGRESS_VISIBILITY_OFF);
		}
	    };
	    getActivity().runOnUiThread(runnable);
	}
    }

    @Override
    public void finish(Integer islemResult, int IslemKod,ArrayList<TDosya> params) {
	// Any result the activity accepts reloads the list, whatever the operation code, on the UI
	// thread (an update reports from its worker thread).
	if(!((DurusmaDetayActivity)this.getActivity()).onUyapResult(islemResult,IslemKod, params))
	    return;

	getActivity().runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		loadDurusmalar();
	    }
	});
    }


    @Override
    public void reportProgress(int currentCount, String islemKod,Integer progres, String maxAdet, Integer doneCount) {
	// Final copies let the Runnable capture the values for the undo bar update on the UI thread.
	final String finalIslemKod = islemKod;
	final Integer finalProgres = progres;
	final String finalMaxAdet = maxAdet;
	final Integer finalDoneCount = doneCount;
	getActivity().runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		((DurusmaDetayActivity)DurusmaDetayPresenter.this.getActivity()).undoBar.show(true, false,finalIslemKod, finalProgres,
			finalMaxAdet, finalDoneCount, null);
	    }
	});
    }
    @Override
    public void setState(String message, boolean bError) {
	getHostActivity().showMessage(message, bError);
    }
    @Override
    public void onDataReceived(Object bindingProperties) {

    }
	@Override
	public void onUserChanged(UserInfo userInfo) {
	// A user change reloads the same day's hearings for the new current user.
	reloadDurusmalar();
	}
	@Override
	public void onSettingsChanged(SettingsSnapshot previous, SettingsSnapshot current) {
		
	}
	@Override
	public void onImageRequest(String url, ImageView view, int position) {

	}
	@Override
	public void onValueChanged(int value) {

	}
}
