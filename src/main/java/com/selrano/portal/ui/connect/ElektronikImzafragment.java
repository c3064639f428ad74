/*
 * Lets the user pick a signing certificate from a USB smart card reader and produce a CMS BES
 * signature over a byte array with it. The host calls attach and setSignData, then
 * loadCertsWhenReady; if the view isn't built yet, the load is remembered in pendingLoad and
 * replayed at the end of onCreateView. CertLoadTask opens a session on the first reader in the
 * shared smartCard and fills terminalCertificates, and onCertsLoaded turns its result code into
 * the list or an alert. Once certsLoaded is set, the sign button runs SignTask, which logs in with
 * the PIN, signs with the selected certificate, closes the session and hands the encoded signature
 * and PIN to the callback.
 */
package com.selrano.portal.ui.connect;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import b.a.a.i;

import com.selrano.portal.R;
import com.selrano.portal.ui.BaseActivity;
import com.selrano.portal.views.callbacks.SignCallback2;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.TextUtils;
import com.obviza.ccid.USBReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.smartcardio.CardTerminal;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.bundle.I18nSettings;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.TerminalHandler;

@SuppressLint("ValidFragment")
public class ElektronikImzafragment extends Fragment {

	TotalConnectDialog dialog = null;
	/**
	 * Card opened by CertLoadTask and reused by SignTask, which logs in, signs, then logs out and
	 * closes the session.
	 */
	APDUSmartCard smartCard;
	BaseActivity activity;
	private byte[] dataToSign;
	private Button signButton;
	private EditText pinField = null;
	private ListView certListView;
	private LinearLayout loadingPanel;
	/**
	 * viewCreated is set at the end of onCreateView, pendingLoad records a load asked for before
	 * that, and certsLoaded is set only when a load returns 1; it gates both signing and further
	 * loads.
	 */
	private boolean viewCreated = false;
	private boolean pendingLoad = false;
	private boolean certsLoaded = false;
	int buttonLabelRes;
	/**
	 * Pairs each certificate with the reader it came from; CertLoadTask appends to it and the
	 * adapter displays it.
	 */
	ArrayList<Pair<CardTerminal, ECertificate>> terminalCertificates;
	CertificateAdapter certAdapter;

	private SignCallback2 callback;


	/**
	 * Refuses to sign until a load has returned 1 and the PIN field is non-blank;
	 * SignTask.onPreExecute reads the PIN again for the login.
	 */
	private void startSigning() {
		if (!certsLoaded) {
			activity.showAlert(activity.getResources().getString(R.string.nitelikli_sertifika_alinamadi));
			return;
		}
		String pin = pinField.getText().toString();
		if (TextUtils.isBlank(pin)) {
			pinField.setError(activity.getResources().getString(R.string.pin_gir));
			return;
		}
		new SignTask().execute();
	}


