package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * ContentInfo ::= SEQUENCE { contentType ContentType, content [0] EXPLICIT ANY DEFINED BY contentType }
 */
public class EContentInfo extends BaseASNWrapper<ContentInfo> {

	public EContentInfo(ContentInfo aObject) {
		super(aObject);
	}

	public EContentInfo(byte[] aBytes) {
		super(aBytes, new ContentInfo());
	}

	/**
	 * @param aContent the encoded content
	 */
	public EContentInfo(Asn1ObjectIdentifier aContentType, byte[] aContent) {
		super(new ContentInfo());
		mObject.contentType = aContentType;
		mObject.content = new Asn1OpenType(aContent);
	}

	public void setContentType(Asn1ObjectIdentifier aContentType) {
		mObject.contentType = aContentType;
	}

	/**
	 * @param aContent the encoded content
	 */
	public void setContent(byte[] aContent) {
		mObject.content = new Asn1OpenType(aContent);
	}

	public Asn1ObjectIdentifier getContentType() {
		return mObject.contentType;
	}

	/**
	 * @return the encoded content
	 */
	public byte[] getContent() {
		return mObject.content == null ? null : mObject.content.value;
	}
}
