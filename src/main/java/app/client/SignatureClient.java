/*
 * SOAP client for a mobile signature service. getHash sends data with a phone number and operator
 * and maps the reply into an EvrakOption, while getSignature and getDisplaySignature send a
 * transaction id and map the reply into a CachedPage. Each call builds a fresh envelope in
 * buildEnvelope and a fresh transport in newTransport, and uses namespacePrefix plus the operation
 * name as the SOAP action. Instances keep only the endpoint, namespace and timeout, so calls share
 * no other state.
 */
package app.client;

import android.content.Context;

import java.io.IOException;
import java.net.Proxy;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import app.net.util.ServiceResponses;
import mobile.signature.resources.ResourceStrings;

public class SignatureClient {

    /**
     * namespacePrefix is read from the same resource string as namespace, so every SOAP action is
     * that namespace followed directly by the operation name.
     */
    public SignatureClient(Context c) {
        this.endpointUrl = ServiceResponses.fixUrlScheme("mobileSignature", c.getResources().getString(ResourceStrings.MAIN_REQUEST_URL));
        this.namespace = c.getResources().getString(ResourceStrings.NAMESPACE);
        this.namespacePrefix = c.getResources().getString(ResourceStrings.NAMESPACE);
    }

    /**
     * These initializers run before the constructor body, so the values the constructor assigns
     * are the ones that remain.
     */
    private String endpointUrl = null;
    private String namespace = null;
    private String namespacePrefix = null;
    /**
     * Passed to HttpTransportSE as its timeout in milliseconds, which makes 90000 equal to 90
     * seconds.
     */
    private int timeout = 90000;

