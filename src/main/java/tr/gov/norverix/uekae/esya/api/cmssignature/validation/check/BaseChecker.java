package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Base of the checkers: holds the parameters and the signer's certificate for {@link #_check}.
 */
public abstract class BaseChecker implements Checker {

	private Map<String, Object> mParameters = new HashMap<String, Object>();
	private ECertificate mSignerCertificate;

	public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
		mSignerCertificate = aSigner.getSignerCertificate();
		return _check(aSigner, aCheckerResult);
	}

	protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

	public void setParameters(Map<String, Object> aParameters) {
		mParameters = aParameters;
	}

	public Map<String, Object> getParameters() {
		return mParameters;
	}

	/**
	 * @return whether the digest of the data (read to its end) with aDigestAlg equals aExpected;
	 *         false when the data cannot be read or digested
	 */
	protected boolean _checkDigest(byte[] aExpected, InputStream aData, DigestAlg aDigestAlg) {
		try {
			MessageDigest md = MessageDigest.getInstance(aDigestAlg.getName());
			byte[] buf = new byte[4096];
			int n;
			while ((n = aData.read(buf)) > 0)
				md.update(buf, 0, n);
			return Arrays.equals(aExpected, md.digest());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return the certificate of the signer being checked, or null when the signed data does not carry it
	 */
	protected ECertificate getSignerCertificate() {
		return mSignerCertificate;
	}
}
