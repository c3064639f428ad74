/*
 * Hosts a non-cancellable dialog fragment holding a two-page ViewPager, where page 0 is the mobile
 * signing fragment and page 1 the electronic one. Both pages are built lazily from the data,
 * callback, mode and flag passed to configure. The caller must call configure and setActivity
 * before the fragment is added, because onCreateView and the adapter read those fields. The
 * selected page is saved to preferences on every change and restored when the view is created, and
 * selecting the electronic page makes that fragment load certificates.
 */
package com.selrano.portal.ui.connect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback2;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public class TotalConnectDialog extends DialogFragment
{
	/**
	 * The REPORT actions make malformed input, such as an unpaired surrogate, throw
	 * CharacterCodingException instead of being replaced. Only the bytes between the buffer's
	 * position and limit are copied out.
	 */
	public static byte[] encodeUtf8(String str) throws CharacterCodingException
	{
	  Charset charset = Charset.forName("UTF-8");
	  CharsetEncoder encoder= charset.newEncoder();
	  encoder.onMalformedInput(CodingErrorAction.REPORT);
	  encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
	  // the backing array may be larger than the encoded content
	  ByteBuffer buffer = encoder.encode(CharBuffer.wrap(str));
	  byte[] bytes = new byte[buffer.remaining()];
	  buffer.get(bytes);
	  return bytes;

	}	
	
	private BaseActivity activity;
	private byte[] data;
	private SignCallback2 request;
	private int titleRes, mode;
	private boolean flag;	
	/**
	 * Index of the electronic page in ImzaPagerAdapter, compared against in refreshCurrentPage.
	 */
	private static int ELEKTRONIK_PAGE = 1;
	
	
	
	private int currentPage = 0; 
	private ImzaPagerAdapter pagerAdapter;
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	     super.onCreate(savedInstanceState);	     
	     // Keeps this instance, along with its configured data and callback, when the activity is
	     // recreated.
	     setRetainInstance(true);
	 }
	 
	 @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
	 {
        super.onSaveInstanceState(savedInstanceState);
     }	
	 
	 public void setActivity(BaseActivity activity) 
	 {
		 this.activity = activity;
	 }
	 
	 public void configure(byte[] data, SignCallback2 request, int titleRes, int mode, boolean flag) 
	 {
		 this.data = data;
		 this.request = request;
		 this.titleRes = titleRes;
		 this.mode = mode;
		 this.flag = flag;
	 }	 
	 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.dialog_imza_total, container);
        getDialog().setTitle(titleRes);
        // Back presses and outside touches do not close the dialog; close is the only way out.
        getDialog().setCancelable(false);
               
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);        
        pagerAdapter = new ImzaPagerAdapter(getChildFragmentManager());        
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{                        
            @Override
            public void onPageSelected(int index) {
            	currentPage = index;
            	
            	// remember the selected tab
            	SharedPreferences.Editor editor = SettingsManager.prefs.edit();
            	PrefKeys.imzaPanelTab.putValue(editor, ""+currentPage);
            	editor.commit();

            	// Switching to page 1 makes the electronic fragment load certificates; page 0
            	// needs no refresh.
            	refreshCurrentPage();            	
            }
        });

        // The listener is registered before this restore, so restoring a different page also goes
        // through onPageSelected. A stored value that is not an integer makes parseInt throw here.
        String idxStr = PrefKeys.imzaPanelTab.getValue(SettingsManager.prefs);
        if (idxStr != null && idxStr.trim().length() > 0)
        {
        	currentPage = Integer.parseInt(idxStr);
        	viewPager.setCurrentItem(currentPage);
        }
        
        return view;
    }
	
	/**
	 * Caches one fragment per page so that getItem returns the same instance every time. This lets
	 * refreshCurrentPage reach the live electronic fragment through the adapter. Only the mobile
	 * fragment receives flag.
	 */
	private class ImzaPagerAdapter extends FragmentPagerAdapter 
	{
		MobilImzaFragment mobilFragment = null;
		ElektronikImzafragment elektronikFragment = null;
				
        public ImzaPagerAdapter(FragmentManager fm) {
            super(fm);                        
        }

        @Override
        public Fragment getItem(int index) 
        {
	        switch (index) 
	        {	        
	        case 0:	
	        	if (mobilFragment == null) {
	        		mobilFragment = new MobilImzaFragment();
	        		mobilFragment.setSignData(mode, data, request, flag);
	        		mobilFragment.attach(TotalConnectDialog.this, activity);
	        	}
	        	return mobilFragment;
	        case 1:	       		     
	        	if (elektronikFragment == null) {
	        		elektronikFragment = new ElektronikImzafragment();
	        		elektronikFragment.setSignData(mode, data, request);
	        		elektronikFragment.attach(TotalConnectDialog.this, activity);
	        	}
	        	return elektronikFragment;
	        default:
	        	// getCount is 2, so only indexes 0 and 1 are requested.
	        	return null;
	        }
        }

        @Override
        public int getCount() 
        {
            return 2;
        }
        
        @Override
        public CharSequence getPageTitle(int position) 
        {
        	 switch (position) {
             case 0:
                 return "Mobil İmza";
             case 1:
                 return "Elektronik İmza";
             }
             return null;
        }
    }	
	
	protected void refreshCurrentPage()
	{
		if (currentPage == ELEKTRONIK_PAGE)
		{			
			// getItem builds the fragment here if the pager has not created it yet.
			ElektronikImzafragment fragment = (ElektronikImzafragment) pagerAdapter.getItem(currentPage);			
			fragment.loadCertsWhenReady();
		}
	}
	
	/**
	 * Closes the dialog: after a signature has been handed to the callback, on cancel, or when
	 * signing is refused.
	 */
	public void close()
	{
		dismiss();
	}

	@Override
	public void onDestroyView() 
	{
		// For a retained instance, clearing the dismiss message stops the dialog's teardown during
		// a configuration change from dismissing the fragment.
		if (getDialog() != null && getRetainInstance()) 
		   getDialog().setDismissMessage(null);
		
		super.onDestroyView();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		getDialog();
	}
}
