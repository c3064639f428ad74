package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;

/**
 * Base of the checkers: holds the parameters and the signer under check, and starts each result
 * as unsuccessful; a checker sets SUCCESS (or NOTFOUND) itself.
 */
public abstract class BaseChecker implements Checker {

	protected static final Logger msLogger = LoggerFactory.getLogger(BaseChecker.class);

	private Map<String, Object> mParameters = new HashMap<String, Object>();
	private Signer mSigner;

	public boolean check(Signer aSigner, CheckerResult aCheckerResult) {
		mSigner = aSigner;
		aCheckerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
		return _check(aSigner, aCheckerResult);
	}

	protected abstract boolean _check(Signer aSigner, CheckerResult aCheckerResult);

	public void setParameters(Map<String, Object> aParameters) {
		mParameters = aParameters == null ? new HashMap<String, Object>() : aParameters;
	}

	public Map<String, Object> getParameters() {
		return mParameters;
	}

	/**
	 * @return the certificate of the signer under check, null when the signed data does not carry it
	 */
	protected ECertificate getSignerCertificate() {
		return mSigner == null ? null : mSigner.getSignerCertificate();
	}

	/**
	 * @return whether the digest of the stream with the given algorithm equals aDigest
	 */
	protected boolean _checkDigest(byte[] aDigest, InputStream aData, DigestAlg aDigestAlg) {
		try {
			MessageDigest md = MessageDigest.getInstance(aDigestAlg.getName());
			byte[] buf = new byte[4096];
			int n;
			while ((n = aData.read(buf)) > 0)
				md.update(buf, 0, n);
			return Arrays.equals(aDigest, md.digest());
		} catch (IOException e) {
			msLogger.error("Digest input could not be read", e);
			return false;
		} catch (Exception e) {
			msLogger.error("Digest could not be computed", e);
			return false;
		}
	}
}
