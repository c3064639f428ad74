package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo;

/**
 * EncapsulatedContentInfo ::= SEQUENCE { eContentType ContentType, eContent [0] EXPLICIT OCTET STRING OPTIONAL }
 */
public class EEncapsulatedContentInfo extends BaseASNWrapper<EncapsulatedContentInfo> {

	public EEncapsulatedContentInfo(EncapsulatedContentInfo aObject) {
		super(aObject);
	}

	public EEncapsulatedContentInfo(Asn1ObjectIdentifier aContentType, byte[] aContent) {
		super(aContent == null ? new EncapsulatedContentInfo(aContentType)
				: new EncapsulatedContentInfo(aContentType, new Asn1OctetString(aContent)));
	}

	public Asn1ObjectIdentifier getContentType() {
		return mObject.eContentType;
	}

	/**
	 * @return the content, or null when it is not encapsulated (detached signature)
	 */
	public byte[] getContent() {
		return mObject.eContent == null ? null : mObject.eContent.value;
	}

	/**
	 * @param aContent the content, or null to leave it out
	 */
	public void setContent(byte[] aContent) {
		mObject.eContent = aContent == null ? null : new Asn1OctetString(aContent);
	}
}
