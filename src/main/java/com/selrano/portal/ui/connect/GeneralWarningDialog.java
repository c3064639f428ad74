/*
 * Shows a warning text with a checkbox and a single positive button. Pressing the button stores
 * the checkbox state as "1" or "0" in the given preference, commits, dismisses the dialog and then
 * passes the checked state to the callback. The dialog is returned unshown, so the caller must
 * show it.
 */
package com.selrano.portal.ui.connect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.StringPref;

public class GeneralWarningDialog
{
	public static Dialog createWarningDialog(BaseActivity activity, String warning, StringPref pref, SignCallback callback) 
	{			
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_general_warning, null);
                
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox_edevlet_uyari);
        
        TextView textView = (TextView)view.findViewById(R.id.general_warning_text);
        textView.setText(warning);
        
        AlertDialog dialog = new AlertDialog.Builder(activity)        
        .setView(view)        
        .setPositiveButton(R.string.okey, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) 
            {            	
            	// The checkbox is read when the button is clicked, so the user's final choice is
            	// what gets saved.
            	boolean checked = checkbox.isChecked();
            	
            	SharedPreferences.Editor editor = SettingsManager.prefs.edit();
            	if (checked)            	
            		pref.putValue(editor, "1");            	
            	else            	
            		pref.putValue(editor, "0");
            	
                editor.commit();                
                
                dialog.dismiss();
                
                // The callback runs after the commit, so any code it triggers already sees the
                // stored value.
                callback.onResult(checked);
            }
        })        
        .create();                
                
        return dialog;
	}
}
