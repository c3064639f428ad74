/*
 * Loads the current user's document-type descriptors in a background AsyncTask and hands each one,
 * with this scanner's file type code, to registered ScanListener objects through an
 * EventDispatcher proxy. The same proxy switches a LoadingIndicator on and off around the scan.
 * The running flag and the current scanTask together decide which task may publish: stop clears
 * both, so a task still in flight drops its later items.
 */
package com.selrano.portal.views.dosyatur.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.net.util.DocumentTypes;

import com.selrano.portal.views.action.EventDispatcher;
import com.selrano.portal.views.action.ThreadMode;
import com.selrano.portal.views.callbacks.LoadingIndicator;
import com.selrano.portal.views.logging.LoggerFactory2;
import com.selrano.portal.views.settings.SettingsManager;

import java.util.concurrent.atomic.AtomicBoolean;

import tr.melvono.db.dvo.KodlubilgiDVO;

public class BookShelfScanner {

	final AtomicBoolean running = new AtomicBoolean();
	private  Integer fileTypeCode=null;
	private volatile ScanTask scanTask;
	final EventDispatcher presenter;
	static {
		// Turns off LoggerFactory2 output under this name once, when the class loads.
		LoggerFactory2.getInstance().setEnabled("BookShelfScanner", false);
	}
	public interface ScanListener 
	{
		void onItemFound(KodlubilgiDVO kodlubilgi, Integer dosyaTuruKodu);
	}

	public BookShelfScanner(Activity activity,Integer fileTypeCode)
	{
		this.presenter = new EventDispatcher(activity, ThreadMode.AsyncUI, ScanListener.class, LoadingIndicator.class);
		this.fileTypeCode=fileTypeCode;
	}


	public void cancel()
	{
		stop();
	}
	
	public synchronized void start()
	{
		// compareAndSet makes the check and the set one step, so two calls cannot both start a
		// task.
		if (running.compareAndSet(false, true)) {

			this.scanTask = new ScanTask();
			this.scanTask.execute();
		}
	}

	public synchronized void stop() {

		if (running.compareAndSet(true, false)) {
			scanTask = null;
		}
	}

	public boolean isRunning() {
		return running.get();
	}

	public void attach(Object listener) {
		presenter.register(listener);
	}

	
class ScanTask extends AsyncTask<String, String, Void> {


	public ScanTask()
	{
		
	}


		@Override
		protected Void doInBackground(String... params) {
			try {
				for(KodlubilgiDVO item : SettingsManager.findKodlubilgi(SettingsManager.currentUser.getUserId(),DocumentTypes.ViewCodes.viewZero,BookShelfScanner.this.fileTypeCode))
				{
					publishItem(item);

				}
			}
			catch(Exception e)
			{
				Log.e("BookShelfScanner","hata", e);
			}
			finally {
				// Clears the flag so a later start can scan again, even after an error, unless a newer
				// scan has replaced this one.
				synchronized (BookShelfScanner.this) {
					if (scanTask == this) running.set(false);
				}
			}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			((LoadingIndicator) presenter.getProxy()).setLoading(true);

		}

		@Override
		protected void onPostExecute(Void result) {
			// Hides the indicator unless a newer task has taken over; after stop, scanTask is null
			// and the indicator is still hidden.
			if (scanTask != null && scanTask != this) return;
			((LoadingIndicator) presenter.getProxy()).setLoading(false);
		}

	void publishItem(KodlubilgiDVO item) {
		// Drops items once stop has run or a newer task has replaced this one.
		if (!running.get() || scanTask != this) {
				return;
		}
			((ScanListener) presenter.getProxy()).onItemFound(item,BookShelfScanner.this.fileTypeCode);
		}
	}
}
