/*
 * Sends HTTP POST requests through Apache HttpClient with a cookie store built once from
 * "name=value" strings. Each reply's body bytes and content type are wrapped in a Response. The
 * fetch variants differ only in which Record field supplies the URL (title, url or subtitle). Each
 * one turns the record's Link items into query parameters, runs executeRequest, puts the request
 * record on a response that has none, and can call throttle afterwards. Every request builds a
 * fresh client that shares the same cookieStore and timeouts. uploadEvrak posts one or two files
 * as multipart form data with a JSON description, and reports failure through the Response instead
 * of throwing.
 */
package app.client;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.DocumentTypes;
import app.net.util.HttpClientFactory;
import app.net.util.IoUtils;
import app.net.util.TextDecoder;

public class WebClient {
    /**
     * In milliseconds, and shared by all instances because it is static. throttle keeps successive
     * throttled calls at least this far apart.
     */
    public static long minIntervalMs = 3300;
    /**
     * Per instance and null until the first throttle call, so that first call never sleeps.
     */
    private Long lastRequestTime = null;

    /**
     * Handed to every client this object creates, so cookies from earlier replies stay available
     * to later requests.
     */
    private CookieStore cookieStore;
    /**
     * Milliseconds. The constructor always overwrites both defaults.
     */
    private int connectTimeout = 40000;
    private int socketTimeout = 40000;

