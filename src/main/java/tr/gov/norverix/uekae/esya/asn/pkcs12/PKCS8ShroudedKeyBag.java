/*
 * Gives the shrouded key bag its own type while reusing EncryptedPrivateKeyInfo unchanged. Each
 * constructor, decode and encode passes its arguments straight to the superclass, so the BER form
 * is exactly that of the parent. The only addition is a static initializer that passes
 * LicenseKey.value to the runtime when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.EncryptedPrivateKeyInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PKCS8ShroudedKeyBag extends EncryptedPrivateKeyInfo {
	private static final long serialVersionUID = 0x0000000000000037L;
	
	public PKCS8ShroudedKeyBag ()
	{
		super();
	}

	/**
	 * Constructor.
	 */
	public PKCS8ShroudedKeyBag (
		AlgorithmIdentifier new_encryptionAlgorithm,
		Asn1OctetString new_encryptedData)
	{
		super(new_encryptionAlgorithm, new_encryptedData);
	}
	
	public PKCS8ShroudedKeyBag (
		AlgorithmIdentifier new_encryptionAlgorithm,
		byte[] new_encryptedData)
	{
		super(new_encryptionAlgorithm, new_encryptedData);
	}

	/**
	 * Decodes a 'PKCS8ShroudedKeyBag' by writing to data members.
	 */
	public void decode(
		Asn1BerDecodeBuffer _bb,
		boolean _explicit,
		int _total)
	{
		// _explicit and _total keep the parent's meaning, since they are forwarded untouched.
		super.decode(_bb, _explicit, _total);
	}

	/**
	 * Encodes a 'PKCS8ShroudedKeyBag' by reading from data members.
	 */
	public int encode(
		Asn1BerEncodeBuffer _bb,
		boolean _explicit)
	{
		return super.encode(_bb, _explicit);
	}


  static {
    // Runs once on class load, matching the other types in this package.
    Asn1Type.setKey(LicenseKey.value);
  }


}
