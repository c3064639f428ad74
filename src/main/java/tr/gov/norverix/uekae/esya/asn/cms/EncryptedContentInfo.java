/*
 * Encodes and decodes a three-field BER SEQUENCE: a required object identifier, a required
 * algorithm identifier SEQUENCE and an optional octet string under an implicit context tag [0]. It
 * also prints the value as an indented tree. Encoding writes the fields from last to first, each
 * tag and length after its contents; decoding reads them in stream order and rejects repeated or
 * misordered known tags. Both directions read CMSVersion.flowFlag once on entry and throw when it
 * is non-zero. A static initializer fills the names used in exceptions and printing, then passes
 * CmsKeys.key to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedContentInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	// Constructors ////////////////////////////////////////////////////////////

	public EncryptedContentInfo() {
		// No-argument construction leaves all three fields null, so the object must be filled or
		// decoded before encoding.
		init();
	}

	public EncryptedContentInfo(Asn1ObjectIdentifier new_contentType,AlgorithmIdentifier new_contentEncryptionAlgorithm) {
		this.contentType = new_contentType;
		this.contentEncryptionAlgorithm = new_contentEncryptionAlgorithm;
	}

	public EncryptedContentInfo(Asn1ObjectIdentifier new_contentType,AlgorithmIdentifier new_contentEncryptionAlgorithm, Asn1OctetString new_encryptedContent) {
		this.contentType = new_contentType;
		this.contentEncryptionAlgorithm = new_contentEncryptionAlgorithm;
		this.encryptedContent = new_encryptedContent;
	}

	// value passed to constructor
	public EncryptedContentInfo(int[] new_contentType,AlgorithmIdentifier new_contentEncryptionAlgorithm) {
		// The int array builds a new object identifier, while the algorithm identifier is stored
		// as given.
		this.contentType = new Asn1ObjectIdentifier(new_contentType);
		this.contentEncryptionAlgorithm = new_contentEncryptionAlgorithm;
	}

	// value passed to constructor
	public EncryptedContentInfo(int[] new_contentType,AlgorithmIdentifier new_contentEncryptionAlgorithm,byte[] new_encryptedContent) {
		this.contentType = new Asn1ObjectIdentifier(new_contentType);
		this.contentEncryptionAlgorithm = new_contentEncryptionAlgorithm;
		this.encryptedContent = new Asn1OctetString(new_encryptedContent);
	}

	// Encode //////////////////////////////////////////////////////////////////

	@Override
	public int encode(Asn1BerEncodeBuffer _bytes, boolean _explicit) {
		// package-wide flow flag; a non-zero value rejects the element
		int _flowFlag = CMSVersion.flowFlag;
		int _length = 0;
		int _totalLength = 0;

		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.encryptedContent
		if (encryptedContent == null) {
			;
		}
		else {
			// explicit false omits the OCTET STRING tag, so the tag written next (class 128,
			// primitive, number 0, i.e. [0] IMPLICIT) replaces it; 5 content bytes plus a 2-byte
			// header give 7.
			_totalLength += encryptedContent.encode(_bytes, false);
			_length = _bytes.encodeTagAndLength((short) 128, (short) 0, 0, _totalLength);
			_totalLength += _length;
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentEncryptionAlgorithm
		if (contentEncryptionAlgorithm == null) {
			throw new Asn1MissingRequiredException(labels[7]);
		}
		else {
			_totalLength += contentEncryptionAlgorithm.encode(_bytes, true);
		}
		// The flag is checked only after the field is written, and it uses the value read on
		// entry, so a change during encoding is not seen.
		if (_flowFlag != 0) {
			throw new Asn1MissingRequiredException(labels[7]);
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentType
		if (contentType == null) {
			throw new Asn1MissingRequiredException(labels[6]);
		}
		else {
			_totalLength += contentType.encode(_bytes, true);
		}
		if (_flowFlag != 0) {
			throw new Asn1MissingRequiredException(labels[6]);
		}
		// tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo
		return _explicit ?_totalLength + _bytes.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLength) : _totalLength;
	}

	// Decode //////////////////////////////////////////////////////////////////

	@Override
	public void decode(Asn1BerDecodeBuffer _bytes, boolean _explicit, int _expectedLength) {
		// package-wide flow flag; a non-zero value rejects the element
		int _flowFlag = CMSVersion.flowFlag;
		if (_explicit) { 
			_expectedLength = matchTag(_bytes, Asn1Tag.SEQUENCE);
		}
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bytes, _expectedLength);
		IntHolder _bytesRead = new IntHolder();
		// Fields are cleared before matching so a reused object starts from null.
		init();
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentType
		if (_context.matchElemTag((short)0, (short)0, 6, _bytesRead, false)) {
			contentType = new Asn1ObjectIdentifier();
			contentType.decode(_bytes, true, _bytesRead.value);
			if (_flowFlag != 0) {
				throw new Asn1MissingRequiredException(_bytes, labels[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(_bytes, labels[1]);
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentEncryptionAlgorithm
		if (_context.matchElemTag((short)0, (short)32, 16, _bytesRead, false)) {
			contentEncryptionAlgorithm = new AlgorithmIdentifier();
			contentEncryptionAlgorithm.decode(_bytes, true, _bytesRead.value);
			if (_flowFlag != 0) {
				throw new Asn1MissingRequiredException(_bytes, labels[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(_bytes, labels[0]);
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.encryptedContent
		if (_context.matchElemTag((short)128, (short)0, 0, _bytesRead, true)) {
			encryptedContent = new Asn1OctetString();
			encryptedContent.decode(_bytes, false, _bytesRead.value);
		}
		// check for unencoded elements, should be end-of-sequence
		if (!_context.expired()) {
			// A leftover tag matching any of the three fields means a field was repeated or out of
			// order; unknown tags are left unread.
			Asn1Tag _tag = _bytes.peekTag();
			if (_tag.equals((short)0, (short)0, 6)            // tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentType
			   || _tag.equals((short)0, (short)32, 16)        // tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.contentEncryptionAlgorithm
			   || _tag.equals((short)128, (short)0, 0)        // tr.gov.norverix.uekae.esya.asn.cms.EncryptedContentInfo.encryptedContent
			   ) {
				throw new Asn1SeqOrderException();
			}
		}
		// -9999 marks an indefinite length
		if (_explicit && (_expectedLength == -9999)) {
			// Consumes the end-of-contents marker that closes an indefinite-length outer SEQUENCE.
			matchTag(_bytes, Asn1Tag.EOC);
		}
	}

	public void init() {
		contentType = null;
		contentEncryptionAlgorithm = null;
		encryptedContent = null;
	}

	// Print ///////////////////////////////////////////////////////////////////

	@Override
	public void print(PrintStream _ps, String _element, int _indent) {
		indent(_ps, _indent);
		// The header uses labels entry 2, then each non-null field prints one level deeper in
		// declaration order, followed by a blank line.
		_ps.println(_element + labels[2]);
		if (contentType == null) {
			;
		}
		else {
			contentType.print(_ps, labels[4], _indent + 1);
		}
		if (contentEncryptionAlgorithm == null) {
			;
		}
		else {
			contentEncryptionAlgorithm.print(_ps, labels[5], _indent + 1);
		}
		if (encryptedContent == null) {
			;
		}
		else {
			encryptedContent.print(_ps, labels[3], _indent + 1);
		}
		indent(_ps, _indent);
		_ps.println("");
	}

	// Variables ///////////////////////////////////////////////////////////////
	public Asn1ObjectIdentifier contentType;
	public AlgorithmIdentifier contentEncryptionAlgorithm;
	/**
	 * Optional; null means the [0] element is not written, or was not found while decoding.
	 */
	public Asn1OctetString encryptedContent;

	/**
	 * Filled once by the static initializer; entries 0, 1, 6 and 7 name fields in missing-field
	 * exceptions, and entries 2 to 5 serve print.
	 */
	private static final String[] labels;

	// decodes the label strings, then registers the runtime key
	static {
		// Each of eight outer passes XORs every char of encoded with a key chosen by its index
		// modulo 5, interns the result and stores it in decoded[slot].
		String[] decoded = new String[8];
		int stage = -1;
		String encoded = "";
		int slot = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// A single char is XORed before the length check; for longer strings the check at pos
			// 0 fails first and sets xorNext, so each char is still XORed once.
			boolean xorNext = length == 1;
			while (true) {
				if (xorNext) {
					int next = pos;
					while (true) {
						char c = chars[pos];
						int keyIndex = next % 5;
						chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 56 : 8 : 38 : 92 : 42));
						next++;
						// length is at least 1 inside this branch, so the inner loop handles
						// exactly one char per entry.
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = next;
					xorNext = false;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					// stage -1 falls to default and fills slot 0; cases 0 to 5 fill slots 1 to 6,
					// and case 6 fills slot 7 and exits.
					switch (stage) {
					case 0:
						decoded[slot] = value;
						encoded = "";
						stage = 1;
						slot = 2;
						continue outer;
					case 1:
						decoded[slot] = value;
						encoded = "";
						stage = 2;
						slot = 3;
						continue outer;
					case 2:
						decoded[slot] = value;
						encoded = "";
						stage = 3;
						slot = 4;
						continue outer;
					case 3:
						decoded[slot] = value;
						encoded = "";
						stage = 4;
						slot = 5;
						continue outer;
					case 4:
						decoded[slot] = value;
						encoded = "";
						stage = 5;
						slot = 6;
						continue outer;
					case 5:
						decoded[slot] = value;
						slot = 7;
						encoded = "";
						stage = 6;
						continue outer;
					case 6:
						decoded[slot] = value;
						break outer;
					default:
						decoded[slot] = value;
						encoded = "";
						stage = 0;
						slot = 1;
						continue outer;
					}
				}
				xorNext = true;
			}
		}
		labels = decoded;
		Asn1Type.setKey(CmsKeys.key);
	}

}
