/*
 * Checks that the revocation references in a signer's unsigned attributes point to the CRLs and
 * OCSP responses carried in its revocation values attribute. The check runs only when the
 * parameter stored under paramKey is Boolean.TRUE; otherwise it reports success at once. _check
 * decodes both attributes and compares the reference count with the number of values.
 * matchReferencesAndValues then splits the references into CRL and OCSP lists and passes them to
 * checkCrlLists and checkOcspLists. Those call matchCrl or matchOcsp for each reference, which
 * narrow the candidates by identifier fields and accept one whose DER encoding hashes to the
 * referenced digest.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ECompleteRevocationReferences;
import tr.gov.norverix.uekae.esya.api.asn.cms.ERevocationValues;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.CRLListID;
import tr.gov.norverix.uekae.esya.asn.cms.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.asn.cms.CrlIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.CrlOcspRef;
import tr.gov.norverix.uekae.esya.asn.cms.CrlValidatedID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspIdentifier;
import tr.gov.norverix.uekae.esya.asn.cms.OcspListID;
import tr.gov.norverix.uekae.esya.asn.cms.OcspResponsesID;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHash;
import tr.gov.norverix.uekae.esya.asn.cms.OtherHashAlgAndValue;
import tr.gov.norverix.uekae.esya.asn.cms.RevocationValues;
import tr.gov.norverix.uekae.esya.asn.ocsp.BasicOCSPResponse;
import tr.gov.norverix.uekae.esya.asn.ocsp.ResponderID;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class RevocationRefsValuesMatchChecker extends BaseChecker {

    /**
     * Key under which this checker's on/off flag is looked up in the checker parameters. It is set
     * once, in the static block below.
     */
    private static final String paramKey;

    // decodes the parameter key
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char c = chars[index];
                    int mod = position % 5;
                    int key = 62;
                    if (mod != 0) {
                        if (mod != 1) {
                            if (mod == 2) {
                                key = 10;
                            }
                        } else {
                            key = 108;
                        }
                    } else {
                        key = 83;
                    }
                    chars[index] = (char) (c ^ key);
                    position++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        paramKey = new String(chars).intern();
    }

    /**
     * Every referenced OCSP response must find a match among the values. The first reference with
     * no match, or one whose matching throws any exception, fails the whole check. An empty list
     * returns true.
     */
    private boolean checkOcspLists(ArrayList<OcspListID> ocspLists, BasicOCSPResponse[] responses) {
        for (OcspListID ocspListID: ocspLists) {
            for (OcspResponsesID ocspResponsesID: ocspListID.ocspResponses.elements) {

                OtherHash ocspRepHash = ocspResponsesID.ocspRepHash;
                OcspIdentifier ocspIdentifier = ocspResponsesID.ocspIdentifier;
                try {
                    if (!matchOcsp(ocspRepHash, ocspIdentifier, responses)) {
                        return false;
                    }
                }
                catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the same all-must-match rule as checkOcspLists, here to CRL references against the
     * CRL values.
     */
    private boolean checkCrlLists(ArrayList<CRLListID> crlLists, CertificateList[] certificateLists) {
        for (CRLListID crlListID: crlLists) {
            for (CrlValidatedID crlValidatedID: crlListID.crls.elements) {

                OtherHash crlHash = crlValidatedID.crlHash;
                CrlIdentifier crlIdentifier = crlValidatedID.crlIdentifier;
                try {
                    if (!matchCrl(crlHash, crlIdentifier, certificateLists)) {
                        return false;
                    }
                }
                catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A side whose values field is null is not checked and counts as matched. References are
     * compared only with values of their own kind, CRLs with CRLs and OCSP with OCSP.
     */
    private boolean matchReferencesAndValues(ECompleteRevocationReferences refs, ERevocationValues values) {
        CrlOcspRef[] crlOcspRefs = ((CompleteRevocationRefs) refs.getObject()).elements;

        ArrayList<CRLListID> crlListIDs = new ArrayList<>();
        ArrayList<OcspListID> listIDS = new ArrayList<>();

        for (CrlOcspRef ref: crlOcspRefs) {
            // One CrlOcspRef may carry both a CRL list and an OCSP list. Each non-empty list is
            // collected separately, and null or empty ones are dropped.
            if (ref.crlids != null && ref.crlids.crls.elements.length != 0) {
                crlListIDs.add(ref.crlids);
            }
            if (ref.ocspids != null && ref.ocspids.ocspResponses.elements.length != 0) {
                listIDS.add(ref.ocspids);
            }
        }

        boolean crlMatch = true;
        boolean ogspMatch = true;

        if (((RevocationValues)values.getObject()).crlVals != null) {
            crlMatch = checkCrlLists(crlListIDs, ((RevocationValues)values.getObject()).crlVals.elements);
        }
        if (((RevocationValues)values.getObject()).ocspVals != null) {
            ogspMatch = checkOcspLists(listIDS, ((RevocationValues)values.getObject()).ocspVals.elements);
        }

        return crlMatch && ogspMatch;
    }

    private boolean matchCrl(OtherHash crlHash, CrlIdentifier ident,
                                          CertificateList[] lists) {
        DigestAlg digestAlg;
        Asn1OctetString crlDigestValue;

        int choiceId = crlHash.getChoiceID();
        Asn1Type encoded = crlHash.getElement();
        // choice 1 is a plain SHA-1 hash
        if (choiceId == 1) {
            crlDigestValue = (Asn1OctetString) encoded;
            digestAlg = DigestAlg.SHA1;
        } else {
            // This alternative carries its own algorithm OID, which selects the digest used to
            // hash each candidate CRL.
            OtherHashAlgAndValue otherHash = (OtherHashAlgAndValue) encoded;
            int[] oid = otherHash.hashAlgorithm.algorithm.value;
            digestAlg = DigestAlg.fromOID(oid);
            crlDigestValue = otherHash.hashValue;
        }

        //values which identify the referenced CRL
        String issuedTime = null;
        Name name = null;
        BigInteger crlNo = null; //OPTIONAL
        if (ident != null) { //OPTIONAL
            issuedTime = ident.crlIssuedTime.value;
            name = ident.crlissuer;
            if (ident.crlNumber != null)
                crlNo = ident.crlNumber.value;
        }

        // A CRL matches when it passes the identifier filters and its DER hash equals the
        // referenced digest, and the first such CRL returns true. With no identifier, every CRL
        // goes straight to the digest comparison.
        for (int i = 0; i < lists.length; i++) {
            //get values of CRL
            if (ident != null) {
                // thisUpdate is compared as the raw UTCTime string, so the reference must hold the
                // same text and not merely the same instant. A thisUpdate that is not a UTCTime
                // fails the cast, and checkCrlLists turns that exception into a failure.
                String refIssuedTime = ((Asn1UTCTime) lists[i].tbsCertList.thisUpdate.getElement()).value;
                if (!issuedTime.equals(refIssuedTime))
                    continue;

                Name refName = lists[i].tbsCertList.issuer;
                if (!UtilEsitlikler.esitMi(name, refName))
                    continue;

                // The CRL number filter applies only when the reference gives a number. A CRL with
                // no number of its own is then skipped.
                if (crlNo != null) {
                    BigInteger refCrlNo = new ECRL(lists[i]).getCRLNumber();
                    if (refCrlNo == null)
                        continue;

                    if (!crlNo.equals(refCrlNo))
                        continue;
                }
            }

            // The digest covers a fresh DER encoding of the decoded CRL. It equals the stored hash
            // only if that encoding reproduces the referenced bytes.
            byte[] calculatedDigest = DigestUtil.digest(digestAlg, encodeCrl(lists[i]));

            if (Arrays.equals(crlDigestValue.value, calculatedDigest))
                return true;
        }
        return false;
    }

    private boolean matchOcsp(OtherHash ocspRepHash, OcspIdentifier ident,
                                                BasicOCSPResponse[] responses) {
        DigestAlg digestAlg;
        Asn1OctetString encodedOcspDigest;
        int choiceId = ocspRepHash.getChoiceID();
        Asn1Type encoded = ocspRepHash.getElement();
        // choice 1 is a plain SHA-1 hash
        if (choiceId == 1) {
            encodedOcspDigest = (Asn1OctetString) encoded;
            digestAlg = DigestAlg.SHA1;
        } else {
            OtherHashAlgAndValue otherHash = (OtherHashAlgAndValue) encoded;
            int[] oid = otherHash.hashAlgorithm.algorithm.value;
            digestAlg = DigestAlg.fromOID(oid);
            encodedOcspDigest = otherHash.hashValue;
        }

        String producedAt = ident.producedAt.value;
        ResponderID ocspResponder = ident.ocspResponderID;

        //if identifier values does match. check digest
        for (int i = 0; i < responses.length; i++) {
            String refProducedAt = responses[i].tbsResponseData.producedAt.value;
            if (refProducedAt.equals(producedAt)) {
                ResponderID refOcspResponder = responses[i].tbsResponseData.responderID;
                if (UtilEsitlikler.esitMi(ocspResponder, refOcspResponder)) {
                    //check digest
                    byte[] calculatedDigest = DigestUtil.digest(digestAlg, encodeOcsp(responses[i]));

                    if (Arrays.equals(encodedOcspDigest.value, calculatedDigest))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-encodes the decoded response so its bytes can be hashed and compared with the reference
     * digest.
     */
    private byte[] encodeOcsp(BasicOCSPResponse ocspResponse) {
        Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer(); //should be DER
        ocspResponse.encode(buffer);
        return buffer.getMsgCopy();
    }

    /**
     * Performs the same re-encoding as encodeOcsp, but for CRLs.
     */
    private byte[] encodeCrl(CertificateList crl) {
        Asn1BerEncodeBuffer buffer = new Asn1DerEncodeBuffer(); //should be DER
        crl.encode(buffer);
        return buffer.getMsgCopy();
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        ValidationMessage message;
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_AND_VALUES_MATCH_CHECKER), RevocationRefsValuesMatchChecker.class);

        Object flag = getParameters().get(paramKey);

        // Any value other than Boolean.TRUE skips the whole check and reports success, and a
        // missing entry counts as such a value.
        if (!Boolean.TRUE.equals(flag)) {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL)));
            checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
            return true;
        }

        List<EAttribute> attributes = signer.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationRefs);
        if (attributes.isEmpty()) { //MustHave
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_NOT_FOUND)));
            checkerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        // Only the first revocation references attribute and its first value are decoded. A decode
        // error adds a message but does not set the result status.
        EAttribute revocationReferencesAttr = attributes.get(0);
        ECompleteRevocationReferences xlRefs;
        try {
            xlRefs = new ECompleteRevocationReferences(revocationReferencesAttr.getValue(0));
        } catch (Exception e) {
            message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFERENCES_ATTRIBUTE_DECODE_ERROR), e);
            checkerResult.addMessage(message);
            return false;
        }

        attributes = signer.getUnsignedAttribute(AttributeOIDs.id_aa_ets_revocationValues);
        // The revocation values attribute follows the same rules as the references: when it is
        // absent the status is NOTFOUND, and only its first value is decoded.
        if (attributes.isEmpty()) { //MustHave
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_ATTRIBUTE_NOT_FOUND)));
            checkerResult.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }

        EAttribute revocationValueAttr = attributes.get(0);
        ERevocationValues revocationValues;
        try {
            revocationValues = new ERevocationValues(revocationValueAttr.getValue(0));
        } catch (Exception e) {
            message = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_VALUES_DECODE_ERROR), e);
            checkerResult.addMessage(message);
            return false;
        }

        // The counts must agree before per-reference matching begins. For example, two CRLs plus
        // one OCSP response give 3, so the refs count must be 3 to go on. A mismatch, like a
        // decode error, returns false without setting a status.
        if (xlRefs.getRefCount() != (revocationValues.getBasicOCSPResponseCount() + revocationValues.getCRLCount())) {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL)));
            return false;
        }

        // Every collected reference, whether CRL or OCSP, must find a value whose identifier and
        // digest match.
        if (!matchReferencesAndValues(xlRefs, revocationValues)) {
            checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_UNSUCCESSFUL)));
            return false;
        }

        checkerResult.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.REVOCATION_REFS_VALUES_MATCH_SUCCESSFUL)));
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);

        return true;
    }
}
