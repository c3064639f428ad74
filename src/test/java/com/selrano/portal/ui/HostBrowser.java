package com.selrano.portal.ui;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The browser behind a WebView under Robolectric, whose WebView loads nothing: it fetches what
 * the app asks its WebView to load (following redirects and keeping cookies in the app's
 * CookieManager, as the WebView does) and tells the app's WebViewClient that the page finished.
 * A user's form submission is made with submit.
 */
public class HostBrowser {

    private final WebView webView;
    private String lastRequested;
    /** The page the WebView shows now. */
    public String pageUrl;
    public String pageHtml;

    public HostBrowser(WebView webView) {
        this.webView = webView;
    }

    /** Loads what the app asked for, until it asks for nothing new. */
    public void pump() throws IOException {
        String url;
        while ((url = shadowOf(webView).getLastLoadedUrl()) != null && !url.equals(lastRequested)) {
            lastRequested = url;
            open(url, null);
        }
    }

    /** The user fills in the page's form fields and sends them to action. */
    public void submit(String action, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(f.getValue(), "UTF-8"));
        }
        open(new URL(new URL(pageUrl), action).toString(), body.toString());
        pump();
    }

    private void open(String url, String postBody) throws IOException {
        CookieManager cookies = CookieManager.getInstance();
        for (int hops = 0; hops < 10; hops++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String cookie = cookies.getCookie(url);
            if (cookie != null)
                c.setRequestProperty("Cookie", cookie);
            if (postBody != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(postBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet())
                if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
                    for (String sc : header.getValue())
                        cookies.setCookie(url, sc);
            if (status >= 300 && status < 400) {
                url = new URL(new URL(url), c.getHeaderField("Location")).toString();
                postBody = null;
                c.disconnect();
                continue;
            }
            pageUrl = url;
            pageHtml = read(status >= 400 ? c.getErrorStream() : c.getInputStream());
            c.disconnect();
            webView.getWebViewClient().onPageFinished(webView, url);
            return;
        }
        throw new IOException("Too many redirects: " + url);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        in.close();
        return buf.toString(StandardCharsets.UTF_8);
    }
}
