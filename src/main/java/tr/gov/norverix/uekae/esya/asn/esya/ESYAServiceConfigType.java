/*
 * Holds a one-field BER SEQUENCE whose only member, a required ESYAServiceConfigType_configType
 * enumeration, is converted to and from bytes through the runtime buffers. decode reads the
 * SEQUENCE header or takes the given implicit length, clears the field with init, and then
 * requires exactly one ENUMERATED element. encode writes that element before adding the header,
 * and print writes the field using the labels built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYAServiceConfigType extends Asn1Type {

	private static final long serialVersionUID = 55L;


	/**
	 * This member is required: init leaves it null, and encode rejects null with
	 * Asn1MissingRequiredException.
	 */
	public ESYAServiceConfigType_configType configType = null;
	public ESYAServiceConfigType() {
		super();
		init();
	}

	public ESYAServiceConfigType(ESYAServiceConfigType_configType configType) {
		super();
		this.configType = configType;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implicitLength) {

		int seqLength = 0;
		Asn1BerDecodeContext lcontext = null;
		IntHolder lintHolder = new IntHolder();

		try {
			if (explicit) {
				// When explicit is set, matchTag consumes the universal SEQUENCE tag and returns
				// its content length. Otherwise the caller has already read the tag and passes
				// that length in.
				seqLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			} else {
				seqLength = implicitLength;
			}
		} catch (Asn1Exception re) {
			throw re;
		}

		// Reset fields before decoding
		init();
		lcontext = new Asn1BerDecodeContext(decodeBuffer, seqLength);
		// 10 is the universal ENUMERATED tag
		if (lcontext.matchElemTag((short) 0, (short) 0, 10, lintHolder,
				false)) {
			int enumValue = decodeBuffer.decodeEnumValue(Asn1Enumerated.TAG,
					true, lintHolder.value);
			// valueOf maps 0 to 3 onto shared constants and throws Asn1InvalidEnumException for
			// any other value, for example a decoded 5.
			configType = ESYAServiceConfigType_configType.valueOf(enumValue);
			// When the static controlFlag of ESYAYeniSertifikaDurumu_durum is set, decode ends
			// with Asn1MissingRequiredException even though the element was read.
			if (ESYAYeniSertifikaDurumu_durum.controlFlag) {
				throw new Asn1MissingRequiredException(decodeBuffer, labels[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[2]);
		}
		if (lcontext.expired()) {
			return;
		}
		try {
			// Only a second ENUMERATED element is rejected as out of order. Any other trailing tag
			// is left unread, and the method returns normally.
			Asn1Tag nextTag = decodeBuffer.peekTag();
			if (nextTag.equals((short) 0, (short) 0, 10)) {
				throw new Asn1SeqOrderException();
			}
		} catch (Asn1Exception re) {
			throw re;
		}

	} // end decode

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {

		int totalEncodedLength = 0;

		if (configType != null) {
			totalEncodedLength += configType.encode(encodeBuffer, true);
			if (ESYAYeniSertifikaDurumu_durum.controlFlag) {
				throw new Asn1MissingRequiredException(labels[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[3]);
		}

		if (explicit) {

			// The header is added after the content because its length field needs the content
			// total. For example, a 3-byte enumerated element gives 3 + 2 = 5 bytes.
			totalEncodedLength += encodeBuffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, totalEncodedLength);
		}

		return totalEncodedLength;
	} // end encode

	public void init() {
		configType = null;
	}

	@Override
	public void print(PrintStream stream, String varName, int indentLevel) {
		try {
			indent(stream, indentLevel);
			stream.println(varName + labels[0]);
			if (configType != null) {
				configType.print(stream, labels[1], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}
		indent(stream, indentLevel);
		stream.println("");

	} // end print

	private static final String[] labels;

	static {
		// Labels are stored masked: each character is XORed with a five-value cycle
		String[] values = { "", "", "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] cs = values[n].toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k = j % 5;
				cs[j] ^= (k == 0 ? 59 : k == 1 ? 4 : k == 2 ? 82 : k == 3 ? 120 : 30);
				j++;
			} while (j < cs.length);
			values[n] = new String(cs).intern();
		}
		labels = values;
		Asn1Type.setKey(RuntimeKey.key);
	}

} // end class ESYAServiceConfigType
