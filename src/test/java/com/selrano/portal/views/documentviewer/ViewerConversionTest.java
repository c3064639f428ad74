package com.selrano.portal.views.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.selrano.portal.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TDosyaEvrak;

/**
 * Runs the conversion tasks the way DocumentViewHelper starts them and reads the PDFs they write.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerConversionTest {

    private Activity activity;
    private File dir;

    /** Hears the task's outcome from its worker thread. */
    static class Outcome implements ConversionListener {
        final CountDownLatch done = new CountDownLatch(1);
        TDosyaEvrak converted;
        ConversionError error;

        public void reportProgress(int progress) {
        }

        public void reportSuccess(TDosyaEvrak evrak) {
            converted = evrak;
            done.countDown();
        }

        public void reportFailure(ConversionError error) {
            this.error = error;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            assertTrue("task finished", done.await(60, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "viewer-test");
        dir.mkdirs();
    }

    private TDosyaEvrak evrak(String id, String mime, byte[] bytes) throws IOException {
        File original = new File(dir, id + ".orig");
        try (FileOutputStream out = new FileOutputStream(original)) {
            out.write(bytes);
        }
        TDosyaEvrak evrak = new TDosyaEvrak();
        evrak.setEvrakId(id);
        evrak.setTuru("Dilekçe");
        evrak.setMimeType(mime);
        evrak.setCevirimextension(".pdf");
        evrak.setOriginalpath(original.getAbsolutePath());
        return evrak;
    }

    static byte[] zip(String[] names, byte[][] entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(entries[i]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(img, format, out));
        return out.toByteArray();
    }

    static byte[] contentXml() throws IOException {
        String text = "Dava dilekcesi\nHucre metni\n\n";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><template><content><![CDATA[" + text
                + "]]></content><elements><section>"
                + "<paragraph><content startOffset=\"0\" length=\"15\"/></paragraph>"
                + "<table columnCount=\"1\"><row><cell><paragraph><content startOffset=\"15\" length=\"12\"/>"
                + "</paragraph></cell></row></table>"
                + "<paragraph><image startOffset=\"27\" length=\"1\" imageData=\""
                + Base64.getEncoder().encodeToString(image("png", 40, 20)) + "\"/></paragraph>"
                + "</section></elements></template>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void packagedContentWithParagraphTableAndImageBecomesAOnePagePdfWithItsText() throws Exception {
        TDosyaEvrak evrak = evrak("E1", DocumentTypes.MimeTypes.udfMime[0],
                zip(new String[] {"content.xml"}, new byte[][] {contentXml()}));
        Outcome outcome = new Outcome();
        new PdfConversionTask(outcome, activity, DocumentTypes.ModeCodes.modeThree).execute(evrak);
        outcome.await();

        assertNull(outcome.error);
        PdfReader pdf = new PdfReader(outcome.converted.getCevirimpath());
        assertEquals(1, pdf.getNumberOfPages());
        String text = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(text, text.contains("Dava dilekcesi"));
        assertTrue(text, text.contains("Hucre metni"));
        assertNull(outcome.converted.getImzaList_EXTRA());
    }
}
