/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapFault: a SOAP fault answered by the service.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
