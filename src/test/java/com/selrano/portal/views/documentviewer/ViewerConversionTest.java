/*
 * Robolectric tests that feed hand-built inputs (a zipped content.xml package, a two-page TIFF, a
 * JPEG, a signed package and a truncated package) into the PDF, TIFF and JPEG conversion tasks,
 * then open the PDF each one writes. Each test writes its input bytes to a cache file and builds a
 * TDosyaEvrak that points at it. It starts a task with an Outcome listener, blocks on that
 * listener's latch and drains the main looper before asserting. The corrupt-package test goes
 * through DocumentViewHelper.viewDocument instead and polls for the alert dialog, because it has
 * no listener of its own.
 */
package com.selrano.portal.views.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.selrano.portal.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.net.util.DocumentTypes;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;

/**
 * Runs the conversion tasks the way DocumentViewHelper starts them and reads the PDFs they write.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerConversionTest {

    /**
     * Built fresh for each test in setUp and passed to every task and to the helper as their
     * activity.
     */
    private Activity activity;
    /**
     * Cache subdirectory that holds the .orig input files; files with the same id are overwritten.
     */
    private File dir;

    /** Hears the task's outcome from its worker thread. */
    static class Outcome implements ConversionListener {
        /**
         * Count of one, so the first report of either kind releases await; a later report only
         * counts down an already open latch.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set only by reportSuccess, so it stays null after a failure and the tests read its
         * cevirimpath only after asserting that error is null.
         */
        TDosyaEvrak converted;
        ConversionError error;

        /**
         * Progress is ignored; the tests judge only the final outcome.
         */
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

        /**
         * Fails the test if neither report arrives within 60 seconds, then runs the tasks pending
         * on the main looper so that anything the task posted to the UI thread has happened before
         * the caller asserts.
         */
        Outcome await() throws InterruptedException {
            assertTrue("task finished", done.await(60, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        // setup() drives the activity through create, start and resume so that it can host the
        // dialog the helper may show.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "viewer-test");
        // The result of mkdirs is ignored; it returns false when the directory already exists from
        // an earlier test.
        dir.mkdirs();
    }

    /**
     * Writes the bytes to dir/<id>.orig and returns a record with that path, the given MIME type
     * and a .pdf conversion extension; cevirimpath is left unset so the task is the one that fills
     * it.
     */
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

    /**
     * Names and entries are paired by index, so entries must hold at least as many arrays as
     * names.
     */
    static byte[] zip(String[] names, byte[][] entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                zip.write(entries[i]);
                zip.closeEntry();
            }
        }
        // toByteArray runs only after the try block has closed the ZipOutputStream, which writes
        // the central directory; an array taken earlier would be an incomplete archive.
        return out.toByteArray();
    }

    static byte[] image(String format, int width, int height) throws IOException {
        // A new TYPE_INT_RGB image has all pixels zero, so the result is a blank image of the
        // given size.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer exists for the format name, so a bad format
        // fails here rather than yielding empty bytes.
        assertTrue(ImageIO.write(img, format, out));
        return out.toByteArray();
    }

    static byte[] contentXml() throws IOException {
        String text = "Dava dilekcesi\nHucre metni\n\n";
        // Offsets index into the CDATA text: "Dava dilekcesi\n" is 14 characters plus the newline,
        // giving 0 and 15, and "Hucre metni\n" is 11 plus 1, giving 15 and 12. The image takes
        // position 27, the first of the two trailing newlines.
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

    static int imageCount(PdfReader pdf) {
        int images = 0;
        // Object number 0 is the head of the free list, so the scan starts at 1; it counts image
        // XObjects in the whole file, not per page.
        for (int i = 1; i < pdf.getXrefSize(); i++) {
            PdfObject object = pdf.getPdfObject(i);
            if (object instanceof PdfStream && PdfName.IMAGE.equals(((PdfStream) object).get(PdfName.SUBTYPE))) {
                images++;
            }
        }
        return images;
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
        assertEquals(1, imageCount(pdf));
        // The package has no sign.sgn entry, so the converted record carries no signer list at
        // all.
        assertNull(outcome.converted.getImzaList_EXTRA());
    }

    @Test
    public void boldHeadingIsWrittenInTheLetterSpacingOfItsFont() throws Exception {
        // "Başlık Metni\n" is 6 letters, a space, 5 letters and a newline, 13 characters, so the
        // bold size-16 run covers the whole text.
        String xml = "<template><content><![CDATA[Başlık Metni\n]]></content><elements><section><paragraph>"
                + "<content bold=\"true\" size=\"16\" startOffset=\"0\" length=\"13\"/></paragraph></section></elements></template>";
        Outcome outcome = new Outcome();
        new PdfConversionTask(outcome, activity, DocumentTypes.ModeCodes.modeThree).execute(evrak("B1",
                DocumentTypes.MimeTypes.udfMime[0], zip(new String[] {"content.xml"}, new byte[][] {xml.getBytes(StandardCharsets.UTF_8)})));
        outcome.await();

        PdfReader pdf = new PdfReader(outcome.converted.getCevirimpath());
        int runs = 0;
        for (int i = 1; i < pdf.getXrefSize(); i++) {
            PdfObject object = pdf.getPdfObject(i);
            if (object instanceof PRStream && PdfName.FORM.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
                // the writer spreads or squeezes a run by char spacing (Tc) to the width the layout measured
                Matcher spacing = Pattern.compile("(-?[0-9.]+) Tc").matcher(new String(PdfReader.getStreamBytes((PRStream) object), StandardCharsets.ISO_8859_1));
                // runs counts every Tc operator across all form streams; each one must be within
                // 0.05 of zero.
                for (; spacing.find(); runs++) {
                    assertEquals(0, Float.parseFloat(spacing.group(1)), 0.05);
                }
            }
        }
        // Fails the test when no form stream holds a Tc operator, so the loop cannot pass
        // vacuously.
        assertTrue(runs > 0);
    }

    @Test
    public void twoPageTiffGivesTwoPdfPagesOfItsPageSizes() throws Exception {
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        // next() throws NoSuchElementException when no TIFF writer is registered with ImageIO.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(tiff)) {
            writer.setOutput(out);
            // A multi-page TIFF needs prepareWriteSequence, then one writeToSequence per page,
            // then endWriteSequence, in that order.
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(new BufferedImage(300, 400, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
            writer.writeToSequence(new IIOImage(new BufferedImage(500, 200, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
            writer.endWriteSequence();
        }
        Outcome outcome = new Outcome();
        new TiffConversionTask(outcome, activity, DocumentTypes.ModeCodes.modeOne)
                .execute(evrak("T1", DocumentTypes.MimeTypes.tiffMime[0], tiff.toByteArray()));
        outcome.await();

        assertNull(outcome.error);
        PdfReader pdf = new PdfReader(outcome.converted.getCevirimpath());
        assertEquals(2, pdf.getNumberOfPages());
        // The pages are 300x400 and 500x200 pixels, so these checks expect one pixel to become one
        // PDF unit, within half a unit.
        assertEquals(300, pdf.getPageSize(1).getWidth(), 0.5);
        assertEquals(200, pdf.getPageSize(2).getHeight(), 0.5);
    }

    @Test
    public void jpegGivesOnePdfPage() throws Exception {
        Outcome outcome = new Outcome();
        new JpegConversionTask(outcome, activity, DocumentTypes.ModeCodes.modeTwo)
                .execute(evrak("J1", DocumentTypes.MimeTypes.jpegMime[0], image("jpeg", 320, 240)));
        outcome.await();

        assertNull(outcome.error);
        PdfReader pdf = new PdfReader(outcome.converted.getCevirimpath());
        assertEquals(1, pdf.getNumberOfPages());
        // The 320x240 JPEG must become a single page 320 units wide.
        assertEquals(320, pdf.getPageSize(1).getWidth(), 0.5);
    }

    /** A CMS signature over the content by a certificate naming its holder and serial number. */
    static byte[] signature(byte[] content, String name, String serialNumber) throws Exception {
        // A fresh 2048-bit RSA pair is generated on every call, which makes this the slowest
        // helper here.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The subject puts the name in CN and the number in SERIALNUMBER, the fields the
        // signed-package test expects to come back as the signer's name and number.
        X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "TR")
                .addRDN(BCStyle.SERIALNUMBER, serialNumber).addRDN(BCStyle.CN, name).build();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        Date now = new Date();
        // The certificate is self-issued (subject as issuer) with serial 1 and is valid from one
        // day (86400000 ms) before now to one day after, so it is current while the conversion
        // runs.
        X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(subject, BigInteger.ONE,
                new Date(now.getTime() - 86400000L), new Date(now.getTime() + 86400000L), subject,
                keys.getPublic()).build(signer);
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(signer, certificate));
        cms.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        // Passing true encapsulates the signed content inside the CMS structure, which is then
        // DER-encoded.
        return cms.generate(new CMSProcessableByteArray(content), true).getEncoded("DER");
    }

    @Test
    public void signedPackageListsItsSignersNameNumberAndTime() throws Exception {
        // The same content bytes go into content.xml and into the signature, so the signature
        // covers the package's text.
        byte[] content = contentXml();
        TDosyaEvrak evrak = evrak("S1", DocumentTypes.MimeTypes.udfMime[0], zip(new String[] {"content.xml", "sign.sgn"},
                new byte[][] {content, signature(content, "Ayşe Yılmaz", "12345678950")}));
        Outcome outcome = new Outcome();
        new PdfConversionTask(outcome, activity, DocumentTypes.ModeCodes.modeThree).execute(evrak);
        outcome.await();

        assertNull(outcome.error);
        assertEquals(1, outcome.converted.getImzaList_EXTRA().size());
        TDosyaEvrakImzalar signer = outcome.converted.getImzaList_EXTRA().get(0);
        assertEquals("Ayşe Yılmaz", signer.getAdsoyad());
        assertEquals("12345678950", signer.getTckno());
        // Only the presence of a signing time is checked, since its value depends on when the
        // signature was made.
        assertNotNull(signer.getImzaZamani());
    }

    @Test
    public void corruptPackageEndsInTheConversionErrorMessage() throws Exception {
        byte[] whole = zip(new String[] {"content.xml"}, new byte[][] {contentXml()});
        // Cutting the archive in half drops its end, where the central directory lies, so the
        // package cannot be read.
        TDosyaEvrak evrak = evrak("C1", DocumentTypes.MimeTypes.udfMime[0], Arrays.copyOf(whole, whole.length / 2));
        DocumentViewHelper.viewDocument(evrak, activity, DocumentTypes.ModeCodes.modeOne);

        AlertDialog shown = null;
        // Polls up to 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each
        // time so the dialog posted from the worker can appear.
        for (int i = 0; i < 600 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(50);
        }
        assertNotNull("error shown", shown);
        assertEquals(activity.getString(R.string.cevirim_hata),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // A failed conversion must leave no output path on the record and must start no viewer
        // activity.
        assertNull(evrak.getCevirimpath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
