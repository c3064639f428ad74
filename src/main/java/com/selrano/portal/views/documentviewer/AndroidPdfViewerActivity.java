/*
 * Shows a document screen whose title comes from the launching intent, and serves two menu actions
 * bound through ActionBinding: sharing the stored document's file and listing its
 * TDosyaEvrakImzalar rows. Both actions look records up by the evrakId read in onCreate, so
 * onCreate must run before either action. Presenter work is delegated to the
 * AndroidPdfViewerPresenter built by createPresenter.
 */
package com.selrano.portal.views.documentviewer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.dialogs.DialogImzaListView;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.FileUtils;

import app.net.util.DocumentTypes;

import java.io.File;
import java.util.List;

import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;

public class AndroidPdfViewerActivity extends BaseActivity<AndroidPdfViewerActivity,AndroidPdfViewerPresenter>
{

	/**
	 * Used only to defer the toolbar title update until after onCreate returns.
	 */
	private Handler handler9 = new Handler();
	private TDosyaEvrak document;
	private Integer evrakId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_pdf_viewer_activity);

		final Toolbar toolbar = getActionBarToolbar();
		// The navigation button finishes the activity.
		toolbar.setNavigationIcon(R.drawable.ic_up21);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// This default stays as the title only when the intent has no extras; with extras but no
		// adi key, getString yields null and that null becomes the title.
		String adi = "Döküman";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{	
			   adi = bundle.getString("adi");
			   // Bundle.getInt returns 0 when pkevrakid is missing, so both menu lookups then run
			   // with id 0.
			   evrakId=bundle.getInt("pkevrakid");
		}
		
		setTitle(adi);
		// Runs on a later pass of the main looper; an EXTRA_TITLE extra wins over the title set
		// from adi.
		handler9.post(new Runnable()
		{
			public void run()
			{
				if (getIntent().hasExtra(Intent.EXTRA_TITLE))
					toolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
				else
					toolbar.setTitle(getTitle());
			}
		});

		
	}
	
	@ActionBinding(ids = R.id.itemShareFile)
	public void recentmenu_pdf_viewer_share (ActionEvent ev)
	{
		try
		{
			 // A failed lookup is swallowed, which leaves the field holding any document found by
			 // an earlier share.
			 document = (TDosyaEvrak) SettingsManager.findEntity(TDosyaEvrak.class, evrakId);
		}
		catch(Exception e)
		{
			
		}
		
		
		if(document == null)
			return;
		try
		{

			File visibleFile;
			String mimeType;
			// The converted file is preferred whenever a non-empty conversion path is set.
			if (document.getCevirimpath() != null && document.getCevirimpath().length() != 0)
			{
				visibleFile = new File(document.getCevirimpath());
		
			}
			else
			{
				visibleFile = new File(document.getOriginalpath());
			}
			
			
			// The MIME type guessed from the file name is preferred; the stored type is the
			// fallback when the name gives none.
			mimeType = DocumentTypes.mimeTypeOf(visibleFile.getName());
			if (mimeType == null)
				mimeType = document.getMimeType();

			// A missing file ends the action with no message.
			if (visibleFile.exists())
				FileUtils.shareFile(visibleFile, mimeType, this, document.getTuru());

		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@ActionBinding(ids = R.id.itemShowImzaList)
	public void showImzaDialog (ActionEvent ev)
	{
		this.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{				
					// The query runs on the UI thread; a null list throws at size() and is only
					// printed by the catch below.
					List<TDosyaEvrakImzalar> listEvrakImza = SettingsManager.findEvrakImzalar(evrakId);
	
					if (listEvrakImza.size() == 0)
					{
						showAlert("Belge üzerinde imza bulunamadı");
						return;
					}
				
					DialogImzaListView.show (AndroidPdfViewerActivity.this, R.id.actions_selectShelf, listEvrakImza, getResources().getString(R.string.imza_listesi_title));
							
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

			}
		});
	}

	
	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pdfviewermenu, menu);
		return true;
	}

	@Override
	protected void onMenuPrepared (Menu menu)
	{
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			// The home item finishes the activity just like the toolbar's navigation button.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getNavId () {
		return 8;
	}

	@Override
	protected AndroidPdfViewerPresenter createPresenter () {
		return new AndroidPdfViewerPresenter(this);
	}
}
