/*
 * Holds a BER SEQUENCE of four members: a version number, an optional key-derivation algorithm
 * under context tag [0], a key-encryption algorithm and an encrypted-key octet string. decode
 * reads the members in that order, throws when a required one is missing, and rejects a known tag
 * that appears after the last member. encode writes the members in reverse because the buffer
 * fills from its end. The [0] member is coded implicitly, so on both paths its own SEQUENCE tag is
 * replaced by the context tag. For indefinite lengths, decode consumes the end-of-contents markers
 * of the [0] member and of the outer sequence.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PasswordRecipientInfo extends Asn1Type
{	
	/**
	 * Required: encode and decode both throw when this is absent.
	 */
	public CMSVersion version;
	
	/**
	 * Optional: null means the [0] element is neither expected nor written.
	 */
	public AlgorithmIdentifier keyDerivationAlgorithm;
	
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	
	public Asn1OctetString encryptedKey;

	/**
		* Default constructor for the PasswordRecipientInfo class.
	 */
		public PasswordRecipientInfo()
		{
	init();
	}

		/**
	 * Initialize the member variables of the class.
			*/
				public void init()
						{
		version = null;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}
	/**
	 * Wraps the raw number in a CMSVersion and the key bytes in an Asn1OctetString.
	 */
	public PasswordRecipientInfo(long version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
		this.version = new CMSVersion(version);
		this.keyDerivationAlgorithm = keyDerivationAlgorithm;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}
	/**
	 * Leaves keyDerivationAlgorithm null, so encode omits the [0] element.
	 */
	public PasswordRecipientInfo(long version, AlgorithmIdentifier keyEncryptionAlgorithm, byte[] encryptedKey) {
		this.version = new CMSVersion(version);
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}
	public PasswordRecipientInfo(CMSVersion version, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey)
	{
		this.version = version;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = encryptedKey;
	}
	public PasswordRecipientInfo(CMSVersion version, AlgorithmIdentifier keyDerivationAlgorithm, AlgorithmIdentifier keyEncryptionAlgorithm, Asn1OctetString encryptedKey)
	{
		this.version = version;
		this.keyDerivationAlgorithm = keyDerivationAlgorithm;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = encryptedKey;
	}
	/**
	 * With explicit false, implTag is used directly as the content length, which can be the
	 * indefinite-length value checked at the end of this method.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
	{		
		int len;
		if (explicit) {
			len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else { // IMPLICIT
			len = implTag;
		}

		// Clears the fields so that an omitted optional member does not keep a value from an
		// earlier decode.
		init();
		Asn1BerDecodeContext elem = new Asn1BerDecodeContext(buffer, len);
		IntHolder elemLen = new IntHolder();
		
		// Decode version
		if (elem.matchElemTag((short)0, (short)0, 2, elemLen, false))
		{		
			version = new CMSVersion();		
			version.decode(buffer, true, elemLen.value);		
			if (CMSVersion.bypass != 0)
			{
				throw new Asn1MissingRequiredException(buffer, decodedStrings[1]);
			}
		}
		else
		{		
			throw new Asn1MissingRequiredException(buffer, decodedStrings[1]);
		}

		// Decode keyDerivationAlgorithm
		if (elem.matchElemTag((short)128, (short)32, 0, elemLen, true))
		{		
			keyDerivationAlgorithm = new AlgorithmIdentifier();		
			keyDerivationAlgorithm.decode(buffer, false, elemLen.value);		
			// -9999 marks an indefinite length
			if (elemLen.value == -9999) {
		Asn1Type.matchTag(buffer, Asn1Tag.EOC);
	}
		}

		// Decode keyEncryptionAlgorithm
		if (elem.matchElemTag((short)0, (short)32, 16, elemLen, false))
		{		
			keyEncryptionAlgorithm = new AlgorithmIdentifier();		
			keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);		
			if (CMSVersion.bypass != 0)
			{
				throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
			}
		}
		else
		{		
			throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
		}

		// Decode encryptedKey
		if (elem.matchElemTag((short)0, (short)0, 4, elemLen, false))
		{		
			encryptedKey = new Asn1OctetString();		
			encryptedKey.decode(buffer, true, elemLen.value);		
			if (CMSVersion.bypass != 0)
			{
				throw new Asn1MissingRequiredException(buffer, decodedStrings[2]);
			}
		}
		else
		{		
			throw new Asn1MissingRequiredException(buffer, decodedStrings[2]);
		}

		// Decode check for unknown elements.
		if (!elem.expired()) {
			Asn1Tag elemTag = buffer.peekTag();
			if (
				(elemTag.equals((short) 0, (short)0, (int)2)
				|| elemTag.equals((short) 128, (short)32, (int)0)
				|| elemTag.equals((short) 0, (short)32, (int)16)
				|| elemTag.equals((short) 0, (short)0, (int)4))
			){		
				throw new Asn1SeqOrderException();		
			}
		}		

		// Only the explicit path read the outer header, so only that path consumes an outer
		// end-of-contents marker.
		if (explicit)
		{	
			// If explicit end-of-contents present, decode it here.
			if (len == -9999) {
				Asn1Type.matchTag(buffer, Asn1Tag.EOC);
			}
		}
	}

	/**
	 * Members are written in reverse order, and any required member that is null throws before the
	 * outer header is written.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int elemLen;
		int totalLen = 0;

		if (encryptedKey != null) {
			totalLen += encryptedKey.encode(buffer, true);
			if (CMSVersion.bypass != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[3]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[3]);
		}

		if (keyEncryptionAlgorithm != null) {
			totalLen += keyEncryptionAlgorithm.encode(buffer, true);
			if (CMSVersion.bypass != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[4]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[4]);
		}

		// The algorithm is encoded without its own SEQUENCE tag and then wrapped in [0] using that
		// length. For example, 12 content bytes get a 2-byte tag and length header, adding 14
		// bytes in all.
		if (keyDerivationAlgorithm != null) {
			elemLen = keyDerivationAlgorithm.encode(buffer, false);
			totalLen += elemLen;
			totalLen += buffer.encodeTagAndLength((short)128, (short)32, 0, elemLen);
		}

		if (version != null) {
			totalLen += version.encode(buffer, true);
			if (CMSVersion.bypass != 0) {
				throw new Asn1MissingRequiredException(decodedStrings[5]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(decodedStrings[5]);
		}

		if (explicit)
		{
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	
	/**	
	 * This function print (calling print function) Asn1Type object to a print stream.	
	 */	
	public void print(PrintStream outStream, String varName, int indentLevel)	
	{		
		// Member labels come from the string table, and null members are skipped.
		indent(outStream, indentLevel);
		outStream.println(varName + decodedStrings[6]);		

		if (version != null)
		{
		version.print(outStream, decodedStrings[9], indentLevel+1);
		}
		if (keyDerivationAlgorithm != null)
		{
		keyDerivationAlgorithm.print(outStream, decodedStrings[10], indentLevel+1);
		}
		if (keyEncryptionAlgorithm != null)
		{
		keyEncryptionAlgorithm.print(outStream, decodedStrings[7], indentLevel+1);
		}
		if (encryptedKey != null)
		{
		encryptedKey.print(outStream, decodedStrings[8], indentLevel+1);
		}
		indent(outStream, indentLevel); 
		outStream.println("");
	}
	private	static	final long serialVersionUID = 55L;

	 /**
	  * Labels for error messages and print output, filled once by the static initializer.
	  */
	 static private final String[] decodedStrings;

	static {
		decodedStrings = new String[] {
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString(""),
			decodeString("")
		};
		Asn1Type.setKey(RuntimeKeyProvider.KEY);
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		// Works like the helper in OtherSigningCertificate but uses its own five masks, chosen by
		// index modulo 5.
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 9; break;
				case 1: mask = 13; break;
				case 2: mask = 34; break;
				case 3: mask = 126; break;
				default: mask = 90; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
