/*
 * Wraps a time-stamp message imprint, which pairs a hash algorithm with the hash value. It can be
 * built from those two parts, from a stream, from an existing object or from DER bytes. The
 * getters return the algorithm in a new wrapper and the hash bytes as they are held.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1OctetString;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.MessageImprint;

public class EMessageImprint extends BaseASNWrapper<MessageImprint> {
    public EMessageImprint(EAlgorithmIdentifier algorithmIdentifier, byte[] hashedMessage) {
        // The base is given an empty imprint first, and its two fields are filled in afterwards
        // through mObject.
        super(new MessageImprint());
        mObject.hashAlgorithm = algorithmIdentifier.getObject();
        mObject.hashedMessage = new Asn1OctetString(hashedMessage);
    }

    public EMessageImprint(InputStream stream) throws ESYAException {
        super(stream, new MessageImprint());
    }

    public EMessageImprint(MessageImprint messageImprint) {
        super(messageImprint);
    }

    public EMessageImprint(byte[] der) {
        super(der, new MessageImprint());
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.hashAlgorithm);
    }

    public byte[] getHashedMessage() {
        // Returns the array held by the octet string itself.
        return mObject.hashedMessage.value;
    }
}
