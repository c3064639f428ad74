package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Date;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What a CRL that is looked for must have: issuer name, issue time (thisUpdate), CRL number
 * (each may be left null), and a digest of the encoded CRL.
 */
public class CRLSearchCriteria {

	private String mIssuer;
	private Date mIssueTime;
	private BigInteger mNumber;
	private DigestAlg mDigestAlg;
	private byte[] mDigestValue;

	public String getIssuer() {
		return mIssuer;
	}

	public void setIssuer(String aIssuer) {
		mIssuer = aIssuer;
	}

	public Date getIssueTime() {
		return mIssueTime;
	}

	public void setIssueTime(Date aIssueTime) {
		mIssueTime = aIssueTime;
	}

	public BigInteger getNumber() {
		return mNumber;
	}

	public void setNumber(BigInteger aNumber) {
		mNumber = aNumber;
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
		return "issuer=" + mIssuer + ", issueTime=" + mIssueTime + ", number=" + mNumber + ", digestAlg=" + mDigestAlg;
	}
}
