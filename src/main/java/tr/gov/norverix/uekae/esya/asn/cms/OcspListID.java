/*
 * Holds and BER-codes a SEQUENCE whose one required component is a list of OCSP response
 * identifiers, delegating that list's decoding, encoding and printing to _SeqOfOcspResponsesID.
 * decode reads the outer header only when explicit, clears the field and then requires the inner
 * SEQUENCE; encode writes the list first and adds the outer header last. Both paths also throw the
 * missing-required error whenever CMSVersion.flag is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OcspListID extends Asn1Type {

	public _SeqOfOcspResponsesID ocspResponses;

	public OcspListID() {
		init();
	}

	public OcspListID(_SeqOfOcspResponsesID v) {
		ocspResponses = v;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len) {
		// When not explicit, the caller has already read the tag, and __len must be the content
		// length.
		int __elemLen = (__explicit) ? matchTag(__b, Asn1Tag.SEQUENCE) : __len;
		init();
		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __elemLen);
		IntHolder __l = new IntHolder();

		// Tag (universal, constructed, 16) is SEQUENCE; its length lands in __l and is passed to
		// the list decoder.
		if (__ctx.matchElemTag((short) 0, (short) 32, 16, __l, false)) {
			ocspResponses = new _SeqOfOcspResponsesID();
			ocspResponses.decode(__b, true, __l.value);
		} else
			throw new Asn1MissingRequiredException(__b, labels[0]);

		if (CMSVersion.flag != 0)
			throw new Asn1MissingRequiredException(__b, labels[0]);
		else if (!__ctx.expired()) {
			// A further SEQUENCE still inside this element is a surplus component and is rejected
			// as an order error.
			Asn1Tag __t = __b.peekTag();
			if (__t.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) {
		int __len = 0;
		if (ocspResponses != null)
			__len = ocspResponses.encode(__b, true) + 0;
		else
			throw new Asn1MissingRequiredException(labels[3]);
		if (CMSVersion.flag != 0)
			throw new Asn1MissingRequiredException(labels[3]);
		else if (__explicit) {
			// The header's length field equals the list's encoded size, and the returned total
			// adds the header bytes.
			__len += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __len);
			return __len;
		}
		return __len;
	}

	public void init() {
		ocspResponses = null;
	}

	@Override
	public void print(PrintStream __out, String fieldName, int __indentLevel) {
		indent(__out, __indentLevel);
		__out.println(fieldName + labels[2]);
		if (ocspResponses != null) {
			ocspResponses.print(__out, labels[1], __indentLevel + 1);
		}
		indent(__out, __indentLevel);
		__out.println("");
	}

	static final private String[] labels = new String[] { unmask(""),
			unmask(""), unmask(""), unmask("") };

	private static final long serialVersionUID = 55L;

	static {
		setKey(CmsKeyBytes.keyBytes);
	}

	// Restores a masked string: each char is XOR-ed with a five-step repeating mask.
	private static String unmask(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int m = i % 5;
			cs[i] ^= (m == 0 ? 71 : m == 1 ? 22 : m == 2 ? 90 : m == 3 ? 78 : 17);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}
}
