package app.net.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Client for test mode. The caller sets timeouts and cookies on it, so it must be a
 * DefaultHttpClient.
 */
public class HttpClientFactory {

    public static HttpClient create() {
        return new DefaultHttpClient();
    }
}
