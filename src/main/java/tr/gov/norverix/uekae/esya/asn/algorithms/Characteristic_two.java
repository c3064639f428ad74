/*
 * Holds an INTEGER m, an OBJECT IDENTIFIER basis and an open-type parameters value as a BER
 * SEQUENCE in that order, and moves it to and from BER through the asn1j runtime. decode reads the
 * three elements in order and requires all of them. encode checks and writes them back to front,
 * parameters first, then adds the SEQUENCE header. Both decode and encode read
 * _algorithmsValues.index and fail with a missing-required exception when it is nonzero. print
 * shows the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Characteristic_two extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Exception and print texts filled once by the static block; decode uses index 0, encode 1 and
	 * 2, and print 3 to 5.
	 */
	private static final String[] messages;
	public Asn1Integer m;
	public Asn1ObjectIdentifier basis;
	public Asn1OpenType parameters;

	/**
	 * All three fields start as null, so encode throws until each is set.
	 */
	public Characteristic_two() {
		init();
	}

	/**
	 * Builds m and basis from raw values; parameters is stored as given, and nothing is checked
	 * until encode.
	 */
	public Characteristic_two(long m, int[] basis, Asn1OpenType parameters) {
		this.m = new Asn1Integer(m);
		this.basis = new Asn1ObjectIdentifier(basis);
		this.parameters = parameters;
	}

	public Characteristic_two(Asn1Integer m, Asn1ObjectIdentifier basis, Asn1OpenType parameters) {
		this.m = m;
		this.basis = basis;
		this.parameters = parameters;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen) {

		int _algIndex = _algorithmsValues.index;
		// _elmtLen defaults to implicitLen and is replaced by the matched SEQUENCE content length
		// only when explicit is set.
		int _elmtLen = implicitLen;
		if (explicit)
			try {
				_elmtLen = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception aE) {
				throw aE;
			}
		// Clears the fields so nothing from an earlier decode survives; a failure partway leaves
		// the elements decoded so far in place.
		this.init();
		// Bounds the element reads to _elmtLen bytes so expired() can report when the SEQUENCE
		// content is used up.
		Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, _elmtLen);
		IntHolder _integerIntHolder = new IntHolder();
		try {
			// Tag 2, the universal INTEGER, must come first; its length goes into the IntHolder,
			// which is reused for basis.
			if (!_seqContext.matchElemTag((short) 0, (short) 0, 2, _integerIntHolder, false)) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, "");
			}
			m = new Asn1Integer();
			m.decode(asn1BerDecodeBuffer, true, _integerIntHolder.value);
			if (_algIndex != 0) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, "");
			}
		} catch (Asn1Exception aE) {
			throw aE;
		}
		try {
			// Tag 6 is the universal OBJECT IDENTIFIER.
			if (!_seqContext.matchElemTag((short) 0, (short) 0, 6, _integerIntHolder, false)) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[0]);
			}
			basis = new Asn1ObjectIdentifier();
			basis.decode(asn1BerDecodeBuffer, true, _integerIntHolder.value);
			if (_algIndex != 0) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[0]);
			}
		} catch (Asn1Exception aE) {
			throw aE;
		}
		try {
			// parameters accepts any element, so the only check is that content remains; a
			// SEQUENCE used up after basis means parameters is missing.
			if (_seqContext.expired()) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
			}
			parameters = new Asn1OpenType();
			parameters.decode(asn1BerDecodeBuffer, true, 0);
			if (_algIndex != 0) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
			}
		} catch (Asn1Exception aE) {
			throw aE;
		}
		// Leftover content that starts with another INTEGER or OBJECT IDENTIFIER is treated as out
		// of order; any other trailing element stays unread.
		if (!_seqContext.expired())
			try {
				Asn1Tag _asn1Tag = asn1BerDecodeBuffer.peekTag();
				if (_asn1Tag.equals((short) 0, (short) 0, 2) || _asn1Tag.equals((short) 0, (short) 0, 6)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception aE) {
				throw aE;
			}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
		int _codeLen = 0;
		int _totElmtsLen = 0;
		int _algIndex = _algorithmsValues.index;
		// Encoding runs back to front: parameters, then basis, then m, so a null basis or m throws
		// after the earlier elements are already written to the buffer.
		if (parameters == null) {
			throw new Asn1MissingRequiredException(messages[1]);
		}
		_codeLen = parameters.encode(asn1BerEncodeBuffer, true);
		_totElmtsLen += _codeLen;
		if (_algIndex == 0) {
			if (basis == null) {
				throw new Asn1MissingRequiredException(messages[2]);
			}
			_codeLen = basis.encode(asn1BerEncodeBuffer, true);
			_totElmtsLen += _codeLen;
			if (_algIndex == 0) {
				if (m == null) {
					throw new Asn1MissingRequiredException("");
				}
				_codeLen = m.encode(asn1BerEncodeBuffer, true);
				_totElmtsLen += _codeLen;
				if (_algIndex == 0) {
					// Returns the summed element lengths, plus the SEQUENCE tag and length bytes
					// when explicit is set.
					if (explicit) {
						_codeLen = _totElmtsLen;
						_codeLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _codeLen);
					} else {
						_codeLen = _totElmtsLen;
					}
					return _codeLen;
				}
				throw new Asn1MissingRequiredException("");
			}
			throw new Asn1MissingRequiredException(messages[2]);
		}
		throw new Asn1MissingRequiredException(messages[1]);
	}

	/**
	 * Resets every field to null; decode calls it before reading.
	 */
	public void init() {
		m = null;
		basis = null;
		parameters = null;
	}

	@Override
	public void print(PrintStream p, String anyName, int anyIndex) {

		try {
			// Prints the name line at anyIndex, then m, basis and parameters one level deeper when
			// set, then an indented blank line.
			indent(p, anyIndex);

			p.println(anyName + messages[3]);
			if (m != null) {
				m.print(p, "", anyIndex + 1);
			}
		} catch (Asn1MissingRequiredException apE) {
			throw apE;
		}
		try {
			if (basis != null) {
				basis.print(p, messages[5], anyIndex + 1);
			}
		} catch (Asn1MissingRequiredException apE) {
			throw apE;
		}
		try {
			if (parameters != null) {
				parameters.print(p, messages[4], anyIndex + 1);
			}
		} catch (Asn1MissingRequiredException apE) {
			throw apE;
		}
		indent(p, anyIndex);
		p.println("");
	}

	static {
		// the messages are kept XOR-encoded and decoded once when the class loads
		String[] encodedMessages = {"", "", "", "", "", ""};
		String[] decodedMessages = new String[6];
		// Each character is XORed with a mask chosen by its position modulo 5, so positions 0 and
		// 5 share a mask; each result is interned.
		for (int index = 0; index < encodedMessages.length; index++) {
			char[] chars = encodedMessages[index].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 35;
						break;
					case 2:
						mask = 118;
						break;
					case 3:
						mask = 2;
						break;
					default:
						mask = 17;
				}
				chars[pos] = (char) (mask ^ chars[pos]);
				pos++;
			} while (pos < chars.length);
			decodedMessages[index] = new String(chars).intern();
		}
		messages = decodedMessages;
		Asn1Type.setKey(TypeKeys.key);
	}

}
