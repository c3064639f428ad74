/*
 * Verifies a signer's signing-certificate-v2 attribute against the certificate the signed data
 * carries for that signer. It decodes the first value of the first such attribute and compares its
 * issuer and serial to the signer identifier when both exist. It then hashes the signer's
 * certificate through BaseChecker._checkDigest. Each failure adds a message and returns false with
 * the status left UNSUCCESS; a missing attribute is marked NOTFOUND.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.io.ByteArrayInputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertIDv2;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificateV2;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Checks the signing-certificate-v2 attribute (RFC 5035): the hash of the signer's certificate
 * (SHA-256 unless another algorithm is named) and, when present, its issuer and serial number.
 */
public class SigningCertificateV2AttrChecker extends BaseChecker {

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateV2AttrChecker.class);
        // Null when the signed data does not carry the certificate the signer identifier names;
        // that case is reported below as a hash mismatch.
        ECertificate signerCertificate = signer.getSignerCertificate();
        List<EAttribute> attrs = signer.getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2);
        if (attrs.isEmpty()) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_V2_ATTRIBUTE_MISSING)));
            // NOTFOUND makes CheckAllChecker leave this result out of its pass and fail count.
            result.setResultStatus(Types.CheckerResult_Status.NOTFOUND);
            return false;
        }
        SigningCertificateV2 signingCertificate;
        try {
            signingCertificate = new SigningCertificateV2();
            signingCertificate.decode(new Asn1DerDecodeBuffer(attrs.get(0).getValue(0)));
        }
        catch (Throwable t) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_DECODE_ERROR), t));
            return false;
        }

        // Only the first ESSCertIDv2 is checked, the one that names the signing certificate.
        ESSCertIDv2 essCertID = signingCertificate.certs.elements[0];

        Object sid = signer.getSignerInfo().getObject().sid.getElement();
        // A signer identified by subject key identifier, or a cert ID without issuerSerial, skips
        // this comparison and relies on the hash alone.
        if (sid instanceof IssuerAndSerialNumber && essCertID.issuerSerial != null) {
            IssuerAndSerialNumber ias = (IssuerAndSerialNumber) sid;
            // Only the first general name of the issuer is compared, read as a directory name.
            if (!UtilEsitlikler.esitMi((Name) essCertID.issuerSerial.issuer.elements[0].getElement(), ias.issuer)
                    || !essCertID.issuerSerial.serialNumber.value.equals(ias.serialNumber.value)) {
                result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ISSUER_SERIAL_DOESNOT_MATCH_SIGNER_IDENTIFIER)));
                return false;
            }
        }

        try {
            // An absent hashAlgorithm means SHA-256, which is what BES writes; an algorithm
            // DigestAlg does not know yields null and fails the check.
            DigestAlg digestAlg = essCertID.hashAlgorithm == null ? DigestAlg.SHA256
                    : DigestAlg.fromAlgorithmIdentifier(new EAlgorithmIdentifier(essCertID.hashAlgorithm));
            if (signerCertificate == null || digestAlg == null
                    || !_checkDigest(essCertID.certHash.value, new ByteArrayInputStream(signerCertificate.getEncoded()), digestAlg)) {
                result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERT_HASH_DOESNOT_MATCH)));
                return false;
            }
        }
        catch (Exception e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_HASH_CALCULATION_ERROR), e));
            return false;
        }

        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECK_SUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }
}
