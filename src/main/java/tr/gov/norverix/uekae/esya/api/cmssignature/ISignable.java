package tr.gov.norverix.uekae.esya.api.cmssignature;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

/**
 * Content that can be signed.
 */
public interface ISignable {

	byte[] getContentData();

	byte[] getMessageDigest(DigestAlg aDigestAlg) throws CryptoException;
}
