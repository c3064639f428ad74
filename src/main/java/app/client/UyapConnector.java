package app.client;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.model.Attachment;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;

/**
 * The connection to the portal: one WebClient (one cookie store) per login, the login chain,
 * plain and throttled requests, the document upload and the mobile signature. No method throws:
 * a failed request comes back as a resultError Response whose body carries a communication-error
 * marker, so the parsers raise CommException for it.
 */
public class UyapConnector implements ServiceFactory {

    private static final String TAG = "UyapConnector";

    /** true for the citizen portal, whose URLs travel in the records' subtitle. */
    private final Boolean alt;
    private final Context context;
    private WebClient webClient;
    private int connectTimeout = 40000;
    private int socketTimeout = 40000;

    public UyapConnector(Boolean alt, Context context) {
        this.alt = alt;
        this.context = context;
    }

    @Override
    public void setTimeouts(int setConnectTimeout, int setSocketTimeout) {
        this.connectTimeout = setConnectTimeout;
        this.socketTimeout = setSocketTimeout;
    }

    private WebClient client() {
        if (webClient == null) {
            webClient = new WebClient(new Record(), new ArrayList<String>(), connectTimeout, socketTimeout);
        }
        return webClient;
    }

    /** Goes on in a session opened elsewhere (the sign-in page's): web carries its cookie. */
    public void useSession(WebClient web) { webClient = web; }

    private static Response failure(Record input, Exception e) {
        Log.e(TAG, "request failed", e);
        Response response = new Response();
        response.setRecord(input);
        response.setStatus(DocumentTypes.OperationResults.resultError);
        response.setMessage(DocumentTypes.OperationResults.operationMessages[DocumentTypes.OperationResults.resultNoConnection]);
        response.setHeader(("<root><error>CommException: " + e + "</error></root>").getBytes(StandardCharsets.UTF_8));
        return response;
    }

    /** A request of a sync run: spaced out by the WebClient's throttle. */
    @Override
    public Response fetch(Record input) {
        try {
            return alt ? client().fetchAlternate(input, true) : client().fetchThrottled(input, true);
        } catch (IOException | RuntimeException e) {
            return failure(input, e);
        }
    }

    /** A single request (session alive, agreement, endpoint token, captcha): sent at once. */
    @Override
    public Response route(Record input) {
        try {
            return alt ? client().fetchAlternate(input, false) : client().fetch(input);
        } catch (IOException | RuntimeException e) {
            return failure(input, e);
        }
    }

    @Override
    public Response sendDocument(Settings base, Settings target) {
        return client().uploadEvrak(base, target);
    }

    /**
     * Logs in: ends the previous session (pass), opens a new one through the three pages of the
     * connection record (user) with a fresh cookie store, posts the signature data to its login
     * URL, and returns the answer to identifier, the user-info request, for the caller to parse.
     */
    @Override
    public Response connectPortal(Record user, Record pass, Record identifier, Attachment signature) {
        if (webClient != null && pass != null) {
            route(pass);
        }
        webClient = new WebClient(user, new ArrayList<String>(), connectTimeout, socketTimeout);
        try {
            String[] pages = alt ? new String[] { user.getSubtitle(), user.getSummary(), user.getTitle() }
                    : new String[] { user.getTitle(), user.getSubtitle(), user.getTag() };
            for (String page : pages) {
                if (page == null) {
                    continue;
                }
                Record step = user.clone();
                step.setTitle(page);
                checkStep(webClient.fetch(step));
            }
            if (user.getUrl() != null) {
                // the portal takes a moment to settle the session before the login post
                Thread.sleep(user.getTimestamp());
                Record login = user.clone();
                ArrayList<Link> items = new ArrayList<Link>();
                Link imza = new Link();
                imza.setName("imza");
                imza.setHref(Base64.encodeToString(signature.getPayload(), Base64.NO_WRAP));
                items.add(imza);
                login.setItems(items);
                checkStep(webClient.fetchInline(login, false));
            }
        } catch (Exception e) {
            Response response = failure(user, e);
            if (e.getMessage() != null && !(e instanceof IOException)) {
                response.setMessage(e.getMessage());
            }
            return response;
        }
        return route(identifier);
    }

    private static void checkStep(Response response) throws Exception {
        String body = new String(response.getHeader(), StandardCharsets.UTF_8);
        ServiceResponses.checkSessionError(body);
        ServiceResponses.checkCommError(body);
    }

    /**
     * Mobile signature: asks the service for a transaction (the listener gets its fingerprint
     * to show), then for the signature of bytes (requiresSign) or of bytes shown as text. The
     * result's content is the CMS signature; status -1 means it holds none and domain tells why.
     */
    @Override
    public CachedPage signDocument(ResultListener target, byte[] bytes, String identifier, String key, String category, boolean requiresSign) {
        CachedPage page = new CachedPage();
        try {
            SignatureClient client = new SignatureClient(context);
            EvrakOption hash = client.getHash(bytes, identifier, key, category);
            if (hash.getOptionId() == null || hash.getOptionId() != 0) {
                page.setStatusCode(-1);
                page.setDomain(hash.getType());
                return page;
            }
            target.onResult(hash);
            page = requiresSign ? client.getSignature(hash.getName(), bytes)
                    : client.getDisplaySignature(hash.getName(), new String(bytes, StandardCharsets.UTF_8));
            if (page.getStatusCode() == null || page.getStatusCode() != 0) {
                page.setStatusCode(-1);
                return page;
            }
            page.setContent(Base64.decode(page.getContent(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "mobile signature failed", e);
            page.setStatusCode(-1);
            page.setDomain("Mobil imza servisine ulaşılamadı");
        }
        return page;
    }
}
