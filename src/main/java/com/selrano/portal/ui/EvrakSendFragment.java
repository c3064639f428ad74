/*
 * Drives a form that sends a document, and optionally a second file, to the dosya whose id arrives
 * in the launching intent. onAttach keeps that id in shelfId; LoadEvrakTypesTask then loads the
 * dosya and its type list in the background and builds the type spinner, which must exist before
 * sendEvrak or clearForm touch it. A main file picked through the system chooser (request 101) is
 * copied into a temp directory and checked by hasUserSignature for the current user's signature.
 * It can be signed through ImzaDialogLauncher, after which writeSignedPackage replaces it with a
 * zip of content.xml and sign.sgn. sendEvrak validates every field and fills one or two Settings
 * requests; after a confirm dialog, SendEvrakTask submits them and clears the form on success,
 * with the fields selectedFile, signatures, signed, dosya, evrakTypes and selectedEvrakType shared
 * across these steps and both background tasks.
 */
package com.selrano.portal.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrano.portal.R;
import com.selrano.portal.presenter.ActionListener;
import com.selrano.portal.presenter.ActivityPresenter;
import com.selrano.portal.ui.connect.ImzaDialogLauncher;
import com.selrano.portal.ui.filter.DocumentFileFilter;
import com.selrano.portal.ui.filter.UdfFileFilter;
import com.selrano.portal.util.DocumentTypeParser;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.callbacks.DialogCallbacks;
import com.selrano.portal.views.callbacks.SignCallback2;
import com.selrano.portal.views.dialogs.DialogImzaListView;
import com.selrano.portal.views.documentviewer.DocumentViewHelper;
import com.selrano.portal.views.documentviewer.PdfConversionTask;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.settings.SettingsSnapshot;
import com.selrano.portal.views.tasks.ConnectionHolder;
import com.selrano.portal.views.tasks.TaskListener;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.tasks.sync.ErrorReporter;
import com.selrano.portal.views.util.FileUtils;

import app.client.CachedPage;
import app.client.LegalDataSource;
import app.model.user.UserInfo;
import app.model.Response;
import app.model.Settings;
import app.net.util.DocumentTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tr.melvono.db.dvo.FileItem;
import tr.melvono.db.dvo.ResultEvent;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TEvrakTuru;
import tr.melvono.db.dvo.root;

/**
 * Of the ActionListener, DialogCallbacks and TaskListener callbacks, the ones with bodies forward
 * to the owning EvrakGondermeActivity or to setLoading; the rest are left empty.
 */
public class EvrakSendFragment extends ActivityPresenter<EvrakGondermeActivity> implements ActionListener, DialogCallbacks, TaskListener {


	/**
	 * Starts as "-1" and is replaced in onAttach by the intent extra; LoadEvrakTypesTask passes it
	 * as the dosya key to findDosyaByNoRaw, so it has to be set before loadEvrakTypes runs.
	 */
	String shelfId = "-1";
	/**
	 * Rebuilt on every sendEvrak call and read by SendEvrakTask when it runs; ekSignRequest stays
	 * null unless the second file is required.
	 */
	Settings signRequest, ekSignRequest;
	TextView anaEvrakLabel, evrakAciklamaView, ekEvrakAciklama, ekEvrakLabel, ekFilePathView;
	Spinner evrakTuruSpinner;
	/**
	 * selectedFile is the main file inside getSendTempDir and is rewritten in place by
	 * writeSignedPackage; ekFile is the second file copied into getTempSendDir.
	 */
	File ekFile, selectedFile;
	/**
	 * Signer list from the most recent hasUserSignature call; null when no file is chosen or
	 * reading failed. showSignatureList shows this list as it stands.
	 */
	ArrayList<TDosyaEvrakImzalar> signatures = null;
	Button viewButton = null, signListButton = null, signButton = null;
	/**
	 * Dismissed by both ActionBinding handlers before they pass on the chosen file; nothing in
	 * this class assigns it.
	 */
	AlertDialog pickerDialog = null;
	TextView filePathView;
	Button viewEkButton = null;
	/**
	 * Cached result of hasUserSignature for the button state; sendEvrak recomputes it instead of
	 * trusting the cached value.
	 */
	boolean signed;
	/**
	 * Also serves as the marker that views are bound: onViewReady creates it once and skips all
	 * binding when it is already set.
	 */
	ImzaDialogLauncher signConnector;
	/**
	 * Null while the blank spinner row 0 is selected or nothing is selected; otherwise the entry
	 * of evrakTypes matching the spinner row.
	 */
	TEvrakTuru selectedEvrakType;
	/**
	 * Entry i of this list sits at spinner position i + 1, because position 0 is a blank row.
	 */
	List<TEvrakTuru> evrakTypes;
	/**
	 * Loaded on the background thread by LoadEvrakTypesTask; sendEvrak reads its id for the
	 * request and its fields for the confirmation message.
	 */
	TDosya dosya;
	ArrayAdapter<String> evrakTypeAdapter;
	/**
	 * Preview descriptors built when a file is selected and handed to DocumentViewHelper by the
	 * two view buttons.
	 */
	TDosyaEvrak anaEvrakDocument, ekDocument;
	/**
	 * Set by the two radio buttons and reset by clearForm; decides whether sendEvrak builds and
	 * validates the second request.
	 */
	boolean ekRequired = false;

	/**
	 * Passes the activity and six fixed integers to ActivityPresenter, where their meaning is
	 * defined.
	 */
	public EvrakSendFragment(EvrakGondermeActivity activity) {
		super(activity, 1, 8, 256, 4096, 128, 64);
	}

