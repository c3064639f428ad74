/*
 * Each test starts a PortalServer on a free port and opens a fresh database holding one user and
 * one file. It signs in through UyapConnector, keeps the session and connector in
 * ConnectionHolder, then opens EvrakGondermeActivity for that file and waits until the type
 * spinner shows a selection. The helpers follow the user's steps: writePackage builds a zip
 * package, choose and pickMainDocument return a file through the chooser result, fillForm and
 * clickSend fill the form and press send, and confirmSend accepts and waits for the result dialog.
 * Results are checked on the screen, in the package file and in the server's data. close undoes
 * every static that setup sets.
 */
package com.selrano.portal.ui.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.client.CachedPage;
import app.client.EvrakOption;
import app.client.ResultListener;
import app.client.UyapConnector;
import app.client.UyapService;
import app.client.WebClient;
import app.core.base.constants.Constants;
import app.model.Attachment;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import com.selrano.portal.R;
import com.selrano.portal.ui.EvrakGondermeActivity;
import com.selrano.portal.views.documentviewer.PdfConversionTask;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.tasks.ConnectionHolder;
import server.portal.DocumentContent;
import server.portal.PortalData;
import server.portal.PortalServer;
import softcard.SoftwareCard;
import tr.gov.norverix.uekae.esya.api.smartcard.android.StandInReaders;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaEvrakImzalar;
import tr.melvono.db.dvo.TKullanici;

