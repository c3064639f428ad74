/*
 * Converts a TIFF file into a PDF with one page per TIFF frame, each page sized to its frame.
 * onPreExecute turns off ReportDocument debug mode and shows a progress dialog; dismissing it
 * turns debug mode back on and cancels the task. doInBackground reads frames through TiffPages by
 * 1-based index, writes them into one PDF stream, and reports success with the output path or
 * failure unless cancelled. The finally block closes the PDF, the output stream and the TIFF
 * source on every path, and onPostExecute dismisses the dialog.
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
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import com.selrano.portal.R;
import com.selrano.portal.views.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import tr.melvono.db.dvo.TDosyaEvrak;
import app.document.table.ReportDocument;

public class TiffConversionTask extends AsyncTask<TDosyaEvrak, Integer, TDosyaEvrak> {

    /**
     * Receives progress on the UI thread, and success or failure from doInBackground on the worker
     * thread.
     */
    private ConversionListener listener;
    private Activity activity;
    /**
     * Compared with DocumentTypes.ModeCodes to choose the output folder; any value other than
     * modeTwo or modeOne uses the general translation folder.
     */
    private Integer mode;
    /**
     * Assigned at the start of doInBackground and read by onProgressUpdate to show the document's
     * type label at progress 0.
     */
    TDosyaEvrak document = null;
    /**
     * Created in onPreExecute; onProgressUpdate looks up its views, so it has to exist before
     * progress is published.
     */
    Dialog dialog;

    public TiffConversionTask(ConversionListener listener, Activity activity, Integer mode) {
        this.listener = listener;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected TDosyaEvrak doInBackground(TDosyaEvrak... params) {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure.
        RandomAccessFileOrArray image = null;
        FileOutputStream fos = null;
        Document pdf = null;
        try {
            System.gc();
            document = params[0];
            publishProgress(0);
            // Reads the TIFF source straight from the original path rather than loading it through
            // a byte array first.
            image = new RandomAccessFileOrArray(document.getOriginalpath());
            File tempFile = null;
            if (mode.equals(DocumentTypes.ModeCodes.modeTwo)) {
                // Output is the chosen folder plus the evrak id followed by the conversion
                // extension; an existing file of that name is overwritten.
                tempFile = new File(FileUtils.getLocalTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }else if (mode.equals(DocumentTypes.ModeCodes.modeOne)){
                tempFile = new File(FileUtils.getTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            else{
                tempFile = new File(FileUtils.getGeneralTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            // With zero pages the loop never runs and pdf stays null, so the close call after it
            // throws and the failure path reports the error.
            final int pageCount = TiffPages.getNumberOfPages(image);
            fos = new FileOutputStream(tempFile);
            for (int i = 1; i <= pageCount; ++i) {
                // Progress rises to 90 across the frames; with 3 frames the values are 30, 60 and
                // 90.
                publishProgress((90 * i) / pageCount);
                Image image2 = TiffPages.getTiffImage(image, i);
                // The document is created and opened only on the first frame, so the first page
                // takes that frame's size.
                if (i == 1) {
                    pdf = new Document(new Rectangle(image2.getWidth(), image2.getHeight()));
                    PdfWriter.getInstance(pdf, fos).setStrictImageSequence(true);
                    pdf.open();
                }
                // the size applies from the next page on, so the page is started after it is set
                pdf.setPageSize(new Rectangle(image2.getWidth(), image2.getHeight()));
                pdf.newPage();
                // Each frame is added as the only content of its page.
                pdf.add((Element) image2);
            }
            // Closing here finishes the PDF on success; the finally block then finds the document
            // closed and skips it, and its second stream close is ignored.
            pdf.close();
            fos.close();
            // Logs the length of the TIFF source.
            Log.e("TIFF", image.length() + "");
            publishProgress(100);
            // Debug mode is off only while the dialog is up; this check runs before the output
            // path is stored and success is reported.
            ReportDocument.assertNotDebug();
            document.setCevirimpath(tempFile.getAbsolutePath());
            // Called on the worker thread, not the UI thread.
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
            // Both exits return null, so onPostExecute always receives null and the document
            // reaches callers only through reportSuccess.
            return null;
        } finally {
            try {
                // Each close has its own try so a failure in one still lets the remaining
                // resources close.
                if (pdf != null && pdf.isOpen()) {
                    pdf.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (image != null) {
                    image.close();
                }
            } catch (Exception ignored) {
            }
        }
        publishProgress(100);
        return null;
    }

    @Override
    protected void onPostExecute(TDosyaEvrak result) {
        if (dialog != null) {
            try {
                // Dismissing here also runs the dismiss listener, which turns debug mode back on
                // and calls cancel(true) on the finishing task.
                dialog.dismiss();
                dialog = null;
            } catch (IllegalArgumentException ex) {
                Log.e("HATA: ", "onPostExecute", ex);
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
            // Not cancelable, so only a dismiss call closes the dialog and triggers the listener
            // below.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportDocument.setDebugMode(true);
                    // Interrupts the worker; if doInBackground then throws, its catch block sees
                    // isCancelled true and only logs.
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
        if (progInt != null) {
            Log.e("UPLOAD PROGRESS", progInt + "");
            // Each value goes both to the listener and to the dialog's progress bar.
            listener.reportProgress(progInt);
            final ProgressBar progressBar =
                    ((ProgressBar) dialog.findViewById(R.id.progressBarInner));
            progressBar.setProgress(progress[0]);
            TextView txt = (TextView) dialog.findViewById(R.id.currentFileName);
            // The label is set only on the 0 update, which doInBackground publishes right after
            // assigning document.
            if (progInt == 0 && document != null && txt != null) {
                txt.setText(document.getTuru());
            }
        }
    }

    @Override
    protected void onCancelled(TDosyaEvrak result) {
        super.onCancelled(result);
    }
}
