/*
 * Opens the signing dialogs against the activity given to the constructor. The OTG warning is
 * shown as a plain dialog, and the two-tab signing dialog is added as a fragment.
 */
package com.selrano.portal.ui.connect;

import android.support.v4.app.FragmentTransaction;

import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback2;

public class ImzaDialogLauncher 
{	
	BaseActivity activity;	

	public ImzaDialogLauncher(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}	
		
	/**
	 * Otg bagli degil uyari dialogunu gosterir.
	 */
	public void showOtgNotConnectedDialog(ElektronikImzafragment fragment) 
	{
		OtgNotConnectedDialog.buildDialog(activity, fragment).show();
	}
		
	public void showTotalConnectDialog(byte[] data, SignCallback2 request, int titleRes, int mode, boolean flag) 
	{				
		TotalConnectDialog dialog = new TotalConnectDialog();		
        // The fragment is configured and given the activity before the transaction, because it
        // reads these values only when its view is created.
        dialog.configure(data, request, titleRes, mode, flag);
        dialog.setActivity(activity);        
	    
	    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();	
	    ft.add(dialog, "fragment_dialog_imza");
	    ft.commit();
	}
	
}
