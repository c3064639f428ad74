/*
 * Checks an OCSP response against OCSPSearchCriteria by comparing the responder ID by key, the
 * responder ID by name, the produced-at time, and then a digest. Each responder ID criterion
 * rejects only when the response's responder ID is of the matching kind, type 2 for key or type 1
 * for name; a response of the other kind passes that check. A produced-at mismatch is only logged.
 * The digest may match either the full encoded response or its basic response, and any exception
 * while digesting gives false. The static flag is read by CertificateCriteriaMatcher.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.match;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;

/**
 * Utility class for matching OCSPSearchCriterias and
 * OCSP responses.
 */
public class OCSPResponseCriteriaMatcher {
    /**
     * Public and mutable, zero by default. CertificateCriteriaMatcher toggles
     * SignatureException.flag only while this is nonzero.
     */
    static public int flag=0x00;

	private static Logger log = LoggerFactory.getLogger(OCSPResponseCriteriaMatcher.class);

    /**
     * Compares given OCSPResponseSearch Criteria with the given OCSP Response
	 *
     * @param criteria definition of criterias, an OCSPResponse must satisfy
     * @param response Is the OCSP Response tbe matched.
     *
     * @return true if {@code response} satisfies {@code criteria}.
     */
    public boolean match(OCSPSearchCriteria criteria, EOCSPResponse response) {
        EBasicOCSPResponse basicResponse = response.getBasicOCSPResponse();
        tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponseData responseData = basicResponse.getTbsResponseData();

        if (criteria.getOCSPResponderIDByKey() != null) {
            // responder ID type 2: by key
            if (responseData.getResponderIDType() == 2) {
                if (!Arrays.equals(criteria.getOCSPResponderIDByKey(), responseData.getResponderIdByKey())) {
                    log.warn(messages[3]);
                    return false;
                }
            }
        }

        if (criteria.getOCSPResponderIDByName() != null) {
            // responder ID type 1: by name
            if (responseData.getResponderIDType() == 1) {
                // Exact string comparison against the response's name, with no DN normalization.
                if (!criteria.getOCSPResponderIDByName().equals(responseData.getResponderIdByName().stringValue() )) {
                    log.warn(messages[1]);
                    return false;
                }
            }
        }

        if (criteria.getProducedAt() != null) {
            // A differing produced-at time is logged as a warning but does not make match return
            // false.
            if (!basicResponse.getProducedAt().getTime().equals(criteria.getProducedAt())) {
                log.warn(messages[2] + basicResponse.getProducedAt().getTime()+messages[0]+criteria.getProducedAt());
            }
        }
        byte[] responseDigest;
        try {
			// Both digests are computed before either comparison. For example, if the criteria
			// digest equals the digest of the basic response but not that of the full response,
			// the first comparison fails, the second succeeds, and match returns true.
			responseDigest = DigestUtil.digest(criteria.getDigestAlg(), response.getEncoded());

			byte[] basicResponseDigest = DigestUtil.digest(criteria.getDigestAlg(), basicResponse.getEncoded());

			if (!Arrays.equals(responseDigest, criteria.getDigestValue())) {
				if (!Arrays.equals(basicResponseDigest, criteria.getDigestValue())) {
					log.warn(messages[4]);
					return false;
				}
			}
			return true;
        }
        catch (Exception e) {
            // The trace goes to standard error, and the response is reported as not matching.
            e.printStackTrace();
            return false;
        }
    }

    // Decodes a string obfuscated with a repeating five-character XOR key.
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its index mod 5. For example, index 6 gives
        // 6 % 5 = 1, which selects key 45.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 81; break;
                case 1: key = 45; break;
                case 2: key = 69; break;
                case 3: key = 33; break;
                default: key = 67; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Evaluated once at class initialization and used for the warning messages in match.
     */
    private final static String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
