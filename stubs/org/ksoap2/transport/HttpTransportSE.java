/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE: posts an envelope to the
 * service URL with its SOAPAction and reads the answer into the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    /**
     * Setting debug has no effect in this stub; in ksoap2 it makes call keep the request and
     * response text in requestDump and responseDump.
     */
    public boolean debug;
    private final Proxy proxy;
    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        this.xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = (xmlVersionTag + env.write()).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("SOAPAction", soapAction);
        // Unlike ksoap2, this stub does not ask for gzip and never unzips the answer.
        con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream out = con.getOutputStream()) {
            out.write(request);
        }
        int status = con.getResponseCode();
        InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        try (InputStream body = in) {
            env.parse(body.readAllBytes());
        }
    }
}
