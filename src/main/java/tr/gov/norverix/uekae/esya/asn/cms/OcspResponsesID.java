/*
 * Pairs a required OCSP identifier with an optional hash of the response and converts the pair to
 * and from a BER SEQUENCE. decode takes the identifier first, then reads the hash only while bytes
 * remain and the next tag is an OCTET STRING or SEQUENCE, so a missing hash leaves ocspRepHash
 * null. encode handles the hash before the identifier and the outer header last, and print shows
 * only the components that are set.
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

public class OcspResponsesID extends Asn1Type {

	public OcspIdentifier ocspIdentifier;
	public OtherHash ocspRepHash;

	public OcspResponsesID() {
		init();
	}

	/**
	 * ocspRepHash stays null here, so encode omits the optional hash.
	 */
	public OcspResponsesID(OcspIdentifier v1) {
		ocspIdentifier = v1;
	}

	public OcspResponsesID(OcspIdentifier v1, OtherHash v2) {
		ocspIdentifier = v1;
		ocspRepHash = v2;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __len) {
		int __elemLen = (__explicit) ? matchTag(__b, Asn1Tag.SEQUENCE) : __len;
		init();
		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __elemLen);
		IntHolder __l = new IntHolder();

		// The identifier must open the contents as a universal SEQUENCE; any other start fails
		// with the missing-required error.
		if (__ctx.matchElemTag((short) 0, (short) 32, 16, __l, false)) {
			ocspIdentifier = new OcspIdentifier();
			ocspIdentifier.decode(__b, true, __l.value);
		} else
			throw new Asn1MissingRequiredException(__b, labels[1]);

		if (CMSVersion.flag != 0)
			throw new Asn1MissingRequiredException(__b, labels[1]);
		else if (!__ctx.expired()) {
			Asn1Tag __t = __b.peekTag();
			// Only universal tags 4 (OCTET STRING) and 16 (SEQUENCE) begin the hash; any other tag
			// leaves it null.
			if (__t.equals((short) 0, (short) 0, 4)
					|| __t.equals((short) 0, (short) 32, 16)) {
				ocspRepHash = new OtherHash();
				ocspRepHash.decode(__b, true, __l.value);
			}
		}

		// A SEQUENCE left after both components lies outside this type and fails as an order
		// error.
		if (!__ctx.expired()) {
			Asn1Tag __t = __b.peekTag();
			if (__t.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) {
		int __len = 0;
		// Components are encoded last to first, then the header with their summed length, which
		// yields identifier then hash as decode expects.
		if (ocspRepHash != null)
			__len += ocspRepHash.encode(__b, true);
		if (ocspIdentifier != null)
			__len += ocspIdentifier.encode(__b, true);
		else
			throw new Asn1MissingRequiredException(labels[0]);
		if (CMSVersion.flag != 0)
			throw new Asn1MissingRequiredException(labels[0]);
		else if (__explicit) {
			__len += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __len);
			return __len;
		}
		return __len;
	}

	public void init() {
		ocspIdentifier = null;
		ocspRepHash = null;
	}

	@Override
	public void print(PrintStream __out, String fieldName, int __indentLevel) {
		indent(__out, __indentLevel);
		__out.println(fieldName + labels[2]);
		if (ocspIdentifier != null) {
			ocspIdentifier.print(__out, labels[4], __indentLevel + 1);
		}
		if (ocspRepHash != null) {
			ocspRepHash.print(__out, labels[3], __indentLevel + 1);
		}
		indent(__out, __indentLevel);
		__out.println("");
	}

	static final private String[] labels = new String[] { unmask(""),
			unmask(""), unmask(""), unmask(""), unmask("") };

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
			cs[i] ^= (m == 0 ? 95 : m == 1 ? 28 : m == 2 ? 24 : m == 3 ? 81 : 56);
			i++;
		} while (i < cs.length);
		return new String(cs).intern();
	}
}