	/**
	 * Returns true when any signer extracted from the file has a getTckno equal to the current
	 * user's profile getTC_NO. As a side effect it refreshes signatures: the extracted list, or
	 * null for a null file or any exception, which also yields false. Example: a file with two
	 * signers, the second being the user, returns true at i = 1 and leaves signatures with size 2.
	 */
	private boolean hasUserSignature(File file) {
		if (file != null)
			try {
				final byte[] signatureXmlData = PdfConversionTask.readSignature(file);
				signatures = PdfConversionTask.extractSigners(getComponent(), signatureXmlData);
				for (int i = 0; i < signatures.size(); i++) {
					TDosyaEvrakImzalar is = signatures.get(i);
					// The profile value is on the left of equals, so a signer whose getTckno is
					// null simply does not match.
					if (SettingsManager.currentUser.getProfile().getTC_NO().equals(is.getTckno()))
						return true;
				}
			} catch (Exception e) {
				// Any read or parse failure is logged and treated as not signed, with no signer
				// list kept.
				Log.e("IMZA ERR", "IMZA ERR", e);
				signatures = null;
			}
		else
			signatures = null;
		return false;
	}

	/**
	 * The chosen File arrives as the "DialogItem" parameter of the action event; the picker dialog
	 * is closed before the file is applied.
	 */
	@ActionBinding(ids = R.id.actions_selectAnaEvrak)
	public void anaEvrakSec(ActionEvent event) {
		pickerDialog.dismiss();
		selectAnaEvrak((File) event.getParameter("DialogItem"));
	}

	/**
	 * A null user does nothing; otherwise it makes the same listener registration and task-manager
	 * notify as onAttach.
	 */
	@Override
	public void onUserChanged(UserInfo userInfo) {
		if (userInfo != null) {
			SettingsManager.registerListener(this);
			UyapTaskManager.getInstance().notifyDosya(this);
		}

	}

	protected void viewAnaEvrak() {
		DocumentViewHelper.viewDocument(anaEvrakDocument, this.getActivity(),
				DocumentTypes.ModeCodes.modeThree);
	}

	@ActionBinding(ids = R.id.actions_selectEvrakEk)
	public void ekEvrakSec(ActionEvent event) {
		pickerDialog.dismiss();
		selectEkFile((File) event.getParameter("DialogItem"));
	}

	/**
	 * Request code 101 is what handlePickedFile uses to route the chooser result to the main-file
	 * branch.
	 */
	public void openAnaEvrakPicker() {
		this.setPendingAction(new Integer(R.id.actions_doSelectEvrak));
		getActivity().openFileChooser(101);
	}

