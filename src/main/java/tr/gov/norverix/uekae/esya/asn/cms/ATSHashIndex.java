/*
 * Models a SEQUENCE of an optional algorithm identifier followed by three required sequences of
 * hashes for certificates, CRLs and unsigned attributes, and converts it to and from BER. decode
 * clears all fields through init, then reads the components in order, rejecting a missing required
 * one. encode writes them in reverse order and prefixes the SEQUENCE header, checking the same
 * three components. A static block fills the labels array used by error messages and print.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ATSHashIndex extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Optional; left null by the three-argument constructor and then omitted by encode.
	 */
	public AlgorithmIdentifier hashIndAlgorithm;

	public ATSHashIndex_certificatesHashIndex certificatesHashIndex;

	public ATSHashIndex_crlsHashIndex crlsHashIndex;

	public ATSHashIndex_unsignedAttrsHashIndex unsignedAttrsHashIndex;

	/**
	 * Filled once by the static block; entries serve as component names in missing-component
	 * errors and as print labels.
	 */
	private static final String[] labels;

	static {
		// The loop makes eleven passes. e starts at -1, so the default branch fills index 0, cases
		// 0 to 8 fill indexes 1 to 9, and case 9 fills index 10 and leaves the outer loop.
		String[] l = new String[11];
		String s = "";
		int e = -1;
		int i = 0;

		// Each label is decoded by XORing its chars with a rotating five-value key
		decoding: for (;;) {
			char[] chars = s.toCharArray();
			int limit = chars.length;
			boolean forward = (limit == 1);
			int c = 0;

			// The inner loop alternates one XOR step with one bounds check, so each char is
			// changed exactly once before the break.
			for (;;) {
				if (forward) {
					int k = c % 5;
					chars[c] = (char) (chars[c] ^ (k == 0 ? 81 : k == 1 ? 66 : k == 2 ? 114 : k == 3 ? 76 : 107));
					c++;
					forward = false;
				} else if (limit <= c) {
					break;
				} else {
					forward = true;
				}
			}
			String t = new String(chars).intern();

			switch (e) {
			case 0:
				l[i] = t;
				s = "";
				e = 1;
				i = 2;
				break;
			case 1:
				l[i] = t;
				s = "";
				e = 2;
				i = 3;
				break;
			case 2:
				l[i] = t;
				s = "";
				e = 3;
				i = 4;
				break;
			case 3:
				l[i] = t;
				s = "";
				e = 4;
				i = 5;
				break;
			case 4:
				l[i] = t;
				s = "";
				e = 5;
				i = 6;
				break;
			case 5:
				l[i] = t;
				s = "";
				e = 6;
				i = 7;
				break;
			case 6:
				l[i] = t;
				s = "";
				e = 7;
				i = 8;
				break;
			case 7:
				l[i] = t;
				s = "";
				e = 8;
				i = 9;
				break;
			case 8:
				l[i] = t;
				i = 10;
				s = "";
				e = 9;
				break;
			case 9:
				l[i] = t;
				break decoding;
			default:
				l[i] = t;
				s = "";
				e = 0;
				i = 1;
				break;
			}
		}
		labels = l;
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	/**
	 * Every component starts null, so the three required ones must be assigned before encode will
	 * succeed.
	 */
	public ATSHashIndex() {
		init();
	}

	public ATSHashIndex(
			ATSHashIndex_certificatesHashIndex componentcertificatesHashIndex,
			ATSHashIndex_crlsHashIndex componentcrlsHashIndex,
			ATSHashIndex_unsignedAttrsHashIndex componentunsignedAttrsHashIndex) {
		certificatesHashIndex = componentcertificatesHashIndex;

		crlsHashIndex = componentcrlsHashIndex;

		unsignedAttrsHashIndex = componentunsignedAttrsHashIndex;

	}

	public ATSHashIndex(AlgorithmIdentifier componenthashIndAlgorithm,
			ATSHashIndex_certificatesHashIndex componentcertificatesHashIndex,
			ATSHashIndex_crlsHashIndex componentcrlsHashIndex,
			ATSHashIndex_unsignedAttrsHashIndex componentunsignedAttrsHashIndex) {
		hashIndAlgorithm = componenthashIndAlgorithm;

		certificatesHashIndex = componentcertificatesHashIndex;

		crlsHashIndex = componentcrlsHashIndex;

		unsignedAttrsHashIndex = componentunsignedAttrsHashIndex;

	}

	/**
	 * Components are read as optional algorithm, then certificates, CRLs and unsigned attributes.
	 * Each one is matched as universal constructed tag 16, a SEQUENCE, and decoded with the
	 * content length matchElemTag leaves in lenHolder.
	 */
	public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, int len) {
		int doRepeat = CMSVersion.breakLoops;
		if (explicit == true) {
			try {
				len = matchTag(aBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Clearing first keeps an optional hashIndAlgorithm from an earlier decode from surviving
		// when the new input omits it.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
		IntHolder lenHolder = new IntHolder();
		try {
			// Because all four components carry the same SEQUENCE tag, a SEQUENCE in this position
			// is taken as hashIndAlgorithm.
			if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				hashIndAlgorithm = new AlgorithmIdentifier();
				hashIndAlgorithm.decode(aBuffer, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// If the next element is not a SEQUENCE, decoding stops with
			// Asn1MissingRequiredException naming this component.
			if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				throw new Asn1MissingRequiredException(aBuffer, labels[5]);
			}
			certificatesHashIndex = new ATSHashIndex_certificatesHashIndex();
			certificatesHashIndex.decode(aBuffer, true, lenHolder.value);
			if (doRepeat != 0) {
				throw new Asn1MissingRequiredException(aBuffer, labels[5]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				throw new Asn1MissingRequiredException(aBuffer, labels[6]);
			}
			crlsHashIndex = new ATSHashIndex_crlsHashIndex();
			crlsHashIndex.decode(aBuffer, true, lenHolder.value);
			if (doRepeat != 0) {
				throw new Asn1MissingRequiredException(aBuffer, labels[6]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			if (!context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
				throw new Asn1MissingRequiredException(aBuffer, labels[7]);
			}
			unsignedAttrsHashIndex = new ATSHashIndex_unsignedAttrsHashIndex();
			unsignedAttrsHashIndex.decode(aBuffer, true, lenHolder.value);
			if (doRepeat != 0) {
				throw new Asn1MissingRequiredException(aBuffer, labels[7]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Leftover content is checked only for one more SEQUENCE, which raises
		// Asn1SeqOrderException. A different tag there raises nothing.
		if (context.expired() == false) {

			// return the offending tag in the error
			Asn1Tag t = aBuffer.peekTag();
			try {
				if (t.equals((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Components go in the reverse of decode order because each is placed in front of what the
	 * buffer already holds. The SEQUENCE header is written last so it ends up first.
	 */
	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		int doRepeat = CMSVersion.breakLoops;
		int totalLength = 0;
		if (unsignedAttrsHashIndex != null) {
			totalLength = totalLength + unsignedAttrsHashIndex.encode(aBuffer, true);
		}
		// A null required component is reported only after later components are written. For
		// example, with crlsHashIndex null, the unsignedAttrsHashIndex bytes are already in the
		// buffer when the exception is thrown.
		if (unsignedAttrsHashIndex == null || doRepeat != 0) {
			throw new Asn1MissingRequiredException(labels[9]);
		}

		if (crlsHashIndex != null) {
			totalLength = totalLength + crlsHashIndex.encode(aBuffer, true);
		}
		if (crlsHashIndex == null || doRepeat != 0) {
			throw new Asn1MissingRequiredException(labels[10]);
		}

		if (certificatesHashIndex != null) {
			totalLength = totalLength + certificatesHashIndex.encode(aBuffer, true);
		}
		if (certificatesHashIndex == null || doRepeat != 0) {
			throw new Asn1MissingRequiredException(labels[8]);
		}

		// A null algorithm adds zero bytes and no error, since it is optional.
		totalLength = totalLength + ((hashIndAlgorithm != null) ? hashIndAlgorithm.encode(aBuffer, true) : 0);

		if (explicit == true) {
			int l0 = aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
			totalLength = totalLength + l0;
		}
		return totalLength;
	}

	public void init() {
		// Mark all BER elements as non-initialized

		hashIndAlgorithm = null;

		certificatesHashIndex = null;

		crlsHashIndex = null;

		unsignedAttrsHashIndex = null;

	}

	/**
	 * Prints a header line from aLabel, then each non-null component one level deeper, then an
	 * indented blank line. Null components are skipped.
	 */
	public void print(PrintStream aStream, String aLabel, int level) {
		try {
			indent(aStream, level);
			aStream.println(aLabel + labels[4]);
			if (hashIndAlgorithm != null) {
				hashIndAlgorithm.print(aStream, labels[0], (level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (certificatesHashIndex != null) {
				certificatesHashIndex.print(aStream, labels[1], (level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (crlsHashIndex != null) {
				crlsHashIndex.print(aStream, labels[3], (level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (unsignedAttrsHashIndex != null) {
				unsignedAttrsHashIndex.print(aStream, labels[2], (level + 1));
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(aStream, level);
		aStream.println("");
	}
}
