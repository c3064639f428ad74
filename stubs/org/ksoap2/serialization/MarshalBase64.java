/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.MarshalBase64: registers base64Binary
 * marshalling of byte[] properties with an envelope.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
