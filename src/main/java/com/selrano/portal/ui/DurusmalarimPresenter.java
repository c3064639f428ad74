/*
 * Drives the monthly hearings list. LoadDurusmalarimTask fetches the current user's hearings for
 * the activity's calendar and passes them to setDurusmalar, a month dialog lets the user move up
 * to two months either way, and an update action starts the general service. Every onCreate
 * reloads regardless of init, and any task result the activity accepts reloads again on the UI
 * thread. onAttach registers with SettingsManager and the task manager's dosya channel, but
 * onDetach(true) unregisters only from SettingsManager.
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
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.dialogs.DialogListView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.util.StringUtils;
import app.model.user.UserInfo;
import app.net.util.DateUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.melvono.db.dvo.KodlubilgiDVO;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;

public class DurusmalarimPresenter extends ActivityPresenter<DurusmalarimActivity> implements ActionListener, DialogCallbacks, TaskListener
{
    public DurusmalarimPresenter(DurusmalarimActivity activity) {
	super(activity, 1, 8, 256, 4096, 128);

    }

	@Override
	public void onDetach(boolean f) {
		if( f )
        {
            SettingsManager.unregisterListener(this);
        }
    }

    /**
     * Starts the general update service with no record list. Only a network check guards it; there
     * is no license check.
     */
    @ActionBinding(ids={R.id.actions_dosyaguncelle})
    public void dosyaGuncellemeBaslat(ActionEvent event) {
	final DurusmalarimActivity activity = getHostActivity();
	if( !BaseActivity.isNetworkAvailable(true,this.getContext()) )
	    return;

        UyapTaskManager.getInstance().startGenelService((BaseActivity)getActivity());
    }

    public void loadDurusmalar() {
        LoadDurusmalarimTask task = new LoadDurusmalarimTask();
        // Passes the activity's calendar as it stands at the moment of the call.
        task.execute(((DurusmalarimActivity)getHostActivity()).calendar);
    }

    protected void reloadDurusmalar() {
        loadDurusmalar();
    }


    public void showMonthDialog() {
		ArrayList<KodlubilgiDVO> list = new ArrayList<KodlubilgiDVO>();
		// Works on a copy so stepping through the months leaves the activity's calendar untouched.
		Calendar mevcutAy = DateUtils.newCalendar();
		mevcutAy.setTimeInMillis(((DurusmalarimActivity)getHostActivity()).calendar.getTimeInMillis());
		// five months, from two before to two after the selected one
		mevcutAy.add(Calendar.MONTH,-3);
		// Example: with June selected, the -3 gives March, and each pass adds one month before
		// formatting, so the list reads April, May, June, July, August with June at index 2.
		for( int i=0; i < 5 ; i++) {
			mevcutAy.add(Calendar.MONTH,1);
			KodlubilgiDVO model = new KodlubilgiDVO();

			String ayAdi = DateUtils.formatMonthName(new Timestamp(mevcutAy.getTimeInMillis()));
			model.setRESULT(ayAdi);
			list.add(model);
		}

		if( StringUtils.isNotEmptyCollection(list)) {
			DialogListView.show((BaseActivity)getActivity(),R.id.actions_selectDurusmaAy ,list,"Ay Seçiniz");
		}
	}

    @ActionBinding(ids={2131230806})
    public void selectShelf(ActionEvent event) {
	// The dialog index minus two is the month offset: index 0 moves back two months, index 2 keeps
	// the month, and index 4 moves ahead two.
	Integer ix = (Integer) event.getParameter("DialogItem");
	    // the dialog's middle item is the selected month
	    getHostActivity().addMonths(ix.intValue() - 2);
    }

    @Override
    public void onAttach(DurusmalarimActivity binding) {
        super.onAttach(binding);
        SettingsManager.registerListener(this);
        UyapTaskManager.getInstance().notifyDosya(this);
    }


    @Override
    public void onCreate(Bundle restoredState, boolean init) {
        super.onCreate(restoredState,init);
        SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());
        // Loads on every create, whether init is true or false.
        reloadDurusmalar();
    }


    class LoadDurusmalarimTask extends AsyncTask<Calendar, String, Void> {
	private Exception error;

	@Override
	protected Void doInBackground(Calendar... calendars) {
	    try {
            // Only the first calendar is read. Errors are logged and shown, and the task still
            // hides the progress indicator.
            Calendar selectedCalendar = calendars[0];
	    // Passes true as the last flag, whereas the single-day screen passes false. The result
	    // reaches the activity from the worker thread.
	    List<TDosyaDurusma> durusmalar = SettingsManager.findDurusmalarByCalendar(SettingsManager.currentUser.getUserId(),selectedCalendar,true);
		((DurusmalarimActivity)getHostActivity()).setDurusmalar(durusmalar);
	    } catch (Exception e) {
		Log.e(LoadDurusmalarimTask.class.getName(), "HATA", e);
		// Saved for onPostExecute, which shows the error text after hiding the indicator.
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
	// When recentprogress exists, its visibility is set on the calling thread, so callers must be
	// on the UI thread. Without it, the window-progress change is posted to the UI thread.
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

                getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, (f)?1:10000);
                }
            };
	    getActivity().runOnUiThread(runnable);
	}
    }

    @Override
    public void finish(Integer islemResult, int IslemKod,ArrayList<TDosya> params) {
	// A false return from the activity ends handling before any reload.
	if(!((DurusmalarimActivity)this.getActivity()).onUyapResult(islemResult,IslemKod, params))
	    return;

	// Any result the activity accepts reloads the current month, on the UI thread (an update
	// reports from its worker thread).
	getActivity().runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		loadDurusmalar();
	    }
	});
    }


    @Override
    public void reportProgress(int currentCount, String islemKod,Integer progres, String maxAdet, Integer doneCount) {
	// The Runnable captures these final copies and updates the undo bar on the UI thread.
	final String finalIslemKod = islemKod;
	final Integer finalProgres = progres;
	final String finalMaxAdet = maxAdet;
	final Integer finalDoneCount = doneCount;
	getActivity().runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		((DurusmalarimActivity)DurusmalarimPresenter.this.getActivity()).undoBar.show(true, false,finalIslemKod, finalProgres,
			finalMaxAdet, finalDoneCount, null);
	    }
	});
    }
    @Override
    public void setState(String message, boolean bError) {
	getHostActivity().showMessage(message, bError);
    }
	@Override
	public void onUserChanged(UserInfo userInfo) {
		// Reloads the current month's hearings for the new current user.
		reloadDurusmalar();
	}
	@Override
	public void onSettingsChanged(SettingsSnapshot previous, SettingsSnapshot current) {
		
	}
	@Override
	public void onDataReceived(Object bindingProperties) {

	}
	@Override
	public void onImageRequest(String url, ImageView view, int position) {

	}
	@Override
	public void onValueChanged(int value) {

	}
}
