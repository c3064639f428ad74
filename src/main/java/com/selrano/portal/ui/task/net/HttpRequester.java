/*
 * Sends one HTTP request per call and returns the whole response body as bytes. Query parameters
 * are appended to the URL; verb 2 sends a POST and any other value a GET, both with 30-second
 * connect and read timeouts. After every request, whether it succeeds or not, the client is shut
 * down and replaced, so no connection is reused between calls.
 */
package com.selrano.portal.ui.task.net;

import android.net.Uri;

import app.net.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequester {

    private  DefaultHttpClient client = null;
    private int connectTimeout = 30000; // in ms
    private int socketTimeout = 30000;

    public HttpRequester() {
        initClient();
    }

    private void initClient() {
        client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
    }

    /**
     * The POST carries no body, so all parameters travel in the URL, and the body is returned
     * whatever the status code.
     */
    public byte[] request(String url, int verb, NameValuePair[] nameValuePairs) throws IOException {
        byte[] bytes = null;
        url = buildUrl(url, nameValuePairs);
        HttpRequestBase request = null;
        HttpResponse response = null;
        InputStream is = null;
        try {

        // verb 2 sends a POST, any other value a GET
        switch (verb) {
            case 2:
                request = new HttpPost(url);
                request.addHeader("Content-Type", "text/html; charset=UTF-8");
                response = client.execute(request);
                break;
            default:
                    request = new HttpGet(url);
                    request.addHeader("Content-Type", "text/html; charset=UTF-8");
                    response = client.execute(request);
                    break;
        }

            is = response.getEntity().getContent();
            bytes = IoUtils.readAllBytes(is);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                client.getConnectionManager().shutdown();
                initClient();
            }
        }
        return bytes;
    }

    /**
     * Keeps any query already in the URL and appends each pair encoded: a base "/cfg" with (a,"1")
     * and (b,"x y") becomes "/cfg?a=1&b=x%20y".
     */
    private String buildUrl(String url, NameValuePair[] nameValuePairs) {
        if (nameValuePairs == null) {
            return url;
        } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            NameValuePair nvp;
            for (int i = 0; i < nameValuePairs.length; i++) {
                nvp = nameValuePairs[i];
                builder.appendQueryParameter(nvp.getName(), nvp.getValue());
            }
            url = builder.build().toString();
            return url;
        }
    }
}
