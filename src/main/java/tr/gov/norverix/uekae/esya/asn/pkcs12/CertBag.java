/*
 * Maps a two-field SEQUENCE: an object identifier, then a value of any type wrapped in a
 * constructed context tag [0]. decode reads the identifier, then the [0] wrapper and the open type
 * inside it. It then refuses a second identifier that follows. encode writes the fields in
 * reverse, certValue with its wrapper first, then certId, then the SEQUENCE header, so the sum
 * gives the header length. Both fields are required, and an absent one raises
 * Asn1MissingRequiredException. The labels used in exceptions and print come from the strings
 * array.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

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

import java.io.PrintStream;

public class CertBag extends com.solnero.asn1j.runtime.Asn1Type {


	private static final long serialVersionUID = 55L;

	// stored XOR-masked, unmasked when the class is loaded
	private static final String[] strings = {unmask("7lhRM0"), unmask("7lhRM0"),
			unmask("7lhRR5eoC"), unmask("tr"), unmask("7lhRR5eoC"), unmask("7lhRM0")};

	static {
		Asn1Type.setKey(Asn1KeyHolder.key);
	}

	/**
	 * Decoded from universal tag 6, the OBJECT IDENTIFIER tag.
	 */
	public Asn1ObjectIdentifier certId;
	/**
	 * Kept undecoded as an open type, so its inner structure depends on certId.
	 */
	public Asn1OpenType certValue;

	/**
	 * XORs each character with one of five keys chosen by index mod 5, so index 7 uses key 26. The
	 * result is interned.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 84;
				break;
			case 1:
				mask = 9;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 38;
				break;
			default:
				mask = 4;
				break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Only this constructor calls init. The others store the given references directly.
	 */
	public CertBag() {
		init();
	}

	public CertBag(Asn1ObjectIdentifier certId, Asn1OpenType certValueOpen) {
		this.certId = certId;
		this.certValue = certValueOpen;
	}

	public CertBag(int[] certId, Asn1OpenType certValueOpen) {

		// The int array is turned into an Asn1ObjectIdentifier.
		this.certId = new Asn1ObjectIdentifier(certId);
		this.certValue = certValueOpen;

	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging,
			int implicitTagLen) {

		boolean ios= PKCS12Attribute.stopAfterOne;
		if (explicitTagging) {
			try {
				implicitTagLen = this.matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		// Clears earlier values, so a reused instance does not keep old fields if decoding fails
		// partway.
		this.init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
				implicitTagLen);
		IntHolder elemLen = new IntHolder();

		try {
			// Matches class 0, form 0, number 6, and puts the element length into elemLen for the
			// decode below.
			if (context.matchElemTag((short) 0, (short) 0, 6, elemLen, false)) {
				this.certId = new Asn1ObjectIdentifier();
				this.certId.decode(buffer, true, elemLen.value);
				if (ios)
					throw new Asn1MissingRequiredException(buffer, strings[0]);
			} else {
				throw new Asn1MissingRequiredException(buffer, strings[0]);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// Class 128 is context-specific and form 32 is constructed, so this matches the [0]
			// wrapper.
			if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
				this.certValue = new Asn1OpenType();
				this.certValue.decode(buffer, true, 0);
				// A -9999 length means the wrapper is indefinite and ends with an end-of-contents
				// tag, which must be read here.
				if ((elemLen.value == -9999)) {
					this.matchTag(buffer, Asn1Tag.EOC);
					if (ios)
						throw new Asn1MissingRequiredException(buffer);
				}

			} else {
				throw new Asn1MissingRequiredException(buffer);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		try {
			// If bytes remain, only a following OBJECT IDENTIFIER tag raises an order error. Other
			// tags are not examined.
			if (!context.expired()) {
				Asn1Tag tlvByte = null;
				tlvByte = buffer.peekTag();

				if (tlvByte.equals((short) 0, (short) 0, 6))
					throw new Asn1SeqOrderException();
			}

			// The outer end-of-contents is matched only when this method read the SEQUENCE tag and
			// its length was indefinite.
			if (explicitTagging && implicitTagLen == -9999) {
				this.matchTag(buffer, Asn1Tag.EOC);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging) {

		boolean ios= PKCS12Attribute.stopAfterOne;
		int totalLength = 0;

		int seqlen;

		if (this.certValue != null) {
			seqlen = this.certValue.encode(buffer, true);
			totalLength += seqlen;
			// The [0] header wraps exactly the seqlen bytes just written for the open type.
			totalLength += buffer.encodeTagAndLength((short) 128, (short) 32,
					0, seqlen);
			if (ios)
				throw new Asn1MissingRequiredException(strings[2]);
		} else {
			throw new Asn1MissingRequiredException(strings[2]);
		}

		if (this.certId != null) {
			seqlen = this.certId.encode(buffer, true);
			totalLength += seqlen;
			if (ios)
				throw new Asn1MissingRequiredException(strings[1]);
		} else {
			throw new Asn1MissingRequiredException(strings[1]);
		}

		if (explicitTagging) {
			// totalLength at this point covers both fields and their headers.
			totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
					totalLength);
		}

		return totalLength;
	}

	public void init() {
		this.certId = null;
		this.certValue = null;
	}

	/**
	 * Prints a header line, then each non-null field one level deeper, then a closing brace at the
	 * starting indent.
	 */
	public void print(PrintStream stream, String name, int level) {
		 
		try {
			indent(stream, level);
			stream.println(name + strings[3]);
			if (this.certId != null)
				this.certId.print(stream, strings[5], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (this.certValue != null)
				this.certValue.print(stream, strings[4], level + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(stream, level);
		stream.println("}");
	}
}
