/*
 * Encodes and decodes a two-field BER SEQUENCE: a required object identifier and an optional octet
 * string wrapped in a constructed context tag [0]. It also prints the value as an indented tree.
 * Encoding writes the optional field first and each tag and length after its contents, while
 * decoding reads the fields in stream order and rejects repeated or misordered known tags. Both
 * directions throw when the shared CMSVersion.flowFlag is non-zero. A static initializer fills the
 * names used in exceptions and printing, then passes CmsKeys.key to Asn1Type.setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class EncapsulatedContentInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	// Constructors ////////////////////////////////////////////////////////////

	public EncapsulatedContentInfo() {
		init();
	}

	public EncapsulatedContentInfo(Asn1ObjectIdentifier new_eContentType) {
		this.eContentType = new_eContentType;
	}

	public EncapsulatedContentInfo(Asn1ObjectIdentifier new_eContentType, Asn1OctetString new_eContent) {
		this.eContentType = new_eContentType;
		this.eContent = new_eContent;
	}

	// value passed to constructor
	public EncapsulatedContentInfo(int[] new_eContentType) {
		this.eContentType = new Asn1ObjectIdentifier(new_eContentType);
	}

	// value passed to constructor
	public EncapsulatedContentInfo(int[] new_eContentType, byte[] new_eContent) {
		this.eContentType = new Asn1ObjectIdentifier(new_eContentType);
		this.eContent = new Asn1OctetString(new_eContent);
	}

	// Encode //////////////////////////////////////////////////////////////////

	@Override
	public int encode(Asn1BerEncodeBuffer _bytes, boolean _explicit) {
		int _length = 0;
		int _totalLength = 0;

		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContent
		if (eContent != null) {
			// The octet string keeps its own tag (explicit true) and is then wrapped in class 128,
			// constructed bit 32, number 0, i.e. [0] EXPLICIT; 8 content bytes give 10 bytes of
			// inner TLV plus a 2-byte [0] header, 12 in total.
			_totalLength += eContent.encode(_bytes, true);
			_length = _bytes.encodeTagAndLength((short) 128, (short) 32, 0,
					_totalLength);
			_totalLength += _length;
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContentType
		if (eContentType == null) {
			// eContentType is required; a null field stops encoding, naming it with labels entry
			// 1.
			throw new Asn1MissingRequiredException(labels[1]);
		}
		_totalLength += eContentType.encode(_bytes, true);
		// package-wide flow flag; a non-zero value rejects the element
		if (CMSVersion.flowFlag != 0) {
			throw new Asn1MissingRequiredException(labels[1]);
		}
		// tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo
		return _explicit ? _totalLength + _bytes.encodeTagAndLength(
				Asn1Tag.SEQUENCE, _totalLength) : _totalLength;
	}

	// Decode //////////////////////////////////////////////////////////////////

	@Override
	public void decode(Asn1BerDecodeBuffer _bytes, boolean _explicit,
			int _expectedLength) {
		if (_explicit) {
			_expectedLength = matchTag(_bytes, Asn1Tag.SEQUENCE);
		}

		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bytes,
				_expectedLength);
		IntHolder _bytesRead = new IntHolder();
		// Fields are cleared first so an object reused for decoding never keeps a value from an
		// earlier decode.
		init();
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContentType
		if (_context.matchElemTag((short) 0, (short) 0, 6, _bytesRead, false)) {
			eContentType = new Asn1ObjectIdentifier();
			eContentType.decode(_bytes, true, _bytesRead.value);
			// package-wide flow flag; a non-zero value rejects the element
			if (CMSVersion.flowFlag != 0) {
				throw new Asn1MissingRequiredException(_bytes, labels[0]);
			}
		} else {
			throw new Asn1MissingRequiredException(_bytes, labels[0]);
		}
		// tag: tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContent
		if (_context.matchElemTag((short) 128, (short) 32, 0, _bytesRead, true)) {
			int _totalLength = _bytes.getByteCount();
			eContent = new Asn1OctetString();
			eContent.decode(_bytes, true, _bytesRead.value);
			// -9999 marks an indefinite length
			if (((_bytes.getByteCount() - _totalLength) != _bytesRead.value)
					&& (_bytesRead.value != -9999)) {
				// The bytes consumed by the inner octet string must equal the wrapper's declared
				// length, e.g. a declared 10 with 10 bytes read passes.
				throw new Asn1InvalidLengthException();
			}
			if (_bytesRead.value == -9999) {
				// An indefinite-length wrapper ends with its own end-of-contents marker, which
				// must be consumed before the next element.
				matchTag(_bytes, Asn1Tag.EOC);
			}
		}
		// check for unencoded elements, should be end-of-sequence
		if (!_context.expired()) {
			Asn1Tag _tag = _bytes.peekTag();
			if (_tag.equals((short) 0, (short) 0, 6) // tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContentType
					|| _tag.equals((short) 128, (short) 32, 0)) { // tr.gov.norverix.uekae.esya.asn.cms.EncapsulatedContentInfo.eContent
				// A field tag left after both fields means a field was duplicated or misplaced;
				// other tags are left unread.
				throw new Asn1SeqOrderException();
			}
		}
		// When the outer SEQUENCE itself had indefinite length, its end-of-contents marker follows
		// the last field.
		if (_explicit && (_expectedLength == -9999)) {
			matchTag(_bytes, Asn1Tag.EOC);
		}
	}

	public void init() {
		eContentType = null;
		eContent = null;
	}

	// Print ///////////////////////////////////////////////////////////////////

	@Override
	public void print(PrintStream _ps, String _element, int _indent) {
		indent(_ps, _indent);
		// Prints a header with labels entry 4, then each present field one level deeper, then a
		// blank line; null fields are skipped.
		_ps.println(_element + labels[4]);
		if (eContentType == null) {
			;
		} else {
			eContentType.print(_ps, labels[3], _indent + 1);
		}
		if (eContent == null) {
			;
		} else {
			eContent.print(_ps, labels[2], _indent + 1);
		}
		indent(_ps, _indent);
		_ps.println("");
	}

	// Variables ///////////////////////////////////////////////////////////////
	public Asn1ObjectIdentifier eContentType;
	public Asn1OctetString eContent;

	private static final String[] labels;

	// decodes the label strings, then registers the runtime key
	static {
		// Each pass of the outer loop XORs every char of encoded with a key picked by its index
		// modulo 5, interns the result and stores it in decoded[slot].
		String[] decoded = new String[5];
		int stage = -1;
		String encoded = "";
		int slot = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean xorNext = length == 1;
			while (true) {
				if (xorNext) {
					int next = pos;
					while (true) {
						char c = chars[pos];
						int keyIndex = next % 5;
						chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 12 : 16 : 105 : 48 : 41));
						next++;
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
					// stage starts at -1, so the default case fills slot 0; cases 0 to 2 fill
					// slots 1 to 3, and case 3 fills slot 4 and leaves the loop.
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
						slot = 4;
						encoded = "";
						stage = 3;
						continue outer;
					case 3:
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
		// Runs once per class load, only after labels has been assigned.
		Asn1Type.setKey(CmsKeys.key);
	}
}
