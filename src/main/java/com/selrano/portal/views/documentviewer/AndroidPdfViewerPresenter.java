/*
 * Links the viewer activity to the settings listener list and to UyapTaskManager dosya
 * notifications, and turns task callbacks into UI updates. onAttach subscribes and
 * onBusyChanged(true) unsubscribes, so after a busy period no callbacks arrive until the next
 * attach. Progress, results and messages reported by tasks are forwarded to the activity or the
 * host, hopping to the UI thread where a Runnable is posted.
 */
package com.selrano.portal.views.documentviewer;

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

public class AndroidPdfViewerPresenter
	extends ActivityPresenter<AndroidPdfViewerActivity> implements ActionListener, DialogCallbacks,TaskListener
{

	public AndroidPdfViewerPresenter (AndroidPdfViewerActivity activity)
	{
		super(activity, 1, 8, 256, 4096, 128);

	}

	public void onBusyChanged (boolean busy)
	{
		// Going busy stops both subscriptions. Only onAttach registers them again.
		if (busy)
		{
			SettingsManager.unregisterListener(this);
			UyapTaskManager.getInstance().detachDosya(this);
		}
	}

	@Override
	public void onAttach (AndroidPdfViewerActivity activity)
	{
		super.onAttach(activity);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
	}

	protected void onRestoreFallback ()
	{

	}

	@Override
	public void onCreate (Bundle saved, boolean resetOnError)
	{
		super.onCreate(saved, resetOnError);
		// Publishes the current snapshot with a null previous one, so listeners see the starting
		// settings once on create.
		SettingsSnapshot.notifyChanged(null, SettingsSnapshot.getInstance());

		if (!resetOnError)
			onRestoreFallback();
	}

	@Override
	public void onSettingsChanged (SettingsSnapshot previous, SettingsSnapshot current)
	{
	}

	@Override
	public void onImageRequest (String imagePath, ImageView imageObj, int token)
	{

	}

	@Override
	public void onDataReceived (Object editor)
	{

	}

	@Override
	public void prepare (int mode)
	{

	}

	@Override
	public void onValueChanged (int value)
	{
	}

	


	@Override
	public void showProgress (final boolean show)
	{
		// Uses the in-layout progress bar when it exists; otherwise the window's indeterminate
		// progress feature is switched on the UI thread.
		ProgressBar view = (ProgressBar) getActivity().findViewById(R.id.recentprogress);

		if (view != null)
		{
			// This branch changes visibility on the calling thread, not through runOnUiThread.
			if (show)
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
		else
		{

			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run ()
				{
					getActivity().setProgressVisible(show);
					getActivity().setProgressVisible(show);
					getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, show ? Window.PROGRESS_VISIBILITY_ON : Window.PROGRESS_VISIBILITY_OFF);

				}
			});
		}

	}
	/**
	 * Passes the operation code, error flag and dossier list straight to the activity.
	 */
	@Override
	public void finish (Integer operationCode, final int errorOccured, ArrayList<TDosya> dossier)
	{
		((AndroidPdfViewerActivity) this.getActivity()).onUyapResult(operationCode, errorOccured, dossier);


	}
	
	@Override
	public void reportProgress (int taskCode, final String fileName, final Integer progress, final String genelProgress, final Integer fileIndex)
	{
		// The update is posted to the UI thread, so reportProgress can be called from a worker
		// thread.
		getActivity().runOnUiThread(new Runnable()
		{

			@Override
			public void run ()
			{
				((AndroidPdfViewerActivity) AndroidPdfViewerPresenter.this.getActivity()).undoBar.show(true, false, fileName, progress, genelProgress, fileIndex, null);

			}
		});

	}

	@Override
	public void setState (String message, boolean tostIt)
	{
		// Delegates to the host's showMessage, with tostIt passed through unchanged.
		getHost().showMessage(message, tostIt);

	}

}
