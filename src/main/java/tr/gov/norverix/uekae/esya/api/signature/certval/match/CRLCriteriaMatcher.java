/*
 * Decides whether a CRL satisfies CRLSearchCriteria by checking, in order, the issuer, the
 * thisUpdate time, the CRL number, and the digest of the encoded CRL. Each of the first three
 * checks is skipped when its criterion is null, and the first failing check logs at debug level
 * and returns false. The digest check runs unconditionally, and any exception during it makes
 * match return false instead of propagating.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.LDAPDNUtil;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.CRLSearchCriteria;

/**
 * Utility class for matching CRLSearchCriterias and
 * CRL-file.
 */
public class CRLCriteriaMatcher {
    
    private static Logger log = LoggerFactory
            .getLogger(CRLCriteriaMatcher.class);
    
     public boolean match(CRLSearchCriteria criteria, ECRL crl) {
        byte digest[];

        if (criteria.getIssuer() != null) {
            String crlIssuer = crl.getIssuer().stringValue();
            // Only the criterion side is normalized with LDAPDNUtil. The CRL's stringValue is
            // compared as is, so a match requires both to end up in the same textual form.
            String critIssuer = LDAPDNUtil.normalize(criteria.getIssuer());
            if (!crlIssuer.equals(critIssuer)) {
                log.debug(messages[2] + crlIssuer + messages[0] + critIssuer + "");
                return false;
            }
        }

        if (criteria.getIssueTime() != null) {
            // Compares Date values exactly, so a difference of one millisecond is a mismatch.
            if (!crl.getThisUpdate().getTime().equals(criteria.getIssueTime())) {
                log.debug(messages[5] +
                        crl.getThisUpdate().getTime() +
                        messages[6] +
                        criteria.getIssueTime() + "");
                return false;
            }
        }

        if (criteria.getNumber() != null) {
            if (!crl.getCRLNumber().equals(criteria.getNumber())) {
                log.debug(messages[4] +
                        crl.getCRLNumber() +
                        messages[1] +
                        criteria.getNumber() + "");
                return false;
            }
        }
        
        try {
            String crlIssuer = crl.getIssuer().stringValue();
            // The digest is computed from the full encoded CRL with the criteria's algorithm,
            // whether or not the other criteria were set.
            digest = DigestUtil.digest(criteria.getDigestAlg(), crl.getEncoded());
            if (!Arrays.equals(digest, criteria.getDigestValue())) {
                    if (log.isDebugEnabled()) {
                        log.debug(messages[7] +
                                crlIssuer +
                                messages[3]);
                    }
                    return false;
                }
            
        }
        catch (Exception e) {
            // The trace goes to standard error rather than the logger, and the CRL is reported as
            // not matching.
            e.printStackTrace();
            return false;
        }
         return true;
     }

     // Decodes a string obfuscated with a repeating five-character XOR key.
     private static String decode(String text) {
        // Each character is XORed with a key chosen by its index mod 5. For example, index 3
        // selects key 78. The result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 51; break;
                case 1: key = 55; break;
                case 2: key = 20; break;
                case 3: key = 78; break;
                default: key = 81; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
     }

     /**
      * Evaluated once at class initialization and used to build the debug messages in match.
      */
     private static final String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
     };
}
