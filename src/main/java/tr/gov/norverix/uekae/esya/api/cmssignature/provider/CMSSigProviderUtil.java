/*
 * Converts between the generic signature API's enums and this CMS library's own signature-type and
 * timestamp-attribute identifiers, and flattens a signing Context into a key-value map for
 * provider classes. All lookup keys and error-message prefixes come from one string table that a
 * static initializer decodes once, so every method that reads strings[n] depends on that
 * initializer having run. The type converters are pure switches. toSignatureParameters reads the
 * Context's Config, certificate-validation settings, data, validation time and PAdES flag, and
 * adds only the entries whose conditions hold.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class CMSSigProviderUtil {

    /**
     * Public, mutable and shared by all callers; toSignatureParameters reads it only when the
     * validation time is the signing time.
     */
    public static boolean validationTimeChecked = false;

    // Encoded parameter keys and messages, decoded once when the class is loaded
    private static final String[] strings;

    static {
        // Holds nineteen entries, matching indices 0 to 18 used below; adding a key means
        // appending here and indexing it by its position.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Fills a separate array and assigns the final field only after every entry is decoded.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    /**
     * Returns a string of the same length as the input; an empty input yields an empty result.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Each char is XORed with a key that cycles through five values by position, so
            // position 7 gives k = 2 and key 62; applying the same XOR again restores the original
            // char.
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 123 : k == 1 ? 31 : k == 2 ? 62 : k == 3 ? 89 : 19));
        }
        // Interning returns the canonical pooled instance, so equal decoded keys are the same
        // object.
        return new String(cs).intern();
    }

    /*--------------------------------------------------------------------------------------------------*
      region === Signature open to provider classes only ===
    *--------------------------------------------------------------------------------------------------*/
    static Asn1ObjectIdentifier toTimestampOid(TimestampType aType) {
        // A null aType throws NullPointerException from the enum switch. Any constant not listed,
        // including ones added to TimestampType later, returns null rather than failing.
        // toTimestampType is the reverse mapping for the same seven pairs.
        switch (aType) {
            case SIGNATURE_TIMESTAMP: { return AttributeOIDs.id_aa_signatureTimeStampToken;}
            case SIG_AND_REFERENCES_TIMESTAMP: {return AttributeOIDs.id_aa_ets_escTimeStamp;}
            case REFERENCES_TIMESTAMP: {return AttributeOIDs.id_aa_ets_certCRLTimestamp;}
            case ARCHIVE_TIMESTAMP: {return AttributeOIDs.id_aa_ets_archiveTimestamp;}
            case ARCHIVE_TIMESTAMP_V2: {return AttributeOIDs.id_aa_ets_archiveTimestampV2;}
            case ARCHIVE_TIMESTAMP_V3: {return AttributeOIDs.id_aa_ets_archiveTimestampV3;}
            case CONTENT_TIMESTAMP: {return AttributeOIDs.id_aa_ets_contentTimestamp;}
            default: {return null;}
        }
    }

    static ESignatureType toESignatureType(SignatureType aType) {
        // Unlike the timestamp mapping, an unmapped type throws SignatureRuntimeException, whose
        // message is the strings[0] prefix followed by the type's name.
        switch (aType) {
            case ES_BES: {return ESignatureType.TYPE_BES;}
            case ES_EPES: {return ESignatureType.TYPE_EPES;}
            case ES_T: {return ESignatureType.TYPE_EST;}
            case ES_C: {return ESignatureType.TYPE_ESC;}
            case ES_X_Type1: {return ESignatureType.TYPE_ESX_Type1;}
            case ES_X_Type2: {return ESignatureType.TYPE_ESX_Type2;}
            case ES_XL: {return ESignatureType.TYPE_ESXLong;}
            case ES_XL_Type1: {return ESignatureType.TYPE_ESXLong_Type1;}
            case ES_XL_Type2: {return ESignatureType.TYPE_ESXLong_Type2;}
            case ES_A: {return ESignatureType.TYPE_ESA;}
            default: {throw new SignatureRuntimeException( strings[0] + aType);}
        }
    }

    static SignatureType toSignatureType(ESignatureType aType) {
        // The exact reverse of toESignatureType for the same ten pairs; an unmapped value fails
        // with the strings[18] prefix.
        switch (aType) {
            case TYPE_BES: {return SignatureType.ES_BES;}
            case TYPE_EPES: {return SignatureType.ES_EPES;}
            case TYPE_EST: {return SignatureType.ES_T;}
            case TYPE_ESC: {return SignatureType.ES_C;}
            case TYPE_ESX_Type1: {return SignatureType.ES_X_Type1;}
            case TYPE_ESX_Type2: {return SignatureType.ES_X_Type2;}
            case TYPE_ESXLong: {return SignatureType.ES_XL;}
            case TYPE_ESXLong_Type1: {return SignatureType.ES_XL_Type1;}
            case TYPE_ESXLong_Type2: {return SignatureType.ES_XL_Type2;}
            case TYPE_ESA: {return SignatureType.ES_A;}
            default: {throw new SignatureRuntimeException( strings[18] + aType);}
        }
    }

    static TimestampType toTimestampType(Asn1ObjectIdentifier aOID) {
        // A null OID gives null here, while toTimestampOid throws on a null enum.
        if (aOID == null) return null;

        // Compares by equals rather than identity, so an OID parsed from a signature matches the
        // AttributeOIDs constant. An unrecognised OID falls through to null.
        if (aOID.equals(AttributeOIDs.id_aa_signatureTimeStampToken))             return TimestampType.SIGNATURE_TIMESTAMP;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_escTimeStamp))               return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))           return TimestampType.REFERENCES_TIMESTAMP;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))           return TimestampType.ARCHIVE_TIMESTAMP;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))         return TimestampType.ARCHIVE_TIMESTAMP_V2;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))         return TimestampType.ARCHIVE_TIMESTAMP_V3;
        else if (aOID.equals(AttributeOIDs.id_aa_ets_contentTimestamp))           return TimestampType.CONTENT_TIMESTAMP;
        else return null;
    }

    /**
     * Provider sınıflarında context verilerinin hangi anahtarlar altında sağlayacakları
     * @return context verilerini tutan bir HashMap döndürür
     */
    public static Map<String, Object> toSignatureParameters(Context context) {
        // A new map is built on each call, so the caller may change it freely.
        Map<String, Object> parameters = new HashMap<String, Object>();

        // Reading the config first means a Context without a Config throws NullPointerException
        // before any entry is added.
        parameters.put(strings[10], context.getConfig().getCertificateValidationPolicies());
        // The data key is present only when data exists; a provider reading it must allow for its
        // absence.
        if(context.getData()!=null)
            parameters.put(strings[5], new SignableISignable(context.getData()));

        Config config = context.getConfig();
        parameters.put(strings[8], config.getTimestampConfig().getSettings());
        CertificateValidationConfig certificateValidationConfig = config.getCertificateValidationConfig();
        parameters.put(strings[16], config.getParameters().isForceStrictReferenceUse());
        parameters.put(strings[11], certificateValidationConfig.isValidateCertificateBeforeSigning());
        parameters.put(strings[3], config.getParameters().isValidateTimestampWhileSigning());
        parameters.put(strings[12], certificateValidationConfig.getGracePeriodInSeconds());
        parameters.put(strings[6], certificateValidationConfig.getSigningTimeToleranceInSeconds());
        // The value is true when the grace period is zero or negative, or when the flag is off.
        // For example, a grace of 0 with the flag on gives true, and a grace of 3600 with the flag
        // on gives false.
        parameters.put(strings[13],
                certificateValidationConfig.getGracePeriodInSeconds() <= 0 || !certificateValidationConfig.isUseValidationDataPublishedAfterCreation()); //if grace period is not used ignore usevalidationdatapublisheddate flag
        parameters.put(strings[9], certificateValidationConfig.getLastRevocationPeriodInSeconds());
        parameters.put(strings[4],
                certificateValidationConfig.isValidateWithResourcesWithinSignature());

        parameters.put(strings[14], context.getValidationInfoResolver());

        parameters.put(strings[7], config.getParameters().isTrustSigningTime());

        // Without a validation time, neither time key is added.
        if(context.getValidationTime() != null) {
            // A plain validation time goes under strings[17]. A signing-time validation time goes
            // under strings[1], and also under strings[17] only while validationTimeChecked is
            // set.
            if(!context.isValidationTimeSigningTime())
                parameters.put(strings[17], context.getValidationTime());
            else {
                parameters.put(strings[1], context.getValidationTime());
                if (validationTimeChecked) {
                    BaseChecker.toggleFlag = !BaseChecker.toggleFlag;
                    parameters.put(strings[17], context.getValidationTime());
                }
            }
        }

        // Only a true flag is ever stored, so non-PAdES contexts leave this key absent instead of
        // holding false.
        if(context.isPAdES())
            parameters.put(strings[15], true);

        DigestAlg defaultDigestAlgForOCSP = config.getAlgorithmsConfig().getDigestAlgForOCSP();
        // SHA256 and null both leave the OCSP digest key out, so consumers must treat a missing
        // key as SHA256.
        if (defaultDigestAlgForOCSP != null && defaultDigestAlgForOCSP != DigestAlg.SHA256)
            parameters.put(strings[2], defaultDigestAlgForOCSP);
        return parameters;
    }

}
