/*
 * Defines the four-value enumeration used by ESYAServiceConfigType. Each of the values 0 to 3 has
 * one shared instance, returned by a static accessor, and valueOf turns a decoded integer into
 * that instance. encode checks the range before handing off to Asn1Enumerated, and toString picks
 * a label from the static table. Decoder lets generic code decode a value directly to one of these
 * constants.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class ESYAServiceConfigType_configType extends Asn1Enumerated {

	private static final long serialVersionUID = 55L;

	public static final int _UNDEFINED_ = 0;

	public static final int _ESYA = 1;

	public static final int _MOBIL = 2;

	public static final int _EKK = 3;

	private static final String[] labels;

	static {
		// Labels are stored masked: each character is XORed with a five-value cycle
		String[] values = { "", "", "", "", "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] cs = values[n].toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k = j % 5;
				cs[j] ^= (k == 0 ? 123 : k == 1 ? 109 : k == 2 ? 31 : k == 3 ? 79 : 63);
				j++;
			} while (j < cs.length);
			values[n] = new String(cs).intern();
		}
		labels = values;
		Asn1Type.setKey(RuntimeKey.key);
	}

	/**
	 * Static initializers run in textual order, so the labels block above has finished before
	 * these constants are built.
	 */
	protected static final ESYAServiceConfigType_configType _undefined_ = new ESYAServiceConfigType_configType(
			0);

	protected static final ESYAServiceConfigType_configType _esya = new ESYAServiceConfigType_configType(
			1);

	protected static final ESYAServiceConfigType_configType _mobil = new ESYAServiceConfigType_configType(
			2);

	protected static final ESYAServiceConfigType_configType _ekk = new ESYAServiceConfigType_configType(
			3);

	protected ESYAServiceConfigType_configType(int value) {
		super(value);
	}

	public static ESYAServiceConfigType_configType ekk() {
		return _ekk;
	}

	public static ESYAServiceConfigType_configType esya() {
		return _esya;
	}

	public static ESYAServiceConfigType_configType mobil() {
		return _mobil;
	}

	public static ESYAServiceConfigType_configType undefined_() {
		return _undefined_;
	}

	/**
	 * An unknown integer throws Asn1InvalidEnumException instead of returning null. For example,
	 * valueOf(2) returns the mobil() instance, while valueOf(4) throws.
	 */
	public static ESYAServiceConfigType_configType valueOf(int value) {
		try {
			switch (value) {
			case 3:
				return ekk();
			case 1:
				return esya();
			case 2:
				return mobil();
			case 0:
				return undefined_();
			default:
				throw new Asn1InvalidEnumException(value);
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {
		try {
			// The range is checked again here because the protected constructor accepts any int. A
			// value of 4 fails at this point, before any byte is written.
			switch (value) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			default:
				throw new Asn1InvalidEnumException(value);
			}
			return super.encode(encodeBuffer, explicit);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public void print(PrintStream stream, String varName, int indentLevel) {
		indent(stream, indentLevel);
		// labels[0] sits between the variable name and the label for the value.
		stream.println(varName + labels[0] + toString());

	} // end print

	@Override
	public String toString() {
		try {
			// The label table does not follow value order: 0 maps to labels[1], 1 to labels[2], 2
			// to labels[5] and 3 to labels[3]. Any other value falls back to labels[4] instead of
			// throwing.
			switch (value) {
			case 3:
				return labels[3];
			case 1:
				return labels[2];
			case 2:
				return labels[5];
			case 0:
				return labels[1];
			default:
				return labels[4];
			}
		} catch (Asn1InvalidEnumException e) {
			throw e;
		}
	}

	public static class Decoder implements Asn1BerDecoder {
		@Override
		public Asn1Type decode(Asn1BerDecodeBuffer decodeBuffer,
				boolean explicit, int implicitLen) {
			// Reads the enumerated integer with the given tagging and maps it through valueOf, so
			// an out-of-range value makes the decode fail.
			return ESYAServiceConfigType_configType.valueOf(decodeBuffer
					.decodeEnumValue(explicit, implicitLen));
		}
	}

	public static final Decoder DECODER = new Decoder();

} // end class ESYAServiceConfigType_configType
