/*
 * Wraps a generated TBSCertificate so callers can read and set its fields through wrapper types,
 * byte arrays, BigInteger and Calendar instead of raw ASN.1 runtime types. Each getter builds a
 * fresh wrapper or converted value from the current field. Each setter unwraps its argument with
 * getObject() or builds a new ASN.1 value. All state therefore lives in the single wrapped
 * mObject. The full constructor chains to the no-arg one first, which creates the validity
 * sequence that the notBefore and notAfter setters write into.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;

import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertificate;
import tr.gov.norverix.uekae.esya.asn.x509.Validity;

/**
 * RFC 3280 Section-4.1 Public Key Certificate and Certificate Revocation List (CRL) Profile
 * <p/>
 * <p/>
 * TBSCertificate  ::=  SEQUENCE  {
 * version         [0]  EXPLICIT Version DEFAULT v1,
 * serialNumber         CertificateSerialNumber,
 * signature            AlgorithmIdentifier,
 * issuer               Name,
 * validity             Validity,
 * subject              Name,
 * subjectPublicKeyInfo SubjectPublicKeyInfo,
 * issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 * -- If present, version MUST be v2 or v3
 * subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 * -- If present, version MUST be v2 or v3
 * extensions      [3]  EXPLICIT Extensions OPTIONAL
 * -- If present, version MUST be v3
 * }
 */
public class ETBSCertificate extends BaseASNWrapper<TBSCertificate> {

    public ETBSCertificate() {
        super(new TBSCertificate());
        // A fresh Validity gives setNotBefore and setNotAfter a target, since both write into
        // mObject.validity rather than replacing it.
        mObject.validity = new Validity();
    }

    public ETBSCertificate(TBSCertificate aObject) {
        // Validity is not replaced here, so the time getters and setters rely on the supplied
        // object already holding one.
        super(aObject);
    }

    public ETBSCertificate(long version, BigInteger serialNumber, EAlgorithmIdentifier signature, EName issuer,
                           Calendar notBefore, Calendar notAfter, EName subject,
                           ESubjectPublicKeyInfo subjectPublicKeyInfo, byte[] issuerUniqueID,
                           byte[] subjectUniqueID, EExtensions extensions) {
        // This must come first so that validity exists before the time setters run. The remaining
        // setters each write a separate field, so their order does not matter.
        this();
        setVersion(version);
        setSerialNumber(serialNumber);
        setSignature(signature);
        setIssuer(issuer);
        setNotBefore(notBefore);
        setNotAfter(notAfter);
        setSubject(subject);
        setSubjectPublicKeyInfo(subjectPublicKeyInfo);
        setIssuerUniqueID(issuerUniqueID);
        setSubjectUniqueID(subjectUniqueID);
        setExtensions(extensions);
    }

    public EExtensions getExtensions() {
        // Extensions are optional, so null means absent and is returned as is rather than wrapped.
        if (mObject.extensions == null) {
            return null;
        }

        return new EExtensions(mObject.extensions);
    }

    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    public byte[] getIssuerUniqueID() {
        // The unique ID is optional, so null means absent; otherwise the bit string's stored value
        // field is returned directly.
        if (mObject.issuerUniqueID == null) {
            return null;
        }

        return mObject.issuerUniqueID.value;
    }

    public Calendar getNotAfter() {
        // Each call converts the stored Time to a new Calendar through UtilTime.
        return UtilTime.timeToCalendar(mObject.validity.notAfter);
    }

    public Calendar getNotBefore() {
        return UtilTime.timeToCalendar(mObject.validity.notBefore);
    }

    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signature);
    }

    public EName getSubject() {
        return new EName(mObject.subject);
    }

    public ESubjectPublicKeyInfo getSubjectPublicKeyInfo() {
        return new ESubjectPublicKeyInfo(mObject.subjectPublicKeyInfo);
    }

    public byte[] getSubjectUniqueID() {
        if (mObject.subjectUniqueID == null) {
            return null;
        }

        return mObject.subjectUniqueID.value;
    }

    public long getVersion() {
        // This is the stored number, not the label, for example 2 for a v3 certificate.
        return (mObject.version).value;
    }

    public void setExtensions(EExtensions aExtensions) {
        // Passing null removes the optional field.
        mObject.extensions = (aExtensions == null ? null : aExtensions.getObject());
    }

    public void setIssuer(EName aIssuer) {
        // A null name throws NullPointerException at getObject(), because this field is mandatory
        // and is not null-checked.
        mObject.issuer = aIssuer.getObject();
    }

    public void setIssuerUniqueID(byte[] aIssuerUniqueID) {
        // The bit count is the byte length shifted left by 3, that is times eight, so a 2-byte ID
        // gives a 16-bit string. Null clears the optional field.
        mObject.issuerUniqueID = (aIssuerUniqueID == null ?
                null :
                new Asn1BitString(aIssuerUniqueID.length << 3, aIssuerUniqueID));
    }

    public void setNotAfter(Calendar aNotAfter) {
        // Conversion to an ASN.1 Time is left to UtilTime.calendarToTimeFor3280, and the result
        // replaces only notAfter inside the existing validity.
        mObject.validity.notAfter = UtilTime.calendarToTimeFor3280(aNotAfter);
    }

    public void setNotBefore(Calendar aNotBefore) {
        mObject.validity.notBefore = UtilTime.calendarToTimeFor3280(aNotBefore);
    }

    public void setSerialNumber(BigInteger aSerialNumber) {
        mObject.serialNumber = new Asn1BigInteger(aSerialNumber);
    }

    public void setSignature(EAlgorithmIdentifier aSignature) {
        mObject.signature = aSignature.getObject();
    }

    public void setSubject(EName aSubject) {
        mObject.subject = aSubject.getObject();
    }

    public void setSubjectPublicKeyInfo(ESubjectPublicKeyInfo aSubjectPublicKeyInfo) {
        mObject.subjectPublicKeyInfo = aSubjectPublicKeyInfo.getObject();
    }

    public void setSubjectUniqueID(byte[] aSubjectUniqueID) {
        mObject.subjectUniqueID = (aSubjectUniqueID == null ?
                null :
                new Asn1BitString(aSubjectUniqueID.length << 3, aSubjectUniqueID));
    }

    public void setVersion(long aVersion) {
        // This writes into the existing version object instead of creating one, so mObject.version
        // must already be non-null.
        mObject.version.value = aVersion;
    }

}
