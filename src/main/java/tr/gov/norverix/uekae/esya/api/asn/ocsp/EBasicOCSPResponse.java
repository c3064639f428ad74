package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;

/**
 * BasicOCSPResponse ::= SEQUENCE { tbsResponseData ResponseData, signatureAlgorithm AlgorithmIdentifier,
 * signature BIT STRING, certs [0] EXPLICIT SEQUENCE OF Certificate OPTIONAL }
 */
public class EBasicOCSPResponse extends BaseASNWrapper<BasicOCSPResponse> {

	public EBasicOCSPResponse(BasicOCSPResponse aObject) {
		super(aObject);
	}

	public EBasicOCSPResponse(byte[] aBytes) {
		super(aBytes, new BasicOCSPResponse());
	}

	public EResponseData getTbsResponseData() {
		return new EResponseData(mObject.tbsResponseData);
	}

	/** @return when the responder produced the response */
	public Calendar getProducedAt() {
		return mObject.tbsResponseData.producedAt.getTime();
	}
}
