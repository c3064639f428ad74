/*
 * Screen for sending documents, with EvrakSendFragment as its presenter. navigateTo opens the
 * system file picker under a given request code. onActivityResult passes a returned selection to
 * presenter.handlePickedFile, but only for request codes 101 and 102. onCreate sets up the toolbar
 * and tints the icons on the two action buttons.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.selrano.portal.R;

import tr.melvono.db.dvo.TDosya;

public class EvrakGondermeActivity extends BaseActivity<EvrakGondermeActivity, EvrakSendFragment>
{
	public static String extraSelectedDosyaId="EXTRA_SELECTED_DOSYA_ID";
	private Handler handler6=new Handler();

	/**
	 * Uses the system picker for any MIME type, openable files only and a single selection; the
	 * request code tells onActivityResult which slot the file is for.
	 */
	protected void navigateTo(int PICK_FILE_RESULT_CODE)
	{
		Intent intent = null;
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
		intent.setType("*/*");
		startActivityForResult(intent, PICK_FILE_RESULT_CODE);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating anything, so the toolbar shows an empty options menu.
		return true;
	}
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent resultData)
	    {
	        super.onActivityResult(requestCode, resultCode, resultData);
	        // The result code is not checked: any returned intent for code 101 or 102 goes to the
	        // presenter, and a null intent, as on cancel, is skipped.
	        if ((requestCode == 101) && resultData != null)
	        	presenter.handlePickedFile(resultData,requestCode);
	        if ((requestCode == 102) && resultData != null)
	        	presenter.handlePickedFile(resultData,requestCode);
	    }
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        setContentView(R.layout.evrak_gonderme_view);
		final Toolbar navToolbar=getActionBarToolbar();
		navToolbar.setNavigationIcon(R.drawable.ic_up21);
		navToolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View view)
		    {
		        finish();
		    }
		});
		final String titleStr = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        handler6.post(new Runnable(){
            @Override
            public void run()
            {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE))
                    navToolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                // This later call decides the title: the title extra if present, otherwise the
                // activity title.
                navToolbar.setTitle((titleStr != null ? titleStr : getTitle()));
            }
        });
        Button btn1=(Button)findViewById(R.id.tamizleBtn);
        // Index 0 of getCompoundDrawables is the left drawable and index 2 the right one; both are
        // tinted opaque RGB 0,117,202.
        Drawable img1=btn1.getCompoundDrawables()[0];
		img1.setColorFilter(Color.argb(255, 0, 117, 202), PorterDuff.Mode.SRC_ATOP);
        Button btn2=(Button)findViewById(R.id.evrakGonderBtn);
        Drawable img2=btn2.getCompoundDrawables()[2];
		img2.setColorFilter(Color.argb(255, 0, 117, 202), PorterDuff.Mode.SRC_ATOP);
	}
	@Override
	protected int getNavId()
	{
		return 10;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	@Override
	protected EvrakSendFragment createPresenter() 
	{
		return new EvrakSendFragment(this);
	}
	public void onDosyaSelected(TDosya dosya) 
	{
	}
}
