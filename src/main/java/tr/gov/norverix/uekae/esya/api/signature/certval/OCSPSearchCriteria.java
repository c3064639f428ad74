package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What an OCSP response that is looked for must have: its responder (by key hash or by name),
 * when it was produced (each may be left null), and a digest of the encoded response.
 */
public class OCSPSearchCriteria {

	private byte[] mResponderIDByKey;
	private String mResponderIDByName;
	private Date mProducedAt;
	private DigestAlg mDigestAlg;
	private byte[] mDigestValue;

	public byte[] getOCSPResponderIDByKey() {
		return mResponderIDByKey;
	}

	public void setOCSPResponderIDByKey(byte[] aResponderIDByKey) {
		mResponderIDByKey = aResponderIDByKey;
	}

	public String getOCSPResponderIDByName() {
		return mResponderIDByName;
	}

	public void setOCSPResponderIDByName(String aResponderIDByName) {
		mResponderIDByName = aResponderIDByName;
	}

	public Date getProducedAt() {
		return mProducedAt;
	}

	public void setProducedAt(Date aProducedAt) {
		mProducedAt = aProducedAt;
	}

	public DigestAlg getDigestAlg() {
		return mDigestAlg;
	}

	public void setDigestAlg(DigestAlg aDigestAlg) {
		mDigestAlg = aDigestAlg;
	}

	public byte[] getDigestValue() {
		return mDigestValue;
	}

	public void setDigestValue(byte[] aDigestValue) {
		mDigestValue = aDigestValue;
	}

	@Override
	public String toString() {
		return "producedAt=" + mProducedAt + ", responderName=" + mResponderIDByName + ", digestAlg=" + mDigestAlg;
	}
}
