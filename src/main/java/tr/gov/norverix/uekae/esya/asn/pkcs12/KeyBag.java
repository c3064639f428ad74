/*
 * Gives PrivateKeyInfo a second type name with no change of its own. Each constructor passes its
 * arguments to the matching superclass constructor, and decode and encode call the superclass
 * directly. The BER form is therefore the same as PrivateKeyInfo, and code that holds a KeyBag can
 * treat it as one. The static block registers Asn1KeyHolder.key with the runtime when this class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class KeyBag extends PrivateKeyInfo {


	private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(Asn1KeyHolder.key);
	}



	public KeyBag() {
		super();
	}

	/**
	 * The constructors differ in taking a plain long or a Version, raw bytes or an
	 * Asn1OctetString, and optional Attributes.
	 */
	public KeyBag(long version, AlgorithmIdentifier prvKeyAlgoId,
                      byte[] prvKey) {
		super(version, prvKeyAlgoId, prvKey);
	}

	public KeyBag(long version, AlgorithmIdentifier prvKeyAlgoId,
                      byte[] prvKey, Attributes attr) {
		super(version, prvKeyAlgoId, prvKey, attr);
	}

	public KeyBag(Version version, AlgorithmIdentifier prvKeyAlgoId,
                      Asn1OctetString prvKey) {
		super(version, prvKeyAlgoId, prvKey);
	}

	public KeyBag(Version version, AlgorithmIdentifier prvKeyAlgoId,
                      Asn1OctetString prvKey, Attributes attr) {
		super(version, prvKeyAlgoId, prvKey, attr);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitTagLen) {

		// Tag flags and length go through unchanged, so the tagging rules are those of
		// PrivateKeyInfo.
		super.decode(buffer, explicitTagging, implicitTagLen);

	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging){

		// Returns the byte count reported by the superclass, including the header when
		// explicitTagging is set.
		int len = super.encode(buffer, explicitTagging);

		return len;
	}

	 
}
