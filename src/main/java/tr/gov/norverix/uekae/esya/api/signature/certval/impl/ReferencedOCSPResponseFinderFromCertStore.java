/*
 * Looks up OCSP responses in a certificate store by turning search criteria into a store query.
 * find rejects a null criteria, builds an OCSPSearchTemplate with createSearchTemplate, and passes
 * it to locate. locate opens its own CertStore, runs the query through CertStoreOCSPOps, and
 * closes the connection on every path once the store is open. If a digest value is given, the
 * template carries the hash, plus the hash type when an algorithm is set; the responder ID and
 * produced-at time are added only when no digest value is set. locate returns null when the store
 * cannot be opened, the query fails, or nothing is found; otherwise it returns a one-element list.
 */
package tr.gov.norverix.uekae.esya.api.signature.certval.impl;

import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EResponderID;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.ops.CertStoreOCSPOps;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;
import tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria;
import tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Utility class for searching OCSPResponses in the CertStore
 <UL COMPACT>
 <LI>{@link OCSPSearchCriteria}</LI>
 <LI>{@link CertStore}</LI> 
 </UL> 
 */
public class ReferencedOCSPResponseFinderFromCertStore
        implements ReferencedOCSPResponseFinder {
    public static int flag;

    private static final Logger log = LoggerFactory
            .getLogger(ReferencedOCSPResponseFinderFromCertStore.class);

    /* (non-Javadoc)
     * @see tr.gov.norverix.uekae.esya.api.signature.certval.ReferencedOCSPResponseFinder#find(tr.gov.norverix.uekae.esya.api.signature.certval.OCSPSearchCriteria)
     */
    public List<EOCSPResponse> find(OCSPSearchCriteria criteria) {

        // Assigned only in the non-null branch, because the other branch always throws.
        List<EOCSPResponse> outResult;
        if (criteria != null) {
            OCSPSearchTemplate template = createSearchTemplate(criteria);
            // locate
            outResult = locate(template);
        } else {
            // rethrow raises the ArgErrorException without it being declared on find. The outer
            // throw only lets the branch end without assigning outResult.
            throw rethrow(new ArgErrorException(messages[0]));
        }
        return outResult;
    }

    public List<EOCSPResponse> locate(OCSPSearchTemplate template) {
        CertStore repository = null;
        try {
            // Each call opens a separate store connection, so no connection state is shared
            // between calls.
            repository = new CertStore();
        } catch (CertStoreException e) {
            log.error(messages[1], e);
            // Callers get null here, not an empty list, so they must check for null before
            // iterating.
            return null;
        }
        CertStoreOCSPOps operator = new CertStoreOCSPOps(repository);
        List<EOCSPResponse> outResult = new ArrayList<>();
        EBasicOCSPResponse res;
        try {
            res = operator.listOCSPResponses(template);
        } catch (CertStoreException e) {
            log.error(messages[2], e);
            // The connection is closed before returning null, so a failed query does not leave it
            // open. A failure to close is only logged.
            try {
                repository.closeConnection();
            } catch (CertStoreException ex) {
                log.error(messages[5], ex);
            }
            return null;
        } catch (Throwable e) {
            try {
                repository.closeConnection();
            } catch (CertStoreException ex) {
                log.error(messages[4], ex);
            }
            throw e;
        }
        // The connection is closed before the result is examined. A close failure is logged and
        // does not discard the result.
        try {
            repository.closeConnection();
        } catch (CertStoreException e) {
            log.error(messages[3], e);
        }

        // A null from listOCSPResponses means no stored response matched. That case is reported as
        // null rather than as an empty list.
        if (res == null)
            return null;
        // Wraps the single basic response in an EOCSPResponse, so the list never holds more than
        // one element.
        outResult.add(EOCSPResponse.getEOCSPResponse(res));
        return outResult;
    }

    /**
     * Fills a store query template from the criteria. The hash is always copied, even when it is
     * null, and the other filters depend on whether that digest value is present.
     */
    public OCSPSearchTemplate createSearchTemplate(OCSPSearchCriteria criteria) {
        OCSPSearchTemplate template = new OCSPSearchTemplate();
        // setting DigestValue of EOCSPResponse and the type of Digest Algorithm
        try{
            template.setHash(criteria.getDigestValue());
            if (criteria.getDigestAlg() != null) {
                template.setHashType(OzetTipi.fromDigestAlg(criteria.getDigestAlg()));
            }
        } catch(Exception e){
            throw e;
        }
        // setting OCSPResponderID
        //if digestvalue == null
        if (criteria.getDigestValue()==null)
        {
            try{
                // The key form takes precedence. If both a key and a name are set, only the key
                // goes into the template.
                if (criteria.getOCSPResponderIDByKey() != null) {
                    ResponderID resID = new ResponderID();
                    // Builds the byKey choice of a ResponderID from the raw key bytes and stores
                    // its encoded bytes as the search value.
                    resID.set_byKey(new Asn1OctetString(criteria.getOCSPResponderIDByKey()));
                    template.setOCSPResponderID(new EResponderID(resID).getEncoded());
                } else if (criteria.getOCSPResponderIDByName() != null) {
                    Name name = UtilName.string2Name(criteria.getOCSPResponderIDByName(), true);
                    template.setOCSPResponderID(new EResponderID(new EName(name)).getEncoded());
                }
            }catch (Exception ex){
                log.error(messages[6],ex);
            }

            // setting ProducedAt time of OCSPResponse
            try{
                if (criteria.getProducedAt() != null) {
                    template.setProducedAt(criteria.getProducedAt());
                }
            }catch(Exception e){
                throw e;
            }
        }
        return template;
    }

    // Throws the given exception without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string obfuscated with a repeating five-character XOR key.
    private static String decode(String text) {
        // Each character is XORed with the key chosen by its index mod 5. For example, index 7
        // gives 7 % 5 = 2, which selects key 102. Applying the same function twice restores the
        // input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 39; break;
                case 1: key = 21; break;
                case 2: key = 102; break;
                case 3: key = 84; break;
                default: key = 6; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class initialization. The indices are used for log and exception messages.
     */
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
}
