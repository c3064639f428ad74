/*
 * Wraps the TBSCertList of an X.509 CRL: version, signature algorithm, issuer, thisUpdate and
 * nextUpdate times, revoked entries and CRL extensions. Getters wrap the held fields in their E
 * types, and setters unwrap arguments back in. Calendar values are converted through
 * UtilTime.calendarToTimeFor3280. Optional fields (version, nextUpdate, the revoked list and
 * extensions) come back as null from getters and can be cleared by passing null. Issuer, signature
 * and thisUpdate are read and written without null checks.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

public class ETBSCertList extends BaseASNWrapper<TBSCertList> {
// ------------------------------------------------------------------------------------------------------<editor-fold desc="private members">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------<editor-fold desc="constructors/initializers">
    public ETBSCertList(TBSCertList asn) {
        super(asn);
    }

    public ETBSCertList() {
        super(new TBSCertList());
    }

    public ETBSCertList(long version, EAlgorithmIdentifier signature, EName issuer,
                        java.util.Calendar thisUpdate, java.util.Calendar nextUpdate,
                        ERevokedCertificateElement[] revokedCertificates,
                        EExtensions crlExtensions) {
        // Calls getObject() on signature, issuer and crlExtensions, so each must be non-null here
        // even though setCrlExtensions accepts null. The revoked entries are unwrapped and put
        // into a new sequence.
        super(new TBSCertList(version, signature.getObject(), issuer.getObject(),
                UtilTime.calendarToTimeFor3280(thisUpdate), UtilTime.calendarToTimeFor3280(nextUpdate),
                new _SeqOfTBSCertList_revokedCertificates_element((TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificates)), crlExtensions.getObject()));
    }

//</editor-fold>

// ------------------------------------------------------------------------------------------------<editor-fold desc="i18n message constants">
    //</editor-fold>

// --------------------------------------------------------------------------------------------------------<editor-fold desc="getters">

    public EExtensions getCrlExtensions() {
        // Returns null when the CRL has no extensions, rather than a wrapper around null.
        return mObject.crlExtensions == null ? null : new EExtensions(mObject.crlExtensions);
    }

    public EName getIssuer() {
        return new EName(mObject.issuer);
    }

    public ERevokedCertificateElement[] getRevokedCertificates() {
        // When the revoked list is absent, null is handed to wrapArray instead of reading
        // elements.
        return wrapArray(mObject.revokedCertificates == null ? null : mObject.revokedCertificates.elements, ERevokedCertificateElement.class);
    }

    public EAlgorithmIdentifier getSignatureAlgorithm() {
        return new EAlgorithmIdentifier(mObject.signature);
    }

    public EVersion getVersion() {
        // An absent version gives null; otherwise only the numeric value is carried into a new
        // EVersion.
        return mObject.version == null ? null : new EVersion(mObject.version.value);
    }

    public ETime nextUpdate() {
        // nextUpdate is optional, so a missing time gives null; thisUpdate below is wrapped
        // without a check.
        return mObject.nextUpdate == null ? null : new ETime(mObject.nextUpdate);
    }

    public ETime thisUpdate() {
        return new ETime(mObject.thisUpdate);
    }

//</editor-fold>

// ------------------------------------------------------------------------------------------------------<editor-fold desc="setters">

    public void setCrlExtensions(EExtensions crlExtensions) {
        // Passing null clears the field; otherwise the underlying object of the wrapper is stored.
        if (crlExtensions == null) {
            mObject.crlExtensions = null;
            return;
        }
        mObject.crlExtensions = crlExtensions.getObject();
    }

    public void setIssuer(EName issuer) {
        mObject.issuer = issuer.getObject();
    }

    public void setNextUpdate(java.util.Calendar nextUpdate) {
        // null clears nextUpdate; otherwise the Calendar is converted the same way as in the full
        // constructor.
        if (nextUpdate == null)
            this.mObject.nextUpdate = null;
        else
            mObject.nextUpdate = UtilTime.calendarToTimeFor3280(nextUpdate);
    }

    public void setRevokedCertificates(ERevokedCertificateElement[] revokedCertificate) {
        // null clears the revoked list; otherwise the entries are unwrapped into a new sequence,
        // as in the full constructor.
        if (revokedCertificate == null) {
            mObject.revokedCertificates = null;
            return;
        }
        mObject.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element((TBSCertList_revokedCertificates_element[]) unwrapArray(revokedCertificate));
    }

    public void setSignatureAlgorithm(EAlgorithmIdentifier signature) {
        mObject.signature = signature.getObject();
    }

    public void setThisUpdate(java.util.Calendar thisUpdate) {
        mObject.thisUpdate = UtilTime.calendarToTimeFor3280(thisUpdate);
    }

    public void setVersion(long version) {
        // Builds a Version from the raw number; the EVersion overload below stores that wrapper's
        // object instead.
        mObject.version = new Version(version);
    }

    public void setVersion(EVersion version) {
        mObject.version = version.getObject();
    }

    //</editor-fold>

// -------------------------------------------------------------------------------------------------------<editor-fold desc="methods">

    //</editor-fold>

}
