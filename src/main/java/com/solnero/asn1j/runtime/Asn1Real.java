/*
 * ASN.1 REAL kept as a double. encode unpacks the IEEE bits into an odd mantissa and a base-2
 * exponent and writes contents back to front, then adds tag and length. decode branches on the
 * first content octet into binary, special or decimal forms. normalizedRealValueToString gives a
 * canonical text form.
 */
package com.solnero.asn1j.runtime;

import java.io.PrintStream;
import java.math.BigDecimal;

/**
 * ASN.1 REAL held as a double. BER/DER: zero has no contents, the special values one octet, and
 * other values the binary form (base 2, odd mantissa); decimal (NR1-3) contents are read too.
 */
public class Asn1Real extends Asn1Type {

	private static final long serialVersionUID = 1L;

	public static final Asn1Tag TAG = new Asn1Tag (Asn1Tag.UNIV, Asn1Tag.PRIM, 9);

	public double value;

	public Asn1Real () {
	}

	public Asn1Real (double value) {
		this.value = value;
	}

	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;
		double v = value;
		// 1/v tells +0 (gives +infinity) from -0 (gives -infinity); only +0 gets empty contents,
		// and -0 falls through to 0x43.
		if (v == 0 && 1 / v > 0) len = 0;
		else if (v == Double.POSITIVE_INFINITY) { buffer.copy ((byte) 0x40); len = 1; }
		else if (v == Double.NEGATIVE_INFINITY) { buffer.copy ((byte) 0x41); len = 1; }
		else if (Double.isNaN (v)) { buffer.copy ((byte) 0x42); len = 1; }
		else if (v == 0) { buffer.copy ((byte) 0x43); len = 1; }
		else {
			// 1075 is the 1023 bias plus the 52 stored mantissa bits, so value = mantissa * 2^exp.
			// Subnormals (exp 0) use exponent 1 and no hidden bit. Example 1.5: exp 1023 - 1075 =
			// -52; dropping 51 trailing zeros leaves mantissa 3 and exp -1.
			long bits = Double.doubleToLongBits (v);
			int exp = (int) ((bits >> 52) & 0x7FF);
			long mantissa = bits & 0xFFFFFFFFFFFFFL;
			if (exp == 0) exp = 1; else mantissa |= 1L << 52;
			exp -= 1075;
			int shift = Long.numberOfTrailingZeros (mantissa);
			mantissa >>>= shift;
			exp += shift;
			len = 0;
			// The buffer is filled back to front (tag and length are prefixed later), so the low
			// octet goes first and the result reads big-endian.
			for (long m = mantissa; m != 0; m >>>= 8) { buffer.copy ((byte) m); len++; }
			int expLen = buffer.encodeIntValue (exp);
			len += expLen;
			if (expLen > 3) throw new Asn1Exception ("REAL exponent too large");
			// First octet: 0x80 for binary, 0x40 for negative, base 2 and scale 0 as zero bits,
			// and the exponent length minus one. Example 1.5 gives 80 FF 03.
			buffer.copy ((byte) (0x80 | (v < 0 ? 0x40 : 0) | (expLen - 1)));
			len++;
		}
		if (explicit) len += buffer.encodeTagAndLength (TAG, len);
		return len;
	}

	public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int len = explicit ? matchTag (buffer, TAG) : implicitLength;
		if (len == 0) {
			value = 0;
			return;
		}
		byte[] c = buffer.readBytes (len);
		int first = c[0] & 0xFF;
		if ((first & 0x80) != 0) {
			// Bits 6-5 select the base; the value 3 has no base and is refused.
			int base = new int[] { 2, 8, 16, 0 }[(first >> 4) & 3];
			if (base == 0) throw new Asn1Exception (buffer, "Invalid REAL base");
			int scale = (first >> 2) & 3;
			int expLen = (first & 3) + 1, pos = 1;
			// A length field of 3 means the next octet holds the exponent length.
			if (expLen == 4) expLen = c[pos++] & 0xFF;
			if (pos + expLen > len) throw new Asn1InvalidLengthException ();
			// The first exponent octet is sign-extended and the rest are added unsigned, giving a
			// two's complement exponent.
			long exp = c[pos];
			for (int i = 1; i < expLen; i++) exp = (exp << 8) | (c[pos + i] & 0xFF);
			pos += expLen;
			BigDecimal m = BigDecimal.ZERO;
			// Accumulating in BigDecimal keeps mantissas longer than eight octets from
			// overflowing.
			for (int i = pos; i < len; i++) m = m.multiply (BigDecimal.valueOf (256)).add (BigDecimal.valueOf (c[i] & 0xFF));
			// The value is mantissa * 2^scale * base^exponent, negated when the sign bit is set.
			double d = m.doubleValue () * Math.pow (2, scale) * Math.pow (base, exp);
			value = (first & 0x40) != 0 ? -d : d;
		}
		else if ((first & 0x40) != 0) {
			switch (first) {
			case 0x40: value = Double.POSITIVE_INFINITY; break;
			case 0x41: value = Double.NEGATIVE_INFINITY; break;
			case 0x42: value = Double.NaN; break;
			case 0x43: value = -0.0; break;
			default: throw new Asn1Exception (buffer, "Invalid REAL special value");
			}
		}
		else {
			try {
				// The first octet's NR form is not checked; the digits are trimmed, and a comma is
				// taken as the decimal mark.
				value = Double.parseDouble (new String (c, 1, len - 1, java.nio.charset.StandardCharsets.US_ASCII).trim ().replace (',', '.'));
			}
			catch (NumberFormatException e) {
				throw new Asn1Exception (buffer, "Invalid decimal REAL");
			}
		}
	}

	/** Canonical text of a real value: "0", "-0", "INF", "-INF", "NaN" or mantissa "E" exponent, e.g. "15E-1". */
	public static String normalizedRealValueToString (double d) {
		if (Double.isNaN (d)) return "NaN";
		if (Double.isInfinite (d)) return d > 0 ? "INF" : "-INF";
		if (d == 0) return 1 / d > 0 ? "0" : "-0";
		// Double.toString gives the shortest form. Example: 1.5 gives unscaled 15 and scale 1, so
		// "15E-1"; 100.0 strips to 1E+2, so "1E2".
		BigDecimal b = new BigDecimal (Double.toString (d)).stripTrailingZeros ();
		return b.unscaledValue () + "E" + (-b.scale ());
	}

	public boolean equals (Object o) {
		// Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
		// Double.hashCode.
		return o instanceof Asn1Real && Double.compare (((Asn1Real) o).value, value) == 0;
	}

	public int hashCode () {
		return Double.hashCode (value);
	}

	public String toString () {
		return Double.toString (value);
	}

	public void print (PrintStream out, String name, int level) {
		indent (out, level);
		out.println (name + " = " + value);
	}
}
