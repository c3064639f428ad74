/*
 * Translates digest names into PKCS#11 constants. convertHashAlgToPKCS11Constant turns a name into
 * a digest mechanism. getMGFAlgorithm turns that mechanism into the matching MGF1 generator. Each
 * of the five mechanisms the first method returns has a generator in the second.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.util;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * Maps algorithm names to PKCS#11 constants.
 */
public class ConstantsUtil {

	/**
	 * @return the PKCS#11 digest mechanism (CKM_SHA_1, CKM_SHA256, ...) of a digest algorithm name
	 */
	public static long convertHashAlgToPKCS11Constant(String aDigestAlg) throws SmartCardException {
		// The input is upper-cased and stripped of hyphens, and each constant is stripped of
		// hyphens. So a hyphenated and an unhyphenated spelling of the same name compare equal. A
		// null name becomes empty instead of throwing NullPointerException here.
		String name = aDigestAlg == null ? "" : aDigestAlg.toUpperCase().replace("-", "");
		if (name.equals(Algorithms.DIGEST_SHA1.replace("-", "")))
			return PKCS11Constants.CKM_SHA_1;
		if (name.equals(Algorithms.DIGEST_SHA224.replace("-", "")))
			return PKCS11Constants.CKM_SHA224;
		if (name.equals(Algorithms.DIGEST_SHA256.replace("-", "")))
			return PKCS11Constants.CKM_SHA256;
		if (name.equals(Algorithms.DIGEST_SHA384.replace("-", "")))
			return PKCS11Constants.CKM_SHA384;
		if (name.equals(Algorithms.DIGEST_SHA512.replace("-", "")))
			return PKCS11Constants.CKM_SHA512;
		// Only the five SHA digests are mapped, so any other name, MD5 included, ends here.
		throw new SmartCardException("Unsupported digest algorithm: " + aDigestAlg);
	}

	/**
	 * @return the MGF1 generator (CKG_MGF1_*) that goes with a PKCS#11 digest mechanism
	 */
	public static long getMGFAlgorithm(long aHashMechanism) throws SmartCardException {
		// Plain equality on the mechanism value. Any value other than the five listed, including a
		// non-digest mechanism, throws.
		if (aHashMechanism == PKCS11Constants.CKM_SHA_1)
			return PKCS11Constants.CKG_MGF1_SHA1;
		if (aHashMechanism == PKCS11Constants.CKM_SHA224)
			return PKCS11Constants.CKG_MGF1_SHA224;
		if (aHashMechanism == PKCS11Constants.CKM_SHA256)
			return PKCS11Constants.CKG_MGF1_SHA256;
		if (aHashMechanism == PKCS11Constants.CKM_SHA384)
			return PKCS11Constants.CKG_MGF1_SHA384;
		if (aHashMechanism == PKCS11Constants.CKM_SHA512)
			return PKCS11Constants.CKG_MGF1_SHA512;
		throw new SmartCardException("No MGF1 for digest mechanism " + aHashMechanism);
	}
}
