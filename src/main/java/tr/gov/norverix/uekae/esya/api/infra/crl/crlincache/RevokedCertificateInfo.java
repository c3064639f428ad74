package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

/**
 * Revocation of one certificate as a CRL states it: when, and the CRLReason code (0 when the
 * entry gives none).
 */
class RevokedCertificateInfo {

	private final long mRevocationTime;
	private final byte mReasonCode;

	RevokedCertificateInfo(long aRevocationTime, byte aReasonCode) {
		mRevocationTime = aRevocationTime;
		mReasonCode = aReasonCode;
	}

	long getRevocationTime() {
		return mRevocationTime;
	}

	byte getReasonCode() {
		return mReasonCode;
	}
}
