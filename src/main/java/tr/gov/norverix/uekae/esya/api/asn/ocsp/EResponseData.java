package tr.gov.norverix.uekae.esya.api.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponseData;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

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

	/**
	 * @return 1 when the responder is named, 2 when it is given by its key hash
	 */
	public int getResponderIDType() {
		return mObject.responderID.getChoiceID();
	}

	/** @return the responder's key hash, or null when the responder is named */
	public byte[] getResponderIdByKey() {
		return getResponderIDType() == ResponderID._BYKEY ? ((Asn1OctetString) mObject.responderID.getElement()).value : null;
	}

	/** @return the responder's name, or null when it is given by its key hash */
	public EName getResponderIdByName() {
		return getResponderIDType() == ResponderID._BYNAME ? new EName((Name) mObject.responderID.getElement()) : null;
	}
}
