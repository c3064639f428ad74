/*
 * Checks that an ATS hash index attribute lists exactly the signer's unsigned attributes. The
 * index is read from the first signer info of the signed data given at construction. Each unsigned
 * attribute of the checked signer, except countersignatures and archive-timestamp-v3 attributes,
 * is DER-encoded and digested with the index's algorithm, and each digest must be in the index.
 * Archive-timestamp-v3 attributes older than a cutoff time, and all countersignatures, are then
 * digested into the shared archiveHashes list. Finally every index entry must match one of the
 * collected digests; any failure adds a message, sets UNSUCCESS and returns false.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EATSHashIndex;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignatureTimeStampAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoRuntimeException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.asn.cms.UnsignedAttributes;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ATSHashIndexAttrChecker extends BaseChecker {

    /**
     * Signed data whose first signer info holds the ATS hash index and whose encapsulated content
     * is parsed as TSTInfo to give the cutoff time for archive timestamps.
     */
    private ESignedData signedData = null;

    public ATSHashIndexAttrChecker(ESignedData sd) {
        signedData = sd;
    }

    /**
     * Indexed by use: [1] is reported when the hash index attribute cannot be read, and [0] when
     * digesting throws CryptoRuntimeException.
     */
    private final static String[] errorMessages = {decode(""), decode("")};

    /**
     * Filled during _check, first with plain attributes, then archive timestamps, then
     * countersignatures, and read by the final loop that looks for each index entry in it.
     */
    private List<Asn1OctetString> archiveHashes = new ArrayList<Asn1OctetString>();

    // XOR-decodes an obfuscated string literal with a five-character repeating key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int keyIndex = i % 5;
            chars[i] = (char) (chars[i] ^ (keyIndex == 0 ? 92 : keyIndex == 1 ? 23 : keyIndex == 2 ? 124 : keyIndex == 3 ? 117 : 98));
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult checkerResult) {
        checkerResult.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.ATS_HASH_INDEX_ATTRIBUTE_CHECKER), ATSHashIndexAttrChecker.class);
        EATSHashIndex atsHashIndex;
        try {
            // Any exception here, such as no ATS hash index attribute (get(0) on an empty list) or
            // a value that does not decode, goes to the catch and is reported with
            // errorMessages[1].
            EAttribute attSigner = signedData.getSignerInfo(0).getUnsignedAttribute(AttributeOIDs.id_aa_ATSHashIndex).get(0);
            atsHashIndex = new EATSHashIndex(attSigner.getValue(0));
        } catch (Exception x) {
            ValidationMessage vm = new ValidationMessage(errorMessages[1]);
            checkerResult.addMessage(vm);
            checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        // Membership tests below rely on Asn1OctetString equality between the index entries and
        // freshly built digests.
        List<Asn1OctetString> tempHashIndex = Arrays.asList(atsHashIndex.getUnsignedAttrsHashIndex());
        DigestAlg alg = DigestAlg.fromAlgorithmIdentifier(atsHashIndex.gethashIndAlgorithm());
        // The attributes hashed here come from the signer being checked, while the index came from
        // signedData.
        UnsignedAttributes attributes = (UnsignedAttributes) signer.getSignerInfo().getUnsignedAttributes().getObject();
        List<Attribute> attributesList = Arrays.asList(attributes.elements);
        // One buffer is reused for every attribute and is reset after each digest. Without the
        // reset, the second attribute's digest would cover the bytes of the first and second
        // attributes together, and it would never match the index.
        Asn1BerEncodeBuffer out = new Asn1DerEncodeBuffer();
        try {
            for (Attribute att : attributesList) {
                if (att == null) {
                    continue;
                }
                // Countersignatures and archive-timestamp-v3 attributes are skipped here and
                // digested by the helpers below under their own rules.
                if (att.type.equals(AttributeOIDs.id_countersignature)) {
                    continue;
                }
                if (att.type.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {
                    continue;
                }
                att.encode(out);
                Asn1OctetString tempOif = new Asn1OctetString(DigestUtil.digest(alg, out.getMsgCopy()));
                archiveHashes.add(tempOif);
                out.reset();
                // Checks one direction: every attribute present must be listed in the index.
                if (!tempHashIndex.contains(tempOif)) {
                    ValidationMessage vm1 = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.UNSIGNED_ATTRIBUTE_NOT_INCLUDED));
                    checkerResult.addMessage(vm1);
                    checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
            }
            if (!addArchiveTimestampHashes(signer, tempHashIndex, alg)) {
                ValidationMessage vm1 = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.UNSIGNED_ATTRIBUTE_NOT_INCLUDED));
                checkerResult.addMessage(vm1);
                checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
            // This helper only collects digests and does not test them against the index, so
            // countersignatures can only satisfy the final reverse check.
            if (!addCountersignatureHashes(signer, alg)) {
                ValidationMessage vm1 = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.UNSIGNED_ATTRIBUTE_NOT_INCLUDED));
                checkerResult.addMessage(vm1);
                checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                return false;
            }
            // Checks the reverse direction: an index entry with no matching present attribute
            // fails with UNSUCCESSFUL MISSING. For example, an index of three digests against two
            // present attributes fails here.
            for (Asn1OctetString current : tempHashIndex) {
                if (!archiveHashes.contains(current)) {
                    ValidationMessage vm1 = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.UNSIGNED_ATTRIBUTE_MISSING));
                    checkerResult.addMessage(vm1);
                    checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
                    return false;
                }
            }
        } catch (CryptoRuntimeException ex) {
            // Reached when DigestUtil fails in the main loop or in either helper that lets the
            // exception propagate.
            ValidationMessage vm = new ValidationMessage(errorMessages[0]);
            checkerResult.addMessage(vm);
            checkerResult.setResultStatus(Types.CheckerResult_Status.UNSUCCESS);
            return false;
        }

        ValidationMessage vm1 = new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ATS_HASH_INDEX_ATTRIBUTE_CHECKER_SUCCESSFUL));
        checkerResult.addMessage(vm1);
        checkerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    /**
     * Digests each archive-timestamp-v3 attribute of the signer whose time is strictly before the
     * cutoff, and requires each such digest to be in the index. Later or equal timestamps are
     * skipped. It returns false on the first missing digest or on ESYAException, and true when
     * nothing qualifies.
     */
    private boolean addArchiveTimestampHashes(Signer s, List<Asn1OctetString> list, DigestAlg alg) {

        try {
            Asn1BerEncodeBuffer out = new Asn1DerEncodeBuffer();
            // The cutoff comes from the TSTInfo in signedData's encapsulated content, not from the
            // signer being checked.
            ETSTInfo fault = new ETSTInfo(signedData.getEncapsulatedContentInfo().getContent());
            Calendar cal = fault.getTime();
            for (EAttribute ets : s.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_aa_ets_archiveTimestampV3)) {

                // after() is strict, so an archive timestamp whose time equals the cutoff is
                // neither digested nor checked.
                if (cal.after(SignatureTimeStampAttr.toTime(ets))) {
                    ets.getObject().encode(out);

                    Asn1OctetString oct = new Asn1OctetString(DigestUtil.digest(alg, out.getMsgCopy()));
                    archiveHashes.add(oct);

                    out.reset();

                    if (!list.contains(oct)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (ESYAException e) {
            return false;
        }
    }

    /**
     * Appends a digest of each countersignature attribute to archiveHashes without checking it
     * against the index. An empty list gives true, and it returns false only on
     * CryptoRuntimeException.
     */
    private boolean addCountersignatureHashes(Signer s, DigestAlg alg) {

        try {
            List<EAttribute> tempAttributes = s.getSignerInfo().getUnsignedAttribute(AttributeOIDs.id_countersignature);
            Asn1BerEncodeBuffer out = new Asn1DerEncodeBuffer();
            for (EAttribute att : tempAttributes) {

                // The whole attribute object is encoded, type and values together, the same way as
                // the plain attributes in _check.
                att.getObject().encode(out);

                Asn1OctetString oct = new Asn1OctetString(DigestUtil.digest(alg, out.getMsgCopy()));
                archiveHashes.add(oct);

                out.reset();
            }
            return true;
        } catch (CryptoRuntimeException ex) {
            return false;
        }
    }
}
