/*
 * Holds one capability entry, an object identifier plus optional open-type parameters, and
 * converts it to and from BER as a SEQUENCE. decode clears both fields through init, reads the
 * required identifier, takes whatever element follows as the parameters, and rejects an identifier
 * that appears after them. encode writes the fields in reverse order and then adds the SEQUENCE
 * header. print writes an indented dump of the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class SMIMECapability extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Required on encode: a null value makes encode throw Asn1MissingRequiredException.
	 */
	public Asn1ObjectIdentifier capabilityID;
	/**
	 * Optional; null means the parameters element is absent, and encode skips it.
	 */
	public Asn1OpenType parameters;

	/**
	 * Starts with both fields null, so capabilityID must be set before encode is called.
	 */
	public SMIMECapability() {
		init();
	}

	public SMIMECapability(Asn1ObjectIdentifier capabilityID) {
		this.capabilityID = capabilityID;
	}

	public SMIMECapability(Asn1ObjectIdentifier capabilityID, Asn1OpenType parameters) {
		this.capabilityID = capabilityID;
		this.parameters = parameters;
	}

	/**
	 * Builds the identifier from its arc values, so {1, 2, 3} gives the OID 1.2.3.
	 */
	public SMIMECapability(int[] capabilityID) {
		this.capabilityID = new Asn1ObjectIdentifier(capabilityID);
	}

	public SMIMECapability(int[] capabilityID, Asn1OpenType parameters) {
		this.capabilityID = new Asn1ObjectIdentifier(capabilityID);
		this.parameters = parameters;
	}

	/**
	 * When explicit is true the outer SEQUENCE tag is read here and its length replaces
	 * implicitLen; when false the caller has already consumed the tag and passes the content
	 * length.
	 */
	public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicit, int implicitLen) {
		int len = implicitLen;
		if (explicit) {
			try {
				len = Asn1Type.matchTag(pBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Clearing the fields first means an absent parameters element decodes as null, not as a
		// value left over from an earlier decode into the same object.
		init();
		Asn1BerDecodeContext pCxt = new Asn1BerDecodeContext(pBuffer, len);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal primitive tag 6 is OBJECT IDENTIFIER; matchElemTag stores the content
			// length in lenHolder, which the identifier's decode then uses.
			if (pCxt.matchElemTag((short) 0, (short) 0, 6, lenHolder, false)) {
				capabilityID = new Asn1ObjectIdentifier();
				capabilityID.decode(pBuffer, true, lenHolder.value);
			} else {
				throw new Asn1MissingRequiredException(pBuffer, labels[1]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			// Any element left inside the sequence after the identifier is taken as the parameters
			// whatever its tag, since an open type accepts any encoding.
			if (pCxt.expired() == false) {
				parameters = new Asn1OpenType();
				parameters.decode(pBuffer, true, 0);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// A further OBJECT IDENTIFIER after the parameters is reported as an ordering error rather
		// than silently ignored.
		if (pCxt.expired() == false) {
			Asn1Tag tag = pBuffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 0, 6)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// A length of -9999 marks an indefinite-length encoding, which ends with an
		// end-of-contents tag that has to be consumed here.
		if (explicit && len == -9999) {
			try {
				Asn1Type.matchTag(pBuffer, Asn1Tag.EOC);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Returns the number of bytes written. The SEQUENCE header is written after the contents yet
	 * sized by their sum, so 5 bytes of parameters plus 7 of identifier give a len of 12 before
	 * the header is added.
	 */
	public int encode(Asn1BerEncodeBuffer pBuffer, boolean explicit) {
		int len = 0;
		Asn1Exception exc;

		if (parameters != null) {
			len += parameters.encode(pBuffer, true);
		}

		if (capabilityID != null) {
			len += capabilityID.encode(pBuffer, true);
		} else {
			exc = new Asn1MissingRequiredException(labels[0]);
			throw exc;
		}

		if (explicit) {
			len += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		capabilityID = (Asn1ObjectIdentifier) null;
		parameters = (Asn1OpenType) null;
	}

	/**
	 * Prints the name at level and each set field one level deeper; null fields are left out.
	 */
	public void print(java.io.PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + labels[2]);
			if (capabilityID != null) {
				capabilityID.print(out, labels[4], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (parameters != null) {
				parameters.print(out, labels[3], level + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(out, level);
		out.println("");
	}

	/* Label strings are stored masked; each char is XORed with a value chosen by its position */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 54; break;
			case 1: mask = 53; break;
			case 2: mask = 74; break;
			case 3: mask = 65; break;
			default: mask = 4; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] labels = { unmask(""), unmask(""),
			unmask(""), unmask(""), unmask("") };
	static {
		Asn1Type.setKey(CmsKeys.key);
	}

}
