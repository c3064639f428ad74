package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp._ocspValues;

/**
 * OCSPResponse ::= SEQUENCE { responseStatus OCSPResponseStatus, responseBytes [0] EXPLICIT ResponseBytes OPTIONAL }
 */
public class EOCSPResponse extends BaseASNWrapper<OCSPResponse> {

	public EOCSPResponse(OCSPResponse aObject) {
		super(aObject);
	}

	public EOCSPResponse(byte[] aBytes) {
		super(aBytes, new OCSPResponse());
	}

	/**
	 * @return the basic response the response carries, or null when it carries none
	 */
	public EBasicOCSPResponse getBasicOCSPResponse() {
		if (mObject.responseBytes == null || mObject.responseBytes.responseType == null
				|| !Arrays.equals(mObject.responseBytes.responseType.value, _ocspValues.id_pkix_ocsp_basic))
			return null;
		return new EBasicOCSPResponse(mObject.responseBytes.response.value);
	}
}
