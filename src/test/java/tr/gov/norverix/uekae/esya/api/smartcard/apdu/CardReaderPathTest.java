/*
 * Runs the card path under Robolectric against a SoftwareCard. StandInReaders attaches a USB
 * reader, APDUSmartCard lists terminals through a terminal handler and opens a session over a
 * command transmitter. It then reads the signing certificates, logs in and signs. setUp inserts
 * the shared card before each test and tearDown removes it. The signing test builds a CAdES-BES
 * signature with BaseSignedData and checks it with BouncyCastle. The other tests cover a wrong
 * PIN, a CCID reader and having no reader at all.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import static org.junit.Assert.assertArrayEquals;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.smartcardio.CardTerminal;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import softcard.SoftwareCard;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.smartcard.android.StandInReaders;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSTerminalHandler;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDCommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.ccid.reader.SCDTerminalHandler;


/**
 * The card path the e-signature screen takes: find the USB reader, open a session, list the
 * signing certificates, log in and sign on the card (the software card in the stand-in readers),
 * here into a CAdES-BES signature as the screen makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderPathTest {

    /**
     * The PIN the card is made with; the wrong-PIN test uses 9999 so the two differ.
     */
    private static final String PIN = "4321";
    private static final byte[] CONTENT = "<evrak>content.xml</evrak>".getBytes(StandardCharsets.UTF_8);
    /**
     * Static and created only while null, so one card object serves every test in the class run.
     */
    private static SoftwareCard card;

    private Context context;
    private UsbManager usbManager;
    private PendingIntent permissionIntent;

    @Before
    public void setUp() {
        if (card == null)
            card = new SoftwareCard(PIN, "Ayse Yilmaz", "10000000078");
        // Inserted on every setUp because tearDown takes the card out again with insert(null).
        SoftwareCard.insert(card);
        context = RuntimeEnvironment.getApplication();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The same permission intent goes to both terminal handlers. Newer Android levels require
        // PendingIntent to be given a mutability flag.
        permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("tr.gov.norverix.bilgem.esya.android.signexample.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
    }

    @After
    public void tearDown() {
        SoftwareCard.insert(null);
    }

    /**
     * Opening steps shared by the ACS tests: attach the reader, turn secure messaging off, expect
     * exactly one terminal and open a session on it. The caller must close the session.
     */
    private APDUSmartCard openOnAcsReader() throws Exception {
        StandInReaders.attachAcsReader(context);
        APDUSmartCard smartCard = new APDUSmartCard(new ACSTerminalHandler(context, permissionIntent));
        // Set before the terminal list and the session, ahead of any card command.
        smartCard.setDisableSecureMessaging(true);
        CardTerminal[] terminals = smartCard.getTerminalList();
        assertEquals(1, terminals.length);
        // The cast holds only while ACSTerminalHandler returns ACSCardTerminal instances in its
        // list.
        smartCard.openSession(new ACSCommandTransmitter(new i(usbManager), (ACSCardTerminal) terminals[0], usbManager, context));
        return smartCard;
    }

    /**
     * Parses DER bytes into the JDK certificate type that getSigner takes.
     */
    private static X509Certificate certificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    public void listsTheCertificateAndSignsOnTheCardThroughTheAcsReader() throws Exception {
        APDUSmartCard smartCard = openOnAcsReader();

        // Exactly one signing certificate is expected, and its common name equals the name given
        // to the SoftwareCard constructor.
        byte[][] certificates = smartCard.getSignatureCertificates();
        assertEquals(1, certificates.length);
        ECertificate certificate = new ECertificate(certificates[0]);
        assertEquals("Ayse Yilmaz", certificate.getSubject().getCommonNameAttribute());

        // Login comes before getSigner and before the encoding that signs. The wrong-PIN test
        // shows that signing without a verified PIN fails.
        smartCard.login(PIN);
        BaseSigner signer = smartCard.getSigner(certificate.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableByteArray(CONTENT), false);
        List<IAttribute> attrs = new ArrayList<IAttribute>();
        attrs.add(new SigningTimeAttr(Calendar.getInstance()));
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Turns off certificate validation before the signer is added.
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        bs.addSigner(ESignatureType.TYPE_BES, certificate, signer, attrs, params);
        byte[] signed = bs.getEncoded();
        // Logout and closeSession come only after getEncoded has returned the finished encoding.
        smartCard.logout();
        smartCard.closeSession();

        // The check does not use the signing library: the encapsulated content must equal CONTENT,
        // and the first signer info must verify with the card certificate's public key.
        CMSSignedData cms = new CMSSignedData(signed);
        assertArrayEquals(CONTENT, (byte[]) cms.getSignedContent().getContent());
        SignerInformation info = cms.getSignerInfos().getSigners().iterator().next();
        assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate.asX509Certificate())));
    }

    @Test
    public void wrongPinIsRefusedAndNothingIsSigned() throws Exception {
        APDUSmartCard smartCard = openOnAcsReader();
        // The certificate is read before any login, so listing needs no PIN.
        X509Certificate certificate = certificate(smartCard.getSignatureCertificates()[0]);
        try {
            smartCard.login("9999");
            fail("wrong PIN accepted");
        } catch (AkisException e) {
            // The exact status word the card returns for the failed PIN verification.
            assertEquals(0x63C2, e.getErrorCode());
        }
        try {
            // getSigner itself succeeds; the refusal comes from sign, as an ESYAException whose
            // cause is an AkisException with 0x6982.
            smartCard.getSigner(certificate, Algorithms.SIGNATURE_RSA_SHA256).sign(new byte[] { 1, 2, 3 });
            fail("signed without a verified PIN");
        } catch (ESYAException e) {
            assertEquals(0x6982, ((AkisException) e.getCause()).getErrorCode());
        }
        // The right PIN is still accepted after one wrong try.
        smartCard.login(PIN);
        smartCard.closeSession();
    }

    @Test
    public void listsTheCertificateThroughACcidReader() throws Exception {
        // The CCID path uses the SCD handler and transmitter with a USBReader in place of the ACS
        // classes; here only certificate listing is checked.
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
        // No reader is attached in this test, so both handlers return an empty array rather than
        // throwing.
        assertEquals(0, new APDUSmartCard(new ACSTerminalHandler(context, permissionIntent)).getTerminalList().length);
        assertEquals(0, new APDUSmartCard(new SCDTerminalHandler(context, permissionIntent)).getTerminalList().length);
    }
}
