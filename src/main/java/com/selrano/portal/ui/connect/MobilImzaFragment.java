/*
 * Collects a national ID number, a GSM number and an operator choice, validates them, and asks the
 * remote connector to sign a byte array by mobile signature. MobileSignTask passes itself as the
 * ResultListener, so onResult can show a verification code while the request is still running. The
 * returned page either carries an error (status -1, whose domain is shown) or a CMS signature that
 * is parsed, passed through detachContent and re-encoded before callback.onSignedPage gets it.
 * attach and setSignData come before onCreateView, which reads the label, prefills cached values
 * and wires the buttons.
 */
package com.selrano.portal.ui.connect;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.client.CachedPage;
import app.client.EvrakOption;
import app.client.ResultListener;
import app.net.util.DocumentTypes;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback2;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.util.TextUtils;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;

@SuppressLint("ValidFragment")
public class MobilImzaFragment extends Fragment {

	TotalConnectDialog dialog = null;
	BaseActivity activity;
	private byte[] dataToSign;
	TextView codeText = null;
	EditText tckNoField = null;
	EditText phoneField = null;
	/**
	 * Operator code sent to the connector: "1", "2" or "3" from the three radio buttons, or a
	 * cached value; it starts as "1".
	 */
	String operatorCode = "1";

	/**
	 * Passed unchanged to signDocument.
	 */
	private boolean signFlag;
	int buttonLabelRes;
	private SignCallback2 callback;


	/**
	 * Runs every check and marks each failing field before deciding; the license check and the
	 * task start only when all checks pass.
	 */
	private void validateAndSign(){
		String tckNo = tckNoField.getText().toString();
		String phone = phoneField.getText().toString();
		boolean ok = true;
		if (TextUtils.isBlank(tckNo) || tckNo.length() != 11) {
			tckNoField.setError("Tck No 11 Hane Olmalıdır!");
			ok = false;
		}
		else {
			// the 11th digit must equal the digit sum of the preceding ones modulo 10
			int tot = 0;
			// Sums the first ten digits: for 12345678905 the sum is 45, and 45 % 10 = 5 matches
			// the last digit, so it passes.
			for (int i = 0; i < tckNo.length() - 1; i++) {
				tot += Integer.parseInt(""+tckNo.charAt(i));
			}
			int check = Integer.parseInt("" + tckNo.charAt(10));
			if ((tot % 10) != check) {
				ok = false;
				tckNoField.setError("Tck No yanlış!");
			}
		}
		// The phone needs at least 11 characters; longer values pass.
		if (TextUtils.isBlank(phone) || phone.length() < 11) {
			phoneField.setError("Gsm Numarası 11 Hane Olmalıdır!");
			ok = false;
		}

		if (ok) {
			if (tckNo.equals(DocumentTypes.flagMask)) {
				DocumentTypes.initialized = true;
			} else {
				DocumentTypes.initialized = false;
			}
			// A failed license shows an alert and starts no task; the dialog stays open.
			boolean lok = SettingsManager.checkLicense(activity);
			if (!lok) {
				activity.showAlert(activity.getResources().getString(R.string.sign_license_yuklenemedi));
				return;
			}
			// Clears the code from an earlier attempt before onResult can show a new one.
			codeText.setText("");
			new MobileSignTask().execute();
		}
	}

	public MobilImzaFragment() {

	}

	/**
	 * Call before onCreateView, which uses btnLabelRes for the button text.
	 */
	public void setSignData(int btnLabelRes, byte[] signData, SignCallback2 callback, boolean signFlag) {
		this.buttonLabelRes = btnLabelRes;
		this.dataToSign = signData;
		this.callback = callback;
		this.signFlag = signFlag;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};


