/*
 * Runs the portal client against a local replacement server that is started once for the class on
 * a free port. The tests cover login through the agreement step, units and file lists, documents
 * and their content, parties and history, hearings and work orders, upload and signing. They also
 * check how expired sessions, lost connections and HTTP errors become client exceptions. The
 * server and one logged-in connector are static and shared, so tests depend on the data file and
 * on the state other tests leave. setUp points the static portal base at the server before each
 * test because some tests redirect it.
 */
package app.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Attachment;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import app.net.util.errors.AgreementException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;
import server.portal.PortalData;
import server.portal.PortalServer;
import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.root;

/** The portal client (UyapService over UyapConnector) against the replacement server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class PortalClientServerTest {

    /**
     * Shared by all tests: one server for the class, and a connector that session() reuses until a
     * test sets it back to null.
     */
    private static PortalServer server;
    private static UyapConnector session;
    private Context context;
    private UyapService service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        // Port 0 asks for any free port; getPort later reports the port actually bound.
        server.start(0);
        // Sets the client's minimum request interval to zero so the many fetches in each test are
        // not spaced out.
        WebClient.minIntervalMs = 0;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the static base URL so later test classes do not reach the stopped server.
        ServiceResponses.portalBase = null;
    }

    @Before
    public void setUp() {
        // Reset before every test because some tests point the base at an unused port or a missing
        // path.
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        context = RuntimeEnvironment.getApplication();
        service = new UyapService(context);
    }

    private UyapConnector login() {
        UyapConnector connector = new UyapConnector(false, context);
        Attachment signature = new Attachment();
        signature.setPayload("imza-verisi".getBytes(StandardCharsets.UTF_8));
        // Login sends the connection, disconnect and user-info requests with a signature
        // attachment; the agreement request after it must succeed before the session can be used.
        Response user = connector.connectPortal(service.uyapConnectionRequest(), service.uyapDisconnectRequest(),
                service.selranoBilgileriRequest(), signature);
        assertTrue(service.parseBooleanResult(connector.route(service.sozlesmeKabulRequest())));
        assertTrue(new String(user.getHeader(), StandardCharsets.UTF_8).length() > 0);
        return connector;
    }

    private UyapConnector session() {
        // Logs in once and shares the result; a test that expires the sessions clears this field
        // so the next caller logs in again.
        if (session == null) {
            session = login();
        }
        return session;
    }

    private static TDosya file(String dosyaId) {
        TDosya d = new TDosya();
        d.setDosyaId(dosyaId);
        return d;
    }

    private static <T> ArrayList<T> list(T item) {
        return new ArrayList<T>(Arrays.asList(item));
    }

    @Test
    public void logsInThroughTheAgreementAndReadsTheUser() throws Exception {
        // Marks the agreement as not accepted in the server data, so the first reply asks for it
        // and parseKullanici must throw AgreementException until the agreement request is sent.
        server.getData().first("user").put("agreement", "false");
        UyapConnector connector = new UyapConnector(false, context);
        Attachment signature = new Attachment();
        signature.setPayload(new byte[] {1, 2, 3});
        Response first = connector.connectPortal(service.uyapConnectionRequest(), service.uyapDisconnectRequest(),
                service.selranoBilgileriRequest(), signature);
        try {
            service.parseKullanici(first);
            fail("the agreement must be asked for first");
        } catch (AgreementException expected) {
        }
        assertTrue(service.parseBooleanResult(connector.route(service.sozlesmeKabulRequest())));
        TKullanici user = service.parseKullanici(connector.route(service.selranoBilgileriRequest()));
        assertEquals("Deniz", user.getAD());
        assertEquals("Yılmaz", user.getSOYAD());
        assertEquals("10000000146", user.getTC_NO());
        assertTrue(service.parseBooleanResult(connector.route(service.sessionAliveRequest())));
    }

    @Test
    public void theCitizenPortalKeepsAGivenNameOfTwoWordsApartFromTheSurname() throws Exception {
        PortalData.Item user = server.getData().first("user");
        String givenName = user.get("ad");
        // Changes the shared data for this test only; finally restores the old given name so other
        // tests see the original user.
        user.put("ad", "Ali Rıza");
        try {
            CitizenPortalClient citizen = new CitizenPortalClient(context);
            Record info = citizen.selranoBilgileriRequest();
            // The request is renamed to the citizen endpoint, with its URL scheme adjusted by
            // fixUrlScheme, and then sent through the shared session.
            info.setTitle(ServiceResponses.fixUrlScheme("getLoginOlanSelranoBilgileri_vatandas", info.getSubtitle()));
            TKullanici read = citizen.parseKullanici(session().route(info));
            assertEquals("Ali Rıza", read.getAD());
            assertEquals("Yılmaz", read.getSOYAD());
        } finally {
            user.put("ad", givenName);
        }
    }

    @Test
    public void readsUnitsOfAFileTypeAndTheirOpenAndClosedFiles() throws Exception {
        UyapConnector c = session();
        ArrayList<Response> units = new ArrayList<Response>();
        // One request per file type: types 15 and 3 give two responses, which parseBirimListesi
        // returns as one unit list per type, in the same order.
        for (Record r : service.dosyaTurundekiBirimlerRequests(new ArrayList<String>(Arrays.asList("15", "3")))) {
            units.add(c.fetch(r));
        }
        ArrayList<ArrayList<TBirim>> byType = service.parseBirimListesi(units);
        assertEquals(2, byType.get(0).size());
        TBirim unit = byType.get(0).get(0);
        assertEquals("Ankara 3. Asliye Hukuk Mahkemesi", unit.getBirimAdi());
        assertEquals("1001", unit.getBirimId());
        assertEquals(Integer.valueOf(15), unit.getDosyaTuru_EXTRA());
        assertEquals("2001", byType.get(1).get(0).getBirimId());

        TBirimDosyaSayisi count = new TBirimDosyaSayisi();
        count.setBirimId_EXTRA("1001");
        count.setDosyaturkodu(15);
        // parseDosyaListesiJson takes a list of responses and returns one file list per response,
        // hence the wrapping with list(...) and the get(0).
        List<TDosya> open = service.parseDosyaListesiJson(list(c.fetch(service.birimDosyalariRequest(count)))).get(0);
        List<TDosya> closed = service.parseDosyaListesiJson(list(c.fetch(service.birimDosyalariKapaliRequest(count)))).get(0);
        assertEquals(Arrays.asList("F1001-1", "F1001-2"), Arrays.asList(open.get(0).getDosyaId(), open.get(1).getDosyaId()));
        assertEquals("2024/118", open.get(0).getDosyaNo());
        assertEquals("0101", open.get(0).getBirimTuru2());
        assertEquals(1, closed.size());
        assertEquals("Kapalı", closed.get(0).getGenelDosyaDurumu());

        // the court-type route: groups of a court type, then the files of one group (status by index)
        List<AltSistemBirimTuruDVO> groups = service.parseAltSistemBirimTurleri(
                c.fetch(service.yargiTurundekiBirimlerRequests(list("1")).get(0)));
        assertEquals(1, groups.size());
        // The court type is set on the group by hand before the group is used to build the file
        // request.
        groups.get(0).setYargiTuru("1");
        List<TDosya> criminal = service.parseDosyaListesi(c.fetch(service.yargiBirimiDosyalariRequest(groups.get(0))));
        assertEquals(1, criminal.size());
        assertEquals("F2001-1", criminal.get(0).getDosyaId());
        assertEquals("Açık", criminal.get(0).getGenelDosyaDurumu());
    }

    @Test
    public void readsDocumentsOfAFileAndADocumentsContent() throws Exception {
        UyapConnector c = session();
        ArrayList<Response> pages = new ArrayList<Response>();
        pages.add(c.fetch(service.dosyaEvraklariRequest(file("F1001-1"))));
        pages.add(c.fetch(service.dosyaEvraklariRequest(file("F1002-1"))));
        HashMap<String, ArrayList<TDosyaEvrak>> docs = service.parseDosyaEvraklari(pages);
        ArrayList<TDosyaEvrak> first = docs.get("F1001-1");
        // F1001-1 has four entries: the petition first, then its annex, which points back to the
        // petition through its main document id.
        assertEquals(4, first.size());
        TDosyaEvrak petition = first.get(0);
        assertEquals("E5001", petition.getEvrakId());
        assertEquals("Dava dilekçesi", petition.getAciklama());
        assertEquals("Av. Deniz Yılmaz", petition.getGonderenYerKisi());
        assertEquals("Gelen Evrak", petition.getTipi());
        TDosyaEvrak annex = first.get(1);
        assertEquals("E5001", annex.getAnaEvrakId());
        assertEquals("Ek", annex.getTuru());
        assertEquals("2024/118", annex.getParentDosyaNo());
        assertEquals("E6001", docs.get("F1002-1").get(0).getEvrakId());

        petition.setDosyaId("F1001-1");
        // The content is returned as a zip archive whose first entry is content.xml.
        Response content = c.fetch(service.dosyaEvrakIcerikRequest(petition));
        assertEquals(DocumentTypes.MimeTypes.udfMime[0], content.getContentType());
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content.getHeader()));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("content.xml", entry.getName());
        assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("alacak davası"));

        // a document asked for under another file is not served
        petition.setDosyaId("F1002-1");
        // The document id exists but belongs to F1001-1, so asking for it under F1002-1 returns a
        // not-found text instead of the content.
        assertTrue(new String(c.fetch(service.dosyaEvrakIcerikRequest(petition)).getHeader(), StandardCharsets.UTF_8)
                .contains("bulunamadı"));
    }

    @Test
    public void readsPartiesAndHistoryWithTheSessionToken() throws Exception {
        UyapConnector c = session();
        List<TDosyaTaraf> parties = service.parseDosyaTaraflari(list(c.fetch(service.dosyaTaraflariRequest(file("F1001-2")))))
                .get("F1001-2");
        assertEquals(2, parties.size());
        assertEquals("Davacı", parties.get(0).getSifat());
        assertEquals("K102", parties.get(0).getKkid());
        assertEquals("Hülya Şahin", parties.get(0).getIsim());
        assertEquals("Kemal Öztürk", parties.get(1).getIsim());
        // A party without a registered id comes back with a null kkid.
        assertNull(parties.get(1).getKkid());

        // The history request needs a token from a separate request; the token is stored in the
        // static ServiceLocator.endpoint before the history request is built.
        ServiceLocator.endpoint = service.extractToken(c.route(service.safahatTokenRequest()));
        List<TDosyaSafahat> history = service.parseDosyaSafahatlari(
                list(c.fetch(service.dosyaSafahatlariRequest(file("F1001-1"))))).get(0);
        assertEquals(3, history.size());
        assertEquals("Tensip", history.get(1).getIslemTuru());
        assertEquals("Hakim A. Er", history.get(1).getPersonelAdi());
        assertEquals("Bekliyor", history.get(2).getIslemDurumu());
    }

    @Test
    public void readsHearingsByMonthAndRecentWorkOrders() throws Exception {
        UyapConnector c = session();
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Set<String> seen = new HashSet<String>();
        for (Record month : service.durusmaGunleriRequests()) {
            // Each month request carries its start and end dates as dd.MM.yyyy in its first two
            // items.
            long from = day.parse(month.getItems().get(0).getHref()).getTime();
            // 86400000 ms is one day, so the bound becomes midnight after the last day, exclusive;
            // a hearing at 14:00 on the last day still falls inside.
            long to = day.parse(month.getItems().get(1).getHref()).getTime() + 86400000L;
            for (TDosyaDurusma d : service.parseDurusmalar(c.fetch(month))) {
                long at = stamp.parse(d.getTarihSaat()).getTime();
                assertTrue(d.getTarihSaat(), at >= from && at < to);
                seen.add(d.getDosyaId() + " " + d.getIslemTuru() + " " + d.getIslemSonuc());
            }
        }
        assertTrue(seen.contains("F1001-1 Duruşma Günü Verildi"));
        assertTrue(seen.contains("F1001-2 Keşif Günü Verildi"));
        assertTrue(seen.contains("F2001-1 Duruşma Günü Verildi"));
        // A postponed hearing must not appear among the results.
        assertFalse(seen.contains("F2001-1 Duruşma Ertelendi"));

        ArrayList<Response> orders = new ArrayList<Response>();
        for (Record r : service.selranoIslemleriRequests()) {
            orders.add(c.fetch(r));
        }
        List<TSelranoIslem> recent = service.parseSelranoIslemleri(orders);
        assertEquals(2, recent.size());
        // Only two recent work orders come back; IE-1980 is read separately through the
        // single-record request.
        assertEquals("IE-2201", recent.get(0).getIsEmirNo());
        assertEquals("E9001", recent.get(0).getEvrakId());
        assertEquals("IE-2202", recent.get(1).getIsEmirNo());

        TSelranoIslem old = new TSelranoIslem();
        old.setIsEmirNo("IE-1980");
        List<TSelranoIslem> one = service.parseSelranoIslemleri(list(c.fetch(service.selranoIslemTekKayitRequests(old).get(0))));
        assertEquals(1, one.size());
        assertEquals("F1002-1", one.get(0).getDosyaId());
    }

    @Test
    public void uploadsADocumentThatTheFileThenLists() throws Exception {
        UyapConnector c = session();
        File doc = File.createTempFile("beyan", ".udf");
        doc.deleteOnExit();
        byte[] bytes = "gönderilen beyan".getBytes(StandardCharsets.UTF_8);
        Files.write(doc.toPath(), bytes);
        // The settings object carries the upload: value is the file id and key is the path of the
        // file to send, and the label contains quotes to check that they survive the round trip.
        Settings send = service.evrakGondermeRequest();
        send.setValue("F1002-1");
        send.setColor("BLR");
        send.setType("Beyan Dilekçesi");
        send.setLabel("Ek \"beyan\"");
        send.setKey(doc.getPath());

        // The reply is parsed into root, whose ResultEvent holds the outcome type and, on success,
        // the new document id in value.
        root result = service.parseRoot(c.sendDocument(send, null));
        assertEquals("success", result.ResultEvent.getType());
        String evrakId = result.ResultEvent.getValue();

        List<TDosyaEvrak> docs = service.parseDosyaEvraklari(list(c.fetch(service.dosyaEvraklariRequest(file("F1002-1"))))).get("F1002-1");
        TDosyaEvrak sent = docs.get(docs.size() - 1);
        assertEquals(evrakId, sent.getEvrakId());
        assertEquals("Ek \"beyan\"", sent.getAciklama());
        assertEquals("Beyan Dilekçesi", sent.getTuru());
        sent.setDosyaId("F1002-1");
        // The stored content must equal the uploaded bytes exactly.
        assertArrayEquals(bytes, c.fetch(service.dosyaEvrakIcerikRequest(sent)).getHeader());

        send.setValue("YOK-1");
        // An unknown file id makes sendDocument return status -1 instead of throwing.
        assertEquals(Integer.valueOf(-1), c.sendDocument(send, null).getStatus());
    }

    @Test
    public void anExpiredSessionOrALostConnectionBecomesTheClientsException() throws Exception {
        UyapConnector c = session();
        // After expiry on the server, c holds a dead session; the static field is cleared so later
        // tests log in again.
        server.expireSessions();
        session = null;
        try {
            service.parseDosyaTaraflari(list(c.fetch(service.dosyaTaraflariRequest(file("F1001-1")))));
            fail("expired session not reported");
        } catch (PortalSessionException expected) {
            // The exception carries the session-expired result code.
            assertEquals(DocumentTypes.OperationResults.resultSessionExpired.intValue(), expected.getCode());
        }
        assertFalse(service.parseBooleanResult(c.route(service.sessionAliveRequest())));

        // Nothing listens on port 1 of localhost, so the fetch cannot connect; it returns a
        // Response with error status, and parsing that response raises CommException.
        ServiceResponses.portalBase = "http://localhost:1";
        Response lost = c.fetch(service.dosyaTaraflariRequest(file("F1001-1")));
        assertEquals(DocumentTypes.OperationResults.resultError, lost.getStatus());
        try {
            service.parseDosyaTaraflari(list(lost));
            fail("lost connection not reported");
        } catch (CommException expected) {
        }
    }

    @Test
    public void anErrorStatusOfTheServerBecomesTheClientsException() throws Exception {
        UyapConnector c = session();
        // no page of the server lives under this path: it answers 404 with its error page
        ServiceResponses.portalBase = "http://localhost:" + server.getPort() + "/yok";
        Response missing = c.fetch(service.dosyaTaraflariRequest(file("F1001-1")));
        // A 404 is reported the same way as a lost connection: an error-status response, then
        // CommException on parse.
        assertEquals(DocumentTypes.OperationResults.resultError, missing.getStatus());
        try {
            service.parseDosyaTaraflari(list(missing));
            fail("error status not reported");
        } catch (CommException expected) {
        }
    }

    @Test
    public void signsWithTheMobileSignatureService() throws Exception {
        final List<String> shown = new ArrayList<String>();
        byte[] data = "imzalanacak evrak".getBytes(StandardCharsets.UTF_8);
        // The listener collects each message shown during signing; exactly one is expected.
        CachedPage signed = session().signDocument(new ResultListener() {
            @Override
            public void onResult(EvrakOption message) {
                shown.add(message.getCode());
            }
        }, data, "10000000146", "05321234567", "1", true);
        assertEquals(Integer.valueOf(0), signed.getStatusCode());
        assertEquals(1, shown.size());
        // The signed result starts with byte 0x30, the DER SEQUENCE tag, and still contains the
        // signed text.
        assertEquals(0x30, signed.getContent()[0]);
        assertTrue(new String(signed.getContent(), StandardCharsets.ISO_8859_1).contains("imzalanacak evrak"));

        // An invalid phone number is refused with status -1 and the server's message in the domain
        // field; no listener is passed.
        CachedPage refused = session().signDocument(null, data, "10000000146", "123", "1", true);
        assertEquals(Integer.valueOf(-1), refused.getStatusCode());
        assertEquals("Telefon numarası veya imzalanacak veri geçersiz", refused.getDomain());
    }
}
