/*
 * Builds a login dialog that collects a tckNo, a phone number and one of three operator codes, and
 * prefills each one from shared preferences through PrefKeys. createDialog must run first, because
 * it stores the callback and binds the input fields and button handlers that the other two methods
 * use. The three radio listeners and the saved preference all write the shared operatorCode field,
 * and the save path stores it. Both the clear path and the save path commit preferences, report
 * false to the callback and dismiss the dialog.
 */
package com.selrano.portal.ui.connect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.TextUtils;

public class EdevletLoginDialog
{
	private EditText tckNoInput;
	private EditText gsmInput;
	private RadioButton turkcellRadio;
	private RadioButton aveaRadio;
	private RadioButton vodafoneRadio;
	
	/**
	 * Holds "1", "2" or "3" for the chosen operator, or any non-blank string saved earlier; save
	 * writes it to preferences unchanged.
	 */
	private String operatorCode;
	private AlertDialog dialog;
	private SignCallback callback;	
	
	/**
	 * Blanks all three saved values in one commit, so the next createDialog has nothing to
	 * prefill.
	 */
	private void clearSavedCredentials(DialogInterface dialog)
	{
        SharedPreferences.Editor editor = SettingsManager.prefs.edit();
        PrefKeys.mobileTck.putValue(editor, "");
        PrefKeys.mobileTelno.putValue(editor, "");
        PrefKeys.mobileGsmType.putValue(editor, "");
        editor.commit();
        
        callback.onResult(false);
        dialog.dismiss();
	}
	
	public Dialog createDialog(BaseActivity activity, SignCallback callback2)
	{
		this.callback = callback2;
        
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edevlet_login, null);
        
        tckNoInput = (EditText) view.findViewById(R.id.tckNoEdit);
        gsmInput = (EditText) view.findViewById(R.id.telNoEdit);
        
        // Used when no operator was saved; a saved value read below replaces it.
        operatorCode = "1"; // default turkcell
        
        String value = PrefKeys.mobileTck.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(value)) 
			tckNoInput.setText(value);
		
        value = PrefKeys.mobileTelno.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(value))
			gsmInput.setText(value);
		
		turkcellRadio = (RadioButton) view.findViewById(R.id.radio_turkcell);
		turkcellRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				operatorCode = "1";				
			}
		});
		
		aveaRadio = (RadioButton) view.findViewById(R.id.radio_avea);
		aveaRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				operatorCode = "2";				
			}
		});
		
		vodafoneRadio = (RadioButton) view.findViewById(R.id.radio_vodafone);
		vodafoneRadio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				operatorCode = "3";				
			}
		});
		
		// A saved value other than "2" or "3" checks the first radio but keeps the saved string in
		// operatorCode.
		value = PrefKeys.mobileGsmType.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(value))
		{
			operatorCode = value;
			if (operatorCode.equals("2"))
				aveaRadio.setChecked(true);
			else if (operatorCode.equals("3"))
				vodafoneRadio.setChecked(true);
			else 
				turkcellRadio.setChecked(true);
		}
			
		Button clearButton = (Button) view.findViewById(R.id.edevlet_btn_clear);
		// The handlers read the dialog field when clicked, and by then it has been assigned below.
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearSavedCredentials(dialog);				
			}
		});
		
        Button okButton = (Button) view.findViewById(R.id.edevlet_btn_kaydet);	        
        okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validateAndSave(dialog);				
			}
		});
        
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.edevlet_title)
                .setView(view)                
                .create();                
        
        return dialog;
	}
	
	private void validateAndSave(DialogInterface dialog)
	{
		boolean valid = true;
	
		String tckNo = tckNoInput.getText().toString();
		String gsmNo = gsmInput.getText().toString();
							
		// Entries shorter than 11 characters are rejected before the checksum, because the
		// checksum reads index 10.
		if (TextUtils.isBlank(tckNo) || tckNo.length() < 11)
		{
			tckNoInput.setError("Tck No 11 Hane Olmalıdır!");
			valid = false;
		}
		else  // tc algoritması
		{
			// The digits before the last position are summed, and the sum mod 10 must equal the
			// digit at index 10. For 10000000146 the first ten digits sum to 6 and the eleventh
			// digit is 6, so it passes.
			int sum = 0;
			for (int i = 0; i < tckNo.length()-1; i++)						
				sum += Integer.parseInt(""+tckNo.charAt(i));
			
			int tcNoCheckDigit = Integer.parseInt(""+tckNo.charAt(10));
			
			if ((sum % 10) != tcNoCheckDigit)
			{
				tckNoInput.setError("Tck No yanlış!");
				valid = false;				
			}
		}		
		
		// The phone number is checked for length only, and the check runs even when tckNo failed,
		// so both fields can show errors at once.
		if (TextUtils.isBlank(gsmNo) || gsmNo.length() < 11)
		{
			gsmInput.setError("Gsm Numarası 11 Hane Olmalıdır!");
			valid = false;
		}
	
		// Nothing is saved and the dialog stays open unless every check passed.
		if (valid)
		{			
			SharedPreferences.Editor editor = SettingsManager.prefs.edit();
	        PrefKeys.mobileTck.putValue(editor, tckNo);
	        PrefKeys.mobileTelno.putValue(editor, gsmNo);
	        PrefKeys.mobileGsmType.putValue(editor, operatorCode);
	        editor.commit();
	        
			callback.onResult(false);
			dialog.dismiss();
		}
	}
}
