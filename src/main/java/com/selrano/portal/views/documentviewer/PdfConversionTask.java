/*
 * Converts a document into a multi-page PDF on a background thread; the source is either a zip
 * archive holding content.xml and possibly sign.sgn, or a plain file holding the content itself.
 * doInBackground first calls openContent, which returns the content stream and sets the signed
 * flag. writePdf then parses that content with SuffixElementFactory, lays it out into pages, and
 * paints each page into a PDF template using fonts from a static registry shared by every task.
 * When sign.sgn was present, extractSigners turns it into signer records attached to the document.
 * Dialog, debug-mode and listener handling match the image tasks, with progress 0, 5, 25, 50,
 * 50–90, 95 and 100.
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
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.R;
import com.selrano.portal.views.signature.SignatureSupport;
import com.selrano.portal.views.util.FileBytesUtils;
import com.selrano.portal.views.util.FileUtils;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.Pageable;

import javax.swing.text.Element;
import javax.swing.text.ViewFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;

import app.render.ConfigException;
import app.constants.Ids;
import app.document.table.ReportDocument;
import app.document.table.SectionElement;
import app.document.table.Settings;
import app.document.table.SuffixElementFactory;
import app.layout.render.PageLayout;
import app.layout.render.WeightedLayout;
import app.doc.attributes.BeanModel;
import app.doc.attributes.PdfPage;
import app.doc.attributes.TableLayout;

public class PdfConversionTask extends AsyncTask<TDosyaEvrak, Integer, TDosyaEvrak> {

    private ConversionListener listener;
    private Activity activity;
    private Integer mode;
    /**
     * Bitwise OR of two Ids constants, passed to SuffixElementFactory.parse as its parse options.
     */
    public final static int flags = Ids.TYPE_ONE | Ids.TYPE_TEN;
    TDosyaEvrak document = null;
    Dialog dialog;
    /**
     * Static and lazily filled by getFonts, so every task instance draws with the same registry
     * once the first conversion has built it.
     */
    public static ResourceFontMapper fontRegistry = null;
    /**
     * Written by openContent and read after writePdf, so openContent has to run first for the flag
     * to describe the current file.
     */
    private boolean signed = false;

    public PdfConversionTask(ConversionListener listener, Activity activity, Integer mode) {
        this.listener = listener;
        this.activity = activity;
        this.mode = mode;
        // Stores the activity in a static field of ReportDocument; the most recently constructed
        // task decides which context it holds.
        ReportDocument.appContext = activity;
    }

    /**
     * Returns the bytes of the first non-directory entry named exactly content.xml, or null when
     * the archive has none; a file that is not a zip makes the ZipFile constructor throw.
     */
    public static byte[] readContentXml(File f) throws IOException {
        byte[] byteArray = null;
        ZipFile file = new ZipFile(f);
        Enumeration<? extends ZipEntry> e = file.entries();
        ze:
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            final String name = entry.getName();
            if (entry.isDirectory()) {
                continue;
            }
            if (name.equals("content.xml")) {
                InputStream inputStream = file.getInputStream(entry);

                byteArray = FileUtils.readAllBytes(inputStream);
                inputStream.close();
                // The labelled break ends the scan at the first match, leaving later entries
                // unread.
                break ze;
            }
        }
        file.close();
        return byteArray;
    }

    /**
     * Same scan as readContentXml but for the entry named sign.sgn; returns null when the archive
     * holds no signature.
     */
    public static byte[] readSignature(File f) throws IOException {
        byte[] byteArray = null;
        ZipFile file = new ZipFile(f);
        Enumeration<? extends ZipEntry> e = file.entries();
        new ZipFileHolder(f);
        ze:
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            final String name = entry.getName();
            if (entry.isDirectory()) {
                continue;
            }
            if (name.equals("sign.sgn")) {
                InputStream inputStream = file.getInputStream(entry);
                byteArray = FileUtils.readAllBytes(inputStream);
                inputStream.close();
                break ze;
            }
        }
        file.close();
        return byteArray;
    }

    @Override
    protected TDosyaEvrak doInBackground(TDosyaEvrak... params) {
        try {
            System.gc();
            document = params[0];
            publishProgress(0);
            File originalFile = new File(document.getOriginalpath());
            // Must run before the signed check below, because it is the step that sets signed.
            InputStream inputStream = openContent(originalFile);
            publishProgress(5);
            File tempFile = null;
            if (mode.equals(DocumentTypes.ModeCodes.modeTwo)) {
                // Output is the chosen folder plus the evrak id followed by the conversion
                // extension; any mode other than modeTwo or modeOne uses the general translation
                // folder.
                tempFile = new File(FileUtils.getLocalTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }else if (mode.equals(DocumentTypes.ModeCodes.modeOne)){
                tempFile = new File(FileUtils.getTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            else{
                tempFile = new File(FileUtils.getGeneralTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            writePdf(inputStream, tempFile);
            publishProgress(95);
            if (signed){
                // Any failure while reading or parsing the signature is swallowed, so the
                // conversion still succeeds and the document simply gets no signer list.
                try{
                    // Opens the original archive a second time, this time reading the sign.sgn
                    // bytes that openContent only detected.
                    byte[] sign = readSignature(originalFile);
                    document.setImzaList_EXTRA(extractSigners(activity, sign));
                }catch(Exception ex){}
            }
            // Debug mode is off only while the dialog is up; this check runs before the output
            // path is stored and success is reported.
            ReportDocument.assertNotDebug();
            document.setCevirimpath(tempFile.getAbsolutePath());
            // Called on the worker thread, not the UI thread.
            listener.reportSuccess(document);
        } catch (Exception ex) {
            if (!isCancelled()) {
                Log.e("HATA: ", "CONVERSION ERROR", ex);
                ConversionError error = new ConversionError();
                error.setEvrak(document);
                error.setMessage(activity.getResources().getString(R.string.cevirim_hata));
                listener.reportFailure(error);
                // Unlike the image tasks, this one also passes the exception to SelranoPortal.reportException.
                SelranoPortal.reportException(ex);
            } else {
                Log.e("İPTAL: ", "İŞLEM İPTAL EDİLDİ");
            }
            // Both exits return null, so onPostExecute always receives null and the document
            // reaches callers only through reportSuccess.
            return null;
        }
        publishProgress(100);
        return null;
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
            // Not cancelable, so the dialog closes only through a dismiss call, which runs the
            // listener below.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportDocument.setDebugMode(true);
                    // Sets debug mode back on and interrupts the worker; if doInBackground then
                    // throws, its catch block sees isCancelled true and only logs.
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
    protected void onPostExecute(TDosyaEvrak result) {
        if (dialog != null) {
            try {
                // Dismissing here also runs the dismiss listener, restoring debug mode after a
                // finished conversion.
                dialog.dismiss();
                dialog = null;
            } catch (IllegalArgumentException ex) {
                Log.e("HATA: ", "onPostExecute", ex);
            }
        }
    }

    private InputStream openContent(File f) throws IOException {
        // Reset first, so a file without sign.sgn never keeps the value from an earlier call on
        // this task.
        signed = false;
        ByteArrayInputStream byteArray = null;
        try {
            // Opening the file as a zip throws for non-archives, which sends control to the catch
            // block below.
            ZipFile file = new ZipFile(f);
            Enumeration<? extends ZipEntry> e = file.entries();
            new ZipFileHolder(f);
            ze:
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                final String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                // The scan continues after content.xml instead of breaking, so a sign.sgn entry
                // listed after it is still noticed.
                if (name.equals("content.xml")) {
                    InputStream inputStream = file.getInputStream(entry);
                    byte[] content = FileUtils.readAllBytes(inputStream);
                    inputStream.close();
                    byteArray = new ByteArrayInputStream(content);
                    continue;
                }
                // Only the presence of the entry is recorded here; its bytes are read later by
                // readSignature.
                if (name.equals("sign.sgn")) {
                    signed = true;
                    continue;
                }
            }
            // A valid archive without a content.xml entry leaves the stream null, and null is
            // returned.
            file.close();
        } catch (Exception ex) {
            // not a zip archive: the whole file is the content
            byte[] content = FileBytesUtils.readFileBytes(f);
            byteArray = new ByteArrayInputStream(content);
        }
        return byteArray;
    }

    /**
     * Builds one signer record per signer of the CMS signature, in the order getAllSigners returns
     * them.
     */
    public static ArrayList<TDosyaEvrakImzalar> extractSigners(Activity activity, byte[] sign) {
        // Prepares the signature support for this activity before the signature bytes are parsed.
        SignatureSupport.prepare(activity);
        ArrayList<TDosyaEvrakImzalar> signers = new ArrayList<TDosyaEvrakImzalar>();
        BaseSignedData bs = new BaseSignedData(sign);
        List<Signer> allSigners = bs.getAllSigners();
        for (Object object : allSigners) {
            Signer signer = (Signer) object;
            Long signingTime = null;
            Calendar cal = signer.getSignerInfo().getSigningTime();
            // A signer without a signing-time attribute gets a null time instead of a failure.
            signingTime = (cal == null ? null : cal.getTimeInMillis());
            final TDosyaEvrakImzalar signItem = new TDosyaEvrakImzalar();
            // The certificate subject's common name becomes the signer name and its serial number
            // attribute becomes tckno.
            signItem.setAdsoyad(signer.getSignerCertificate().getSubject().getCommonNameAttribute());
            signItem.setImzaZamani(signingTime);
            signItem.setTckno(signer.getSignerCertificate().getSubject().getSerialNumberAttribute());
            signers.add(signItem);

        }
        return signers;
    }

    /**
     * Parses the content, lays it out into pages sized by the document's page format, and draws
     * each page into the PDF file, publishing progress 25, 50 and then 50–90.
     */
    private void writePdf(InputStream ist, File file) throws DocumentException, ConfigException,
            FileNotFoundException, PrinterException {
        SuffixElementFactory factory = new SuffixElementFactory();
        final TableLayout layout = factory.parse(ist, flags);
        ReportDocument.assertNotDebug();
        final Element rootNode = layout.getDefaultRootElement();
        publishProgress(25);
        final Settings settings = new Settings();
        final ViewFactory styleResolver = settings.getCache();
        // The cast requires the factory to map the root element to a SectionElement.
        final SectionElement sectionElement = (SectionElement) styleResolver.create(rootNode);
        // The parent hands back the same style factory, so child views of the section are created
        // from the same settings cache.
        final WeightedLayout weightedLayout = new WeightedLayout(null, 1) {
            @Override
            public ViewFactory getViewFactory() {
                return styleResolver;
            }
        };
        ReportDocument.assertNotDebug();
        // The parent has to be set before setSize, because the size triggers the page layout.
        sectionElement.setParent(weightedLayout);
        // the section lays out its pages once it is given the page size
        final PageFormat format = (PageFormat) layout.getProperty(BeanModel.PROP_NAME);
        // The page format comes from the parsed document's properties, so each document decides
        // its own page size.
        sectionElement.setSize((float) format.getWidth(), (float) format.getHeight());
        ReportDocument.assertNotDebug();
        publishProgress(50);
        // The renderer exposes the laid-out pages as a Pageable for counting and printing.
        final Pageable pageBox = ((PageLayout) sectionElement).getController().getRenderer();
        int pageCount = pageBox.getNumberOfPages();
        // The first page's format sets the size the PDF document is opened with.
        final PageFormat page = (PdfPage) pageBox.getPageFormat(0);
        // page size is the imageable area plus the margin on both sides
        final float pageWidth = (float) (page.getImageableWidth() + page.getImageableX() * 2.0);
        // Example: imageable height 742 with imageable Y 50 gives 742 + 100 = 842.
        final float pageHeight = (float) (page.getImageableHeight() + page.getImageableY() * 2.0);
        ReportDocument.assertNotDebug();
        // Zero margins let a template placed at 0,0 cover the whole page.
        final Document document = new Document(new Rectangle(pageWidth, pageHeight), 0.0f, 0.0f, 0.0f, 0.0f);
        ReportDocument.assertNotDebug();
        final FileOutputStream out = new FileOutputStream(file);
        try {
            final PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            final PdfContentByte contentGraphic = writer.getDirectContent();
            // Fonts are resolved from the shared registry when page drawing maps text to PDF
            // fonts.
            final ResourceFontMapper resourceBase = getFonts();
            for (int i = 0; i < pageCount; ++i) {
                ReportDocument.assertNotDebug();
                // iText ignores newPage on an empty page, so this call and the one after the
                // template together start exactly one page per loop pass.
                document.newPage();
                final PageFormat pdfPage = (PdfPage) pageBox.getPageFormat(i);
                final float width = (float) (pdfPage.getImageableWidth() + pdfPage.getImageableX() * 2.0);
                final float height = (float) (pdfPage.getImageableHeight() + pdfPage.getImageableY() * 2.0);
                // Each page gets its own template sized from its own page format, measured the
                // same way as the first page.
                final PdfTemplate form = contentGraphic.createTemplate(width, height);
                final Graphics2D card = form.createGraphics(width, height, resourceBase);
                // The clip is rounded up to whole units, so a width of 595.3 gives a clip 596 wide
                // and the last partial column is still drawn.
                card.setClip(0, 0, (int) Math.ceil(width), (int) Math.ceil(height));
                // Paints page i into the template's graphics using that page's format.
                pageBox.getPrintable(i).print(card, pdfPage, i);
                // Disposing finishes the drawing before the template is placed on the page.
                card.dispose();
                contentGraphic.addTemplate(form, 0.0f, 0.0f);
                // painting may change the page count
                pageCount = pageBox.getNumberOfPages();
                document.newPage();
                // Spreads the loop over 50–90 using the current count; with 4 pages the passes
                // publish 60, 70, 80 and 90, and with 3 pages the first pass publishes 40*1/3+50 =
                // 63.
                publishProgress((40 * (i+1)) / pageCount + 50);
            }
            factory.getLabel();
            ReportDocument.assertNotDebug();
            // Closing the document finishes the PDF; the stream is closed separately below.
            document.close();
        } finally {
            try {
                // Close errors are only logged, so they do not hide an exception thrown while
                // drawing.
                out.close();
            } catch (IOException ex) {
                Log.e("HATA: ", "writePdf", ex);
            }
        }
    }

    private static ResourceFontMapper getFonts() {
        // The first call builds the registry and later calls reuse it, so every PDF shares one set
        // of four Times font files loaded from resources.
        if (PdfConversionTask.fontRegistry == null) {
            (PdfConversionTask.fontRegistry = new ResourceFontMapper()).insertFile("resource:/times.ttf");
            PdfConversionTask.fontRegistry.insertFile("resource:/timesbd.ttf");
            PdfConversionTask.fontRegistry.insertFile("resource:/timesbi.ttf");
            PdfConversionTask.fontRegistry.insertFile("resource:/timesi.ttf");
        }
        return PdfConversionTask.fontRegistry;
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
    protected void onCancelled(TDosyaEvrak idari) {
        super.onCancelled(idari);
    }
}