/**
 * The send screen against the replacement portal server: the user picks a package, chooses a type
 * the portal lists for the file, signs in the signing dialog and sends the package to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class EvrakSendSigningTest {

    private static final String TC_NO = "10000000146";
    private static final String DOSYA_ID = "F1002-1";
    /**
     * The content.xml bytes of every package; signatures are made over them, and signing tests
     * check that readContentXml still returns them unchanged.
     */
    private static final byte[] CONTENT = "<template><content>Beyanımızdır.</content></template>"
            .getBytes(StandardCharsets.UTF_8);

    private PortalServer server;
    private Context context;
    private EvrakGondermeActivity activity;
    /** The card sign task switches the default locale to Turkish; it is put back after each test. */
    private final java.util.Locale locale = java.util.Locale.getDefault();

    @Before
    public void openScreen() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        // Port 0 picks a free port, and the portal base points the app at it.
        server.start(0);
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        // Zero removes the client's spacing between requests.
        WebClient.minIntervalMs = 0;
        context = RuntimeEnvironment.getApplication();
        // The user, the file and the session are in place before the screen is opened for
        // DOSYA_ID.
        openDatabaseWithFile();
        logIn();
        Intent intent = new Intent(context, EvrakGondermeActivity.class)
                .putExtra(EvrakGondermeActivity.extraSelectedDosyaId, DOSYA_ID);
        activity = Robolectric.buildActivity(EvrakGondermeActivity.class, intent).setup().get();
        final Spinner types = (Spinner) activity.findViewById(R.id.evrakTuruSpinner);
        // The spinner is filled asynchronously; the wait ends once it has an adapter and a shown
        // selection.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return types.getAdapter() != null && types.getSelectedView() != null;
            }
        });
    }

    @After
    public void close() throws Exception {
        // The presenter registered itself with the static SettingsManager and UyapTaskManager; it
        // is removed so later tests' events cannot reach it.
        SettingsManager.unregisterListener(activity.getPresenter());
        com.selrano.portal.views.tasks.UyapTaskManager.getInstance().detachDosya(activity.getPresenter());
        server.stop();
        ServiceResponses.portalBase = null;
        // The connection is static; clearing it keeps the next test from using a session on a
        // stopped server.
        ConnectionHolder.session = null;
        ConnectionHolder.connector = null;
        // Closed and the context cleared, so the next test's init opens a fresh database.
        SettingsManager.closeDb();
        resetSettingsContext();
        // Removes the card that the card test inserts.
        SoftwareCard.insert(null);
        java.util.Locale.setDefault(locale);
    }

    private void openDatabaseWithFile() throws Exception {
        // Cleared first because SettingsManager otherwise keeps the context it was given first.
        resetSettingsContext();
        SettingsManager.init(context);
        TKullanici user = new TKullanici();
        user.setTC_NO(TC_NO);
        user.setKYT_DRM(DocumentTypes.ToggleCodes.toggleOn);
        user.setKULLANICI_TUR(Constants.QueryMode.REAL);
        user.setAD("Deniz");
        user.setSOYAD("Yılmaz");
        SettingsManager.insertEntity(user);
        // Read back from the database so currentUser carries the stored id, which the file's
        // KULLANICI_ID then uses.
        SettingsManager.currentUser = SettingsManager.findUserByName(TC_NO, Constants.QueryMode.REAL);
        TDosya dosya = new TDosya();
        dosya.setDosyaId(DOSYA_ID);
        dosya.setDosyaNo("2025/51");
        dosya.setDosyaTurKod("15");
        dosya.setBirimAdi("Ankara 2. İş Mahkemesi");
        dosya.setKULLANICI_ID(SettingsManager.currentUser.getId());
        SettingsManager.insertEntity(dosya);
    }

    private static void resetSettingsContext() throws ReflectiveOperationException {
        Field field = SettingsManager.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void logIn() {
        UyapService service = new UyapService(context);
        UyapConnector connector = new UyapConnector(false, context);
        Attachment signature = new Attachment();
        signature.setPayload("imza-verisi".getBytes(StandardCharsets.UTF_8));
        // Connects with UyapService's request set and a signature attachment holding fixed bytes.
        connector.connectPortal(service.uyapConnectionRequest(), service.uyapDisconnectRequest(),
                service.selranoBilgileriRequest(), signature);
        // The agreement must be accepted with a true answer, or setup fails here.
        assertTrue(service.parseBooleanResult(connector.route(service.sozlesmeKabulRequest())));
        // Later helpers such as userSignature and the content fetch read the connection from these
        // statics.
        ConnectionHolder.session = service;
        ConnectionHolder.connector = connector;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30-second limit; the assertion fails with "timed out" once it has passed.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the main looper 20 ms so posted and delayed messages run, then
            // sleeps so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A package as the app writes it: content.xml, and sign.sgn when a signature is given. */
    private File writePackage(String name, byte[] signature) throws Exception {
        // Built in memory and written in one go to the cache directory. Without a signature there
        // is no sign.sgn entry, which gives an unsigned package.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("content.xml"));
        zip.write(CONTENT);
        zip.closeEntry();
        if (signature != null) {
            zip.putNextEntry(new ZipEntry("sign.sgn"));
            zip.write(signature);
            zip.closeEntry();
        }
        zip.close();
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes.toByteArray());
        out.close();
        return file;
    }

    /** The user's own signature over CONTENT, made by the replacement mobile-signature service. */
    private static byte[] userSignature() {
        // The listener ignores progress; only the returned page is checked.
        CachedPage page = ConnectionHolder.connector.signDocument(new ResultListener() {
            public void onResult(EvrakOption code) {
            }
        }, CONTENT, TC_NO, "05321234567", "1", true);
        // A status code of 0 is required; the page content is the signature itself.
        assertEquals(Integer.valueOf(0), page.getStatusCode());
        return page.getContent();
    }

    /** Picks a file through the system chooser that the button opens with the request code. */
    private void choose(int button, int requestCode, File file) {
        // The click must start a chooser with the expected request code. The chosen file's URI is
        // then delivered as its result by hand, and idle lets the screen handle it.
        activity.findViewById(button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(activity)
                .getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Picks the main document through the system chooser the screen opens. */
    private File pickMainDocument(File file) {
        choose(R.id.bSearch, 101, file);
        // The screen keeps its own copy under evraklar/evrakgondermetemp in baseDir, with the same
        // name; that copy is what gets signed and sent.
        File picked = new File(new File(new File(com.selrano.portal.BaseDroidApp.baseDir, "evraklar"),
                "evrakgondermetemp"), file.getName());
        assertTrue(picked.exists());
        return picked;
    }

    private void fillForm(int typePosition, String aciklama) {
        ((Spinner) activity.findViewById(R.id.evrakTuruSpinner)).setSelection(typePosition);
        ((EditText) activity.findViewById(R.id.evrakAciklama)).setText(aciklama);
        idle();
    }

    private void clickSend() {
        // Reset so that the latest toast can only come from this click.
        ShadowToast.reset();
        activity.findViewById(R.id.evrakGonderBtn).performClick();
        idle();
    }

    /** Confirms the send the screen asks about and waits for the dialog that reports the result. */
    private static AlertDialog confirmSend() throws InterruptedException {
        // The confirmation is taken before its button is pressed, so the wait can tell it apart
        // from the next dialog. Progress dialogs are skipped, so the wait ends on the dialog that
        // reports the result.
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != confirm && !(latest instanceof android.app.ProgressDialog);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<TDosyaEvrakImzalar> signersOf(File pkg, Activity activity) throws Exception {
        return PdfConversionTask.extractSigners(activity, PdfConversionTask.readSignature(pkg));
    }

    @Test
    public void sendsADocumentTheUserSignedWithItsTypeAndTheServerKeepsIt() throws Exception {
        // userSignature needs the connection made in setup, so the package is built inside the
        // test.
        File picked = pickMainDocument(writePackage("beyan.udf", userSignature()));
        Button signList = (Button) activity.findViewById(R.id.bImzaListesi);
        assertEquals("1 İmza", signList.getText().toString());
        signList.performClick();
        idle();
        // The signature list dialog's first row must name the signer that the signature carries.
        android.widget.ListView rows = (android.widget.ListView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.imza_parts);
        assertEquals("Deniz Yılmaz", ((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.imza_adsoyad)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The copied package's bytes are read before the send; the server must return exactly
        // these.
        byte[] sent = Files.readAllBytes(picked.toPath());
        // Counted before the send; the send must add exactly one doc.
        int before = server.getData().find("doc", "dosyaId", DOSYA_ID).size();

        // Spinner position 2 is the type that the confirmation and the kept doc must both name.
        fillForm(2, "Beyanımız");
        clickSend();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Beyan Dilekçesi"));
        AlertDialog done = confirmSend();

        String message = shadowOf(done).getMessage().toString();
        assertTrue(message, message.contains("sayılı dosyaya gönderildi"));
        List<PortalData.Item> docs = server.getData().find("doc", "dosyaId", DOSYA_ID);
        assertEquals(before + 1, docs.size());
        // The newest doc is the last one found.
        PortalData.Item kept = docs.get(docs.size() - 1);
        assertEquals("Beyanımız", kept.get("aciklama"));
        assertEquals("Beyan Dilekçesi", kept.get("turu"));
        // The content request only needs the kept evrakId and the file's id.
        TDosyaEvrak keptDoc = new TDosyaEvrak();
        keptDoc.setEvrakId(kept.get("evrakId"));
        keptDoc.setDosyaId(DOSYA_ID);
        assertArrayEquals(sent, ConnectionHolder.connector.fetch(
                ConnectionHolder.session.dosyaEvrakIcerikRequest(keptDoc)).getHeader());

        // Pressing OK on the result dialog clears the description for the next send.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.evrakAciklama)).getText().toString());
    }

    @Test
    public void aTiffAttachmentOpensInThePdfViewerFromTheSendScreen() throws Exception {
        File tiff = new File(context.getCacheDir(), "ek.tiff");
        // DocumentContent.make builds the tiff bytes, and radio_evet is clicked before the
        // attachment chooser is used.
        Files.write(tiff.toPath(), DocumentContent.make("tif", "Ek belge"));
        activity.findViewById(R.id.radio_evet).performClick();
        choose(R.id.bSearchEk, 102, tiff);
        // Clears the chooser start, so the next started activity can only be the viewer.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.bViewEk).performClick();
        final Intent[] viewer = new Intent[1];
        // The viewer is started only after the attachment has been handled in the background, so
        // the test polls for it.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return (viewer[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        assertEquals(com.artifex.mupdf.viewer.DocumentActivity.class.getName(), viewer[0].getComponent().getClassName());
    }

    @Test
    public void refusesAMissingFileAndTypeAndAnUnsignedDocumentWithTheFormsMessages() throws Exception {
        int before = server.getData().find("doc", "dosyaId", DOSYA_ID).size();
        clickSend();
        // An empty form gives all three messages in one toast, separated by newlines, and no
        // confirmation dialog.
        assertEquals("Açıklama giriniz!\nEvrak Türü Seçiniz!\nGönderilecek Evrakı Seçin!",
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pickMainDocument(writePackage("imzasiz.udf", null));
        fillForm(1, "İmzasız dilekçe");
        clickSend();
        // An unsigned package is refused with a toast and the same text shown as an error on the
        // main document label.
        assertEquals("Evrakı İmzalamanız Gerekli!", ShadowToast.getTextOfLatestToast());
        assertEquals("Evrakı İmzalamanız Gerekli!",
                ((TextView) activity.findViewById(R.id.anaEvrakLabel)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Neither refusal reached the server.
        assertEquals(before, server.getData().find("doc", "dosyaId", DOSYA_ID).size());
    }

    @Test
    public void aRefusedPickKeepsTheDocumentAndAttachmentAlreadyChosen() throws Exception {
        File picked = pickMainDocument(writePackage("secili.udf", null));
        File notes = new File(context.getCacheDir(), "notlar.txt");
        Files.write(notes.toPath(), "not".getBytes(StandardCharsets.UTF_8));
        // A text file is refused as the main document, and the earlier copy stays in place.
        choose(R.id.bSearch, 101, notes);
        assertTrue(picked.exists());

        activity.findViewById(R.id.radio_evet).performClick();
        choose(R.id.bSearchEk, 102, writePackage("ek.udf", null));
        File ek = new File(new File(new File(com.selrano.portal.BaseDroidApp.baseDir, "evraklar"),
                "evrakekgondermetemp"), "ek.udf");
        assertTrue(ek.exists());
        // The same holds for the attachment: the refused pick leaves ek.udf in place.
        choose(R.id.bSearchEk, 102, notes);
        assertTrue(ek.exists());
    }

    @Test
    public void anAttachmentIsKeptWithTheDescriptionTheAppSentForIt() throws Exception {
        pickMainDocument(writePackage("ekli.udf", userSignature()));
        activity.findViewById(R.id.radio_evet).performClick();
        choose(R.id.bSearchEk, 102, writePackage("ek.udf", null));
        ((EditText) activity.findViewById(R.id.evrakEkAciklama)).setText("Ek belge");
        fillForm(1, "Ekli dilekçe");
        clickSend();
        confirmSend();

        // the app sends the attachment with an empty description: the server names it by its file
        List<PortalData.Item> docs = server.getData().find("doc", "dosyaId", DOSYA_ID);
        // The attachment is stored after its main document and points to it through anaEvrakId.
        PortalData.Item attachment = docs.get(docs.size() - 1);
        assertEquals(docs.get(docs.size() - 2).get("evrakId"), attachment.get("anaEvrakId"));
        // The app sends an empty description, so the server's data falls back to the file name.
        assertEquals("ek.udf", attachment.get("aciklama"));
    }

    private TotalConnectDialog openSigningDialog(File picked) {
        activity.findViewById(R.id.bImzala).performClick();
        idle();
        // The signing dialog is found by the tag the screen adds it under.
        TotalConnectDialog dialog = (TotalConnectDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_dialog_imza");
        assertNotNull(dialog);
        return dialog;
    }

    private static <T> T page(TotalConnectDialog dialog, Class<T> type) {
        // Searches the dialog's child fragments for the page of the asked type and fails the test
        // if none is shown.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f))
                return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void bothSigningPagesRefuseWhileTheLibraryHasNoLicence() throws Exception {
        File picked = pickMainDocument(writePackage("imzasiz.udf", null));
        TotalConnectDialog dialog = openSigningDialog(picked);
        android.app.Dialog shown = dialog.getDialog();

        ((EditText) shown.findViewById(R.id.tckNoEdit)).setText(TC_NO);
        ((EditText) shown.findViewById(R.id.telNoEdit)).setText("05321234567");
        // Reset so that only a dialog raised by this click can match.
        ShadowAlertDialog.reset();
        page(dialog, MobilImzaFragment.class).getView().findViewById(R.id.sign).performClick();
        idle();
        assertEquals(activity.getString(R.string.sign_license_yuklenemedi),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No verification code is shown, and the package stays unsigned.
        assertEquals("", ((TextView) shown.findViewById(R.id.dogrulamaKodu)).getText().toString());
        assertNull(PdfConversionTask.readSignature(picked));

        ShadowAlertDialog.reset();
        ((ViewPager) shown.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        assertEquals(activity.getString(R.string.sign_license_yuklenemedi),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shown.isShowing());
        // Still no signature after both refusals.
        assertNull(PdfConversionTask.readSignature(picked));
    }

    @Test
    public void aCardSignatureBehindTheLicenceCheckBecomesThePackage() throws Exception {
        // A card with PIN 4321 and the test user's identity; attachCcidReader makes a reader
        // available to the card page.
        SoftwareCard.insert(new SoftwareCard("4321", "Deniz Yılmaz", TC_NO));
        StandInReaders.attachCcidReader(context);
        final File picked = pickMainDocument(writePackage("kart.udf", null));
        TotalConnectDialog dialog = openSigningDialog(picked);
        final ElektronikImzafragment card = page(dialog, ElektronikImzafragment.class);

        // Certificates load asynchronously; the wait ends once exactly one is listed.
        card.loadCertificates();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return card.certAdapter.getCount() == 1;
            }
        });
        ((EditText) card.getView().findViewById(R.id.editPassword)).setText("4321");
        // The card page's own task signs with the typed PIN; the dialog going away marks its end.
        card.new SignTask().execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return dialog.getDialog() == null;
            }
        });

        // Signing adds the signature but leaves content.xml byte-for-byte unchanged.
        assertArrayEquals(CONTENT, PdfConversionTask.readContentXml(picked));
        List<TDosyaEvrakImzalar> signers = signersOf(picked, activity);
        assertEquals(1, signers.size());
        assertEquals("Deniz Yılmaz", signers.get(0).getAdsoyad());
        assertEquals(TC_NO, signers.get(0).getTckno());
        // The signing time must be recorded in the signature.
        assertNotNull(signers.get(0).getImzaZamani());

        int before = server.getData().find("doc", "dosyaId", DOSYA_ID).size();
        fillForm(1, "Kartla imzalı dilekçe");
        clickSend();
        // The card-signed package passes the signature check and is sent like the mobile-signed
        // one.
        String message = shadowOf(confirmSend()).getMessage().toString();
        assertTrue(message, message.contains("sayılı dosyaya gönderildi"));
        assertEquals(before + 1, server.getData().find("doc", "dosyaId", DOSYA_ID).size());
    }

    @Test
    public void aMobileSignatureBehindTheLicenceCheckBecomesThePackage() throws Exception {
        final File picked = pickMainDocument(writePackage("mobil.udf", null));
        TotalConnectDialog dialog = openSigningDialog(picked);
        MobilImzaFragment mobile = page(dialog, MobilImzaFragment.class);
        ((EditText) mobile.getView().findViewById(R.id.tckNoEdit)).setText(TC_NO);
        ((EditText) mobile.getView().findViewById(R.id.telNoEdit)).setText("05321234567");

        // Runs the mobile page's own task directly; the wait ends when the dialog is gone.
        mobile.new MobileSignTask().execute();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return dialog.getDialog() == null;
            }
        });

        assertArrayEquals(CONTENT, PdfConversionTask.readContentXml(picked));
        List<TDosyaEvrakImzalar> signers = signersOf(picked, activity);
        assertEquals(1, signers.size());
        assertEquals(TC_NO, signers.get(0).getTckno());
        assertEquals("Deniz Yılmaz", signers.get(0).getAdsoyad());
        Button signList = (Button) activity.findViewById(R.id.bImzaListesi);
        // The screen's signer count updates from the newly signed package.
        assertEquals("1 İmza", signList.getText().toString());
    }
}
