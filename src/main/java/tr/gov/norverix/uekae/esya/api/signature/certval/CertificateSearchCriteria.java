/*
 * Carries the fields a certificate search may filter on; no matching happens here. Each field is
 * mutable and nullable, set by a constructor or setter and read back by the searcher. The
 * two-argument constructor fits an issuer-and-serial lookup, the byte-array one a subject key
 * identifier lookup, and the empty one leaves every field null for setters to fill.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.math.BigInteger;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * What a certificate that is looked for must have. Each criterion left null matches any
 * certificate: issuer and subject names (as EName.stringValue gives them), serial number,
 * subject key identifier, and a digest of the encoded certificate.
 */
public class CertificateSearchCriteria {

	private String mIssuer;
	private BigInteger mSerial;
	private String mSubject;
	/**
	 * The array is stored as given, not copied, so later changes the caller makes to it show up in
	 * these criteria.
	 */
	private byte[] mSubjectKeyIdentifier;
	/**
	 * Names the algorithm that mDigestValue was made with. The two are set by separate setters,
	 * and nothing here ties them together.
	 */
	private DigestAlg mDigestAlg;
	private byte[] mDigestValue;

	public CertificateSearchCriteria() {
	}

	public CertificateSearchCriteria(String aIssuer, BigInteger aSerial) {
		mIssuer = aIssuer;
		mSerial = aSerial;
	}

	public CertificateSearchCriteria(byte[] aSubjectKeyIdentifier) {
		mSubjectKeyIdentifier = aSubjectKeyIdentifier;
	}

	public String getIssuer() {
		return mIssuer;
	}

	public void setIssuer(String aIssuer) {
		mIssuer = aIssuer;
	}

	public BigInteger getSerial() {
		return mSerial;
	}

	public void setSerial(BigInteger aSerial) {
		mSerial = aSerial;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String aSubject) {
		mSubject = aSubject;
	}

	public byte[] getSubjectKeyIdentifier() {
		return mSubjectKeyIdentifier;
	}

	public void setSubjectKeyIdentifier(byte[] aSubjectKeyIdentifier) {
		mSubjectKeyIdentifier = aSubjectKeyIdentifier;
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
		// The key identifier prints as a decimal byte list: bytes 0x04 0xEF give [4, -17], and
		// null prints as "null". The digest value is left out, while its algorithm is printed.
		return "issuer=" + mIssuer + ", serial=" + mSerial + ", subject=" + mSubject
				+ ", ski=" + (mSubjectKeyIdentifier == null ? null : Arrays.toString(mSubjectKeyIdentifier))
				+ ", digestAlg=" + mDigestAlg;
	}
}
