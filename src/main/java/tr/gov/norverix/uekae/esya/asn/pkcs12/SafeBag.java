/*
 * Models a PKCS #12 SafeBag as a BER SEQUENCE with three fields: an object identifier, a
 * context-specific [0] constructed wrapper around an open-type value, and an optional SET of
 * attributes. decode reads the fields in that order, within the length given by the outer header.
 * encode writes them in reverse order, attributes first, because each tag and length is emitted
 * after the content it covers. print walks the same three fields. Every method reads the static
 * PKCS12Attribute.stopAfterOne flag, and _SetOfPKCS12Attribute carries the attributes.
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SafeBag extends Asn1Type {
	private static final String labels[];

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		labels = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			labels[n] = decodeLabel(encoded[n]);
		// Registers RuntimeKey.key with the Asn1Type runtime when the class loads, before any
		// instance encodes or decodes.
		Asn1Type.setKey(RuntimeKey.key);
	}

	// Labels are stored XOR-masked with a five-position key
	private static String decodeLabel(String masked) {
		char[] cs = masked.toCharArray();
		for (int n = 0; n < cs.length; n++) {
			int k = n % 5;
			cs[n] = (char) (cs[n] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 96 : 15 : 32 : 47 : 107));
		}
		// Interning lets equal labels share one String instance.
		return new String(cs).intern();
	}

	/**
	 * init leaves all three fields null, so decode or direct field assignment must fill them
	 * before encode.
	 */
	public SafeBag() {
		init();
	}

	public SafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagValue,  _SetOfPKCS12Attribute attributes) {
		this.bagId = bagId;
		this.bagValue = bagValue;
		this.bagAttributes = attributes;
	}

	/**
	 * bagAttributes stays null here, so encode writes no attribute SET.
	 */
	public SafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagValue) {
		this.bagId = bagId;
		this.bagValue = bagValue;
	}

	/**
	 * Builds the identifier from an array of arc values.
	 */
	public SafeBag(int[] bagId, Asn1OpenType bagValue) {
		this.bagId = new Asn1ObjectIdentifier(bagId);
		this.bagValue = bagValue;
	}

	public SafeBag(int[] bagId, Asn1OpenType bagValue,  _SetOfPKCS12Attribute attributes) {
		this.bagId = new Asn1ObjectIdentifier(bagId);
		this.bagValue = bagValue;
		this.bagAttributes = attributes;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer ibuf, boolean explicit, int implicitLen) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;

		if (explicit) {
			try {
				// With explicit set, the outer SEQUENCE tag is consumed here and its length
				// replaces implicitLen. Otherwise the caller has already read the tag and passes
				// the length in.
				implicitLen = matchTag(ibuf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e) {
				throw e;
			}

		}

		// Clears fields left by any earlier decode, so an absent optional SET leaves bagAttributes
		// null.
		init();

		Asn1BerDecodeContext context =
				new Asn1BerDecodeContext(ibuf, implicitLen);

		IntHolder implicitLenHolder = new IntHolder();

		// Universal primitive tag 6 is OBJECT IDENTIFIER, and the bag must open with it or
		// decoding fails.
		if (context.matchElemTag((short)0, (short)0, 6, implicitLenHolder, false))
		{
			bagId = new Asn1ObjectIdentifier();
			bagId.decode(ibuf, true, implicitLenHolder.value);

			if (!stopAfterOne)
			{
				// The [0] wrapper is required. The open type inside is decoded as a whole element,
				// so 0 is passed and its length comes from its own header.
				if (context.matchElemTag((short)0x80, (short)0x20, 0, implicitLenHolder, true))
				{
					bagValue = new Asn1OpenType();
					bagValue.decode(ibuf, true, 0);

					// -9999 marks an indefinite length
					if (implicitLenHolder.value == -9999)
					{
						// An indefinite-length [0] wrapper ends with its own end-of-contents
						// marker, which must be consumed before the attributes are looked for.
						Asn1Type.matchTag (ibuf, Asn1Tag.EOC);
						if (stopAfterOne) throw new Asn1MissingRequiredException(ibuf);
					}

					// Universal constructed tag 17 is SET. The attributes are optional and are
					// skipped when the next tag differs.
					if (context.matchElemTag((short)0x0, (short)0x20, 17, implicitLenHolder, false))
					{
						bagAttributes = new _SetOfPKCS12Attribute();
						bagAttributes.decode(ibuf, true, implicitLenHolder.value);
					}

					// Leftover content that starts with an OID or SET tag means a field appeared
					// again, out of order.
					if (!context.expired())
					{
						Asn1Tag tag = ibuf.peekTag();
						if (tag.equals((short)0, (short)0, 6) ||
								tag.equals((short)0, (short)0x20, 17))
							throw new Asn1SeqOrderException();
					}

				}
				else
					throw new Asn1MissingRequiredException(ibuf);

			}
			else
			{
				BaseASNWrapper.counter++;
				throw new Asn1MissingRequiredException(ibuf, labels[0]);
			}
		}
		else
			throw new Asn1MissingRequiredException(ibuf, labels[0]);

		// An indefinite-length outer SEQUENCE closes with its own end-of-contents marker.
		if (explicit && (implicitLen == -9999))
			matchTag(ibuf, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer obuf, boolean explicit) {
		boolean stopAfterOne = PKCS12Attribute.stopAfterOne;
		int totalLen = 0;

		// Example: with no attributes, a 10-byte value and an 11-byte identifier, the total goes
		// 0, then 12 (10 plus a 2-byte [0] header), then 23. An explicit SEQUENCE header of 2
		// bytes makes the return value 25.
		if (bagAttributes != null)
		{	
			totalLen += bagAttributes.encode(obuf, true);
		}

		if (bagValue != null)
		{
			int _enclen_28 = bagValue.encode(obuf, true);

			// The [0] header covers exactly the value's encoded length, so it is written right
			// after the value.
			totalLen += _enclen_28 + obuf.encodeTagAndLength((short)0x80, (short)0x20, 0, _enclen_28);

			if (!stopAfterOne)
			{
				if (bagId != null)
				{
					totalLen += bagId.encode(obuf, true);
				}
				else
					throw new Asn1MissingRequiredException(labels[5]);

			}
			else
				throw new Asn1MissingRequiredException(labels[6]);
		}
		else
			throw new Asn1MissingRequiredException(labels[6]);

		// The outer header goes last because it needs the summed length of all fields.
		if (explicit)
			totalLen += obuf.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);


		return totalLen;
	}

	public void init() {
		bagId = null;
		bagValue = null;
		bagAttributes = null;

	}

	@Override
	public void print(PrintStream _ps_, String elemName, int indentLevel) {	
		try
		{
			indent(_ps_, indentLevel);
			// The header line names the element, and each field is printed one indent level
			// deeper.
			_ps_.println(elemName + labels[3]);

			if (bagId != null)
			{
				bagId.print(_ps_, labels[2], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		try
		{
			if (bagValue != null)
			{
				bagValue.print(_ps_, labels[4], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		try
		{
			if (bagAttributes != null)
			{
				bagAttributes.print(_ps_, labels[1], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException m)
		{
			throw m;
		}

		indent(_ps_, indentLevel);
		_ps_.println("");
	}
	public Asn1ObjectIdentifier bagId;
	public Asn1OpenType bagValue;
	public _SetOfPKCS12Attribute bagAttributes;
	private static final long serialVersionUID = 55L;
}