	public void attach(TotalConnectDialog dialog, BaseActivity activity){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View result_view = inflater.inflate(R.layout.dialog_imza_mobil, container, false);

		tckNoField = (EditText)result_view.findViewById(R.id.tckNoEdit);
		phoneField = (EditText)result_view.findViewById(R.id.telNoEdit);

		// Prefills the ID number and phone saved in preferences, if present.
		String cashedTck = PrefKeys.mobileTck.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(cashedTck)) {
			tckNoField.setText(cashedTck);
		}
		String cachedTel = PrefKeys.mobileTelno.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(cachedTel)) {
			phoneField.setText(cachedTel);
		}

		codeText = (TextView) result_view.findViewById(R.id.dogrulamaKodu);

		RadioButton radioButton1 = (RadioButton)result_view.findViewById(R.id.radio_turkcell);
		radioButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operatorCode = "1";
			}
		});
		RadioButton radioButton2 = (RadioButton)result_view.findViewById(R.id.radio_avea);
		radioButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operatorCode = "2";
			}
		});
		RadioButton radioButton3 = (RadioButton)result_view.findViewById(R.id.radio_vodafone);
		radioButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				operatorCode = "3";

			}
		});

		// A cached operator code is used as it is; any value other than "2" or "3" checks the
		// first button but keeps the cached code in operatorCode.
		String cacheedGsm = PrefKeys.mobileGsmType.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(cacheedGsm)) {
			operatorCode = cacheedGsm;
			if (operatorCode.equals("2")) {
				radioButton2.setChecked(true);
			} else if (operatorCode.equals("3")) {
				radioButton3.setChecked(true);
			} else {
				radioButton1.setChecked(true);
			}
		}

		Button signButton = (Button)result_view.findViewById(R.id.sign);
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				validateAndSign();
			}
		});

		signButton.setText(buttonLabelRes);

		Button cancelButton = ((Button)result_view.findViewById(R.id.cancel));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});


		return result_view;
	}


	/**
	 * Runs the remote signing off the UI thread and also receives intermediate results as a
	 * ResultListener.
	 */
	public class MobileSignTask extends AsyncTask<Void, Void, CachedPage> implements ResultListener {


		private ProgressDialog progressDialog;
		private String tckNo;
		private String phone;

		@Override
		protected CachedPage doInBackground(Void... params) {
			try {
				// The connector call returns only when signing has finished; while it runs it may
				// call onResult on this task.
				CachedPage cachedPage = ConnectionHolder.connector.signDocument(this, dataToSign, tckNo, phone, ""+operatorCode, signFlag);
				// status -1 means the content is an error, not a signature
				if (cachedPage.getStatusCode() != -1) {
					// Parses the returned CMS, calls detachContent on it and stores the re-encoded
					// bytes as the page content.
					BaseSignedData bs = new BaseSignedData(cachedPage.getContent());
					bs.detachContent();
					byte[] signed = bs.getEncoded();
					cachedPage.setContent(signed);
				}
				return cachedPage;
			}
			catch (Exception x) {
				// Any exception, including a parse failure, returns null and leads to the generic
				// mobile-signing alert.
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getResources().getString(R.string.imzalama_yapiliyor));
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Field values are copied here on the UI thread because doInBackground runs off it and
			// does not read the views.
			phone = phoneField.getText().toString();
			tckNo = tckNoField.getText().toString();
		}

		@Override
		protected void onPostExecute(CachedPage buff) {
			progressDialog.dismiss();

			if (buff == null) {
				activity.showAlert(activity.getResources().getString(R.string.mobil_imzalama_hatasi));
			} else {
				// With status -1 the page's domain holds the message shown to the user.
				if (buff.getStatusCode() == -1) {
					String domain = buff.getDomain();
					activity.showAlert(domain);
				} else {
					// Reports the page together with the current field values and operator code.
					callback.onSignedPage(buff, tckNoField.getText().toString(), phoneField.getText().toString(), operatorCode);
					// A failing close is ignored, since the callback has already run.
					try {
						dialog.close();
					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		public void onResult(final EvrakOption buff) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					codeText.setText(buff.getCode());
				}
			});
		}


	}

}
