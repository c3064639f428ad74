/*
 * Keeps a byte array as signable content and hashes it whole with DigestUtil for the requested
 * algorithm.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Content held in memory.
 */
public class SignableByteArray implements ISignable {

	private final byte[] mData;

	public SignableByteArray(byte[] aData) {
		// The array is held by reference, so changes the caller makes later alter both the content
		// and its digest.
		mData = aData;
	}

	public byte[] getContentData() {
		return mData;
	}

	public byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException {
		return DigestUtil.digest(aDigestAlg, mData);
	}
}
