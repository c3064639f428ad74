/*
 * Works out the signature type of an `ESignerInfo` from the OIDs of its attributes. `parse`
 * collects the signed and unsigned attribute types into two lists. It then tests every
 * `ESignatureType` in declaration order with `matchesAttributes`, and the last type that matches
 * is returned. When no type matches, it builds an error listing every collected OID. Any exception
 * raised along the way is wrapped in a `CMSSignatureException`.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * ESignerInfo'nun yapısını inceleyerek hangi türden imza olduğunu tespit edecek.
 */
public class SignatureParser {

    /**
     * Index 2 heads the signed-OID list, index 0 heads the unsigned list, index 3 opens the
     * no-match message, and index 1 is the wrapper message for any failure.
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Same position-cycled XOR as in the other classes, here with its own five keys; for
        // example, position 5 uses key 77.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 77; break;
                case 1: key = 69; break;
                case 2: key = 103; break;
                case 3: key = 5; break;
                default: key = 77; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A type matches when the signed OIDs contain all its mandatory signed attributes plus a
     * signing certificate (v1 or v2), and the unsigned OIDs meet its unsigned rule; extra
     * attributes never prevent a match.
     */
    private static boolean matchesAttributes(ESignatureType type,
                                             boolean checkSignerCertificate,
                                             List<Asn1ObjectIdentifier> signedTypes,
                                             List<Asn1ObjectIdentifier> unSignedTypes){

        Asn1ObjectIdentifier signingCertificateAttr = AttributeOIDs.id_aa_signingCertificate;
        Asn1ObjectIdentifier signingCertificateV2Attr = AttributeOIDs.id_aa_signingCertificateV2;
        Asn1ObjectIdentifier archiveTimestampAttr = AttributeOIDs.id_aa_ets_archiveTimestamp;
        Asn1ObjectIdentifier archiveTimestampV2Attr = AttributeOIDs.id_aa_ets_archiveTimestampV2;
        Asn1ObjectIdentifier archiveTimestampV3Attr = AttributeOIDs.id_aa_ets_archiveTimestampV3;

        // `checkSignerCertificate` is passed through to the type, which can change which signed
        // attributes count as mandatory.
        List<Asn1ObjectIdentifier> requiredSignedAttrs = Arrays.asList(type.getMandatorySignedAttributes(checkSignerCertificate));
        List<Asn1ObjectIdentifier> requiredUnsignedAttrs = Arrays.asList(type.getMandatoryUnSignedAttributes());

        // signed atributes
        boolean hasSigned = signedTypes.containsAll(requiredSignedAttrs)
                && (signedTypes.contains(signingCertificateAttr)
                   || signedTypes.contains(signingCertificateV2Attr));

        // unsigned atributes
        boolean hasUnsigned;
        // An empty unsigned list rules out any type that requires unsigned attributes, before the
        // ESA check is reached.
        if (unSignedTypes.isEmpty() && !requiredUnsignedAttrs.isEmpty())
            return false;

        // For `TYPE_ESA`, any one of the three archive timestamp versions is enough, and its
        // mandatory unsigned list is not checked with `containsAll`.
        if (type == ESignatureType.TYPE_ESA){
            hasUnsigned = unSignedTypes.contains(archiveTimestampAttr)
                    || unSignedTypes.contains(archiveTimestampV2Attr)
                    || unSignedTypes.contains(archiveTimestampV3Attr);
        }
        else if (!unSignedTypes.isEmpty()){
            hasUnsigned = unSignedTypes.containsAll(requiredUnsignedAttrs);
        } else
            hasUnsigned = true;

        return  hasSigned && hasUnsigned;
    }

    public static ESignatureType parse(ESignerInfo signerInfo) throws CMSSignatureException {
        // Defaults `checkSignerCertificate` to true.
        return parse(signerInfo, true);
    }

    public static ESignatureType parse(ESignerInfo signerInfo, boolean checkSignerCertificate) throws CMSSignatureException {
        try {

            List<Asn1ObjectIdentifier> signedAttrs = new ArrayList<Asn1ObjectIdentifier>();
            for (int i = 0, ni = signerInfo.getSignedAttributes().getAttributeCount(); i< ni; i++){
                // Duplicate attribute types are kept in the list; only containment is tested
                // later, so duplicates make no difference.
                signedAttrs.add(signerInfo.getSignedAttributes().getAttribute(i).getType());
            }

            List<Asn1ObjectIdentifier> unsignedAttrs = new ArrayList<Asn1ObjectIdentifier>();
            for (int i = 0, ni = signerInfo.getUnsignedAttributes().getAttributeCount(); i< ni; i++){
                unsignedAttrs.add(signerInfo.getUnsignedAttributes().getAttribute(i).getType());
            }

            // The loop does not stop at the first match, so later constants win; if BES and EST
            // both match and EST is declared later, EST is returned.
            ESignatureType matchingType = null;
            for (ESignatureType type : ESignatureType.values()){
                if (matchesAttributes(type, checkSignerCertificate, signedAttrs, unsignedAttrs))
                    matchingType = type;
            }

            if (matchingType == null){
                // Each OID is written as `Arrays.toString` of its value array followed by the
                // separator, so the message lists the signed group and then the unsigned group.
                String sAttrs = new String(TEXTS[2] + separator);
                for (Asn1ObjectIdentifier oid : signedAttrs){
                    sAttrs += (Arrays.toString(oid.value) + separator);
                }
                String uAttrs = new String(TEXTS[0]);
                for (Asn1ObjectIdentifier oid : unsignedAttrs){
                    uAttrs += (Arrays.toString(oid.value) + separator);
                }
                throw new CMSSignatureException(
                        TEXTS[3] +
                                separator + sAttrs + uAttrs);

            } else{
                return matchingType;
            }


        } catch (Exception e){
            // This catch also catches the no-match exception thrown above, so that error reaches
            // the caller as the cause of this wrapper.
            throw new CMSSignatureException(TEXTS[1], e);
        }
    }

    /**
     * Read from a system property once, when the class loads; it is declared after `TEXTS`, so
     * `decode` and `TEXTS` are already set up when this runs.
     */
    private static final String separator = System.getProperty(decode(""));
}