	/**
	 * Posts to the UI thread, so a worker thread can call it; it pushes the current list into the
	 * adapter and enables the sign button.
	 */
	public void showCertList() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				certListView.setVisibility(View.VISIBLE);
				certAdapter.setItems(terminalCertificates);
				certAdapter.notifyDataSetInvalidated();
				certAdapter.notifyDataSetChanged();
				signButton.setEnabled(true);
			}
		});
	}

	/**
	 * Shows the loading panel; onCertsLoaded hides it again whatever the result.
	 */
	void loadCertificates() {
		loadingPanel.setVisibility(View.VISIBLE);
		new CertLoadTask(activity).execute();
	}

	/**
	 * On a failed license check the host dialog is closed before the alert, and the caller starts
	 * no load.
	 */
	public boolean checkLicense(){
		boolean ok = SettingsManager.checkLicense(activity);
		if (!ok) {
			dialog.close();
			activity.showAlert(activity.getResources().getString(R.string.sign_license_yuklenemedi));
		}
		return ok;
	}

	// Defers loading until the view exists
	public void loadCertsWhenReady() {
		// Does nothing once certificates are loaded; otherwise it either loads now, after the
		// license check, or sets pendingLoad for onCreateView to replay.
		if (!certsLoaded) {
			if (viewCreated) {
				pendingLoad = false;
				if (checkLicense())
					loadCertificates();
			} else {
				pendingLoad = true;
			}
		}
	}

	public ElektronikImzafragment() {

	}

	/**
	 * Call before the view is created: onCreateView sets the button text from btnLabelRes, and
	 * SignTask signs signData and reports to callback.
	 */
	public void setSignData(int btnLabelRes, byte[] signData, SignCallback2 callback) {
		this.buttonLabelRes = btnLabelRes;
		this.dataToSign = signData;
		this.callback = callback;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	};


	/**
	 * Supplies the activity used for resources, alerts and the adapter, and the dialog closed on
	 * cancel, success or license failure; both are needed before onCreateView.
	 */
	public void attach(TotalConnectDialog dialog, BaseActivity activity){
		this.activity = activity;
		this.dialog = dialog;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View result_view = inflater.inflate(R.layout.dialog_imza_cert, container, false);

		certListView = (ListView)result_view.findViewById(R.id.certListView);
		loadingPanel = (LinearLayout)result_view.findViewById(R.id.certLoadingPanel);


		pinField = (EditText) result_view.findViewById(R.id.editPassword);
		signButton = (Button)result_view.findViewById(R.id.sign);
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSigning();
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

		certListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		certAdapter = new CertificateAdapter(activity);
		certListView.setAdapter(certAdapter);

		// A fresh list per view; CertLoadTask adds to whichever list this field holds when it
		// runs.
		terminalCertificates = new ArrayList<>();
		certAdapter.setItems(terminalCertificates);

		// Prefills the PIN saved in preferences, if there is one.
		String cachedPin = PrefKeys.pinCode.getValue(SettingsManager.prefs);
		if (!TextUtils.isBlank(cachedPin)) {
			pinField.setText(cachedPin);
		}

		// Marked created only after the widgets exist, so a replayed loadCertsWhenReady can use
		// loadingPanel.
		viewCreated = true;
		if (pendingLoad) {
			loadCertsWhenReady();
		}
		return result_view;
	}

	// result: 1 certificates loaded, 0 none found, -1 error, -2 no card reader
	public void onCertsLoaded(final Integer result){

		loadingPanel.setVisibility(View.GONE);
		// certsLoaded is set only here, so results 0, -1 and -2 leave signing blocked and allow
		// another load.
		if (result == 1) {
			showCertList();
			certsLoaded = true;
		}
		else if(result == -1)
			activity.showAlert(activity.getResources().getString(R.string.sertifika_alinamadi));
		else if(result == 0)
			activity.showAlert(activity.getResources().getString(R.string.nitelikli_sertifika_alinamadi));
		else if(result == -2)	{
			// No reader was found; the launcher's dialog receives this fragment.
			new ImzaDialogLauncher(activity).showOtgNotConnectedDialog(this);
		}
	}


	private class CertLoadTask extends AsyncTask<CardTerminal, Void, Integer>
	{
		BaseActivity activity;
		public CertLoadTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Integer doInBackground(CardTerminal... params) {

			int ret;
			PendingIntent permissionIntent = PendingIntent.getBroadcast(
					activity, 0, new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), 0);
			try
			{
				boolean acs = false;

				// ACS readers are detected by manufacturer name and need their own handler
				UsbManager usbm = (UsbManager)activity.getSystemService(Context.USB_SERVICE);
				for (UsbDevice device : usbm.getDeviceList().values()) {
					// getManufacturerName exists only from Lollipop on, so on older devices acs
					// stays false and the CCID handler is used.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// The match ignores case: a name such as "acs ltd" upper-cases to "ACS
						// LTD" and matches.
						if( device != null && device.getManufacturerName() != null && device.getManufacturerName().toUpperCase().contains("ACS") ) {
							acs = true;
						}
					}
				}

				TerminalHandler th;
				if (acs)
					th = new ACSTerminalHandler(activity, permissionIntent);
				else
					th = new SCDTerminalHandler(activity, permissionIntent);

				smartCard = new APDUSmartCard(th);
				smartCard.setDisableSecureMessaging(true);

				CardTerminal [] terminals = smartCard.getTerminalList();
				// An empty reader list gives -2, which onCertsLoaded turns into the not-connected
				// dialog.
				if (terminals.length == 0) {
					return -2;
				}
				
				// Only the first reader is used, even if several are attached.
				CardTerminal terminal = terminals[0];

				// The transmitter type matches the handler chosen above: the ACS transmitter for
				// ACS readers, otherwise the CCID one built on USBReader.
				ICommandTransmitter commandTransmitter = null;
				if(acs)
				{
					try
					{
						UsbManager usbManager = (UsbManager)activity.getSystemService(Context.USB_SERVICE);
						i permission2 = new i(
								usbManager);
						commandTransmitter = new ACSCommandTransmitter(permission2,
								(ACSCardTerminal)terminal,usbManager,activity);
					}
					catch (Exception e)
					{ throw e; }
				}
				else
				{
					USBReader usbReader = new USBReader(activity);
					commandTransmitter = new SCDCommandTransmitter(usbReader, activity);
				}

				// The session opened here stays open for SignTask; this task never closes it.
				smartCard.openSession(commandTransmitter);


				String terminalName = terminal.getName();
				byte [][] certificates = smartCard.getSignatureCertificates();
				// Each certificate from the card is paired with the same terminal, so two
				// certificates on the card give two list entries.
				for (byte [] certBytes : certificates) {
					ECertificate cert = new ECertificate(certBytes);
					terminalCertificates.add(new Pair<CardTerminal, ECertificate>(terminal, cert));
					Log.d("CertLoadDialog", "Sertifika Sahibi :" + cert.getSubject().getCommonNameAttribute());
				}
				// An empty list gives 0, while any exception from the handler, session or parsing
				// gives -1.
				if (terminalCertificates.size() == 0)
					return 0;
				ret = 1;
			}
			catch (Exception e) {
				Log.e("CertLoadDialog", "Sertifikalar alınırken hata oluştu.", e);
				ret = -1;
			}
			return ret;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Runs on the UI thread, so onCertsLoaded can touch views directly.
			onCertsLoaded(result);
		}
	}


	public class SignTask extends AsyncTask<Void, Void, byte []> {


		private ProgressDialog progressDialog;
		Throwable error;

		@Override
		protected byte[] doInBackground(Void... params) {
			try {

				byte[] signed = null;
				// Both the JVM default locale and the signing library's locale are switched to
				// Turkish before signing, and the JVM setting stays in effect for the whole
				// process.
				Locale.setDefault(new Locale("tr", "TR"));
				I18nSettings.setLocale(new Locale("tr", "TR"));
				// pin was copied from the field in onPreExecute, on the UI thread.
				smartCard.login(pin);
				// Uses the adapter's selected pair; its second element is the certificate whose
				// key on the card signs with RSA and SHA-256.
				ECertificate senderCertificate = (ECertificate) certAdapter.getSelected().second;
				BaseSigner baseSigner = smartCard.getSigner(senderCertificate.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);

				BaseSignedData bs = new BaseSignedData();

				SignableByteArray content = new SignableByteArray(dataToSign);
				bs.addContent(content, false);

				List<IAttribute> attrs = new ArrayList<IAttribute>();
				attrs.add(new SigningTimeAttr(Calendar.getInstance()));

				HashMap<String, Object> params2 = new HashMap<>();
				// Certificate validation is switched off for this signer, so signing runs without
				// a validation step.
				params2.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
				BaseSigner dummyECommon = baseSigner;
				// Adds a BES signer carrying the signing-time attribute built above.
				bs.addSigner(ESignatureType.TYPE_BES, senderCertificate, dummyECommon, attrs, params2);

				signed = bs.getEncoded();
				// Failures in logout or closeSession are stored in error but the signature is
				// still returned, so onPostExecute treats the run as a success.
				try {
					smartCard.logout();
				}
				catch (Exception x) {
					error = x;
					x.printStackTrace();
				}
				try {
					smartCard.closeSession();
				}
				catch (Throwable t) {
					error = t;
					t.printStackTrace();
				}

				return signed;
			}
			catch (Exception x) {
				// Any failure up to encoding returns null, and error keeps the cause for the
				// alert.
				error = x;
				x.printStackTrace();
				return null;
			}
		}

		/**
		 * Set in onPreExecute and read in doInBackground.
		 */
		String pin;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getResources().getString(R.string.imzalama_yapiliyor));
			progressDialog.setCancelable(false);
			progressDialog.show();
			pin = pinField.getText().toString();
		}

		@Override
		protected void onPostExecute(byte[] signed) {
			progressDialog.dismiss();
			if (signed == null) {
				// Shows the exception's own localized message when it has one, else the generic
				// signing-error text.
				if (error != null && error.getLocalizedMessage() != null)
					activity.showAlert(error.getLocalizedMessage());
				else
					activity.showAlert(activity.getResources().getString(R.string.imzalama_hata));
			} else {
				String pin = pinField.getText().toString();
				// The PIN passed to the callback is read from the field again, not the copy used
				// for login.
				callback.onSigned(signed, pin);
				dialog.close();
			}
		}

	}

}
