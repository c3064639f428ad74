/*
 * Builds the OTG warning dialog with a retry button and a cancel button, and returns it unshown.
 */
package com.selrano.portal.ui.connect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;

/**
 * Otg bağlı değil uyarı dialogu nu gösterir.
 */
public class OtgNotConnectedDialog
{
	public static Dialog buildDialog(BaseActivity activity, ElektronikImzafragment fragment) 
	{			
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_imza_otgbaglidegil, null);                
        
        AlertDialog dialog = new AlertDialog.Builder(activity)        
        .setView(view)
        .setPositiveButton(R.string.tekrardene, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	// Retry closes this dialog first and then asks the fragment to load certificates
            	// again. Cancel only closes the dialog and leaves the fragment untouched.
            	dialog.dismiss();
            	fragment.loadCertsWhenReady();            	
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
        })
        .create();                
                
        return dialog;
	}
}
