/*
 * Holds process-wide static settings and lazily creates one shared LegalDataSource and one shared
 * UyapConnector. Both are reused until resetService or resetSession clears them.
 */
package app.client;

import android.content.Context;

import app.net.util.DocumentTypes;

import java.io.IOException;
import java.util.HashMap;

public class ServiceLocator {

    public static boolean offline = false;

    public static boolean testMode = false;

    public static String endpoint = null;

    public static Integer mode = null;

    public static HashMap<String, String> settings = null;

    private static UyapConnector session = null;

    private static LegalDataSource service = null;

    public static LegalDataSource getService(Boolean alt, Context ctx) throws IOException {
        // The arguments matter only on the first call. Once service is set, later calls return it
        // whatever alt or the current mode say.
        if (service == null) {
            // The Boolean alt is unboxed here, so a null alt throws NullPointerException when no
            // service exists yet.
            if (alt == false) {
                if ( mode == DocumentTypes.CheckCodes.checkCodeTwo ) {
                    service = new UyapService2(ctx);
                } else {
                    service = new UyapService(ctx);
                }
            } else {
                service = new CitizenPortalClient(ctx);
            }
        }

        return service;
    }

    public static UyapConnector getSession(Boolean alt, Context ctx) {
        // As with getService, alt is used only when the connector is created and is ignored after
        // that.
        if (session == null) {
            session = new UyapConnector(alt, ctx);
        }

        return session;
    }


    /**
     * The next getService call builds a new instance from the mode and alt in effect at that time.
     */
    public static void resetService() {
        service = null;
    }

    public static void resetSession() {
        session = null;
    }
}
