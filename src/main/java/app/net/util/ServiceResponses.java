package app.net.util;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.Catalog;
import app.model.Link;
import app.net.util.errors.AgreementException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;

/**
 * Checks on portal answers and the helpers the clients share. The markers come from the catalog
 * of the current data source (session): categories mark a lost session, sections a
 * communication error, tags a pending agreement, authors "not found", labels a validation
 * error. Markers are lowercase and are looked for in the lowercased body.
 */
public class ServiceResponses {

    public static Catalog session;

    /**
     * Scheme, host and port of the portal server ("http://localhost:8089"). When set, every
     * portal URL is moved onto it, keeping its path; null keeps the URLs as the resources give
     * them.
     */
    public static String portalBase = null;

    private static final Pattern CODE = Pattern.compile("\\((\\d+)\\)\\s*$");

    /** The URL of the endpoint named key, on the configured portal server. */
    public static String fixUrlScheme(String key, String url) {
        if (portalBase == null || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        return portalBase + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private static boolean containsAny(String body, List<String> markers) {
        if (body == null || markers == null) {
            return false;
        }
        String lower = body.toLowerCase(Locale.ENGLISH);
        for (String marker : markers) {
            if (lower.contains(marker.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /** A lost or expired session ends the operation with the "session timed out" result. */
    public static void checkSessionError(String body) throws PortalSessionException {
        if (session != null && containsAny(body, session.getCategories())) {
            throw new PortalSessionException(DocumentTypes.OperationResults.resultSessionExpired);
        }
    }

    public static void checkCommError(String body) throws CommException {
        if (session != null && containsAny(body, session.getSections())) {
            throw new CommException(body);
        }
    }

    public static void checkAgreementRequired(String body) throws AgreementException {
        if (session != null && containsAny(body, session.getTags())) {
            throw new AgreementException(body);
        }
    }

    public static boolean hasInfoNotFound(String body) {
        return session != null && containsAny(body, session.getAuthors());
    }

    public static boolean hasValidationError(String body) {
        return session != null && containsAny(body, session.getLabels());
    }

    /** A validation answer is parsed as it is, without the session and communication checks. */
    public static boolean shouldSkipErrorCheck(String body) {
        return hasValidationError(body);
    }

    /** Failures of the connection itself (timeouts, unknown host, refused), not of the answer. */
    public static boolean isNetworkError(Exception e) {
        return e instanceof IOException;
    }

    /** The number in the trailing parentheses: "Unit (12)" gives 12; null when there is none. */
    public static Integer extractCode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = CODE.matcher(text);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    /** The first item named name, or null. */
    public static Link findEntry(List<Link> items, Object name) {
        if (items != null) {
            for (Link item : items) {
                if (String.valueOf(name).equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Reads XStream XML into the app's value objects. Only classes of tr.melvono.db.dvo and
     * lists may be named, and elements the classes lack are skipped.
     */
    public static Object fromXml(String xml) {
        XStream xstream = new XStream();
        XStream.setupDefaultSecurity(xstream);
        xstream.allowTypesByWildcard(new String[] { "tr.melvono.db.dvo.**" });
        xstream.allowTypes(new Class[] { java.util.ArrayList.class });
        xstream.ignoreUnknownElements();
        return xstream.fromXML(xml);
    }
}
