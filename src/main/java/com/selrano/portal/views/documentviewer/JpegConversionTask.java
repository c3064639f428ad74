/*
 * Converts a single JPEG, GIF, PNG or BMP image file into a one-page PDF on a background thread.
 * onPreExecute turns off ReportDocument debug mode and shows a progress dialog whose dismissal
 * turns debug mode back on and cancels the task. doInBackground reads the image bytes, picks the
 * output folder from mode and writes the PDF. It then stores the output path on the document and
 * calls reportSuccess, or calls reportFailure unless cancelled. Progress values pass through
 * onProgressUpdate to both the listener and the dialog, and onPostExecute dismisses the dialog.
 */
package com.selrano.portal.views.documentviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.util.DocumentTypes;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import com.selrano.portal.R;
import com.selrano.portal.views.util.FileBytesUtils;
import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import tr.melvono.db.dvo.TDosyaEvrak;
import app.document.table.ReportDocument;

public class JpegConversionTask extends AsyncTask<TDosyaEvrak, Integer, TDosyaEvrak> {

    /**
     * Receives progress from onPreExecute and onProgressUpdate on the UI thread, and the success
     * or failure result from doInBackground on the worker thread.
     */
    private ConversionListener listener;
    private Activity activity;
    /**
     * Compared with DocumentTypes.ModeCodes to choose the output folder; any value other than
     * modeTwo or modeOne falls through to the general translation folder.
     */
    private Integer mode;
    /**
     * Assigned at the start of doInBackground and read by onProgressUpdate to show the document's
     * type label when progress 0 arrives.
     */
    TDosyaEvrak document = null;
    /**
     * Created in onPreExecute; onProgressUpdate looks up its bar and label views, so it has to
     * exist before any progress is published.
     */
    Dialog dialog;

    public JpegConversionTask(ConversionListener listener, Activity activity, Integer mode) {
        this.listener = listener;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected TDosyaEvrak doInBackground(TDosyaEvrak... params) {
        try {
            // Requests a collection before the whole source file is loaded into memory.
            System.gc();
            document = params[0];
            publishProgress(0);
            // The entire image file is read into one array; its length is logged once the PDF is
            // written.
            byte[] byteArray = FileBytesUtils.readFileBytes(new File(document.getOriginalpath()));
            Image pic = null;
            // The mime type picks the decoder, and JPEG and GIF share one. A type matching none
            // leaves pic null, so the pic.getWidth() call below throws and the failure path runs.
            if (document.getMimeType().equals(DocumentTypes.MimeTypes.jpegMime[0]) || document.getMimeType().equals(DocumentTypes.MimeTypes.gifMime[0])) {
                pic = Image.getInstance(byteArray);
            } else if (document.getMimeType().equals(DocumentTypes.MimeTypes.pngMime[0])) {
                pic = Image.getInstance(byteArray);
            } else if (document.getMimeType().equals(DocumentTypes.MimeTypes.bmpMime[0])) {
                pic = Image.getInstance(byteArray);
            }
            File tempFile = null;
            // Output is the chosen folder plus the evrak id followed by the conversion extension,
            // so evrak id 42 becomes a file named 42 plus that extension; an existing file of that
            // name is overwritten.
            if (mode.equals(DocumentTypes.ModeCodes.modeTwo)) {
                tempFile = new File(FileUtils.getLocalTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }else if (mode.equals(DocumentTypes.ModeCodes.modeOne)){
                tempFile = new File(FileUtils.getTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            else{
                tempFile = new File(FileUtils.getGeneralTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                Document document_ = new Document(new Rectangle(pic.getWidth(), pic.getHeight()));
                // With strict image sequence, iText keeps the image at the point it was added
                // instead of letting later content move ahead of it.
                PdfWriter.getInstance(document_, fos).setStrictImageSequence(true);
                document_.open();
                document_.setPageSize(new Rectangle(pic.getWidth(), pic.getHeight()));
                // The image is the only content added, so the result has one page.
                document_.add((Element) pic);
                document_.newPage();
                document_.close();
            } finally {
                // Releases the output file even when building the PDF throws.
                fos.close();
            }
            Log.e("JPEG", byteArray.length + "");
            publishProgress(100);
            // Debug mode was switched off in onPreExecute and is switched back on when the dialog
            // is dismissed; this check runs before the converted path is stored and success is
            // reported.
            ReportDocument.assertNotDebug();
            document.setCevirimpath(tempFile.getAbsolutePath());
            // Runs on the worker thread, not the UI thread.
            listener.reportSuccess(document);
        } catch (Exception ex) {
            // A cancelled task only logs; the listener gets no failure report.
            if (!isCancelled()) {
                Log.e("HATA: ", "CONVERSION ERROR", ex);
                ConversionError error = new ConversionError();
                error.setEvrak(document);
                error.setMessage(activity.getResources().getString(R.string.cevirim_hata));
                listener.reportFailure(error);
            }else{
                Log.e("İPTAL: ", "İŞLEM İPTAL EDİLDİ");
            }
            // Both exits return null, so onPostExecute always receives null and the converted
            // document reaches callers only through reportSuccess.
            return null;
        }
        publishProgress(100);
        return null;
    }

    @Override
    protected void onPostExecute(TDosyaEvrak result) {
        if (dialog != null) {
            try{
                // Dismissing also fires the dismiss listener set in onPreExecute, which turns
                // debug mode back on and calls cancel(true) on the task that is already finishing.
                dialog.dismiss();
                dialog = null;
            }catch(IllegalArgumentException ex){
                Log.e("HATA: ", "onPostExecute", ex );
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener sees progress 0 before the dialog is shown.
        listener.reportProgress(0);
        ReportDocument.setDebugMode(false);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.udf_task_dialog);
            dialog.setTitle(activity.getResources().getString(R.string.udf_cevirim_title));
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it; only a dismiss call does, and that triggers cancellation.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportDocument.setDebugMode(true);
                    // cancel(true) interrupts the worker thread; if doInBackground then throws,
                    // its catch block sees isCancelled true and only logs.
                    cancel(true);
                }
            });
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

        Integer progInt = progress[0];
        // Each value goes both to the listener and to the dialog's progress bar.
        if (progInt != null) {
            Log.e("UPLOAD PROGRESS", progInt + "");
            listener.reportProgress(progInt);
            final ProgressBar progressBar =
                    ((ProgressBar) dialog.findViewById(R.id.progressBarInner));
            progressBar.setProgress(progress[0]);
            TextView txt = (TextView) dialog.findViewById(R.id.currentFileName);
            // The label is filled only on the 0 update, which doInBackground publishes right after
            // assigning document.
            if (progInt == 0 && document != null && txt != null) {
                txt.setText(document.getTuru());
            }
        }
    }

    @Override
    protected void onCancelled(TDosyaEvrak tDosyaEvrak) {
        super.onCancelled(tDosyaEvrak);
    }
}
