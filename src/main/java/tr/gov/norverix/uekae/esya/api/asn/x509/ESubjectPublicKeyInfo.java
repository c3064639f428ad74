/*
 * Wraps an X.509 SubjectPublicKeyInfo, which pairs a key algorithm identifier with the public key
 * bits. Getters wrap or expose the held fields, and setters write into the same held object, so a
 * get after a set sees the new value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class ESubjectPublicKeyInfo extends BaseASNWrapper<SubjectPublicKeyInfo> {
// ------------------------------------------------------------------------------------------------------<editor-fold desc="private members">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------<editor-fold desc="constructors/initializers">
    public ESubjectPublicKeyInfo(SubjectPublicKeyInfo asn) {
        super(asn);
    }

    public ESubjectPublicKeyInfo(byte[] bytes) {
        super(bytes, new SubjectPublicKeyInfo());
    }
//</editor-fold>

// ------------------------------------------------------------------------------------------------<editor-fold desc="i18n message constants">

    //</editor-fold>

// --------------------------------------------------------------------------------------------------------<editor-fold desc="getters">

    public EAlgorithmIdentifier getAlgorithm() {
        // Makes a new wrapper around the held algorithm field on each call.
        return new EAlgorithmIdentifier(mObject.algorithm);
    }

    public byte[] getSubjectPublicKey() {
        // Only the bit string's bytes are returned; its bit-length part is not.
        return mObject.subjectPublicKey.value;
    }

   //</editor-fold>

// ------------------------------------------------------------------------------------------------------<editor-fold desc="setters">

    public void setAlgorithm(EAlgorithmIdentifier algorithm) {
        // Stores the underlying ASN.1 object of the argument, so algorithm must be non-null.
        this.mObject.algorithm = algorithm.getObject();
    }

    public void setSubjectPublicKey(byte[] subjectPublicKey) {
        // The bit length is the byte count times eight, so 270 bytes give 2160 bits and the key
        // fills whole bytes with no unused bits.
        this.mObject.subjectPublicKey = new Asn1BitString(subjectPublicKey.length * 8, subjectPublicKey);
    }

    //</editor-fold>

// -------------------------------------------------------------------------------------------------------<editor-fold desc="methods">

    //</editor-fold>



}
