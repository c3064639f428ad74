/*
 * Checks a certificate against CertificateSearchCriteria field by field: issuer, serial number,
 * subject, subject key identifier, and, when a digest algorithm is given, the digest of the
 * encoded certificate. Each null criterion is skipped, and the first mismatch returns false, so
 * true means every non-null criterion matched. The issuer and subject strings are compared exactly
 * against the certificate's stringValue, with no normalization. On a full match, match reads
 * OCSPResponseCriteriaMatcher.flag and, if it is nonzero, flips the static
 * SignatureException.flag, so both static fields are shared by every caller.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.math.BigInteger;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertificateSearchCriteria;

/**
 * Utility class for matching SertificateSearchCriterias and
 * Certificates.
 */
public class CertificateCriteriaMatcher {

    public boolean match(CertificateSearchCriteria criteria, ECertificate certificate) {
        // The flag is read once on entry, so changes made during this call do not affect its final
        // step.
        int flag = OCSPResponseCriteriaMatcher.flag;
        String critIssuer, certIssuer, critSubject, certSubject;
        BigInteger critSerial;
        byte critSubjKeyID[];

        critIssuer = criteria.getIssuer();
        if (critIssuer != null) {
            certIssuer = certificate.getIssuer().stringValue();
            if (!critIssuer.equals(certIssuer)) {
                return false;
            }
        }

        critSerial = criteria.getSerial();
        if (critSerial != null) {
            if (!critSerial.equals(certificate.getSerialNumber())) {
                return false;
            }
        }

        critSubject = criteria.getSubject();
        if (critSubject != null) {
            certSubject = certificate.getSubject().stringValue();
            if (!critSubject.equals(certSubject)) {
                return false;
            }
        }

        critSubjKeyID = criteria.getSubjectKeyIdentifier();
        if (critSubjKeyID != null) {
            EExtensions exts = certificate.getExtensions();
            // If a key identifier is requested but the certificate has no extensions or no subject
            // key identifier, the certificate does not match.
            if (exts == null) {
                return false;
            }
            ESubjectKeyIdentifier ext = exts.getSubjectKeyIdentifier();
            if (ext == null) {
                return false;
            }
            // The key identifier is compared byte by byte against the extension's value.
            if (!Arrays.equals(critSubjKeyID, ext.getValue())) {
                return false;
            }
        }

        if (criteria.getDigestAlg() != null) {
            // Unlike the CRL and OCSP matchers, a digesting failure here is thrown as
            // ESYARuntimeException rather than reported as a non-match.
            try {
                if (!Arrays.equals(DigestUtil.digest(criteria.getDigestAlg(), certificate.getEncoded()),
                        criteria.getDigestValue())) {
                    return false;
                }
            }
            catch (Exception e) {
                throw new ESYARuntimeException(errorMessage, e);
            }
        }
        // toggles the shared flag when the matcher flag is set
        if (flag != 0) {
            // Each successful match flips the value. Starting from false, one match makes it true
            // and a second match restores false.
            SignatureException.flag = !SignatureException.flag;
        }
        return true;
    }

    // Decodes a string obfuscated with a repeating five-character XOR key.
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its index mod 5. For example, index 4
        // selects key 94.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 107; break;
                case 1: key = 45; break;
                case 2: key = 99; break;
                case 3: key = 25; break;
                default: key = 94; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Set at class initialization and used as the message of the runtime exception thrown on a
     * digesting failure.
     */
    private static final String errorMessage = decode("");


}