    /**
     * record.getCategory() becomes the domain of every cookie. cookies must be non-null because
     * buildCookies iterates over it.
     */
    public WebClient(Record record, List<String> cookies, int connectTimeout, int socketTimeout) {
        this.cookieStore = buildCookies(cookies, record.getCategory());
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    /**
     * Builds a new client for each request, applying the same timeouts and this object's
     * cookieStore in both branches.
     */
    private DefaultHttpClient createClient() {
        DefaultHttpClient httpClient;
        // In test mode the client comes from HttpClientFactory; the cast requires it to be a
        // DefaultHttpClient.
        if (ServiceLocator.testMode) {
            httpClient = (DefaultHttpClient) HttpClientFactory.create();
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
            httpClient.setCookieStore(cookieStore);

            return httpClient;

        }

        // The normal branch takes the default client and changes only the hostname verifier on its
        // https socket factory.
        httpClient = new DefaultHttpClient();

        // Get the current ssl socket factory
        org.apache.http.conn.scheme.SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
        org.apache.http.conn.scheme.Scheme httpsScheme = registry.getScheme("https");
        org.apache.http.conn.ssl.SSLSocketFactory sslFactory = (org.apache.http.conn.ssl.SSLSocketFactory) httpsScheme.getSchemeSocketFactory();

        // Host names are checked against the certificate
        sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        HttpParams httpParameters = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

        // pre-built cookies are set to client
        httpClient.setCookieStore(cookieStore);

        return httpClient;
    }

    /**
     * Same as fetchThrottled with no wait: the URL comes from record.getTitle().
     */
    public Response fetch(Record record) throws IOException {
        return this.fetchThrottled(record, false);
    }

    /**
     * Takes the URL from record.getUrl(); otherwise it works like fetchThrottled.
     */
    public Response fetchInline(Record record, boolean throttleAfter) throws IOException {
        String url = record.getUrl();
        List<NameValuePair> params = toPairs(record.getItems());
        Response response = executeRequest(url, params);

        if (response.getRecord() == null) {
            response.setRecord(record);
        }

        if (throttleAfter) {
            throttle();
        }

        return response;
    }

    public Response fetchThrottled(Record record, boolean throttleAfter) throws IOException {

        String url = record.getTitle();

        List<NameValuePair> params = toPairs(record.getItems());

        Response response = executeRequest(url, params);

        // The response falls back to the request record when executeRequest set none.
        if (response.getRecord() == null) {
            response.setRecord(record);
        }

        // The wait comes after the reply. Example: throttle runs at t=0, the next request finishes
        // at t=1000, so throttle sleeps 2300 ms and the two calls return 3300 ms apart.
        if (throttleAfter) {
            throttle();
        }

        return response;
    }

    /**
     * Each entry is read as "name=value; attributes". Everything after the first ';' is dropped,
     * so "SID=abc; Path=/" gives SID=abc. An entry with no '=' throws
     * ArrayIndexOutOfBoundsException. A value containing '=' is kept whole.
     */
    private CookieStore buildCookies(List<String> cookieList, String domain) {

        CookieStore store = new BasicCookieStore();

        for (String item : cookieList) {

            String cookieWithDate = item;

            String[] item1 = cookieWithDate.split(";", 2);
            String cookie = item1[0];

            String[] keyValue = cookie.split("=", 2);
            String key = keyValue[0];
            String value = keyValue[1];

            BasicClientCookie newCookie = new BasicClientCookie(key, value);
            newCookie.setDomain(domain);
            newCookie.setPath("/");
            newCookie.setSecure(false);
            // With a null expiry date the cookie never counts as expired, so it lasts as long as
            // this store.
            newCookie.setExpiryDate(null);

            store.addCookie(newCookie);
        }

        return store;
    }

    /**
     * Takes the URL from record.getSubtitle(); otherwise it works like fetchThrottled.
     */
    public Response fetchAlternate(Record record, boolean throttleAfter) throws IOException {
        String url = record.getSubtitle();
        List<NameValuePair> params = toPairs(record.getItems());
        Response response = executeRequest(url, params);

        if (response.getRecord() == null) {
            response.setRecord(record);
        }

        if (throttleAfter) {
            throttle();
        }

        return response;
    }

    /**
     * Determine the content type from the file name in the given Content-Disposition header,
     * or from the content bytes if no file name is given
     */
    private String resolveContentType(Header contentDisp, byte[] contentData) {
        String fileName = null;

        // Returns null whenever contentData is null, whatever the header says.
        if (contentData != null) {

            if (contentDisp != null) {
                HeaderElement[] elements = contentDisp.getElements();
                if (elements.length > 0) {
                    HeaderElement mainElem = elements[0];
                    // Only the first header element is read, and only when it is "attachment" in
                    // any case with a filename parameter. For example, "attachment;
                    // filename=a.pdf" passes "a.pdf" on.
                    if (mainElem.getName().equalsIgnoreCase("attachment")) {
                        NameValuePair param = mainElem.getParameterByName("filename");
                        if (param != null) {
                            // Despite its name, fileName now holds whatever
                            // DocumentTypes.mimeTypeOf returns for the file name.
                            fileName = DocumentTypes.mimeTypeOf(param.getValue());
                        }
                    }
                }
            }

            if (fileName == null) {
                // Reached when no attachment file name was found or mimeTypeOf gave null; the
                // bytes then decide through TextDecoder.decode.
                fileName = TextDecoder.decode(contentData);
            }
        }

        return fileName;
    }

    /**
     * Sends a POST with no parameters to record.getTitle() and discards the reply; neither the
     * status nor the body reaches the caller.
     */
    public void postRaw(Record record) throws IOException {
        String url = record.getTitle();

        HttpPost post = new HttpPost(url);
        post.addHeader("Content-Type", "text/html; charset=UTF-8");

        DefaultHttpClient httpClient = createClient();
        HttpResponse httpResponse = httpClient.execute(post);
        HttpEntity responseEntity = httpResponse.getEntity();
        if (responseEntity != null) {
            // Consuming the entity releases the connection held by the unread body.
            responseEntity.consumeContent();
        }
    }

    /**
     * Build query-like url with parameters
     */
    private String appendParams(String url, List<NameValuePair> params) {
        // Null params leave the URL unchanged; uploadEvrak relies on this.
        if (params == null) {
            return url;
        }
        // buildUpon keeps any existing query and appends the new pairs after it, with their names
        // and values encoded.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (NameValuePair param : params) {
            if (param.getValue() != null) {
                uriBuilder.appendQueryParameter(param.getName(), param.getValue());
            }
        }
        String urlWithParameters = uriBuilder.build().toString();
        return urlWithParameters;
    }

