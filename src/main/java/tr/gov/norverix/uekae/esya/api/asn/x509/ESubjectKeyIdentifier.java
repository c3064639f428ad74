/*
 * Wraps an X.509 SubjectKeyIdentifier, the octet string that identifies a public key, and turns it
 * into the matching extension. It is built from an existing ASN.1 object or from raw identifier
 * bytes, and getValue returns those bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectKeyIdentifier;

public class ESubjectKeyIdentifier extends BaseASNWrapper<SubjectKeyIdentifier> implements ExtensionType {
// ------------------------------------------------------------------------------------------------------<editor-fold desc="private members">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------<editor-fold desc="constructors/initializers">
    public ESubjectKeyIdentifier(SubjectKeyIdentifier asn) {
        super(asn);
    }

    public ESubjectKeyIdentifier(byte[] bytes) {
        super(new SubjectKeyIdentifier(bytes));
    }
//</editor-fold>

// ------------------------------------------------------------------------------------------------<editor-fold desc="i18n message constants">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------------<editor-fold desc="getters">
    public byte[] getValue() {
        // Returns the wrapped object's own array field, so writing into the returned array changes
        // the identifier held here.
        return mObject.value;
    }
    //</editor-fold>

// ------------------------------------------------------------------------------------------------------<editor-fold desc="setters">

    //</editor-fold>

// -------------------------------------------------------------------------------------------------------<editor-fold desc="methods">
    public EExtension toExtension(boolean isCritical) {
        // Uses the subject key identifier extension OID with the caller's criticality, and this
        // object becomes the extension value.
        return new EExtension(EExtensions.oid_ce_subjectKeyIdentifier, isCritical, this);
    }
    //</editor-fold>




}
