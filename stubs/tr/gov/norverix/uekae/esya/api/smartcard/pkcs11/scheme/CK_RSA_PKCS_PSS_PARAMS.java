// Stands in for the PKCS#11 wrapper's CK_RSA_PKCS_PSS_PARAMS as older JDKs had it (public
// hashAlg, mgf and sLen fields and a no-argument constructor). JDK 17's class of that name takes
// algorithm names in its constructor and hides its fields, so the PSS scheme builds its
// parameters in this holder.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

/**
 * CK_RSA_PKCS_PSS_PARAMS of PKCS #11: the digest mechanism, the MGF1 generator and the salt length.
 */
public class CK_RSA_PKCS_PSS_PARAMS {

	public long hashAlg;
	public long mgf;
	public long sLen;

	@Override
	public String toString() {
		return "hashAlg=" + hashAlg + ", mgf=" + mgf + ", sLen=" + sLen;
	}
}
