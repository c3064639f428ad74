/*
 * Encodes and decodes a KEKRecipientInfo of four required fields: a CMSVersion integer, a
 * KEKIdentifier, an AlgorithmIdentifier and an encrypted-key octet string. decode reads them
 * strictly in that order and throws Asn1MissingRequiredException when one is absent. encode checks
 * each field for null while writing them in reverse, then prepends the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <pre>
 * KEKRecipientInfo ::= SEQUENCE {
 *    version                 CMSVersion,  -- always set to 4
 *    kekid                   KEKIdentifier,
 *    keyEncryptionAlgorithm  KeyEncryptionAlgorithmIdentifier,
 *    encryptedKey            EncryptedKey
 * }
 * </pre>
 */
public class KEKRecipientInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public CMSVersion version;
	public KEKIdentifier kekid;
	public AlgorithmIdentifier keyEncryptionAlgorithm;
	public Asn1OctetString encryptedKey;

	static {
		setKey(CmsKeys.key);
	}

	public KEKRecipientInfo() {
		super();
		init();
	}

	public KEKRecipientInfo(CMSVersion version,
			KEKIdentifier kekid,
			AlgorithmIdentifier keyEncryptionAlgorithm,
			Asn1OctetString encryptedKey) {
		super();
		this.version = version;
		this.kekid = kekid;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = encryptedKey;
	}

	/**
	 * Wraps a plain number as CMSVersion and raw bytes as an octet string. The caller supplies the
	 * version value.
	 */
	public KEKRecipientInfo(long version,
			KEKIdentifier kekid,
			AlgorithmIdentifier keyEncryptionAlgorithm,
			byte[] encryptedKey) {
		super();
		this.version = new CMSVersion(version);
		this.kekid = kekid;
		this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		this.encryptedKey = new Asn1OctetString(encryptedKey);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Because every field is cleared first, a decode that fails partway leaves the fields read
		// before the failure set and the rest null.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode version
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			version = new CMSVersion();
			version.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "version");

		// decode kekid
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			kekid = new KEKIdentifier();
			kekid.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "kekid");

		// decode keyEncryptionAlgorithm
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			keyEncryptionAlgorithm = new AlgorithmIdentifier();
			keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");

		// decode encryptedKey
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			encryptedKey = new Asn1OctetString();
			encryptedKey.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "encryptedKey");

		// Trailing data whose tag matches any field, such as a second OCTET STRING, is treated as
		// a repeated or out-of-order field.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 4))
				throw new Asn1SeqOrderException();
		}

		// An indefinite-length outer SEQUENCE is closed by an end-of-contents marker, which must
		// be consumed before returning.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode encryptedKey
		if (encryptedKey != null) {
			len += encryptedKey.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("encryptedKey");

		// encode keyEncryptionAlgorithm
		if (keyEncryptionAlgorithm != null) {
			len += keyEncryptionAlgorithm.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");

		// encode kekid
		if (kekid != null) {
			len += kekid.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("kekid");

		// encode version
		if (version != null) {
			len += version.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("version");

		// For example, field encodings of 3, 20, 13 and 26 bytes sum to 62, and a 2-byte header
		// makes the return 64.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		version = null;
		kekid = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (version != null) version.print(out, "version", level + 1);
		if (kekid != null) kekid.print(out, "kekid", level + 1);
		if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print(out, "keyEncryptionAlgorithm", level + 1);
		if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
		indent(out, level);
		out.println("}");
	}
}
