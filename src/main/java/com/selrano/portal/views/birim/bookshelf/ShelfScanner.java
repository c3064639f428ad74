/*
 * Loads one unit's files on a background AsyncTask and passes each item, plus the start and end of
 * loading, to views registered through notifyView. birim and sortOrder are read in the background,
 * so setBirim comes before startScan. The running flag and scanTask keep a single current scan.
 */
package com.selrano.portal.views.birim.bookshelf;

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

import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TDosya;

public class ShelfScanner
{
	final EventDispatcher                                        presenter;
	
	static
	{
		LoggerFactory2.getInstance().getLogger( "BookShelfScanner", false );
	}
	
	public ShelfScanner ( Activity activity )
	{
		// ScanTask casts this proxy to the two interfaces given here, ItemListener and
		// LoadingIndicator.
		this.presenter = new EventDispatcher ( activity, ThreadMode.AsyncUI, ItemListener.class, LoadingIndicator.class );
	}
	
	final AtomicBoolean running = new AtomicBoolean ();
	
	private volatile ScanTask scanTask;
	
	/**
	 * The task keeps running after cancel, but publishItem drops its items because scanTask no
	 * longer matches it.
	 */
	public synchronized void cancelScan ()
	{
		if ( running.compareAndSet ( true, false ) )
		{
			scanTask = null;
		}
	}

	public void stopScan ()
	{
		cancelScan ();
	}

	private TBirim birim;
	private Integer sortOrder = DocumentTypes.ToggleCodes.toggleOff;

	public synchronized void startScan()
	{
		if ( running.compareAndSet( false, true ) )
		{
			scanTask = new ScanTask ();
			scanTask.execute ();
		}
	}
	
	class ScanTask extends AsyncTask<String, String, Void>
	{
		public ScanTask ()
		{
		}
		
		@Override
		protected Void doInBackground ( String... params )
		{	
			try
			{
				for ( TDosya item : SettingsManager.findDosyasByFilters ( SettingsManager.currentUser.getId(), birim.getPkbirim_PK(),
																													   birim.getDosyaTuru_EXTRA(), 
																													   DocumentTypes.ViewCodes.viewZero, 
																													   sortOrder ) )
				{
					publishItem ( item );
				}
			}
			catch ( Exception ex )
			{
				Log.e( getClass().getName(), "HATA", ex );
			}
			finally 
			{ 
				synchronized ( ShelfScanner.this )
				{
					// A cancelled task that finishes late does not clear running for a newer scan.
					if ( scanTask == this ) running.set ( false );
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPreExecute()
		{
			((LoadingIndicator) presenter.getProxy() ).setLoading ( true );
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// Returns only when a newer scan has replaced this task; the current task, or a
			// cancelled one with scanTask null, turns loading off.
			if ( scanTask != null && scanTask != this ) return;
			((LoadingIndicator) presenter.getProxy() ).setLoading ( false );
		}
		
		void publishItem ( TDosya t_dosya )
		{
			if (!running.get() || scanTask != this ) return;
			((ItemListener) presenter.getProxy() ).onItemFound( t_dosya );
		}
	}

	public interface ItemListener
	{
		void onItemFound ( TDosya item );
	}

	public void notifyView ( Object view )
	{
		presenter.register( view );
	}

	public void setBirim ( TBirim birim, boolean important )
	{
		this.birim = birim;
		// important selects toggleOff as the sort order; otherwise toggleOn is used.
		this.sortOrder = important ? DocumentTypes.ToggleCodes.toggleOff : DocumentTypes.ToggleCodes.toggleOn;
	}
}
