package com.selrano.portal.views.documentviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.util.DocumentTypes;

import b.f.a.j;
import b.f.a.j0;
import b.f.a.k;
import b.f.a.t0.d3;
import b.f.a.t0.m;
import b.f.a.t0.q0;
import b.f.a.t0.z2;

import com.selrano.portal.SelranoPortal;
import com.selrano.portal.R;
import com.selrano.portal.views.signature.SignatureSupport;
import com.selrano.portal.views.util.FileBytesUtils;
import com.selrano.portal.views.util.FileUtils;

import e.a.v;

import f.c.d.m0;
import f.c.d.n;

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
import app.layout.render.WeightedLayout;
import app.doc.attributes.PdfPage;
import app.doc.attributes.TableLayout;

/**
 * Converts a zipped or plain content document through the layout engine. When the archive holds
 * sign.sgn, it also lists the signers.
 */
public class PdfConversionTask extends AsyncTask<TDosyaEvrak, Integer, TDosyaEvrak> {

    private ConversionListener listener;
    private Activity activity;
    private Integer mode;
    public final static int flags = Ids.TYPE_ONE | Ids.TYPE_TEN;
    TDosyaEvrak document = null;
    Dialog dialog;
    /**
     * Shared by all instances and filled on the first getFonts call.
     */
    public static m fontRegistry = null;
    private boolean signed = false;

    public PdfConversionTask(ConversionListener listener, Activity activity, Integer mode) {
        this.listener = listener;
        this.activity = activity;
        this.mode = mode;
        // A static context, so the activity of the most recently constructed task is the one held.
        ReportDocument.appContext = activity;
    }

