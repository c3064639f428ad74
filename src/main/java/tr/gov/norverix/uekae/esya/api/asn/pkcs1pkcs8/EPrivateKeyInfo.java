/*
 * Wraps a PKCS#8 PrivateKeyInfo structure, either assembled from a version, an algorithm
 * identifier and raw key bytes, or handed DER bytes at creation. Accessors read the attributes and
 * the key octets back out of the wrapped object.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo> {
    public EPrivateKeyInfo(EVersion version, EAlgorithmIdentifier algorithmIdentifier,
                           byte[] privateKey) {
        // The raw key bytes go inside an ASN.1 OCTET STRING, and the version and algorithm
        // wrappers give up their inner objects.
        super(new PrivateKeyInfo(version.getObject(), algorithmIdentifier.getObject(), new Asn1OctetString
                (privateKey)));
    }

    public EPrivateKeyInfo(byte[] der) {
        super(der, new PrivateKeyInfo());
    }

    public EAttributes getEAttributes() {
        return new EAttributes(mObject.attributes);
    }

    public byte[] getPrivateKey() {
        // Returns null, not an empty array, when nothing is wrapped or the key field is unset.
        return (mObject != null && mObject.privateKey != null) ? mObject.
                privateKey.value : null;
    }
}
