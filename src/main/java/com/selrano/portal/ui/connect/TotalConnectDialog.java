package com.selrano.portal.ui.connect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.j;
import android.support.v4.app.m;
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
	 * Encodes to UTF-8. Input that cannot be encoded, such as an unpaired surrogate, throws
	 * CharacterCodingException instead of being replaced with a substitute byte.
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
	 * Index of the electronic signature tab. It must match case 1 in the adapter's page switch,
	 * because refreshCurrentPage casts that page to ElektronikImzafragment.
	 */
	private static int ELEKTRONIK_PAGE = 1;
	
	
	
	private int currentPage = 0; 
	private ImzaPagerAdapter pagerAdapter;
		
	@Override
	public void c(Bundle savedInstanceState) 
	{
	     super.c(savedInstanceState);	     
	     h(true);
	 }
	 
	 @Override
    public void e(Bundle savedInstanceState)
	 {
        super.e(savedInstanceState);
     }	
	 
	 public void setActivity(BaseActivity activity) 
	 {
		 this.activity = activity;
	 }
	 
	 /**
	  * These values are copied into a page only when that page is first built, so this must be
	  * called before the dialog is shown.
	  */
	 public void configure(byte[] data, SignCallback2 request, int titleRes, int mode, boolean flag) 
	 {
		 this.data = data;
		 this.request = request;
		 this.titleRes = titleRes;
		 this.mode = mode;
		 this.flag = flag;
	 }	 
	 
	@Override
    public View a(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
        View view = inflater.inflate(R.layout.dialog_imza_total, container);
        f0().setTitle(titleRes);
        f0().setCancelable(false);
               
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);        
        pagerAdapter = new ImzaPagerAdapter(j());        
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.l()
		{                        
            @Override
            public void b(int index) {
            	currentPage = index;
            	
            	// remember the selected tab
            	SharedPreferences.Editor editor = SettingsManager.prefs.edit();
            	// The tab index is saved as a decimal string, e.g. "1", and read back with
            	// Integer.parseInt when the view is built again.
            	PrefKeys.imzaPanelTab.putValue(editor, ""+currentPage);
            	editor.commit();

            	refreshCurrentPage();            	
            }
        });

        // A missing or blank value leaves the first tab selected.
        String idxStr = PrefKeys.imzaPanelTab.getValue(SettingsManager.prefs);
        if (idxStr != null && idxStr.trim().length() > 0)
        {
        	currentPage = Integer.parseInt(idxStr);
        	viewPager.setCurrentItem(currentPage);
        }
        
        return view;
    }
	
	private class ImzaPagerAdapter extends m 
	{
		/**
		 * Each page is built once and then cached, so later lookups by index return the same
		 * instance with its sign data already set.
		 */
		MobilImzaFragment mobilFragment = null;
		ElektronikImzafragment elektronikFragment = null;
				
        public ImzaPagerAdapter(j fm) {
            super(fm);                        
        }

        @Override
        public Fragment c(int index) 
        {
	        switch (index) 
	        {	        
	        case 0:	
	        	if (mobilFragment == null) {
	        		mobilFragment = new MobilImzaFragment();
	        		// Only the mobile page receives flag; the electronic page gets mode, data and
	        		// request alone.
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
	        	return null;
	        }
        }

        @Override
        public int a() 
        {
            return 2;
        }
        
        @Override
        public CharSequence a(int position) 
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
			// This goes through the adapter's cache, so it returns the same page instance the
			// pager shows, or builds it if it does not exist yet.
			ElektronikImzafragment fragment = (ElektronikImzafragment) pagerAdapter.c(currentPage);			
			fragment.loadCertsWhenReady();
		}
	}
	
	@Override
	public void N() 
	{
		if (f0() != null && v()) 
		   f0().setDismissMessage(null);
		
		super.N();
	}
	
	@Override
	public void R()
	{
		super.R();
		f0();
	}
}
