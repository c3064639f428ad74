/*
 * Builds and wraps an X.509 SubjectInfoAccessSyntax, a sequence of access descriptions that each
 * pair an access-method OID with a location, and turns it into the subject information access
 * extension. The array constructor takes parallel arrays of OIDs and locations. errorMessage, set
 * by the static block when the class loads, is the text it throws when the two array lengths
 * differ.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AccessDescription;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectInfoAccessSyntax;

public class ESubjectInfoAccessSyntax extends BaseASNWrapper<SubjectInfoAccessSyntax> implements ExtensionType {
// ------------------------------------------------------------------------------------------------------<editor-fold desc="private members">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------<editor-fold desc="constructors/initializers">
    public ESubjectInfoAccessSyntax(int[][] oids, String[] values) throws ESYAException {
        // Starts from an empty sequence; mObject is replaced only after every description has been
        // built.
        super(new SubjectInfoAccessSyntax());

        // oids[i] and values[i] form one description, so the lengths must match; two OIDs with one
        // value throw before anything is built.
        if (oids.length != values.length)
            throw new ESYAException(errorMessage);

        AccessDescription[] accessDescription = new AccessDescription[oids.length];

        for (int i = 0, n = oids.length; i < n; i++) {
            GeneralName generalName = new GeneralName();
            // Each value becomes the uniformResourceIdentifier alternative of GeneralName, held as
            // an IA5String, so every location is stored as a URI.
            generalName.set_uniformResourceIdentifier(new Asn1IA5String(values[i]));
            accessDescription[i] = new AccessDescription(oids[i], generalName);
        }

        mObject = new SubjectInfoAccessSyntax(accessDescription);
    }

    public ESubjectInfoAccessSyntax(SubjectInfoAccessSyntax asn) {
        super(asn);
    }
//</editor-fold>

// ------------------------------------------------------------------------------------------------<editor-fold desc="i18n message constants">
    private static final String errorMessage;

    //</editor-fold>

// --------------------------------------------------------------------------------------------------------<editor-fold desc="getters">

    //</editor-fold>

// ------------------------------------------------------------------------------------------------------<editor-fold desc="setters">

    //</editor-fold>

// -------------------------------------------------------------------------------------------------------<editor-fold desc="methods">
    public EExtension toExtension(boolean isCritical) {
        // Uses the subject information access OID with the caller's criticality and passes this
        // object as the extension value.
        return new EExtension(EExtensions.oid_pe_subjectInfoAccess, isCritical, this);
    }
    //</editor-fold>

    // message text is stored XOR-masked
    static {
        char[] decoded = "".toCharArray();
        for (int pos = 0; pos < decoded.length; pos++) {
            // Uses the same position-modulo-5 XOR cycle as the directory attributes class, but
            // with its own five key values.
            int keyIndex = pos % 5;
            decoded[pos] = (char) (decoded[pos] ^ (keyIndex == 0 ? 119 : keyIndex == 1 ? 5 : keyIndex == 2 ? 94 : keyIndex == 3 ? 30 : 109));
        }
        errorMessage = new String(decoded).intern();
    }



}