    /**
     * Sends the bytes, phone number and operator name, then copies apTransId into name,
     * fingerPrint into code and message into type of the returned EvrakOption.
     */
    protected EvrakOption getHash(byte[] dataToBeSigned,
            String apName, String telNo, String operatorName) throws IOException, XmlPullParserException {
        SoapObject request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE transport = null;
        EvrakOption result = new EvrakOption();

        request = new SoapObject(this.namespace, "getHash");

        request.addProperty("dataToBeSigned", dataToBeSigned);
        request.addProperty("telNo", telNo);
        request.addProperty("gsmOperator", operatorName);

        envelope = this.buildEnvelope(request);
        // Registering MarshalBase64 lets ksoap2 serialize the byte[] property as base64; without
        // it the byte array could not be written.
        new MarshalBase64().register(envelope);

        transport = this.newTransport();
        // Blocks until a reply arrives or the timeout passes. IOException and
        // XmlPullParserException propagate to the caller, and in that case the flag reset below is
        // not reached.
        transport.call(this.namespacePrefix + "getHash", envelope);
        this.setTransportFlag(transport);

        // The cast expects a complex reply; a primitive reply would throw ClassCastException here.
        SoapObject localServiceResult = (SoapObject) envelope.getResponse();
        result.setName(this.cleanValue(localServiceResult.getPropertyAsString("apTransId")));
        result.setCode(this.cleanValue(localServiceResult.getPropertyAsString("fingerPrint")));
        result.setType(this.cleanValue(localServiceResult.getPropertyAsString("message")));
        // A missing or "anyType{}" resultCode leaves optionId null. The other three fields may
        // simply be null.
        String resultCode = this.cleanValue(localServiceResult.getPropertyAsString("resultCode"));
        if (resultCode != null) {
            // A non-numeric code throws NumberFormatException; for example, "0" becomes optionId
            // 0.
            result.setOptionId(Integer.parseInt(resultCode));
        }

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
     * Sends the bytes together with the transaction id from getHash and maps eight reply fields
     * into the CachedPage. Each field is cleaned with cleanValue before it is stored.
     */
    protected CachedPage getSignature(String apTransId, byte[] bytes) throws IOException,
            XmlPullParserException {
        SoapObject request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE transport = null;
        CachedPage result = new CachedPage();

        request = new SoapObject(this.namespace, "getSignature");

        request.addProperty("dataToBeSigned", bytes);
        request.addProperty("apTransId", apTransId);

        envelope = this.buildEnvelope(request);
        new MarshalBase64().register(envelope);

        transport = this.newTransport();
        transport.call(this.namespacePrefix + "getSignature", envelope);
        this.setTransportFlag(transport);

        SoapObject localServiceResult = (SoapObject) envelope.getResponse();

        String propValue = localServiceResult.getPropertyAsString("apTransId");
        // An absent property skips the setter and keeps CachedPage's default, while a present
        // "anyType{}" calls the setter with null.
        if (propValue != null) {
            result.setFileName(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("identityNo");
        if (propValue != null) {
            result.setUrl(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("monetaryLimit");
        if (propValue != null) {
            result.setSubject(this.cleanValue(propValue));
        }
        propValue = this.cleanValue(localServiceResult.getPropertyAsString("resultCode"));
        if (propValue != null) {
            result.setStatusCode(Integer.parseInt(propValue));
        }

        propValue = localServiceResult.getPropertyAsString("message");
        if (propValue != null) {
            result.setDomain(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("signatureDate");
        if (propValue != null) {
            result.setNote(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("signerName");
        if (propValue != null) {
            result.setRemark(this.cleanValue(propValue));
        }
        
        propValue = this.cleanValue(localServiceResult.getPropertyAsString("data"));
        if (propValue != null) {
            // The returned string's characters are stored with getBytes in the platform default
            // charset, not decoded from base64.
            result.setContent(propValue.getBytes());
        }
        return result;
    }

    /**
     * Uses the same getSignature operation but sends a display string instead of bytes. Its reply
     * mapping matches getSignature field for field, so a change to one mapping has to be made in
     * both.
     */
    protected CachedPage getDisplaySignature(String apTransId, String dataToBeDisplayed) throws IOException,
            XmlPullParserException {
        SoapObject request = null;
        SoapSerializationEnvelope envelope = null;
        HttpTransportSE transport = null;
        CachedPage result = new CachedPage();

        request = new SoapObject(this.namespace, "getSignature");

        request.addProperty("dataToBeDisplayed", dataToBeDisplayed);
        request.addProperty("apTransId", apTransId);

        envelope = this.buildEnvelope(request);
        new MarshalBase64().register(envelope);

        transport = this.newTransport();
        transport.call(this.namespacePrefix + "getSignature", envelope);
        this.setTransportFlag(transport);

        SoapObject localServiceResult = (SoapObject) envelope.getResponse();

        String propValue = localServiceResult.getPropertyAsString("apTransId");
        if (propValue != null) {
            result.setFileName(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("identityNo");
        if (propValue != null) {
            result.setUrl(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("monetaryLimit");
        if (propValue != null) {
            result.setSubject(this.cleanValue(propValue));
        }
        propValue = this.cleanValue(localServiceResult.getPropertyAsString("resultCode"));
        if (propValue != null) {
            result.setStatusCode(Integer.parseInt(propValue));
        }

        propValue = localServiceResult.getPropertyAsString("message");
        if (propValue != null) {
            result.setDomain(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("signatureDate");
        if (propValue != null) {
            result.setNote(this.cleanValue(propValue));
        }
        propValue = localServiceResult.getPropertyAsString("signerName");
        if (propValue != null) {
            result.setRemark(this.cleanValue(propValue));
        }
        
        propValue = this.cleanValue(localServiceResult.getPropertyAsString("data"));
        if (propValue != null) {
            result.setContent(propValue.getBytes());
        }
        return result;
    }

    /**
     * Resets the transport flag after a call.
     * @param transport the transport
     */
    private final void setTransportFlag(HttpTransportSE transport) {
        // Turns off the debug flag that newTransport switches on, which stops ksoap2 from keeping
        // request and response dumps on this transport.
        transport.debug = false;
    }

    /**
     * Creates a new transport instance for communication with service.
     *
     * @return an HttpTransportSE instance.
     */
    private final HttpTransportSE newTransport() {
        HttpTransportSE ter = new HttpTransportSE(Proxy.NO_PROXY,
                this.endpointUrl, this.timeout);
        ter.debug = true;

        ter.setXmlVersionTag("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
        return ter;
    }

    /**
     * Creates an envelope for container.
     *
     * @param request a container.
     * @return an envelope
     */
    private final SoapSerializationEnvelope buildEnvelope(SoapObject request) {
        // 110 is ksoap2's SoapEnvelope.VER11 constant, so the envelope is built as SOAP 1.1.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // dotNet writes parameters namespace-qualified, implicitTypes leaves out xsi:type
        // attributes, and the adornments setting drops id and root attributes.
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        return envelope;
    }
}
