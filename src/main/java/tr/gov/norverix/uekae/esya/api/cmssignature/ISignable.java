package tr.gov.norverix.uekae.esya.api.cmssignature;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Content that can be signed.
 */
public interface ISignable {

	byte[] getContentData();

	/**
	 * @throws IOException when the content cannot be read
	 */
	byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException, IOException;
}