	/**
	 * firstTime is not used; the signConnector null check alone makes the binding below run once
	 * per instance.
	 */
	public void onViewReady(boolean firstTime) {
		if (signConnector == null) {
			signConnector = new ImzaDialogLauncher(getComponent());
			viewButton = (Button) getComponent().findViewById(R.id.bView);
			viewButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewAnaEvrak();
				}
			});
			signListButton = (Button) getComponent().findViewById(R.id.bImzaListesi);
			signListButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EvrakSendFragment.this.showSignatureList();
				}
			});
			signButton = (Button) getComponent().findViewById(R.id.bImzala);
			signButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EvrakSendFragment.this.signDocument();
				}
			});
			((Button) getComponent().findViewById(R.id.evrakGonderBtn))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EvrakSendFragment.this.sendEvrak();

						}
					});
			((Button) getComponent().findViewById(R.id.tamizleBtn))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EvrakSendFragment.this.clearForm();
						}
					});

			filePathView = (TextView) getComponent().findViewById(R.id.evrakFilePath);
			((Button) getComponent().findViewById(R.id.bSearch))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EvrakSendFragment.this.openAnaEvrakPicker();
						}
					});
			evrakAciklamaView = (TextView) getComponent().findViewById(R.id.evrakAciklama);
			anaEvrakLabel = (TextView) getComponent().findViewById(R.id.anaEvrakLabel);

			ekEvrakAciklama = (TextView) getComponent().findViewById(R.id.evrakEkAciklama);
			ekEvrakLabel = (TextView) getComponent().findViewById(R.id.ekEvrakLabel);
			ekFilePathView = (TextView) getComponent().findViewById(R.id.evrakFilePathEk);
			((Button) getComponent().findViewById(R.id.bSearchEk))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EvrakSendFragment.this.openEkEvrakPicker();
						}
					});

			// Captured by both radio listeners, which show or hide it and keep ekRequired matching
			// what is visible.
			final LinearLayout ekContainer = (LinearLayout) getComponent()
					.findViewById(R.id.ekContainer);
			((RadioButton) getComponent().findViewById(R.id.radio_evet))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ekContainer.setVisibility(View.VISIBLE);
							ekRequired = true;
						}
					});
			((RadioButton) getComponent().findViewById(R.id.radio_hayir))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ekContainer.setVisibility(View.GONE);
							ekRequired = false;
						}
					});
			this.viewEkButton = (Button) getComponent().findViewById(R.id.bViewEk);
			this.viewEkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EvrakSendFragment.this.viewEkEvrak();
				}

			});
		}
	}

	/**
	 * Request code 102 routes the chooser result to the second-file branch of handlePickedFile.
	 */
	public void openEkEvrakPicker() {
		this.setPendingAction(new Integer(R.id.actions_doSelectEvrakEk));
		getActivity().openFileChooser(102);
	}

	/**
	 * Checks every field before returning, so all errors are marked at once and joined with
	 * newlines into one toast; the request goes out only after the user confirms. The main file
	 * must carry the current user's signature, checked again here. Example: empty description and
	 * no type give a two-line message and isValid false, so no dialog appears.
	 */
	protected void sendEvrak() {

		// A request is fetched from the session on each call and the dosya id is set on it first.
		LegalDataSource utt = ConnectionHolder.session;
		signRequest = utt.evrakGondermeRequest();
		signRequest.setValue(dosya.getDosyaId());
		ekSignRequest = null;

		String errMsgs = "";
		boolean isValid = true;
		if (evrakAciklamaView.getText().length() == 0) {
			evrakAciklamaView.setError("Açıklama giriniz!");
			errMsgs += "Açıklama giriniz!";
			isValid = false;
		} else {
			evrakAciklamaView.setError(null);
			signRequest.setLabel(evrakAciklamaView.getText().toString());
		}
		// The error is shown on the text view inside the spinner's selected row, so the spinner
		// must already have been set up by LoadEvrakTypesTask.onPostExecute.
		TextView selectedView = ((TextView) evrakTuruSpinner.getSelectedView()
				.findViewById(R.id.standard_spinner_format));
		if (selectedEvrakType == null) {

			selectedView.setError("Evrak Türü Seçiniz!");
			if (errMsgs.length() > 0)
				errMsgs += "\nEvrak Türü Seçiniz!";
			else
				errMsgs += "Evrak Türü Seçiniz!";
			isValid = false;
		} else {
			selectedView.setError(null);
			// The type's EVRAKTURU goes into the request's color field and its ACIKLAMA into the
			// type field.
			signRequest.setColor(selectedEvrakType.getEVRAKTURU());
			signRequest.setType(selectedEvrakType.getACIKLAMA());
		}
		if (this.selectedFile == null) {
			this.anaEvrakLabel.setError("Gönderilecek Evrakı Seçin!");
			if (errMsgs.length() > 0)
				errMsgs += "\nGönderilecek Evrakı Seçin!";
			else
				errMsgs += "Gönderilecek Evrakı Seçin!";
			isValid = false;
		} else {

			// Re-reading the signature here means a file changed on disk since selection is judged
			// by its current content.
			signed = hasUserSignature(selectedFile);

			if (!signed) {
				this.anaEvrakLabel.setError("Evrakı İmzalamanız Gerekli!");
				if (errMsgs.length() > 0)
					errMsgs += "\nEvrakı İmzalamanız Gerekli!";
				else
					errMsgs += "Evrakı İmzalamanız Gerekli!";
				isValid = false;
			} else {
				this.anaEvrakLabel.setError(null);
				// The absolute path of the signed main file is stored as the request key.
				signRequest.setKey(this.selectedFile.getAbsolutePath());
			}
		}

		// The second request gets only a key and a label here; it is not given the dosya id or the
		// type.
		if (ekRequired) {
			ekSignRequest = utt.evrakGondermeRequest();
			if (this.ekFile == null) {
				this.ekEvrakLabel.setError("Gönderilecek Ek Evrakı Seçin!");
				if (errMsgs.length() > 0)
					errMsgs += "\nGönderilecek Ek Evrakı Seçin!";
				else
					errMsgs += "Gönderilecek Ek Evrakı Seçin!";
				isValid = false;
			} else {
				this.ekEvrakLabel.setError(null);
				ekSignRequest.setKey(this.ekFile.getAbsolutePath());
			}
			if (ekEvrakAciklama.getText().length() == 0) {
				ekEvrakAciklama.setError("Ek Açıklama giriniz!");
				errMsgs += (errMsgs.length() > 0 ? "\n" : "") + "Ek Açıklama giriniz!";
				isValid = false;
			} else {
				ekEvrakAciklama.setError(null);
				ekSignRequest.setLabel(ekEvrakAciklama.getText().toString());
			}

		} else
			ekSignRequest = null;

		// The toast appears whenever any message was collected, before the validity check returns.
		if (errMsgs.length() > 0)
			Toast.makeText(getComponent(), errMsgs, Toast.LENGTH_SHORT).show();

		if (!isValid)
			return;
		// selectedEvrakType is non-null at this point because a null type made isValid false and
		// returned above.
		String msg = dosya.getBirimAdi() + "'indeki " + dosya.getDosyaNo()
				+ " (" + dosya.getDosyaTurKodStr_EXTRA()
				+ ") nolu dosyanıza " + this.selectedEvrakType.getACIKLAMA()
				+ " evrakını göndermek istediğinize eminmisiniz?";
		AlertDialog ad = new AlertDialog.Builder(getComponent())
				.setTitle(R.string.dialog_alert_title).setMessage(msg)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The task runs only on Yes; the No button just closes the dialog.
						new SendEvrakTask().execute();
					}

				}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();

	}

	/**
	 * Puts every widget and field back in the empty state: no main file with sign, list and view
	 * disabled, the type spinner on the blank row, both descriptions emptied, and the no radio
	 * checked with the second file hidden and cleared. SendEvrakTask also calls it after a
	 * successful send.
	 */
	protected void clearForm() {
		selectedFile = null;
		signed = false;
		signatures = null;
		filePathView.setText("Hiçbir dosya ceçilmedi");
		// With selectedFile null, hasUserSignature returns false and sets signatures to null.
		signed = hasUserSignature(selectedFile);
		signListButton.setVisibility(View.GONE);
		signButton.setVisibility(View.VISIBLE);
		signButton.setEnabled(false);
		signListButton.setEnabled(false);
		viewButton.setEnabled(false);
		anaEvrakLabel.setError(null);
		this.selectedEvrakType = null;
		TextView selectedView = ((TextView) evrakTuruSpinner.getSelectedView()
				.findViewById(R.id.standard_spinner_format));
		selectedView.setError(null);
		// Row 0 is the blank entry that stands for no type.
		evrakTuruSpinner.setSelection(0);
		evrakAciklamaView.setText("");
		evrakAciklamaView.setError(null);
		this.ekEvrakAciklama.setText("");
		this.ekEvrakAciklama.setError(null);
		((RadioButton) getComponent().findViewById(R.id.radio_hayir)).setChecked(true);
		this.ekRequired = false;
		final LinearLayout ekContainer = (LinearLayout) getComponent()
				.findViewById(R.id.ekContainer);
		ekContainer.setVisibility(View.GONE);
		this.ekFile = null;
		ekFilePathView.setText("Hiçbir dosya ceçilmedi");
		this.viewEkButton.setEnabled(false);
		this.ekEvrakLabel.setError(null);

	}

	/**
	 * Passes shelfId to the task; the spinner is rebuilt when the task finishes.
	 */
	public void loadEvrakTypes() {
		new LoadEvrakTypesTask().execute(shelfId);
	}

	public void showSignatureList() {
		DialogImzaListView.show(getActivity(), R.id.actions_selectShelf,
				signatures, getActivity().getResources().getString(
						R.string.imza_listesi_title));
	}

	/**
	 * Loads the dosya for shelfId and its type list on a background thread, then builds the
	 * spinner on the UI thread. doInBackground writes the outer fields dosya and evrakTypes, which
	 * onPostExecute and sendEvrak read later.
	 */
	class LoadEvrakTypesTask extends AsyncTask<String, String, Void> {

		public LoadEvrakTypesTask() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// params[0] is the shelfId passed by loadEvrakTypes.
				String dosyaUID = params[0];
				dosya = SettingsManager.findDosyaByNoRaw(
						SettingsManager.currentUser.getId(), dosyaUID);
				evrakTypes = DocumentTypeParser.parseDocumentTypes(dosya);
				// onDosyaSelected is called here on the background thread, not on the UI thread.
				getComponent().onDosyaSelected(dosya);
			} catch (Exception e) {
				Log.e(LoadEvrakTypesTask.class.getName(), "HATA", e);
				// On failure an empty list is used so onPostExecute can still build a spinner with
				// only the blank row; a list loaded by an earlier run is kept as it was.
				if (evrakTypes == null)
					evrakTypes = new ArrayList<TEvrakTuru>();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			setLoading(true);

		}

		@Override
		protected void onPostExecute(Void result) {
			// Three types give the four-entry array ["", t0, t1, t2], with the blank label at
			// position 0.
			String[] evrakStrArr = new String[evrakTypes.size() + 1];
			evrakStrArr[0] = "";
			for (int i = 1; i < evrakStrArr.length; i++)
				evrakStrArr[i] = evrakTypes.get(i - 1).getACIKLAMA();
			evrakTypeAdapter = new ArrayAdapter<String>(getComponent(),
					R.layout.evrakgonderme_spinner, evrakStrArr);
			evrakTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// The spinner field is first assigned here, so every reader of evrakTuruSpinner
			// depends on this task having finished at least once.
			evrakTuruSpinner = (Spinner) getComponent().findViewById(R.id.evrakTuruSpinner);
			evrakTuruSpinner.setAdapter(evrakTypeAdapter);
			evrakTuruSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int location, long id) {
					// Undoes the +1 offset: position 2 maps to evrakTypes.get(1).
					if (location == 0)
						selectedEvrakType = null;
					else
						selectedEvrakType = evrakTypes.get(location - 1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					selectedEvrakType = null;

				}

			});

			setLoading(false);

		}
	}

	/**
	 * Reloads the dosya and type list through loadEvrakTypes; the signatures field is not touched
	 * here.
	 */
	protected void reloadSignatures() {

		loadEvrakTypes();
	}

	/**
	 * Reads the content XML of the selected file and opens the signing dialog with it; both
	 * callback forms pass their signature bytes together with that same content XML to
	 * writeSignedPackage. Any exception is only logged, leaving the file and buttons unchanged.
	 */
	protected void signDocument() {
		try {
			final byte[] contentXmlData = PdfConversionTask.readContentXml(selectedFile);
			signConnector.showTotalConnectDialog(contentXmlData, new SignCallback2() {

				@Override
				public void onSigned(byte[] data, String jsonData) {
					// contentXmlData is captured from the outer call, so the package is rebuilt
					// from exactly the bytes handed to the dialog.
					writeSignedPackage(data, contentXmlData);
				}

				@Override
				public void onSignedPage(CachedPage data, String urlString, String fileName, String filePath) {
					// The page form carries the signature bytes in its cached content; url and
					// file name are not used.
					writeSignedPackage(data.getContent(), contentXmlData);
				}

			}, R.string.total_imza_title2, R.string.total_imza_sign_button2, true);
		} catch (Exception e) {
			Log.e("imzalamahata", "imzalamahata", e);
		}
	}

	/**
	 * Sends the requests that sendEvrak prepared, off the UI thread; it reads the signRequest and
	 * ekSignRequest fields, so it must start after sendEvrak has filled them.
	 */
	class SendEvrakTask extends AsyncTask<String, Void, root> {

		@Override
		protected root doInBackground(String... params) {
			root res = null;
			try {
				// A null response, a resultError status or an exception all leave res null, and
				// onPostExecute reports a null result as a send error. Other statuses go through
				// processResponse.
				Response ret1 = ConnectionHolder.connector.sendDocument(signRequest, ekSignRequest);
				if (ret1 != null) {
					if (DocumentTypes.ResultCodes.resultError.equals(ret1.getStatus())) {
					} else
						res = ConnectionHolder.session.parseRoot(ret1);
				}

			} catch (Exception e) {
				ErrorReporter.report(e, SendEvrakTask.class.getName());
			}
			return res;
		}

		/**
		 * Shows a blocking loading message that onPostExecute dismisses in every outcome.
		 */
		@Override
		protected void onPreExecute() {
			getComponent().showLoading("Evrak Gönderiliyor...");
		}

		/**
		 * Three outcomes: a null result shows the generic error alert, a non-null error field
		 * shows that text, and otherwise success needs a ResultEvent of type "success" with a
		 * non-null value.
		 */
		@Override
		protected void onPostExecute(root result) {
			getComponent().dismissLoading();
			if (result == null)
				getComponent().showAlert("Evrak Gönderme Sırasında Hata Oluştu");
			else if (result.error != null)
				getComponent().showAlert(result.error);
			else {
				boolean showsuccess = false;
				if (result.ResultEvent != null && "success".equals(result.ResultEvent.getType())) {
					ResultEvent ret4 = result.ResultEvent;
					if (ret4 != null) {
						if (ret4.getValue() != null) {
							showsuccess = true;
						}
					}
				}
				if (showsuccess) {
					// The result message is rendered as HTML; pressing OK clears the form for the
					// next document.
					AlertDialog ad = new AlertDialog.Builder(getComponent()).setTitle(R.string.dialog_alert_title)
							.setMessage(Html.fromHtml(result.ResultEvent.getMessage()))
							.setPositiveButton(R.string.okey,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											clearForm();
										}

									}).setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				} else {
					// A result with no error but no successful event also gets the generic error
					// alert.
					getComponent().showAlert("Evrak Gönderme Sırasında Hata Oluştu");
				}

			}
		}

	}

	/**
	 * Makes the file the main document: builds a preview descriptor with the first UDF mime type
	 * and the file's name and path, enables the three buttons, and shows either the sign button or
	 * the signature-list button depending on whether the user has already signed. Example: a file
	 * with two signers, one of them the user, shows "2 İmza" and hides the sign button.
	 */
	private void selectAnaEvrak(File file) {
		Log.e("sleect file", "sleect file");
		selectedFile = file;
		anaEvrakDocument = new TDosyaEvrak();
		anaEvrakDocument.setMimeType(DocumentTypes.MimeTypes.udfMime[0]);
		anaEvrakDocument.setEvrakId("anaevrakonizleme");
		anaEvrakDocument.setTuru(selectedFile.getName());
		anaEvrakDocument.setOriginalpath(selectedFile.getAbsolutePath());
		viewButton.setEnabled(selectedFile != null);
		signListButton.setEnabled(selectedFile != null);
		signButton.setEnabled(selectedFile != null);
		filePathView.setText(selectedFile.getName());
		signed = hasUserSignature(selectedFile);
		if (signed) {
			// The count is of all extracted signers, not only the current user's.
			signListButton.setText(signatures.size() + " İmza");
			signListButton.setVisibility(View.VISIBLE);
			signButton.setVisibility(View.GONE);
		} else {
			signListButton.setVisibility(View.GONE);
			signButton.setVisibility(View.VISIBLE);
		}
		anaEvrakLabel.setError(null);
	}

	/**
	 * Reads the dosya id from the launching intent into shelfId before any loading, then registers
	 * for settings and notifies the task manager.
	 */
	@Override
	public void onAttach(EvrakGondermeActivity component) {
		super.onAttach(component);
		this.shelfId = component.getIntent().getStringExtra(
				EvrakGondermeActivity.extraSelectedDosyaId);
		SettingsManager.registerListener(this);
		UyapTaskManager.getInstance().notifyDosya(this);
	}

	// Packs content.xml and the signature into a new container and replaces the selected file with it.
	protected void writeSignedPackage(byte[] data, byte[] xmlData) {
		// Builds the package in memory: content.xml first, then sign.sgn holding the signature
		// bytes.
		FileOutputStream fos;
		try {
			anaEvrakLabel.setError(null);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final ZipOutputStream packageOut = new ZipOutputStream(bos);

			ZipEntry contentXMLEntry = new ZipEntry("content.xml");
			packageOut.putNextEntry(contentXMLEntry);
			final byte[] contentXmlData = xmlData;
			packageOut.write(contentXmlData);
			packageOut.closeEntry();

			ZipEntry signatureEntry = new ZipEntry("sign.sgn");
			packageOut.putNextEntry(signatureEntry);
			packageOut.write(data);
			packageOut.closeEntry();

			// Closing the zip stream writes its central directory; the bytes taken from bos below
			// are a complete archive only after this.
			packageOut.close();
			// Writes to a sibling path ending in "xx", then deletes the original and renames the
			// new file onto its path, so the selected file keeps its name. Example: /tmp/a.udf is
			// written as /tmp/a.udfxx and renamed back to /tmp/a.udf.
			String path = selectedFile.getAbsolutePath();
			final File newFile = new File(selectedFile.getAbsolutePath()
					+ "xx");
			// A leftover temp file from an earlier attempt is removed before writing.
			if (newFile.exists())
				newFile.delete();
			fos = new FileOutputStream(newFile);
			try {
				fos.write(bos.toByteArray());
			} finally {
				fos.close();
			}
			selectedFile.delete();
			newFile.renameTo(new File(path));
			anaEvrakLabel.setError(null);
			System.gc();
			// Re-reads the rewritten file so the buttons match the new signature state.
			signed = hasUserSignature(selectedFile);
			if (signed) {
				this.signListButton.setText(signatures.size() + " İmza");
				signListButton.setVisibility(View.VISIBLE);
				signButton.setVisibility(View.GONE);
			} else {
				signListButton.setVisibility(View.GONE);
				signButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			getComponent().showAlert("İmzalanmış Evrak Oluşturulamadı");
		}

	}

	/**
	 * Shows the second file using the descriptor built in selectEkFile.
	 */
	protected void viewEkEvrak() {
		DocumentViewHelper.viewDocument(ekDocument, this.getActivity(),
				DocumentTypes.ModeCodes.modeThree);

	}

	@Override
	public void onDataReceived(Object item) {

	}

	@Override
	public void onImageRequest(String url, ImageView view, int eventResult) {

	}

	public void onAttachedChanged(EvrakGondermeActivity component,
			boolean viewValid) {

	}

	/**
	 * Notifies settings listeners with the current snapshot, binds the views, and on a recreated
	 * instance (firstTime false) reloads the dosya and type list.
	 */
	@Override
	public void onCreate(Bundle originalArguments, boolean firstTime) {
		super.onCreate(originalArguments, firstTime);
		SettingsSnapshot is = SettingsSnapshot.getInstance();
		SettingsSnapshot.notifyChanged(null, is);
		onViewReady(firstTime);
		if (!firstTime)
			reloadSignatures();
	}

	@Override
	public void onSettingsChanged(SettingsSnapshot old, SettingsSnapshot rs2) {

	}

	@Override
	public void showProgress(boolean visible) {
		setLoading(visible);
	}

	@Override
	public void onValueChanged(int value) {

	}

	/**
	 * Uses the recentprogress bar when the activity has one; otherwise posts to the UI thread to
	 * switch the activity's progress indicator and the window's indeterminate progress feature.
	 * Only the fallback is posted, so the direct path relies on being called on the UI thread, as
	 * onPreExecute and onPostExecute are.
	 */
	public void setLoading(final boolean isLoading) {

		ProgressBar pb = (ProgressBar) getActivity().findViewById(
				R.id.recentprogress);
		if (pb != null) {
			if (isLoading)
				pb.setVisibility(View.VISIBLE);
			else
				pb.setVisibility(View.GONE);
		} else
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getActivity().setProgressVisible(isLoading);
					getActivity().setProgressVisible(isLoading);
					getActivity().getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
							isLoading ? 1 : Window.PROGRESS_END);
				}
			});
	}

	@Override
	public void prepare(int pass) {

	}

	/**
	 * Forwards task-manager results unchanged to the activity.
	 */
	@Override
	public void finish(Integer opCode, int recType, ArrayList<TDosya> records) {
		getActivity().onUyapResult(opCode, recType, records);

	}

	/**
	 * Posted to the UI thread because the undo bar is a view and this callback may arrive from
	 * another thread.
	 */
	@Override
	public void reportProgress(int progress, final String operationName,
			final Integer totalProgress, final String label,
			final Integer currentProgress) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getActivity().undoBar.show(true,
						false, operationName, totalProgress, label, currentProgress, null);
			}
		});

	}

	@Override
	public void setState(String message, boolean error) {
		getComponent().showMessage(message, error);

	}

	/**
	 * Takes the first ClipData item, or the intent's data when there is none, and copies the
	 * picked content into a temp dir under the name from buildFileItem. Request 101 uses
	 * getSendTempDir and needs UdfFileFilter to accept; 102 uses getTempSendDir and
	 * DocumentFileFilter. The target must resolve inside its dir, so a name like "../x.udf" is
	 * refused with an alert. Any exception is only printed.
	 */
	protected void handlePickedFile(Intent intent, int requestCode) {
		try {
			ClipData clipData = intent.getClipData();
			Uri source;
			if (clipData != null && clipData.getItemCount() > 0)
				source = clipData.getItemAt(0).getUri();
			else
				source = intent.getData();
			if (source != null) {
				FileItem fi = buildFileItem(source);

				if (requestCode == 101) {
					EvrakGondermeActivity component = getActivity();
					final File targetFile = new File(FileUtils.getSendTempDir() + "/"
							+ fi.getFilename());
					UdfFileFilter udfFilter = new UdfFileFilter(false);
					// The checks run before the directory is emptied, so a refused pick leaves the
					// previous main file in place.
					if (isInsideDir(targetFile, new File(String.valueOf(FileUtils.getSendTempDir())))
							&& udfFilter.accept(targetFile)) {
						// The directory holds one main file at a time: it is emptied before each
						// accepted copy.
						FileUtils.clearDirectory(FileUtils.getSendTempDir());
						// Try-with-resources closes both streams even if copying fails; the file
						// is selected only after a full copy.
						try (InputStream in = getContext().getContentResolver().openInputStream(source);
								FileOutputStream out = new FileOutputStream(targetFile)) {
							FileUtils.copyStream(in, out);
						}
						selectAnaEvrak(targetFile);
					} else {
						getActivity().showAlert(getActivity().getString(R.string.evrak_secme_panel_title));
					}
				} else if (requestCode == 102) {
					EvrakGondermeActivity component = getActivity();
					final File targetFile = new File(FileUtils.getTempSendDir() + "/"
							+ fi.getFilename());
					DocumentFileFilter filter = new DocumentFileFilter(false);
					if (isInsideDir(targetFile, new File(String.valueOf(FileUtils.getTempSendDir())))
							&& filter.accept(targetFile)) {
						// Emptied only for an accepted pick, so a refused one keeps the chosen attachment.
						FileUtils.clearDirectory(FileUtils.getTempSendDir());
						try (InputStream in = getContext().getContentResolver().openInputStream(source);
								FileOutputStream out = new FileOutputStream(targetFile)) {
							FileUtils.copyStream(in, out);
						}
						selectEkFile(targetFile);
					} else {
						getActivity().showAlert(getActivity().getString(R.string.evrak_secme_panel_title_ek));
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." segments, and adds a trailing separator so a
	 * sibling like /tmp/send2/a is not taken as inside /tmp/send. Example: dir /tmp/send with file
	 * /tmp/send/../x gives /tmp/x, which lacks the prefix /tmp/send/ and returns false.
	 */
	private static boolean isInsideDir(File file, File dir) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Works out a display name, extension and MIME type for a content Uri from the resolver's
	 * type, MimeTypeMap and the _display_name and _size columns, each filling gaps in the others.
	 * A null source also clears the main-file state and shows the empty label before returning
	 * null.
	 */
	private FileItem buildFileItem(Uri source) {
		String extension = null;
		String mimeType = null;
		String fileName = null;
		if (source == null) {
			selectedFile = null;
			signed = false;
			signatures = null;
			filePathView.setText("Hiçbir dosya ceçilmedi");
			return null;
		}
		mimeType = getContext()
				.getContentResolver().getType(
						source);
		// The extension comes from the MIME type first; failing that, it is read from the Uri
		// path.
		extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
				mimeType);
		if (extension == null)
			extension = MimeTypeMap
					.getFileExtensionFromUrl(source.getPath());

		if (mimeType == null && extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			mimeType = mime.getMimeTypeFromExtension(extension);
		}
		FileItem fileItem = new FileItem();
		fileItem.setMimeType(mimeType);

		fileItem.setInputExtension(extension);
		fileItem.setFileUri(source.toString());

		Cursor mCursor = getContext().getContentResolver()
				.query(source, null, null, null, null, null);

		// Only the first row of the query is read.
		if (mCursor != null && mCursor.moveToFirst()) {
			fileName = mCursor.getString(mCursor.getColumnIndex("_display_name"));
			int sizeIndex = mCursor.getColumnIndex("_size");
			// If the size is unknown, the value stored is null.

			if (!mCursor.isNull(sizeIndex)) {
				String size = mCursor.getString(sizeIndex);
				fileItem.setFileSize(size);
			}
		}

		fileItem.setFilename(fileName);
		// With no extension yet, the text after the last dot of the display name is used, e.g.
		// "report.udf" gives "udf", and a MIME type is derived from it if still missing.
		if ((extension == null || extension.equals(""))
				&& (fileName != null && fileName.lastIndexOf('.') != -1)) {
			extension = fileName.substring(fileName.lastIndexOf('.') + 1,
					fileName.length());
			fileItem.setInputExtension(extension);
			if (mimeType == null) {
				mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(extension);
				fileItem.setMimeType(mimeType);
			}
		}
		// Without a cursor the name comes from the last path segment with %20 turned into spaces,
		// and its extension replaces the stored one.
		if (mCursor == null) {
			String name = source.getPath();
			name = name.substring(name.lastIndexOf('/') + 1).replaceAll("%20",
					" ");
			if (name != null) {
				if (name.contains("."))
					fileItem.setInputExtension(name.substring(name
							.lastIndexOf('.') + 1, name.length()));
				fileItem.setFilename(name);
			}

		} else {
			// With still no extension, known MIME types map to extensions through the table below;
			// a type not in the table leaves "mismatch".
			if (extension == null) {
				// unknown MIME types map to "mismatch"
				extension = "mismatch";
				if (mimeType.equals("application/pdf"))
					extension = "pdf";
				if (mimeType
						.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
					extension = "docx";
				if (mimeType.equals("application/msword"))
					extension = "doc";
				if (mimeType.equals("application/vnd.ms-excel"))
					extension = "xls";
				if (mimeType
						.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
					extension = "xlsx";
				if (mimeType.equals("application/vnd.ms-powerpoint"))
					extension = "ppt";
				if (mimeType
						.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
					extension = "pptx";
				if (mimeType.equals("application/vnd.oasis.opendocument.text"))
					extension = "odt";
				if (mimeType.equals("application/vnd.oasis.opendocument.presentation"))
					extension = "odp";
				if (mimeType.equals("application/vnd.oasis.opendocument.spreadsheet"))
					extension = "ods";
				if (mimeType.equals("text/plain"))
					extension = "txt";
				if (mimeType.equals("application/rtf"))
					extension = "rtf";
				if (mimeType.equals("message/rfc822"))
					extension = "mht";
				if (mimeType.equals("application/x-mspublisher"))
					extension = "pub";
				if (mimeType.equals("application/vnd.ms-xpsdocument"))
					extension = "xps";
				if (mimeType.equals("image/bmp"))
					extension = "bmp";
				if (mimeType.equals("image/jpeg"))
					extension = "jpg";
				if (mimeType.equals("image/gif"))
					extension = "gif";
				if (mimeType.equals("image/tiff"))
					extension = "tiff";
				if (mimeType.equals("image/png"))
					extension = "png";
				if (mimeType.equals("image/x-citrix-png"))
					extension = "png";
				if (mimeType.equals("image/x-png"))
					extension = "png";
				fileItem.setInputExtension(extension);
			}
			// The reverse table: known extensions map to MIME types, and an unlisted extension
			// leaves "mismatch".
			if (mimeType == null) {
				// unknown extensions map to "mismatch"
				mimeType = "mismatch";
				if (extension.equals("pdf"))
					mimeType = "application/pdf";

				if (extension
						.equals("docx"))
					mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
				if (extension.equals("doc"))
					mimeType = "application/msword";
				if (extension.equals("xls"))
					mimeType = "application/vnd.ms-excel";
				if (extension.equals("xlsx"))
					mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
				if (extension.equals("ppt"))
					mimeType = "application/vnd.ms-powerpoint";
				if (extension.equals("pptx"))
					mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
				if (extension.equals("odt"))
					mimeType = "application/vnd.oasis.opendocument.text";
				if (extension.equals("odp"))
					mimeType = "application/vnd.oasis.opendocument.presentation";
				if (extension.equals("ods"))
					mimeType = "application/vnd.oasis.opendocument.spreadsheet";
				if (extension.equals("txt"))
					mimeType = "text/plain";
				if (extension.equals("rtf"))
					mimeType = "application/rtf";
				if (extension.equals("mht"))
					mimeType = "message/rfc822";
				if (extension.equals("mhtml"))
					mimeType = "message/rfc822";
				if (extension.equals("pub"))
					mimeType = "application/x-mspublisher";
				if (extension.equals("xps"))
					mimeType = "application/vnd.ms-xpsdocument";
				if (extension.equals("bmp"))
					mimeType = "image/bmp";
				if (extension.equals("jpg"))
					mimeType = "image/jpeg";
				if (extension.equals("gif"))
					mimeType = "image/gif";
				if (extension.equals("tiff"))
					mimeType = "image/tiff";
				if (extension.equals("tif"))
					mimeType = "image/tiff";
				if (extension.equals("png"))
					mimeType = "image/png";

				fileItem.setMimeType(mimeType);
			}

			// A display name without a dot gets the derived extension appended, e.g. "scan" with
			// pdf becomes "scan.pdf".
			if (fileName != null && !fileName.contains("."))
				fileItem.setFilename(fileName += "." + extension);
			mCursor.close();

			// Repeats the same two mappings as above, under a further guard on the name and
			// extension.
			if (fileName != null
					&& (extension != null || mimeType != null)
					&& !extension.equals("")) {
				if (extension == null) {
					extension = "mismatch";
					if (mimeType.equals("application/pdf"))
						extension = "pdf";
					if (mimeType
							.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
						extension = "docx";
					if (mimeType.equals("application/msword"))
						extension = "doc";
					if (mimeType.equals("application/vnd.ms-excel"))
						extension = "xls";
					if (mimeType
							.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
						extension = "xlsx";
					if (mimeType.equals("application/vnd.ms-powerpoint"))
						extension = "ppt";
					if (mimeType
							.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation"))
						extension = "pptx";
					if (mimeType.equals("application/vnd.oasis.opendocument.text"))
						extension = "odt";
					if (mimeType.equals("application/vnd.oasis.opendocument.presentation"))
						extension = "odp";
					if (mimeType.equals("application/vnd.oasis.opendocument.spreadsheet"))
						extension = "ods";
					if (mimeType.equals("text/plain"))
						extension = "txt";
					if (mimeType.equals("application/rtf"))
						extension = "rtf";
					if (mimeType.equals("message/rfc822"))
						extension = "mht";
					if (mimeType.equals("application/x-mspublisher"))
						extension = "pub";
					if (mimeType.equals("application/vnd.ms-xpsdocument"))
						extension = "xps";
					if (mimeType.equals("image/bmp"))
						extension = "bmp";
					if (mimeType.equals("image/jpeg"))
						extension = "jpg";
					if (mimeType.equals("image/gif"))
						extension = "gif";
					if (mimeType.equals("image/tiff"))
						extension = "tiff";
					if (mimeType.equals("image/png"))
						extension = "png";
					if (mimeType.equals("image/x-citrix-png"))
						extension = "png";
					if (mimeType.equals("image/x-png"))
						extension = "png";
					fileItem.setInputExtension(extension);
				}
				if (mimeType == null) {
					mimeType = "mismatch";
					if (extension.equals("pdf"))
						mimeType = "application/pdf";

					if (extension
							.equals("docx"))
						mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
					if (extension.equals("doc"))
						mimeType = "application/msword";
					if (extension.equals("xls"))
						mimeType = "application/vnd.ms-excel";
					if (extension.equals("xlsx"))
						mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
					if (extension.equals("ppt"))
						mimeType = "application/vnd.ms-powerpoint";
					if (extension.equals("pptx"))
						mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
					if (extension.equals("odt"))
						mimeType = "application/vnd.oasis.opendocument.text";
					if (extension.equals("odp"))
						mimeType = "application/vnd.oasis.opendocument.presentation";
					if (extension.equals("ods"))
						mimeType = "application/vnd.oasis.opendocument.spreadsheet";
					if (extension.equals("txt"))
						mimeType = "text/plain";
					if (extension.equals("rtf"))
						mimeType = "application/rtf";
					if (extension.equals("mht"))
						mimeType = "message/rfc822";
					if (extension.equals("mhtml"))
						mimeType = "message/rfc822";
					if (extension.equals("pub"))
						mimeType = "application/x-mspublisher";
					if (extension.equals("xps"))
						mimeType = "application/vnd.ms-xpsdocument";
					if (extension.equals("bmp"))
						mimeType = "image/bmp";
					if (extension.equals("jpg"))
						mimeType = "image/jpeg";
					if (extension.equals("gif"))
						mimeType = "image/gif";
					if (extension.equals("tiff"))
						mimeType = "image/tiff";
					if (extension.equals("tif"))
						mimeType = "image/tiff";
					if (extension.equals("png"))
						mimeType = "image/png";

					fileItem.setMimeType(mimeType);
				}

			}
		}
		// Falls back to a fixed name plus the extension, so the returned item always has a
		// filename.
		if (fileItem.getFilename() == null)
			fileItem.setFilename("isimsiz." + fileItem.getInputExtension());

		return fileItem;
	}

	/**
	 * Stores the second file and builds its preview descriptor, choosing the MIME type by
	 * extension without regard to case: tif or tiff, pdf, udf, jpg or jpeg. Other extensions leave
	 * the MIME type unset. getExtension is compared with a leading dot, so ".PDF" matches the pdf
	 * case.
	 */
	public void selectEkFile(File targetFile) {
		this.ekFile = targetFile;
		Log.e("sleect file", "sleect file");
		ekDocument = new TDosyaEvrak();
		boolean isTif = FileUtils.getExtension(ekFile).equalsIgnoreCase(".tif")
				|| FileUtils.getExtension(ekFile).equalsIgnoreCase(".tiff");
		if (isTif)
			ekDocument.setMimeType(DocumentTypes.MimeTypes.tiffMime[0]);
		else if (FileUtils.getExtension(ekFile).equalsIgnoreCase(".pdf"))
			ekDocument.setMimeType(DocumentTypes.MimeTypes.pdfMime[0]);
		else if (FileUtils.getExtension(ekFile).equalsIgnoreCase(".udf"))
			ekDocument.setMimeType(DocumentTypes.MimeTypes.udfMime[0]);
		else if (FileUtils.getExtension(ekFile).equalsIgnoreCase(".jpg"))
			ekDocument.setMimeType(DocumentTypes.MimeTypes.jpegMime[0]);
		else if (FileUtils.getExtension(ekFile).equalsIgnoreCase(".jpeg"))
			ekDocument.setMimeType(DocumentTypes.MimeTypes.jpegMime[0]);

		// A fixed evrak id, distinct from the main document's preview id.
		ekDocument.setEvrakId("anaevrakonizlemeek");
		ekDocument.setTuru(ekFile.getName());
		ekDocument.setOriginalpath(ekFile.getAbsolutePath());
		this.viewEkButton.setEnabled(ekFile != null);
		ekFilePathView.setText(ekFile.getName());

	}
}
