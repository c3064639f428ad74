package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import b.a.a.i;

import com.obviza.ccid.USBReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.smartcardio.CardTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import softcard.SoftwareCard;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.android.StandInReaders;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;


/**
 * The card path the e-signature screen takes: find the USB reader, open a session, list the
 * signing certificates, log in and sign on the card (the software card in the stand-in readers).
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderPathTest {

    private static final String PIN = "4321";
    private static SoftwareCard card;

    private Context context;
    private UsbManager usbManager;
    private PendingIntent permissionIntent;

    @Before
    public void setUp() {
        if (card == null)
            card = new SoftwareCard(PIN, "Ayse Yilmaz");
        SoftwareCard.insert(card);
        context = RuntimeEnvironment.getApplication();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
    }

    @After
    public void tearDown() {
        SoftwareCard.insert(null);
    }

    private APDUSmartCard openOnAcsReader() throws Exception {
        StandInReaders.attachAcsReader(context);
        APDUSmartCard smartCard = new APDUSmartCard(new ACSTerminalHandler(context, permissionIntent));
        smartCard.setDisableSecureMessaging(true);
        CardTerminal[] terminals = smartCard.getTerminalList();
        assertEquals(1, terminals.length);
        smartCard.openSession(new ACSCommandTransmitter(new i(usbManager), (ACSCardTerminal) terminals[0], usbManager, context));
        return smartCard;
    }

    private static X509Certificate certificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    public void listsTheCertificateAndSignsOnTheCardThroughTheAcsReader() throws Exception {
        APDUSmartCard smartCard = openOnAcsReader();

        byte[][] certificates = smartCard.getSignatureCertificates();
        assertEquals(1, certificates.length);
        X509Certificate certificate = certificate(certificates[0]);
        assertTrue(certificate.getSubjectX500Principal().getName().contains("Ayse Yilmaz"));

        smartCard.login(PIN);
        byte[] data = "content.xml bytes".getBytes(StandardCharsets.UTF_8);
        byte[] signature = smartCard.getSigner(certificate, Algorithms.SIGNATURE_RSA_SHA256).sign(data);
        smartCard.logout();
        smartCard.closeSession();

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(certificate.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(signature));
    }

    @Test
    public void wrongPinIsRefusedAndNothingIsSigned() throws Exception {
        APDUSmartCard smartCard = openOnAcsReader();
        X509Certificate certificate = certificate(smartCard.getSignatureCertificates()[0]);
        try {
            smartCard.login("9999");
            fail("wrong PIN accepted");
        } catch (AkisException e) {
            assertEquals(0x63C2, e.getErrorCode());
        }
        try {
            smartCard.getSigner(certificate, Algorithms.SIGNATURE_RSA_SHA256).sign(new byte[] { 1, 2, 3 });
            fail("signed without a verified PIN");
        } catch (ESYAException e) {
            assertEquals(0x6982, ((AkisException) e.getCause()).getErrorCode());
        }
        smartCard.login(PIN);
        smartCard.closeSession();
    }

    @Test
    public void listsTheCertificateThroughACcidReader() throws Exception {
        StandInReaders.attachCcidReader(context);
        APDUSmartCard smartCard = new APDUSmartCard(new SCDTerminalHandler(context, permissionIntent));
        smartCard.setDisableSecureMessaging(true);
        assertEquals(1, smartCard.getTerminalList().length);
        smartCard.openSession(new SCDCommandTransmitter(new USBReader(context), context));
        byte[][] certificates = smartCard.getSignatureCertificates();
        assertEquals(1, certificates.length);
        smartCard.closeSession();
    }

    @Test
    public void withNoReaderAttachedNoTerminalIsFound() throws Exception {
        assertEquals(0, new APDUSmartCard(new ACSTerminalHandler(context, permissionIntent)).getTerminalList().length);
        assertEquals(0, new APDUSmartCard(new SCDTerminalHandler(context, permissionIntent)).getTerminalList().length);
    }
}
