/*
 * Runs one background query for the current user's tracked files and hands each result to the
 * listeners registered through setView via an EventDispatcher proxy, switching a loading indicator
 * on and off around the run. running and scanTask together decide which task is current: start
 * launches a task only when none is running, cancel clears both, and a task that is no longer
 * current stops publishing and leaves the flag and the indicator alone.
 */
package com.selrano.portal.views.takiplistesi.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.net.util.DocumentTypes;

import com.selrano.portal.views.action.EventDispatcher;
import com.selrano.portal.views.action.ThreadMode;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.settings.SettingsManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tr.melvono.db.dvo.TDosya;

/**
 * Loads the tracked files in the background and reports each one to the registered listeners. 
 */
public class FileScanner 
{
	static
	{
		LoggerFactory2.getInstance().setEnabled("BookShelfScanner", false);
	}
	
	final AtomicBoolean running = new AtomicBoolean();
	final EventDispatcher loader;
	
	/**
	 * volatile because the background thread compares it with itself in publishFile.
	 */
	private volatile ScanTask scanTask;

	public FileScanner(Activity context)
	{
		// The proxy is cast to both FileListener and LoadingIndicator below, so registered objects
		// can receive either kind of call.
		this.loader = new EventDispatcher(context, ThreadMode.AsyncUI, FileListener.class, LoadingIndicator.class);
	}
	
	public void stop() 
	{
		cancel();
	}
	
	public synchronized void start()
	{
		if(running.compareAndSet(false, true)) {
			scanTask = new ScanTask();
			scanTask.execute();
		}
	}
	
	/**
	 * Does not stop the AsyncTask or its query; it only makes the running task fail its checks so
	 * no further files are delivered.
	 */
	public synchronized void cancel() 
	{
		if(running.compareAndSet(true, false)) {
			scanTask = null;
		}
	}
	
	// =======================================================
	
	public void setView(Object view) {
		loader.register(view);
	}

	// =======================================================
	
	public interface FileListener 
	{
		public void onFileFound(TDosya file);
	}
	
	// =======================================================
	
	class ScanTask extends AsyncTask<String,String,Void>
	{
		public ScanTask() {}
		
		@Override
		protected Void doInBackground(String... params)
		{
			try {
				// Take files that have been found
				final List<TDosya> files = SettingsManager.findDosyasByRange(SettingsManager.currentUser.getId(),DocumentTypes.ToggleCodes.toggleOn);
				
				// Publish for each file
				for(TDosya file : files) {
					publishFile(file);
				}
			} catch(Exception e) {
				Log.e(getClass().getName(), "HATA", e);
			} finally {
				synchronized(FileScanner.this) {
					// Only the current task clears the flag. Example: task A is cancelled and task
					// B started; when A finishes, scanTask is B, so running stays true for B.
					if(scanTask == this) running.set(false);
				}
			}
			return null;
		}
		
		@Override
		protected void onPreExecute()
		{
			((LoadingIndicator) loader.getProxy()).setLoading(true);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// A stale task returns early so it does not hide the indicator while a newer scan
			// runs.
			if(scanTask != null && scanTask != this) return;
			((LoadingIndicator) loader.getProxy()).setLoading(false);
		}
		
		void publishFile(TDosya file)
		{
			// Checked per file, so a cancel midway through the list stops delivery of the
			// remaining files.
			if(!running.get() || scanTask != this) return; // cancelled
			((FileListener) loader.getProxy()).onFileFound(file);
		}
	}
}
