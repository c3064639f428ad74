/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (no ksoap2 artifact is served on Maven
 * Central): the members the app's SignatureClient uses, SOAP 1.1 only.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
