/*
 * Connects EDevletLoginActivity to settings and task events: onAttach registers with
 * SettingsManager and the task manager's dosya channel, and onDetach(true) removes both. Finished
 * tasks are ignored, progress reports update the activity's undo bar, and setState forwards
 * messages to the activity. Both progress branches post their change to the UI thread, so
 * showProgress can be called from any thread.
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

public class EDevletLoginPresenter extends ActivityPresenter<EDevletLoginActivity> implements ActionListener, DialogCallbacks, TaskListener
{
	public EDevletLoginPresenter(EDevletLoginActivity activity) {
		super(activity, 1, 8, 256, 4096, 128);
	}

	@Override
	public void onDetach(boolean f) {
		// With false, the presenter stays registered with both.
		if( f )
		{
			SettingsManager.unregisterListener(this);
			UyapTaskManager.getInstance().detachDosya(this);
		}
	}

	@Override
	public void onAttach(EDevletLoginActivity binding) {
		super.onAttach(binding);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
	}

	@Override
	public void onCreate(Bundle restoredState, boolean init) {
		super.onCreate(restoredState,init);
		// Broadcasts the current settings with a null previous snapshot. loadData runs only when
		// init is false, and its body is empty.
		SettingsSnapshot.notifyChanged(null,SettingsSnapshot.getInstance());
		if( !init )
			loadData();
	}

	protected void loadData() {
	}

	@Override
	public void showProgress(boolean visible) {
		// Final so the posted Runnable can use it. Here even the direct visibility change is
		// posted to the UI thread.
		final ProgressBar pr =(ProgressBar)getActivity().findViewById(R.id.recentprogress);
		if(pr != null )
		{
			final boolean v = visible;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if( v )
						pr.setVisibility(View.VISIBLE);
					else
						pr.setVisibility(View.GONE);
				}
			});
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

	/**
	 * Every task result is ignored, and there is no call to the activity's onUyapResult.
	 */
	@Override
	public void finish(Integer islemResult, int IslemKod,ArrayList<TDosya> params) {
	}

	@Override
	public void reportProgress(int currentCount, String islemKod,Integer progres, String maxAdet, Integer doneCount) {
		// Final copies let the Runnable pass the progress values to the undo bar on the UI thread.
		final String finalIslemKod = islemKod;
		final Integer finalProgres = progres;
		final String finalMaxAdet = maxAdet;
		final Integer finalDoneCount = doneCount;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((EDevletLoginActivity)getActivity()).undoBar.show(true, false,finalIslemKod, finalProgres,
						finalMaxAdet, finalDoneCount, null);
			}
		});
	}
	@Override
	public void setState(String message, boolean bError) {
		getHostActivity().showMessage(message, bError);
	}
	@Override
	public void onSettingsChanged(SettingsSnapshot previous,	SettingsSnapshot current) {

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
