/*
 * Validates the signed signingCertificate attribute against the signer's certificate, and falls
 * back to SigningCertificateV2AttrChecker when the attribute is absent. The first attribute value
 * is decoded, and its first ESSCertID is used. The issuer and serial in that ESSCertID are
 * compared with the signer identifier when both are present. Then the SHA-1 hash of the signer
 * certificate's encoding is compared with certHash. Each failure adds a message and returns false,
 * and only a full match sets SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;

import java.io.ByteArrayInputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.CMSSignatureI18n;
import tr.gov.norverix.uekae.esya.api.cmssignature.bundle.E_KEYS;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.ValidationMessage;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.cms.ESSCertID;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber;
import tr.gov.norverix.uekae.esya.asn.cms.IssuerSerial;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SigningCertificate;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * Check SigningCertificate Attribute
 *
 */

public class SigningCertificateAttrChecker extends BaseChecker {

    public SigningCertificateAttrChecker() {
    }

    @Override
    protected boolean _check(Signer signer, CheckerResult result) {
        result.setCheckerName(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECKER), SigningCertificateAttrChecker.class);
        ECertificate signerCertificate = signer.getSignerCertificate();
        List attrs = signer.getSignedAttribute(AttributeOIDs.id_aa_signingCertificate);
        if(attrs.isEmpty()){
            //if id_aa_signingCertificate is missing then check for id_aa_signingCertificateV2
            Checker checker = new SigningCertificateV2AttrChecker();
            checker.setParameters(getParameters());
            return checker.check(signer, result);
        }
        EAttribute attr = (EAttribute) attrs.get(0);
        SigningCertificate signingCertificate;
        try {
            signingCertificate = new SigningCertificate();
            Asn1DerDecodeBuffer buf = new Asn1DerDecodeBuffer(attr.getValue(0));
            signingCertificate.decode(buf);
        }
        catch (Throwable t) {
            // Throwable is caught so that any malformed ASN.1 in the attribute is reported as a
            // decode error instead of propagating.
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_DECODE_ERROR), t));
            return false;
        }

        // Only the first ESSCertID is checked, and any further entries in the certs sequence are
        // ignored.
        ESSCertID essCertID = signingCertificate.certs.elements[0];

        // Check for issuerSerial if present
        IssuerAndSerialNumber ias;

        // When the signer is identified by a subject key identifier instead of issuer and serial,
        // ias stays null and the issuer-serial comparison is skipped.
        if (((SignerInfo) signer.getSignerInfo().getObject()).sid.getElement() instanceof IssuerAndSerialNumber) {
            ias = (IssuerAndSerialNumber) ((SignerInfo) signer.getSignerInfo().getObject()).sid.getElement();
        } else {
            ias = null;
        }
        IssuerSerial issuerSerial = essCertID.issuerSerial;
        // issuerSerial is optional in ESSCertID, so the comparison runs only when both sides have
        // it.
        if (ias != null && issuerSerial != null) {
            if (!matchesIssuerSerial(ias, issuerSerial)) {
                result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.ISSUER_SERIAL_DOESNOT_MATCH_SIGNER_IDENTIFIER)));
                return false;
            }
        }

        try {
            if (!matchesCertHash(signerCertificate, essCertID)) {
                result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.CERT_HASH_DOESNOT_MATCH)));
                return false;
            }
        }
        catch(Exception e) {
            result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_HASH_CALCULATION_ERROR), e));
            return false;
        }

        result.addMessage(new ValidationMessage(CMSSignatureI18n.getMsg(E_KEYS.SIGNING_CERTIFICATE_ATTRIBUTE_CHECK_SUCCESSFUL)));
        result.setResultStatus(Types.CheckerResult_Status.SUCCESS);
        return true;
    }

    private boolean matchesCertHash(ECertificate signerCert, ESSCertID essCertID) {
        // SHA-1 is fixed here because the version-one attribute's certHash is defined as a SHA-1
        // hash of the whole certificate encoding.
        return _checkDigest(essCertID.certHash.value, new ByteArrayInputStream(signerCert.getEncoded()), DigestAlg.SHA1);
    }

    private boolean matchesIssuerSerial(IssuerAndSerialNumber ias, IssuerSerial issuerSerial) {
        // Only the first GeneralName in the issuer sequence is compared, and it is treated as a
        // directory Name.
        if (!UtilEsitlikler.esitMi((Name) issuerSerial.issuer.elements[0].getElement(), ias.issuer)) {
            return false;
        }

        // serial numbers are compared by their full values
        return issuerSerial.serialNumber.value.equals(ias.serialNumber.value);
    }
}
