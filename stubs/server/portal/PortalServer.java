/*
 * Stand-in for the court-file portal server (and the vendor's version-check, config and update
 * servers) that the app's client (app.client) talks to. It answers every endpoint the client
 * calls from its own data set (PortalData), on this machine only, with the JDK's HTTP server.
 * The mobile-signature SOAP service stand-in (MobileSignatureService) is served beside it.
 *
 * Start: java -cp target/classes server.portal.PortalServer [port] [data file]
 * (defaults 8089 and stubs/server/data/portal-data.txt; run from the project root).
 */
package server.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class PortalServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/server/data/portal-data.txt";

    /** Status names of the file-status codes the data set uses (index = code). */
    private static final String[] STATUS_NAMES = {"Açık", "Kapalı", "Tevzide", "Yargıtayda",
            "İşlemden Kaldırılmış", "Eski Dosya", "Silinmiş", "Karara Çıkmış"};

    private static final String SESSION_ERROR = "<root><errorCode>PRTL_GNL_100026</errorCode>"
            + "<error>NoSessionObject: Geçerli oturum bulunamadı</error></root>";

    /** A portal session, keyed by its JSESSIONID cookie. */
    static class Session {
        int stage;
        long lastAccess = System.currentTimeMillis();
        String token;
    }

    private static final String CITIZEN = "_vatandas";
    /** Short parameter names of the citizen portal and the names they stand for. */
    private static final String[][] CITIZEN_PARAMS = {{"b", "birimId"}, {"t", "dosyaTurKod"}, {"d", "dosyaId"},
            {"e", "evrakId"}, {"a", "anaEvrakId"}};

    private final PortalData data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger uploads = new AtomicInteger();
    private HttpServer http;
    /** A session unused this long has expired (the portal's 20 minutes). */
    public long sessionTimeoutMs = 20 * 60 * 1000L;

    public PortalServer(PortalData data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        PortalServer server = new PortalServer(PortalData.load(file));
        server.start(port);
        System.out.println("Portal server on http://localhost:" + server.getPort() + "/portal/ (data " + file + ")");
    }

    /** Binds to the loopback address; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/portal/", this::handle);
        PortalData.Item user = data.first("user");
        http.createContext("/mobilimza/", new MobileSignatureService(user.get("ad") + " " + user.get("soyad"), user.get("tc")));
        new SignInService(this, user.get("tc")).register(http);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public PortalData getData() {
        return data;
    }

    /** Ends every session, as the portal does after its timeout. */
    public void expireSessions() {
        sessions.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean citizen = key.endsWith(CITIZEN);
            if (citizen) {
                // the citizen portal: same endpoints with short parameter names
                key = key.substring(0, key.length() - CITIZEN.length());
                for (String[] alias : CITIZEN_PARAMS) {
                    if (q.containsKey(alias[0])) {
                        q.put(alias[1], q.get(alias[0]));
                    }
                }
            }
            dispatch(ex, key, q, citizen);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/html; charset=UTF-8", ("<html><body>Hata: " + e + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex, String key, Map<String, String> q, boolean citizen) throws IOException {
        switch (key) {
            case "versioncheck.htm":
                json(ex, versionCheck());
                return;
            case "getUyapConnectionDvo":
                startSession(ex);
                return;
            case "getUyapConnectionDvo_2":
            case "getUyapConnectionDvo_3":
            case "getUyapConnectionDvo_login":
                loginStep(ex, key, q, citizen);
                return;
            case "getUyapDisConnectionDvo":
                String id = sessionId(ex);
                if (id != null) {
                    sessions.remove(id);
                }
                html(ex, "<html><body>Oturum kapatıldı</body></html>");
                return;
            default:
        }
        if (!isPortalKey(key)) {
            // the vendor's config fetch (POST) and update check (GET)
            if ("POST".equals(ex.getRequestMethod())) {
                config(ex, key);
            } else {
                json(ex, "{\"lastVersion\":\"" + data.first("app").get("lastVersion") + "\",\"path\":\"" + key
                        + "\",\"zorunlu\":false,\"sunucuzamani\":" + System.currentTimeMillis() + "}");
            }
            return;
        }
        Session s = session(ex, 4);
        if (s == null) {
            xml(ex, SESSION_ERROR);
            return;
        }
        switch (key) {
            case "getUyapSessionAliveDvo":
                xml(ex, "<root><boolean>true</boolean></root>");
                break;
            case "getSozlesmeKabulDvo":
                boolean accept = "true".equals(q.get("sozlesmeOnay"));
                if (accept) {
                    data.first("user").put("agreement", "true");
                }
                xml(ex, "<root><boolean>" + accept + "</boolean></root>");
                break;
            case "getLoginOlanSelranoBilgileri":
                xml(ex, citizen ? PortalPages.citizenInfo(data.first("user")) : PortalPages.userInfo(data.first("user")));
                break;
            case "getDosyaTurundekiBirimler":
                xml(ex, PortalPages.unitsOfType(data, q.get("dosyaTurKod")));
                break;
            case "geYargiTurundekiBirimler":
                xml(ex, PortalPages.courtTypes(data, q.get("yargiTuru")));
                break;
            case "getYargiBiriminDosyalari":
                xml(ex, PortalPages.filesOfCourtUnit(data, q.get("yargiBirimi"), q.get("yargiTuru"),
                        "true".equals(q.get("dosyaKapaliMi")), STATUS_NAMES));
                break;
            case "getBiriminDosyalari":
            case "getBiriminDosyalariKapali":
                if (citizen) {
                    xml(ex, PortalPages.citizenFiles(data, q.get("birimId"), q.get("dosyaTurKod"), key.endsWith("Kapali"), STATUS_NAMES));
                    break;
                }
                json(ex, PortalPages.filesOfUnit(data, q.get("birimId"), q.get("dosyaTurKod"),
                        key.endsWith("Kapali"), STATUS_NAMES));
                break;
            case "getDosyaninEvraklari":
                html(ex, PortalPages.documents(data, q.get("dosyaId"), citizen));
                break;
            case "getDosyaninTaraflari":
                html(ex, PortalPages.parties(data, q.get("dosyaId"), citizen));
                break;
            case "getSafahatToken":
                s.token = Long.toString(Math.abs(random.nextLong()), 36);
                html(ex, "<html><head><script>var safahatAyar = {token:'" + s.token + "', sayfa:1};</script></head><body></body></html>");
                break;
            case "getDosyaninSafahatlari":
                if (!citizen && (s.token == null || !s.token.equals(q.get("token")))) {
                    html(ex, "<html><body><error>PRTL_AVKT_10036 Safahat bilgisine erişim anahtarı geçersiz</error></body></html>");
                } else {
                    html(ex, PortalPages.history(data, q.get("dosyaId")));
                }
                break;
            case "getDosyaninGoruntulenebilecekTablari":
                xml(ex, PortalPages.tabs(data, q.get("dosyaId")));
                break;
            case "getDurusmaGunleri":
                if (citizen || q.containsKey("tarih")) {
                    // "aralik" days from "tarih"
                    Date from = day(q.get("tarih"));
                    long days = Long.parseLong(q.getOrDefault("aralik", "0"));
                    xml(ex, PortalPages.hearings(data, from, from == null ? null : new Date(from.getTime() + days * 86400000L)));
                    break;
                }
                xml(ex, PortalPages.hearings(data, day(q.get("baslangicTarihi")), day(q.get("bitisTarihi"))));
                break;
            case "getSelranoIslemleri":
            case "getSelranoIslemleri_2":
                xml(ex, PortalPages.workOrders(data, q.get("islemTuru"), day(q.get("baslangicTarihi")),
                        day(q.get("bitisTarihi")), q.get("isEmirNo")));
                break;
            case "getSelranoIslemleriTekKayit":
                xml(ex, PortalPages.workOrders(data, null, null, null, q.get("isNo")));
                break;
            case "getDosyaninEvraklariIcerik":
            case "getSelranoIslemEvrakIcerik":
                documentContent(ex, q.get("evrakId"), q.get("dosyaId"));
                break;
            case "getGonderilebilecekEvrakTuruListesi":
                xml(ex, PortalPages.documentTypes(data, q.get("dosyaId")));
                break;
            case "getUyapEvrakGonderme":
                upload(ex);
                break;
            default:
                html(ex, "<html><body>Bilinmeyen işlem</body></html>");
        }
    }

    private static boolean isPortalKey(String key) {
        return key.startsWith("ge");
    }

    // ---- session and login chain -------------------------------------------------------------

    private String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The caller's session if it is alive and has reached the given stage of the login chain. */
    private Session session(HttpExchange ex, int stage) {
        String id = sessionId(ex);
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.lastAccess > sessionTimeoutMs) {
            sessions.remove(id);
            return null;
        }
        s.lastAccess = now;
        return s.stage >= stage ? s : null;
    }

    /** A session for a user the sign-in service has signed in: the whole login chain is done. */
    String openSignedInSession() {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Session s = new Session();
        s.stage = 4;
        sessions.put(id, s);
        return id;
    }

    private void startSession(HttpExchange ex) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Session s = new Session();
        s.stage = 1;
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        html(ex, "<html><body>Portal giriş sayfası</body></html>");
    }

    /** _2 and _3 advance the chain; _login needs the signature data and signs the lawyer in. */
    private void loginStep(HttpExchange ex, String key, Map<String, String> q, boolean citizen) throws IOException {
        int needed = key.endsWith("_2") ? 1 : key.endsWith("_3") ? 2 : 3;
        Session s = session(ex, needed);
        if (s == null) {
            xml(ex, SESSION_ERROR);
            return;
        }
        if (needed == 3) {
            String imza = q.get("imza");
            if (imza == null || imza.isEmpty()) {
                xml(ex, "<root><errorCode>errorcode</errorCode><error>CommException: imza bilgisi gönderilmedi</error></root>");
                return;
            }
        }
        // the citizen portal signs in through e-Devlet beforehand: its third page completes the chain
        s.stage = citizen && needed == 2 ? 4 : needed + 1;
        html(ex, "<html><body>Adım " + s.stage + "</body></html>");
    }

    // ---- documents ----------------------------------------------------------------------------

    private void documentContent(HttpExchange ex, String evrakId, String dosyaId) throws IOException {
        // a work-order document of the citizen portal is asked for by its id alone
        PortalData.Item doc = dosyaId == null ? data.first("doc", "evrakId", evrakId == null ? "" : evrakId)
                : data.first("doc", "evrakId", evrakId == null ? "" : evrakId, "dosyaId", dosyaId);
        if (doc == null) {
            html(ex, "<html><body><h3>Hata</h3>Evrak bilgisi bulunamadı.</body></html>");
            return;
        }
        byte[] bytes = doc.content != null ? doc.content : DocumentContent.make(doc.get("format"), doc.get("text"));
        if ("jpg".equals(doc.get("format"))) {
            send(ex, 200, "image/jpeg", bytes);
        } else {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + evrakId + "." + doc.get("format"));
            send(ex, 200, "application/download", bytes);
        }
    }

    /** Keeps what it receives: the sent document (and its signed copy) join the file's documents. */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, MultipartReader.Part> parts = MultipartReader.read(
                ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        MultipartReader.Part file1 = parts.get("file_1");
        MultipartReader.Part items = parts.get("items");
        MultipartReader.Part dosyaIdPart = parts.get("dosyaId");
        String dosyaId = dosyaIdPart == null ? "" : dosyaIdPart.text();
        PortalData.Item file = data.first("file", "dosyaId", dosyaId);
        if (file1 == null || items == null || file == null) {
            send(ex, 400, "text/html; charset=UTF-8", "<html><body>Eksik bilgi</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = items.text();
        PortalData.Item main = addUploaded(file, file1, jsonField(json, "turAciklama"), jsonField(json, "kullaniciEvrakAciklama"), "");
        MultipartReader.Part file2 = parts.get("file_2");
        if (file2 != null) {
            // the attachment's description is in the item after the main one (fileId 1)
            addUploaded(file, file2, jsonField(json, "turAciklama"),
                    jsonField(json.substring(json.indexOf("\"fileId\":1")), "kullaniciEvrakAciklama"), main.get("evrakId"));
        }
        xml(ex, "<root><ResultEvent><type>success</type><value>" + main.get("evrakId") + "</value>"
                + "<message>" + PortalPages.esc(main.get("aciklama")) + " evrakı " + PortalPages.esc(file.get("dosyaNo"))
                + " sayılı dosyaya gönderildi.</message></ResultEvent></root>");
    }

    private PortalData.Item addUploaded(PortalData.Item file, MultipartReader.Part part, String turu, String aciklama, String anaEvrakId) {
        String dosyaId = file.get("dosyaId");
        PortalData.Item doc = data.add("doc");
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        PortalData.Item user = data.first("user");
        String name = part.fileName == null ? "evrak.udf" : part.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "udf";
        doc.put("evrakId", "U" + (9000 + uploads.incrementAndGet()));
        doc.put("dosyaId", dosyaId);
        doc.put("anaEvrakId", anaEvrakId);
        doc.put("grup", "Gönderilen Evrak");
        doc.put("birimEvrakNo", Integer.toString(data.find("doc", "dosyaId", dosyaId).size()));
        doc.put("tarih", today);
        doc.put("gonderen", "Av. " + user.get("ad") + " " + user.get("soyad"));
        doc.put("gonderenDosyaNo", file.get("dosyaNo"));
        doc.put("sayi", doc.get("birimEvrakNo"));
        doc.put("gonderenTarih", today);
        doc.put("aciklama", aciklama.isEmpty() ? name : aciklama);
        doc.put("turu", turu);
        doc.put("tipi", "Gelen Evrak");
        doc.put("format", ext);
        doc.put("layout", "div");
        doc.content = part.data;
        return doc;
    }

    private static String jsonField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\") : "";
    }

    // ---- vendor servers ------------------------------------------------------------------------

    private String versionCheck() {
        return "[{\"lastVersion\":\"" + data.first("app").get("lastVersion") + "\",\"sunucuzamani\":" + System.currentTimeMillis() + ",\"xmlversion\":1,"
                + "\"ssl\":0,\"captcha\":0,\"sunucuprocessmode\":1,\"baglantiurlsmap\":{},\"errorcode\":0,"
                + "\"licansetimeout\":\"\",\"transactionid\":\"" + UUID.randomUUID() + "\",\"error\":null,\"result\":true}]";
    }

    /**
     * The template-mode config (gzip XML): commandvo is the XStream map of stage code to request
     * record (this server's endpoint and its parameters, in the order the template client fills
     * them by index; stage 20 is the catalog of error markers), fullcommand the parse-rule page
     * with one element per stage.
     */
    private void config(HttpExchange ex, String key) throws IOException {
        String base = "http://localhost:" + getPort() + "/portal/";
        String[][] stages = {
                {"1", "getUyapDisConnectionDvo"}, {"2", "getDosyaTurundekiBirimler", "dosyaTurKod"},
                {"3", "getBiriminDosyalari", "birimId", "dosyaTurKod", "page=1", "size=1000"},
                {"4", "getDosyaninEvraklari", "dosyaId"}, {"5", "getDosyaninTaraflari", "dosyaId"},
                {"6", "getDosyaninSafahatlari", "dosyaId", "token"}, {"7", "getDurusmaGunleri", "aralik=31", "tarih"},
                {"8", "getSelranoIslemleri", "islemTuru=2", "baslangicTarihi", "bitisTarihi", "isEmirNo="},
                {"9", "getDosyaninEvraklariIcerik", "evrakId", "dosyaId", "anaEvrakId"}, {"10", "getSelranoIslemEvrakIcerik", "evrakId"},
                {"11", "getSafahatToken"}, {"12", "getUyapSessionAliveDvo", "dosyaTurKod=22"},
                {"13", "getSelranoIslemleri_2", "islemTuru=1", "baslangicTarihi", "bitisTarihi", "isEmirNo="},
                {"14", "getSelranoIslemleriTekKayit", "isNo"}, {"15", "getUyapConnectionDvo"}, {"17", "getUyapEvrakGonderme"},
                {"18", "getSozlesmeKabulDvo", "sozlesmeId=3", "sozlesmeOnay=true"}, {"19", "getLoginOlanSelranoBilgileri"}};
        StringBuilder map = new StringBuilder("<map>");
        StringBuilder rules = new StringBuilder("<html><body>");
        for (String[] st : stages) {
            map.append("<entry><int>").append(st[0]).append("</int><app.model.Record><title>").append(base).append(st[1]).append("</title>");
            if ("15".equals(st[0])) {
                map.append("<subtitle>").append(base).append("getUyapConnectionDvo_2</subtitle><tag>").append(base)
                        .append("getUyapConnectionDvo_3</tag><url>").append(base).append("getUyapConnectionDvo_login</url>")
                        .append("<category>localhost</category><timestamp>1700</timestamp>");
            }
            map.append("<score>").append(st[0]).append("</score><items>");
            for (int i = 2; i < st.length; i++) {
                String[] kv = st[i].split("=", 2);
                map.append("<app.model.Link><name>").append(kv[0]).append("</name><href>").append(kv.length > 1 ? kv[1] : "")
                        .append("</href></app.model.Link>");
            }
            map.append("</items></app.model.Record></entry>");
            rules.append("<div id=\"").append(st[0]).append("\" name=\"").append(st[1]).append("\"></div>");
        }
        // Catalog keeps each list in the field its getter reads: getTags() reads labels,
        // getAuthors() reads tags, getLabels() reads authors.
        map.append("<entry><int>20</int><app.model.Catalog><labels><string>prtl_gnl_100032</string></labels>")
                .append("<categories><string>nosessionobject</string><string>prtl_gnl_100032</string><string>prtl_gnl_100026</string></categories>")
                .append("<sections><string>commexception</string><string>errorcode</string></sections>")
                .append("<tags><string>veya ilgili bilgi</string><string>bilgisi bulunama</string></tags>")
                .append("<authors><string>&lt;error&gt;doğrulama</string></authors><heading>captcha</heading></app.model.Catalog></entry>");
        map.append("</map>");
        rules.append("</body></html>");
        String xml = "<tr.melvono.db.dvo.SelranoConfigDVO><commandvo>" + PortalPages.esc(map.toString())
                + "</commandvo><fullcommand>" + PortalPages.esc(rules.toString()) + "</fullcommand></tr.melvono.db.dvo.SelranoConfigDVO>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 200, "application/octet-stream", out.toByteArray());
    }

    // ---- HTTP helpers -------------------------------------------------------------------------

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static Date day(String ddMMyyyy) {
        try {
            return ddMMyyyy == null || ddMMyyyy.isEmpty() ? null : new SimpleDateFormat("dd.MM.yyyy").parse(ddMMyyyy);
        } catch (ParseException e) {
            return null;
        }
    }

    private static void xml(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/xml; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
