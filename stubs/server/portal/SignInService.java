/*
 * Stand-in for the government sign-in service (the mobile-signature sign-in page) and for the
 * portal pages that hand over to it and take the user back, for the replacement portal server.
 * A user who gives the data set's identity number and a phone number is signed in: the portal
 * then sets its session cookie (JSESSIONID), as after the real sign-in. Anything else shows the
 * sign-in page again with its error message.
 *
 * Pages (under the portal server's address):
 *   /portal/kill_session.uyap        ends the browser's portal session
 *   /portal/portal_baslangic.uyap    sends the browser to the sign-in page
 *   /giris/Giris/Mobil-Imza          the sign-in form (GET) and its submission (POST)
 *   /portal/edevlet_donus.uyap       back from the sign-in: opens the portal session
 */
package server.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignInService {

    public static final String SIGN_IN_PATH = "/giris/Giris/Mobil-Imza";
    public static final String FAILED_MESSAGE = "T.C. Kimlik Numarası veya cep telefonu numarası hatalı.";

    private final PortalServer portal;
    private final String userTc;
    /** One-time codes the sign-in hands back to the portal. */
    private final Map<String, Boolean> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public SignInService(PortalServer portal, String userTc) {
        this.portal = portal;
        this.userTc = userTc;
    }

    public void register(HttpServer http) {
        http.createContext("/portal/kill_session.uyap", ex -> handle(ex, this::killSession));
        http.createContext("/portal/portal_baslangic.uyap", ex -> handle(ex, this::start));
        http.createContext(SIGN_IN_PATH, ex -> handle(ex, this::signIn));
        http.createContext("/portal/edevlet_donus.uyap", ex -> handle(ex, this::back));
    }

    private interface Page {
        void serve(HttpExchange ex) throws IOException;
    }

    private static void handle(HttpExchange ex, Page page) throws IOException {
        try {
            page.serve(ex);
        } finally {
            ex.close();
        }
    }

    private void killSession(HttpExchange ex) throws IOException {
        if (ex.getRequestHeaders().containsKey("Cookie")) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=deleted; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        html(ex, 200, "<html><body>Oturum kapatıldı</body></html>");
    }

    private void start(HttpExchange ex) throws IOException {
        redirect(ex, "/giris/Giris/Mobil-Imza?oauthClientId=selrano-portal");
    }

    private void signIn(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            html(ex, 200, page(null));
            return;
        }
        Map<String, String> f = form(ex.getRequestBody());
        String tc = f.getOrDefault("tridField", "").trim();
        String gsm = f.getOrDefault("gsmField", "").trim();
        if (!tc.equals(userTc) || gsm.isEmpty()) {
            html(ex, 200, page(FAILED_MESSAGE));
            return;
        }
        String code = Long.toString(Math.abs(random.nextLong()), 36);
        codes.put(code, Boolean.TRUE);
        redirect(ex, "/portal/edevlet_donus.uyap?code=" + code);
    }

    private void back(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String code = query != null && query.startsWith("code=") ? query.substring(5) : "";
        if (codes.remove(code) == null) {
            html(ex, 200, "<html><body>Giriş yapılamadı.</body></html>");
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + portal.openSignedInSession() + "; Path=/");
        html(ex, 200, "<html><body>Portal ana sayfası</body></html>");
    }

    private static String page(String error) {
        return "<html><head><meta charset=\"UTF-8\"><title>Mobil İmza ile Giriş</title></head><body>"
                + "<h3>Mobil İmza ile Giriş</h3>"
                + (error != null ? "<p class=\"error\">" + error + "</p>" : "")
                + "<form method=\"post\" action=\"" + SIGN_IN_PATH + "?oauthClientId=selrano-portal\">"
                + "<input id=\"tridField\" name=\"tridField\"/>"
                + "<input id=\"gsmField\" name=\"gsmField\"/>"
                + "<input type=\"radio\" name=\"gsmtype\" value=\"1\"/>Turkcell"
                + "<input type=\"radio\" name=\"gsmtype\" value=\"2\"/>Vodafone"
                + "<input type=\"radio\" name=\"gsmtype\" value=\"3\"/>Türk Telekom"
                + "<button type=\"submit\">Giriş Yap</button></form></body></html>";
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        body.transferTo(buf);
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().add("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private static void html(HttpExchange ex, int status, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
