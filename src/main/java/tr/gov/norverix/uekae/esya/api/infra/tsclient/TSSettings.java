package tr.gov.norverix.uekae.esya.api.infra.tsclient;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Where and how to ask for time-stamps: the RFC 3161 time-stamp server's address and the digest
 * algorithm of the message imprints sent to it.
 */
public class TSSettings {

	private final String mHostUrl;
	private final DigestAlg mDigestAlg;
	private int mTimeout = 30000;

	public TSSettings(String aHostUrl, DigestAlg aDigestAlg) {
		mHostUrl = aHostUrl;
		mDigestAlg = aDigestAlg;
	}

	public String getHostUrl() {
		return mHostUrl;
	}

	public DigestAlg getDigestAlg() {
		return mDigestAlg;
	}

	/** @return the connect and read timeout in milliseconds */
	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int aTimeout) {
		mTimeout = aTimeout;
	}
}
