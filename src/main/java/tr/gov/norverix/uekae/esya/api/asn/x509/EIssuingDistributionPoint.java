/*
 * Wraps an ASN.1 IssuingDistributionPoint value, held in the base class's mObject, and exposes its
 * distribution point, reason flags and boolean scope flags. The constructors build a fresh value,
 * wrap an existing one, or hand encoded bytes with an empty value to the base class. Getters read
 * mObject fields directly and setters replace them, so every change lands in the wrapped object.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1Boolean;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.IssuingDistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.ReasonFlags;

public class EIssuingDistributionPoint extends BaseASNWrapper<IssuingDistributionPoint>{

    public EIssuingDistributionPoint() {
        super(new IssuingDistributionPoint());
    }

    public EIssuingDistributionPoint(EDistributionPointName distPoint, boolean onlyContainsUserCerts, boolean onlyContainsCACerts,
                                     EReasonFlags onlySomeReasons, boolean indirectCRL,
                                     boolean onlyContainsAttributeCerts) {
        // Both wrapper arguments are dereferenced through getObject, so neither may be null.
        super(new IssuingDistributionPoint(distPoint.getObject(), onlyContainsUserCerts, onlyContainsCACerts, onlySomeReasons.getObject(),
                                    indirectCRL, onlyContainsAttributeCerts));
    }

    public EIssuingDistributionPoint(IssuingDistributionPoint object) {
        super(object);
    }

    public EIssuingDistributionPoint(byte[] bytes) {
        super(bytes, new IssuingDistributionPoint());
    }

    public EDistributionPointName getDistributionPoint() {
        // A missing distribution point gives null rather than an empty wrapper; otherwise each
        // call makes a new wrapper around the same field.
        return mObject.distributionPoint == null ? null : new EDistributionPointName(mObject.distributionPoint);
    }

    public ReasonFlags getOnlySomeReasons() {
        return mObject.onlySomeReasons;
    }

    public boolean isIndirectCRL() {
        return mObject.indirectCRL.value;
    }

    public boolean isOnlyContainsAttributeCerts() {
        // When the field is absent, this getter returns false.
        return mObject.onlyContainsAttributeCerts == null ? false : mObject.onlyContainsAttributeCerts.value;
    }

    public boolean isOnlyContainsCACerts() {
        return mObject.onlyContainsCACerts.value;
    }

    public boolean isOnlyContainsUserCerts() {
        return mObject.onlyContainsUserCerts.value;
    }

    public void setDistributionPoint(EDistributionPointName distributionPoint) {
        mObject.distributionPoint = distributionPoint.getObject();
    }

    public void setIndirectCRL(boolean indirectCRL) {
        // Each boolean setter stores a new Asn1Boolean, so the field is present afterwards even
        // when it is set to false.
        mObject.indirectCRL = new Asn1Boolean(indirectCRL);
    }

    public void setOnlyContainsAttributeCerts(boolean onlyContainsAttributeCerts) {
        mObject.onlyContainsAttributeCerts = new Asn1Boolean(onlyContainsAttributeCerts);
    }

    public void setOnlyContainsCACerts(boolean onlyContainsCACerts) {
        mObject.onlyContainsCACerts = new Asn1Boolean(onlyContainsCACerts);
    }

    public void setOnlyContainsUserCerts(boolean onlyContainsUserCerts) {
        mObject.onlyContainsUserCerts = new Asn1Boolean(onlyContainsUserCerts);
    }

    public void setOnlySomeReasons(EReasonFlags onlySomeReasons) {
        mObject.onlySomeReasons = onlySomeReasons.getObject();
    }
}
