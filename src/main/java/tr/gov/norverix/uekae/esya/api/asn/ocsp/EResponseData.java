package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;

/**
 * ResponseData ::= SEQUENCE { version [0] EXPLICIT Version DEFAULT v1, responderID ResponderID,
 * producedAt GeneralizedTime, responses SEQUENCE OF SingleResponse, responseExtensions [1] EXPLICIT Extensions OPTIONAL }
 */
public class EResponseData extends BaseASNWrapper<ResponseData> {

	public EResponseData(ResponseData aObject) {
		super(aObject);
	}

	public EResponderID getResponderID() {
		return new EResponderID(mObject.responderID);
	}
}
