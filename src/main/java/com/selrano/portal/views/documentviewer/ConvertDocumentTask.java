/*
 * Makes a viewable copy of a document by copying its original file into a directory chosen by
 * conversionType, then records the copy's path on the TDosyaEvrak and reports to the
 * ConversionListener. onPreExecute turns ReportDocument debug mode off and shows a cancelable
 * progress dialog; doInBackground copies; onProgressUpdate drives the dialog's bar; onPostExecute
 * dismisses it. Dismissing the dialog turns debug mode back on and cancels the task.
 */
package com.selrano.portal.views.documentviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.document.table.ReportDocument;
import app.net.util.DocumentTypes;
import com.selrano.portal.R;
import com.selrano.portal.views.util.FileUtils;

import java.io.File;

import tr.melvono.db.dvo.TDosyaEvrak;

public class ConvertDocumentTask extends AsyncTask<TDosyaEvrak, Integer, TDosyaEvrak>
{
	private ConversionListener listener;
	private Activity activity;
	Dialog progressDialog;
	private Integer conversionType;
	TDosyaEvrak evrak =null;
	
	
	
	public ConvertDocumentTask (ConversionListener listener, Activity activity,Integer conversionType)
	{
		this.listener = listener;
		this.activity = activity;
		this.conversionType = conversionType;
	}

	@Override
	protected TDosyaEvrak doInBackground (TDosyaEvrak... p)
	{
		File convertedFile = null;
		try
		{
			System.gc();
			evrak = p[0];
			publishProgress(0);
			// The file name is the evrak id plus the conversion extension, so id 42 with .pdf
			// gives 42.pdf; a null conversionType throws here and is reported as a failure.
			if(conversionType.equals(DocumentTypes.ModeCodes.modeTwo))
				convertedFile = new File(FileUtils.getLocalTranslationDir() + "/" + evrak.getEvrakId() + evrak.getCevirimextension());
			else if(conversionType.equals(DocumentTypes.ModeCodes.modeOne))
				convertedFile = new File(FileUtils.getTranslationDir() + "/" + evrak.getEvrakId() + evrak.getCevirimextension());
			else
				convertedFile = new File(FileUtils.getGeneralTranslationDir() + "/" + evrak.getEvrakId() + evrak.getCevirimextension());
		
			FileUtils.copyFile(new File(evrak.getOriginalpath()),convertedFile);
			
			Log.e("DIRECT","");
			publishProgress(100);
			// If this throws, the path is never set and the catch branch decides between failure
			// and cancel.
			ReportDocument.assertNotDebug();
			evrak.setCevirimpath (convertedFile.getAbsolutePath());
			
			// Success is reported on the worker thread, not the UI thread.
			listener.reportSuccess(evrak);
		}
		catch (Exception ex)
		{
			// A cancelled task only logs; the listener hears nothing.
			if(this.isCancelled() == false)
			{
				Log.e("HATA: ","CONVERSION ERROR",ex);
				ConversionError err = new ConversionError();
				err.setEvrak(evrak);
				err.setMessage(activity.getResources().getString(R.string.cevirim_hata));
				listener.reportFailure(err);			
			}
			else
			{
				Log.e("İPTAL: ","İŞLEM İPTAL EDİLDİ");	
			}
	
				
			return null;
		}
		

		publishProgress(100);

		// Both paths return null, so onPostExecute never receives the document.
		return null;
	}
	
	protected void onPostExecute (final TDosyaEvrak operationCode)
	{
		try
		{
			if (progressDialog!= null)
			{
				progressDialog.dismiss();
				progressDialog =null;
			}
		}
		catch(IllegalArgumentException ex)
		{
			Log.e("HATA: ","onPostExecute",ex);
		}

	}
	
	// can use UI thread here
	protected void onPreExecute ()
	{
		super.onPreExecute();
		
		listener.reportProgress(0);


		ReportDocument.setDebugMode(false);
        // At most one dialog is built per task instance.
        if(progressDialog == null)
        {
    		progressDialog = new Dialog(activity);
    		progressDialog.setContentView(R.layout.udf_task_dialog);
    		progressDialog.setTitle(activity.getResources().getString(R.string.udf_cevirim_title));
    		progressDialog.setCancelable(true);
    		progressDialog.show();

    		// onPostExecute's own dismiss also fires this listener and re-enables debug mode;
    		// cancel on a task that has already finished has no effect.
    		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    		{

    			@Override
    			public void onDismiss (DialogInterface arg0)
    			{
    				ReportDocument.setDebugMode(true);
    				ConvertDocumentTask.this.cancel(true);
    			}
    		});
        }
	}
	@Override
	protected void onCancelled ()
	{
		super.onCancelled();
	}

	@Override
	protected void onCancelled (TDosyaEvrak result)
	{
		super.onCancelled(result);
	}

	// can use UI thread here
	protected void onProgressUpdate (final Integer... values)
	{
		final Integer operationCode = values[0];
		if (operationCode != null)
		{
			Log.e("UPLOAD PROGRESS",operationCode+"");
			listener.reportProgress(operationCode);

			// The dialog exists here because onPreExecute created it before any progress was
			// published.
			ProgressBar progress = (ProgressBar)progressDialog.findViewById(R.id.progressBarInner);
			progress.setProgress(operationCode);

			TextView tv = (TextView)progressDialog.findViewById(R.id.currentFileName);
			// The document's turu is shown only on the first update, whose value is 0.
			if(operationCode == 0 && evrak!=null)
				if(tv!=null)
					tv.setText(evrak.getTuru());
		}
	}
	
	
	
}
