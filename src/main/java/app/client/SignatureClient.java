package app.client;

import android.content.Context;

import java.io.IOException;
import java.net.Proxy;

import org.xmlpull.v1.XmlPullParserException;

import g.e.e.g_2;
import g.e.e.i;
import g.e.e.k;
import g.e.f.a_2;
import mobile.signature.resources.ResourceStrings;

/**
 * Client for the remote signing service. Each call builds a request, sends it on a new transport,
 * then copies named fields of the reply into a result object. The endpoint and namespace are read
 * from app resources once, at construction.
 */
public class SignatureClient {

    public SignatureClient(Context c) {
        this.endpointUrl = c.getResources().getString(ResourceStrings.MAIN_REQUEST_URL);
        this.namespace = c.getResources().getString(ResourceStrings.NAMESPACE);
        // Read from the same resource as namespace, so the action sent with each call is that
        // value followed by the operation name, e.g. namespace + "getHash".
        this.namespacePrefix = c.getResources().getString(ResourceStrings.NAMESPACE);
    }

    private String endpointUrl = null;
    private String namespace = null;
    private String namespacePrefix = null;
    /**
     * Handed to every transport; no transport is reused between calls.
     */
    private int timeout = 90000;

    /**
     * Reply fields map as apTransId to name, fingerPrint to code, message to type and resultCode
     * to optionId. The returned apTransId is what getSignature and getDisplaySignature take.
     */
    protected EvrakOption getHash(byte[] dataToBeSigned,
            String apName, String telNo, String operatorName) throws IOException, XmlPullParserException {
        i request = null;
        k envelope = null;
        a_2 transport = null;
        EvrakOption result = new EvrakOption();

        request = new i(this.namespace, "getHash");

        request.b("dataToBeSigned", dataToBeSigned);
        request.b("telNo", telNo);
        request.b("gsmOperator", operatorName);

        envelope = this.buildEnvelope(request);
        new g_2().a(envelope);

        transport = this.newTransport();
        transport.a(this.namespacePrefix + "getHash", envelope);
        // Runs only after the call returns; if the call throws, this is skipped, and the transport
        // is dropped anyway.
        this.setTransportFlag(transport);

        i localServiceResult = (i) envelope.a();
        result.setName(this.cleanValue(localServiceResult.c("apTransId")));
        result.setCode(this.cleanValue(localServiceResult.c("fingerPrint")));
        result.setType(this.cleanValue(localServiceResult.c("message")));
        // A missing, "anyType{}" or non-numeric resultCode reaches parseInt as null or bad text
        // and throws NumberFormatException. The other three fields may simply be null.
        result.setOptionId(Integer.parseInt(this.cleanValue(localServiceResult.c("resultCode"))));

        return result;
    }

    /**
     * Maps a missing value or the placeholder "anyType{}" to null.
     */
    private String cleanValue(String value) {
        if (value == null) {
            return null;
        } else {
            if (!value.equals("anyType{}")) {
                return value;
            } else {
                return null;
            }
        }
    }

    /**
     * Absent reply fields leave the result field unset, and "anyType{}" sets it to null. Mapping:
     * apTransId to fileName, identityNo to url, monetaryLimit to subject, message to domain,
     * signatureDate to note, signerName to remark.
     */
    protected CachedPage getSignature(String apTransId, byte[] bytes) throws IOException,
            XmlPullParserException {
        i request = null;
        k envelope = null;
        a_2 transport = null;
        CachedPage result = new CachedPage();

        request = new i(this.namespace, "getSignature");

        request.b("dataToBeSigned", bytes);
        request.b("apTransId", apTransId);

        envelope = this.buildEnvelope(request);
        new g_2().a(envelope);

        transport = this.newTransport();
        transport.a(this.namespacePrefix + "getSignature", envelope);
        this.setTransportFlag(transport);

        i localServiceResult = (i) envelope.a();

        String propValue = localServiceResult.c("apTransId");
        if (propValue != null) {
            result.setFileName(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("identityNo");
        if (propValue != null) {
            result.setUrl(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("monetaryLimit");
        if (propValue != null) {
            result.setSubject(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("resultCode");
        if (propValue != null) {
            result.setStatusCode(Integer.parseInt(this.cleanValue(propValue)));
        }

        propValue = localServiceResult.c("message");
        if (propValue != null) {
            result.setDomain(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("signatureDate");
        if (propValue != null) {
            result.setNote(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("signerName");
        if (propValue != null) {
            result.setRemark(this.cleanValue(propValue));
        }
        
        // getBytes uses the platform default charset.
        result.setContent(this.cleanValue(localServiceResult.c("data")).getBytes());
        return result;
    }

    /**
     * Same reply handling as getSignature, but the request carries display text instead of the
     * data bytes.
     */
    protected CachedPage getDisplaySignature(String apTransId, String dataToBeDisplayed) throws IOException,
            XmlPullParserException {
        i request = null;
        k envelope = null;
        a_2 transport = null;
        CachedPage result = new CachedPage();

        request = new i(this.namespace, "getSignature");

        request.b("dataToBeDisplayed", dataToBeDisplayed);
        request.b("apTransId", apTransId);

        envelope = this.buildEnvelope(request);
        new g_2().a(envelope);

        transport = this.newTransport();
        transport.a(this.namespacePrefix + "getSignature", envelope);
        this.setTransportFlag(transport);

        i localServiceResult = (i) envelope.a();

        String propValue = localServiceResult.c("apTransId");
        if (propValue != null) {
            result.setFileName(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("identityNo");
        if (propValue != null) {
            result.setUrl(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("monetaryLimit");
        if (propValue != null) {
            result.setSubject(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("resultCode");
        if (propValue != null) {
            result.setStatusCode(Integer.parseInt(this.cleanValue(propValue)));
        }

        propValue = localServiceResult.c("message");
        if (propValue != null) {
            result.setDomain(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("signatureDate");
        if (propValue != null) {
            result.setNote(this.cleanValue(propValue));
        }
        propValue = localServiceResult.c("signerName");
        if (propValue != null) {
            result.setRemark(this.cleanValue(propValue));
        }
        
        result.setContent(this.cleanValue(localServiceResult.c("data")).getBytes());
        return result;
    }

    /**
     * Resets the transport flag after a call.
     * @param transport the transport
     */
    private final void setTransportFlag(a_2 transport) {
        transport.d = false;
    }

    /**
     * Creates a new transport instance for communication with service.
     *
     * @return a_2 instance.
     */
    private final a_2 newTransport() {
        a_2 ter = new a_2(Proxy.NO_PROXY,
                this.endpointUrl, this.timeout);
        ter.d = true;

        ter.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
        return ter;
    }

    /**
     * Creates an envelope for container.
     *
     * @param request a container.
     * @return an envelope
     */
    private final k buildEnvelope(i request) {
        k envelope = new k(110);
        envelope.n = true;
        envelope.m = true;
        envelope.a(false);
        envelope.a(request);

        return envelope;
    }
}