    /**
     * Parameters travel in the query string, not the POST body. A status of 400 or more throws
     * HttpResponseException, an IOException.
     */
    private Response executeRequest(String url, List<NameValuePair> params) throws IOException {
        Response response = null;
        DefaultHttpClient httpClient = null;
        try {
            url = appendParams(url, params);

            HttpPost post = new HttpPost(url);
            post.addHeader("Content-Type", "text/html; charset=UTF-8");
            // A fresh client per call; the finally block shuts down its connection manager whether
            // the call succeeds or throws.
            httpClient = createClient();

            HttpResponse httpResponse = httpClient.execute(post);

            HttpEntity responseEntity = httpResponse.getEntity();

            int status = httpResponse.getStatusLine().getStatusCode();
            // An error page (a status of 400 or more) is no answer: it fails like a lost connection.
            if (status >= 400) {
                throw new HttpResponseException(status, httpResponse.getStatusLine().getReasonPhrase());
            }

            InputStream in = responseEntity.getContent();
            Header contentTypeHeader = responseEntity.getContentType();

            response = new Response();

            // The whole body is read into memory and stored through setHeader.
            byte[] contentBytes = IoUtils.readAllBytes(in);
            response.setHeader(contentBytes);

            if (contentTypeHeader != null) {
                String contentType = contentTypeHeader.getValue();
                // Only the generic "application/download" type is replaced, by a type from
                // Content-Disposition or the bytes. Any other value is kept verbatim, including
                // parameters such as "; charset=UTF-8".
                if ("application/download".equals(contentType)) {
                    contentType = this.resolveContentType(httpResponse.getFirstHeader("Content-Disposition"), contentBytes);
                }
                // The content type stays null when the reply has no Content-Type header or
                // resolution returns null.
                response.setContentType(contentType);
            }

            responseEntity.consumeContent();

        } catch (Exception err1) {
            throw err1;
        } finally {
            // httpClient is still null if building the URL or the HttpPost threw first.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return response;
    }

    /**
     * Wait until at least minIntervalMs has passed since the previous call
     */
    private void throttle() {
        try {
            if (lastRequestTime != null) {
                long elapsedTime = System.currentTimeMillis() - lastRequestTime;
                if (elapsedTime < minIntervalMs) {
                    // wait remaining milli sec
                    Thread.sleep(minIntervalMs - elapsedTime);
                }
            }
            // Taken after any sleep, so the next interval is measured from when this call returns.
            // After an interrupt this line is skipped and the old timestamp stays.
            lastRequestTime = System.currentTimeMillis();
        } catch (InterruptedException err1) {
            // Restores the interrupt flag for callers; throttle still returns normally.
            Thread.currentThread().interrupt();
            err1.printStackTrace();
        } catch (Exception err1) {
            err1.printStackTrace();
        }
    }

    /**
     * Null items give null, which appendParams treats as no parameters. A Link with a null href is
     * later dropped there.
     */
    private List<NameValuePair> toPairs(ArrayList<Link> items) {
        if (items == null) {
            return null;
        }

        List<NameValuePair> paramList = new ArrayList();
        for (Link link : items) {
            NameValuePair param = new BasicNameValuePair(link.getName(), link.getHref());
            paramList.add(param);
        }
        return paramList;
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Settings fields feed the request: group is the URL, value the dosyaId part, color the tur
     * and id, type the label and turAciklama, label the kullaniciEvrakAciklama, and key the path
     * of the first file. Only the key of settingsZarf is used, as the second file's path.
     */
    public Response uploadEvrak(Settings settings, Settings settingsZarf) {
        Response response = new Response();

        try {
            final String GENEL = settings.getGroup();
            final String CONFIRM = settings.getValue();
            final String COLOR = jsonEscape(settings.getColor());
            final String TYPE = jsonEscape(settings.getType());
            final String LABEL = jsonEscape(settings.getLabel());
            final String KEY = settings.getKey();

            final String KEYZ;
            if (settingsZarf != null) {
                KEYZ = settingsZarf.getKey();
            } else {
                KEYZ = null;
            }

            String url = appendParams(GENEL, null);

            HttpPost post = new HttpPost(url);
            // Sends "Expect: 100-continue" so the server can answer before the file bodies are
            // transmitted.
            post.getParams().setBooleanParameter("http.protocol.expect-continue", true);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            if (settingsZarf == null) {
                File file1 = new File(KEY);
                // Files are read when the entity is written during execute. A missing file then
                // raises an IOException, which the catch below turns into status -1.
                builder.addPart("file_1", new FileBody(file1));
                // A one-item JSON array. COLOR fills both tur and id, and only the escaped values
                // are embedded between quotes.
                builder.addPart("items", new StringBody("[{\"id\":1,\"evrakTuruOptionDVO\":{\"tur\":\"" + COLOR + "\",\"id\":\"" + COLOR + "\",\"label\":\"" + TYPE + "\",\"mandatory\":false,\"max\":1,\"ekEvrakMax\":5,\"acceptTypeList\":{\"turList\":[\"udf\"]}},\"tur\":\"" + COLOR + "\",\"turAciklama\":\"" + TYPE + "\",\"mandatory\":false,\"tarafDVO\":null,\"file\":{},\"path\":\"" + jsonEscape(file1.getName()) + "\",\"kullaniciEvrakAciklama\":\"" + LABEL + "\",\"parentId\":-1,\"fileId\":1}]", Charset.forName("UTF-8")));
                // The remaining form fields are always sent as empty strings.
                builder.addPart("dosyaId", new StringBody(CONFIRM));
                builder.addPart("postaMasrafiOdemeDurumu", new StringBody(""));
                builder.addPart("odemeSekli", new StringBody(""));
                builder.addPart("bankaHesapBilgileri", new StringBody(""));
                builder.addPart("uyapId", new StringBody(""));
                builder.addPart("tarafDVO", new StringBody(""));
            } else {

                File file1 = new File(KEY);
                File file2 = new File(KEYZ);


                builder.addPart("file_1", new FileBody(file1));
                builder.addPart("file_2", new FileBody(file2));

                // Two items: the second has id 2 and parentId 1, which ties it to the first. Its
                // path is always "imzali.udf", whatever file2 is called, and its description is
                // empty.
                builder.addPart("items", new StringBody(
                        "[" +
                                "{" +
                                "\"id\":1," +
                                "\"evrakTuruOptionDVO\":" + "{" +
                                "\"tur\":\"" + COLOR + "\",\"id\":\"" + COLOR + "\",\"label\":\"" + TYPE + "\",\"mandatory\":false,\"max\":1,\"ekEvrakMax\":5,\"acceptTypeList\":{\"turList\":[\"udf\"]}"
                                + "}," +
                                "\"tur\":\"" + COLOR + "\",\"turAciklama\":\"" + TYPE + "\",\"mandatory\":false,\"tarafDVO\":null,\"file\":{},\"path\":\"" + jsonEscape(file1.getName()) + "\",\"kullaniciEvrakAciklama\":\"" + LABEL + "\",\"parentId\":-1,\"fileId\":1" +
                                "}," +
                                "{" +
                                "\"id\":2," +
                                "\"evrakTuruOptionDVO\":{\"tur\":\"" + COLOR + "\",\"id\":\"" + COLOR + "\",\"label\":\"" + TYPE + "\",\"mandatory\":false,\"max\":1,\"ekEvrakMax\":5,\"acceptTypeList\":{\"turList\":[\"udf\"]}},\"tur\":\"" + COLOR + "\",\"turAciklama\":\"" + TYPE + "\",\"mandatory\":false,\"tarafDVO\":null,\"file\":{},\"path\":" + "\"imzali.udf\"" + ",\"kullaniciEvrakAciklama\":\"\",\"parentId\":1,\"fileId\":2" +
                                "}" +
                                "]", Charset.forName("UTF-8")));
                builder.addPart("dosyaId", new StringBody(CONFIRM));
                builder.addPart("postaMasrafiOdemeDurumu", new StringBody(""));
                builder.addPart("odemeSekli", new StringBody(""));
                builder.addPart("bankaHesapBilgileri", new StringBody(""));
                builder.addPart("uyapId", new StringBody(""));
                builder.addPart("tarafDVO", new StringBody(""));

            }
            post.setEntity(builder.build());

            DefaultHttpClient httpClient = createClient();

            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity responseEntity = httpResponse.getEntity();

            int status = httpResponse.getStatusLine().getStatusCode();
            InputStream in = responseEntity.getContent();
            // The body is read and released before the status is checked, so the connection is
            // freed on both outcomes.
            byte[] contentBytes = IoUtils.readAllBytes(in);
            responseEntity.consumeContent();

            // Only 200 counts as success. Any other code, including other 2xx values, gives status
            // -1 with the fixed message.
            if (status == 200) {
                response.setHeader(contentBytes);
            } else {
                response.setStatus(-1);
                response.setMessage("Evrak Gönderme Sırasında Hata Oluştu");
            }

        } catch (Exception e) {

            // Any exception is logged under the tag EVRAKGONDERME and turned into the same status
            // and message; the method never throws.
            Log.e("EVRAKGONDERME", "EVRAKGONDERME", e);

            response.setStatus(-1);
            response.setMessage("Evrak Gönderme Sırasında Hata Oluştu");

        }

        return response;
    }
}