    /**
     * Returns the bytes of the first file entry named exactly "content.xml", or null if there is
     * none. Names include their path, so "dir/content.xml" does not match.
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
                break ze;
            }
        }
        file.close();
        return byteArray;
    }

    /**
     * Returns the bytes of the entry named exactly "sign.sgn", or null. Throws IOException when f
     * is not a zip archive.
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
                return byteArray;
            }
        }
        return byteArray;
    }

    @Override
    protected TDosyaEvrak doInBackground(TDosyaEvrak... params) {
        try {
            System.gc();
            document = params[0];
            publishProgress(0);
            File originalFile = new File(document.getOriginalpath());
            // Must run before the signed check below, because openContent is what sets signed.
            InputStream inputStream = openContent(originalFile);
            publishProgress(5);
            File tempFile = null;
            if (mode.equals(DocumentTypes.ModeCodes.modeTwo)) {
                tempFile = new File(FileUtils.getLocalTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }else if (mode.equals(DocumentTypes.ModeCodes.modeOne)){
                tempFile = new File(FileUtils.getTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            else{
                tempFile = new File(FileUtils.getGeneralTranslationDir() + "/" + document.getEvrakId()+document.getCevirimextension());
            }
            // writePdf publishes 25, then 50, then steps from 50 up to 90.
            writePdf(inputStream, tempFile);
            publishProgress(95);
            if (signed){
                // Any failure reading signers is dropped. The conversion still succeeds, just
                // without a signer list.
                try{
                    byte[] sign = readSignature(originalFile);
                    document.setImzaList_EXTRA(extractSigners(activity, sign));
                }catch(Exception ex){}
            }
            ReportDocument.assertNotDebug();
            document.setCevirimpath(tempFile.getAbsolutePath());
            listener.reportSuccess(document);
        } catch (Exception ex) {
            if (!isCancelled()) {
                Log.e("HATA: ", "CONVERSION ERROR", ex);
                ConversionError error = new ConversionError();
                error.setEvrak(document);
                error.setMessage(activity.getResources().getString(R.string.cevirim_hata));
                listener.reportFailure(error);
                // Unlike the image tasks, this one also passes the exception to SelranoPortal.a.
                SelranoPortal.a(ex);
            } else {
                Log.e("İPTAL: ", "İŞLEM İPTAL EDİLDİ");
            }
            return null;
        }
        publishProgress(100);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.reportProgress(0);
        // Debug mode is cleared before work starts. The dismiss listener below turns it back on
        // and cancels the task.
        ReportDocument.setDebugMode(false);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.udf_task_dialog);
            dialog.setTitle(activity.getResources().getString(R.string.udf_cevirim_title));
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ReportDocument.setDebugMode(true);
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
                dialog.dismiss();
                dialog = null;
            } catch (IllegalArgumentException ex) {
                Log.e("HATA: ", "onPostExecute", ex);
            }
        }
    }

    /**
     * Resets signed, then keeps the content.xml bytes and notes whether sign.sgn exists. If
     * anything throws, such as f not being a zip, the whole file is used instead. A zip without
     * content.xml returns null.
     */
    private InputStream openContent(File f) throws IOException {
        signed = false;
        ByteArrayInputStream byteArray = null;
        try {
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
                if (name.equals("content.xml")) {
                    InputStream inputStream = file.getInputStream(entry);
                    byte[] content = FileUtils.readAllBytes(inputStream);
                    inputStream.close();
                    byteArray = new ByteArrayInputStream(content);
                    // continue rather than break, so a sign.sgn listed after content.xml is still
                    // seen.
                    continue;
                }
                if (name.equals("sign.sgn")) {
                    signed = true;
                    continue;
                }
            }
        } catch (Exception ex) {
            // not a zip archive: the whole file is the content
            byte[] content = FileBytesUtils.readFileBytes(f);
            byteArray = new ByteArrayInputStream(content);
        }
        return byteArray;
    }

    /**
     * Builds one entry per signer: name from the certificate subject's common name, tckno from its
     * serial number attribute. Signing time is in epoch milliseconds, or null when the signer info
     * carries none.
     */
    public static ArrayList<TDosyaEvrakImzalar> extractSigners(Activity activity, byte[] sign) {
        SignatureSupport.prepare(activity);
        ArrayList<TDosyaEvrakImzalar> signers = new ArrayList<TDosyaEvrakImzalar>();
        BaseSignedData bs = new BaseSignedData(sign);
        List<Signer> allSigners = bs.getAllSigners();
        for (Object object : allSigners) {
            Signer signer = (Signer) object;
            Long signingTime = null;
            Calendar cal = signer.getSignerInfo().getSigningTime();
            signingTime = (cal == null ? null : cal.getTimeInMillis());
            final TDosyaEvrakImzalar signItem = new TDosyaEvrakImzalar();
            signItem.setAdsoyad(signer.getSignerCertificate().getSubject().getCommonNameAttribute());
            signItem.setImzaZamani(signingTime);
            signItem.setTckno(signer.getSignerCertificate().getSubject().getSerialNumberAttribute());
            signers.add(signItem);

        }
        return signers;
    }

    private void writePdf(InputStream ist, File file) throws k, ConfigException,
            FileNotFoundException {
        SuffixElementFactory factory = new SuffixElementFactory();
        final TableLayout layout = factory.parse(ist, flags);
        ReportDocument.assertNotDebug();
        final n rootNode = layout.getRootNode();
        publishProgress(25);
        final Settings settings = new Settings();
        final m0 styleResolver = settings.getCache();
        final SectionElement sectionElement = (SectionElement) styleResolver.a(rootNode);
        final WeightedLayout weightedLayout = new WeightedLayout(null, 1) {
            @Override
            public m0 j() {
                return styleResolver;
            }
        };
        ReportDocument.assertNotDebug();
        sectionElement.c(weightedLayout);
        ReportDocument.assertNotDebug();
        publishProgress(50);
        final e.a.x0.b_2 pageBox = sectionElement.J().i();
        int pageCount = pageBox.a();
        final e.a.x0.a_2 page = (PdfPage) pageBox.a(0);
        // page size is the imageable area plus the margin on both sides
        final float pageWidth = (float) (page.c() + page.d() * 2.0);
        final float pageHeight = (float) (page.b() + page.e() * 2.0);
        ReportDocument.assertNotDebug();
        // Margins are zero because the computed size already includes both margins, e.g. area 515
        // with margin 40 gives 595.
        final j document = new j(new j0(pageWidth, pageHeight), 0.0f, 0.0f, 0.0f, 0.0f);
        ReportDocument.assertNotDebug();
        final d3 writer = d3.a(document, new FileOutputStream(file));
        document.open();
        final q0 contentGraphic = writer.i();
        final m resourceBase = getFonts();
        // Each page is sized from its own page object, not from the first one.
        for (int i = 0; i < pageCount; ++i) {
            ReportDocument.assertNotDebug();
            document.a();
            final e.a.x0.a_2 pdfPage = (PdfPage) pageBox.a(i);
            final float width = (float) (pdfPage.c() + pdfPage.d() * 2.0);
            final float height = (float) (pdfPage.b() + pdfPage.e() * 2.0);
            final z2 form = contentGraphic.b(width, height);
            final v card = form.a(width, height, resourceBase);
            pageBox.b(i).a(card, pdfPage, i);
            card.b();
            contentGraphic.a(form, 0.0f, 0.0f);
            // painting may change the page count
            pageCount = pageBox.a();
            document.a();
            // Uses the page count just reread. With 4 pages the steps are 60, 70, 80 and 90.
            publishProgress((40 * (i+1)) / pageCount + 50);
        }
        factory.getLabel();
        ReportDocument.assertNotDebug();
        document.close();
    }

    /**
     * Registers the four resource fonts once. Later calls return the same shared registry.
     */
    private static m getFonts() {
        if (PdfConversionTask.fontRegistry == null) {
            (PdfConversionTask.fontRegistry = new m()).b("resource:/times.ttf");
            PdfConversionTask.fontRegistry.b("resource:/timesbd.ttf");
            PdfConversionTask.fontRegistry.b("resource:/timesbi.ttf");
            PdfConversionTask.fontRegistry.b("resource:/timesi.ttf");
        }
        return PdfConversionTask.fontRegistry;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

        Integer progInt = progress[0];
        if (progInt != null) {
            Log.e("UPLOAD PROGRESS", progInt + "");
            listener.reportProgress(progInt);
            final ProgressBar progressBar =
                    ((ProgressBar) dialog.findViewById(R.id.progressBarInner));
            progressBar.setProgress(progress[0]);
            TextView txt = (TextView) dialog.findViewById(R.id.currentFileName);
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
