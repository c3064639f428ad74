/*
 * Chooses how a stored document is displayed and starts the viewer. viewDocument opens a document
 * with a recorded conversion path directly; otherwise it sets the output MIME type and extension
 * from the source MIME type and starts one conversion task: PdfConversionTask, TiffConversionTask,
 * JpegConversionTask, or ConvertDocumentTask for html, pdf and text. Every task gets a listener
 * that calls openConvertedDocument on success and showConversionError on failure.
 * openConvertedDocument sends .pdf output to DocumentActivity and anything else to
 * HTMLViewerActivity; unsupported types fall back to openFile, which shares the file.
 */
package com.selrano.portal.views.documentviewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.selrano.portal.R;
import com.selrano.portal.ui.settings.defaults.PrefDefaults;
import com.selrano.portal.views.action.ActionDialogBuilder;
import com.selrano.portal.views.action.ActionParameter;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.UyapTaskManager;
import com.selrano.portal.views.util.FileUtils;

import app.net.util.DocumentTypes;

import java.io.File;

import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;

public class DocumentViewHelper {
	private static void showConversionError(final ConversionError error,
			final Activity activity) {
		// Building the dialog inside runOnUiThread lets failure listeners call this from a task's
		// worker thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				ActionDialogBuilder builder = new ActionDialogBuilder(activity, null);
				builder.setTitle("Dikkat");
				builder.setMessage(error.getMessage());
				builder.setOkAction(R.string.okey, new ActionParameter[0]);
				builder.show();

			}
		});

	}

	/**
	 * Both this and viewDocument synchronize on the class. With removePreviousConversion set, the
	 * stored document is updated, its dosya record is marked deleted and each of its signature rows
	 * is inserted, before the dispatcher's listener is told of success.
	 */
	private static synchronized void openConvertedDocument(TDosyaEvrak evrakInfo,
			Activity activity, boolean removePreviousConversion) {
		TDosyaEvrak evrak = evrakInfo;
		try {
			if (removePreviousConversion) {
				SettingsManager.updateObject(evrak);
				SettingsManager.removeDosya(evrak.getPkevrak_PK());
				if (evrak.getImzaList_EXTRA() != null) {
					for (int i = 0; i < evrak.getImzaList_EXTRA().size(); i++) {
						final TDosyaEvrakImzalar evrakImza = evrak
								.getImzaList_EXTRA().get(i);
						evrakImza.setPkevrak(evrak.getPkevrak_PK());
						SettingsManager.insertEntity(evrakImza);
					}

				}
			}

			((ConversionListener) UyapTaskManager.getInstance()
					.getDocumentViewDispatcher().getListener())
					.reportSuccess(evrak);

			// The dispatcher's listener is told of success before either viewer starts; the
			// extension must equal .pdf exactly, and a null extension throws and is only logged.
			if (evrak.getCevirimextension().equals(".pdf")) {
				boolean useWebView = PrefDefaults.useWebViewForPdf.getBooleanValue(
						SettingsManager.prefs).booleanValue();

				// The PDF path goes through Uri.fromFile and becomes a file URI; the other branch
				// parses the stored path as a URI string.
				Uri uri = Uri.fromFile(new File(evrak.getCevirimpath()));
				Intent pdfViewer = new Intent(activity,
						DocumentActivity.class);
				pdfViewer.setAction(Intent.ACTION_VIEW);
				pdfViewer.putExtra("topic_fragment_title", evrak.getTuru());
				// EXTRA_TITLE carries the document's getBirimEvrakTarihi value, while adi and
				// topic_fragment_title both carry turu.
				pdfViewer.putExtra(Intent.EXTRA_TITLE,
						evrak.getBirimEvrakTarihi());
				pdfViewer.setData(uri);

				pdfViewer.putExtra("adi", evrak.getTuru());
				// Only the PDF viewer gets the record key; the HTML viewer gets just the data URI
				// and adi.
				pdfViewer.putExtra("pkevrakid", evrak.getPkevrak_PK());
				activity.startActivity(pdfViewer);

			} else {
				Uri uri = Uri.parse(evrak.getCevirimpath());
				Intent viewer = new Intent(activity, HTMLViewerActivity.class);
				viewer.setAction(Intent.ACTION_VIEW);
				viewer.setData(uri);
				viewer.putExtra("adi", evrak.getTuru());
				activity.startActivity(viewer);

			}

		} catch (Exception t) {
			Log.e("showConvertedDocument", "showConvertedDocument",
					t);
		}

	}

	/**
	 * The class lock is held only while a task is started, not while it converts, so a second call
	 * can start another task before the first finishes.
	 */
	public static synchronized void viewDocument(final TDosyaEvrak evrak, final Activity activity, final Integer mode) {

		if (evrak == null)
			return;

		// A recorded conversion path skips conversion and opens with removePreviousConversion
		// false, so no records are written.
		if (evrak.getCevirimpath() != null
				&& evrak.getCevirimpath().length() != 0) {
			openConvertedDocument(evrak, activity, false);
		} else {

			// Each MimeTypes array is used with the source MIME at index 0, the output extension
			// at 1 and the output MIME at 2.
			if (DocumentTypes.MimeTypes.udfMime[0].equals(evrak.getMimeType())
			) {
				// The output type is set on the record before the task starts, and
				// openConvertedDocument later chooses the viewer from this extension.
				evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.udfMime[2]);
				evrak.setCevirimextension(DocumentTypes.MimeTypes.udfMime[1]);

				PdfConversionTask pdfConversion = new PdfConversionTask(
						new ConversionListener() {

							@Override
							public void reportProgress(final int progress) {

							}

							@Override
							public void reportSuccess(
									TDosyaEvrak successfullyTranslatedFile) {
								// In modeThree the converted record opens without any store
								// writes; every other mode writes it through
								// removePreviousConversion.
								boolean removePreviousConversion = !mode
										.equals(DocumentTypes.ModeCodes.modeThree);
								openConvertedDocument(successfullyTranslatedFile,
										activity, removePreviousConversion);
							}

							@Override
							public void reportFailure(ConversionError errorInfo) {

								showConversionError(errorInfo, activity);
							}
						}, activity,mode);

				pdfConversion.execute(new TDosyaEvrak[] {evrak});

			} else if (DocumentTypes.MimeTypes.tiffMime[0].equals(evrak.getMimeType())
			) {
				evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.tiffMime[2]);
				evrak.setCevirimextension(DocumentTypes.MimeTypes.tiffMime[1]);

				TiffConversionTask pdfConversion = new TiffConversionTask(
						new ConversionListener() {

							@Override
							public void reportProgress(final int progress) {

							}

							@Override
							public void reportSuccess(
									TDosyaEvrak successfullyTranslatedFile) {
								boolean removePreviousConversion = !mode
										.equals(DocumentTypes.ModeCodes.modeThree);
								openConvertedDocument(successfullyTranslatedFile,
										activity, removePreviousConversion);

							}

							@Override
							public void reportFailure(ConversionError errorInfo) {

								showConversionError(errorInfo, activity);
							}
						},activity ,mode);

				pdfConversion.execute(new TDosyaEvrak[] { evrak });

			} else if (DocumentTypes.MimeTypes.jpegMime[0].equals(evrak.getMimeType())
					|| DocumentTypes.MimeTypes.gifMime[0].equals(evrak.getMimeType())
					|| DocumentTypes.MimeTypes.pngMime[0].equals(evrak.getMimeType())
					|| DocumentTypes.MimeTypes.bmpMime[0].equals(evrak.getMimeType()) ) {
				// All four image types map to the JPEG output type, so GIF, PNG and BMP sources
				// also get the JPEG extension.
				evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.jpegMime[2]);
				evrak.setCevirimextension(DocumentTypes.MimeTypes.jpegMime[1]);

				JpegConversionTask jpegConversion = new JpegConversionTask(
						new ConversionListener() {

							@Override
							public void reportProgress(final int progress) {

							}

							@Override
							public void reportSuccess(
									TDosyaEvrak successfullyTranslatedFile) {
								boolean removePreviousConversion = !mode
										.equals(DocumentTypes.ModeCodes.modeThree);
								openConvertedDocument(successfullyTranslatedFile,
										activity, removePreviousConversion);

							}

							@Override
							public void reportFailure(ConversionError errorInfo) {

								showConversionError(errorInfo, activity);
							}
						},activity , mode);

				jpegConversion.execute(new TDosyaEvrak[] { evrak});

			} else if (evrak.getMimeType() != null && (evrak.getMimeType().contains(DocumentTypes.MimeTypes.htmlMime[0])
					|| evrak.getMimeType().contains(DocumentTypes.MimeTypes.pdfMime[0])
					|| evrak.getMimeType().contains(DocumentTypes.MimeTypes.applicationPdfMime[0])
					|| evrak.getMimeType().contains(DocumentTypes.MimeTypes.txtUtf8Mime[0])
					|| evrak.getMimeType().contains(DocumentTypes.MimeTypes.txtMime[0]))) {

				if (evrak.getMimeType().contains(DocumentTypes.MimeTypes.htmlMime[0])) {
					evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.htmlMime[2]);
					evrak.setCevirimextension(DocumentTypes.MimeTypes.htmlMime[1]);
				}

				else if (DocumentTypes.MimeTypes.txtUtf8Mime[0].equals(evrak.getMimeType())) {
					evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.txtUtf8Mime[2]);
					evrak.setCevirimextension(DocumentTypes.MimeTypes.txtUtf8Mime[1]);

				}

				else if (DocumentTypes.MimeTypes.txtMime[0].equals(evrak.getMimeType())) {
					evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.txtMime[2]);
					evrak.setCevirimextension(DocumentTypes.MimeTypes.txtMime[1]);

				}

				else if (DocumentTypes.MimeTypes.applicationPdfMime[0].equals(evrak
						.getMimeType())) {
					evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.applicationPdfMime[2]);
					evrak.setCevirimextension(DocumentTypes.MimeTypes.applicationPdfMime[1]);

				}

				else if (DocumentTypes.MimeTypes.pdfMime[0].equals(evrak.getMimeType())) {
					evrak.setMimeTypeCevirim(DocumentTypes.MimeTypes.pdfMime[2]);
					evrak.setCevirimextension(DocumentTypes.MimeTypes.pdfMime[1]);
				}

				// mode doubles as the conversionType that picks ConvertDocumentTask's output
				// directory.
				ConvertDocumentTask convertDocument = new ConvertDocumentTask(
						new ConversionListener() {

							@Override
							public void reportProgress(final int progress) {

							}

							@Override
							public void reportSuccess(
									TDosyaEvrak successfullyTranslatedFile) {
								boolean removePreviousConversion = !mode
										.equals(DocumentTypes.ModeCodes.modeThree);
								openConvertedDocument(successfullyTranslatedFile,
										activity, removePreviousConversion);

							}

							@Override
							public void reportFailure(ConversionError errorInfo) {

								showConversionError(errorInfo, activity);
							}
						},activity, mode);

				convertDocument.execute(new TDosyaEvrak[] {evrak});

			} else {
				
				// The share attempt and the toast both happen; the toast names the unmatched MIME
				// type, which can be null.
				openFile(activity,evrak);
				Toast.makeText(activity,
						"Desteklenmeyen Dosya Formatı: " + evrak.getMimeType(),
						Toast.LENGTH_LONG).show();
			}
		}

		Log.e("viewDocument", "viewDocument");

	}
	
	/**
	 * Prefers the converted file when a non-empty conversion path is set, and takes the MIME type
	 * from the file name before the stored one.
	 */
	public static void openFile(Activity activity, TDosyaEvrak document)
	{
		try
		{

			File visibleFile;
			String mimeType;
			if (document.getCevirimpath() != null && document.getCevirimpath().length() != 0)
			{
				visibleFile = new File(document.getCevirimpath());
		
			}
			else
			{
				visibleFile = new File(document.getOriginalpath());
			}
			
			
			mimeType = DocumentTypes.mimeTypeOf(visibleFile.getName());
			if (mimeType == null)
				mimeType = document.getMimeType();

			// A file that does not exist is skipped with no message, and exceptions are only
			// printed.
			if (visibleFile.exists())
				FileUtils.shareFile(visibleFile, mimeType, activity, document.getTuru());

		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
