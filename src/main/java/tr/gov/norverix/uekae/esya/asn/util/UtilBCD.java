/*
 * Builds and reads six-byte dates in which each byte holds one decimal digit: two each for the
 * year within the 2000s, the month and the day. It also packs a year's last two digits into one
 * byte. date() produces the digit bytes through convertToBCD. getAs_yyyyMMdd turns such bytes, raw
 * or taken from ECed/ECxd values, back into a digit string, and compare() orders dates by that
 * string.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Calendar;

import tr.gov.norverix.uekae.esya.api.asn.cvc.ECed;
import tr.gov.norverix.uekae.esya.api.asn.cvc.ECxd;

public class UtilBCD {

	// Encoded string constants, decoded once when the class is loaded
	private static final String[] STRINGS = new String[] { decodeString(""), decodeString("") };

	/**
	 * XORs each character with a key that repeats every five positions, chosen by index modulo 5,
	 * then interns the result.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int keyIndex = i % 5;
			chars[i] = (char) (chars[i] ^ (keyIndex == 0 ? 52 : keyIndex == 1 ? 92 : keyIndex == 2 ? 120 : keyIndex == 3 ? 85 : 69));
		}
		return new String(chars).intern();
	}

	/**
	 * Orders two dates by their digit strings. Both values must yield six bytes, or getAs_yyyyMMdd
	 * throws.
	 */
	public static int compare(ECed ced1, ECed ced2){
		return getAs_yyyyMMdd(ced1).compareTo(getAs_yyyyMMdd(ced2));
	}

	public static int compare(ECxd cxd1, ECxd cxd2){
		return getAs_yyyyMMdd(cxd1).compareTo(getAs_yyyyMMdd(cxd2));
	}

	/**
	 * Writes the decimal digits of integer one per byte and left-pads a single digit with zero, so
	 * 7 gives {0,7} and 24 gives {2,4}. Three or more digits overrun the two-byte array and throw.
	 * A negative value such as -1 fails when the minus sign is parsed.
	 */
	public static byte[] convertToBCD(int integer){
		StringBuilder result = new StringBuilder(Integer.toString(integer));
		if (result.length() < 2) {
			result.insert(0, 0);
		}
		byte[] temp = new byte[2];
		for (int i = 0; i < result.length(); i++) {
			temp[i] = (byte) Integer.parseInt(result.substring(i, i+1));
		}
		return temp;
	}

	/**
	 * Years outside 2000–2099 make convertToBCD throw. Example: 2024, 3, 7 gives {2,4,0,3,0,7}.
	 */
	public static byte[] date(int yyyy, int MM, int dd){
		byte[] yy = convertToBCD(yyyy - 2000);
		byte[] m = convertToBCD(MM);
		byte[] d = convertToBCD(dd);
		byte[] result = new byte[yy.length + m.length + d.length];
		System.arraycopy(yy, 0, result, 0, yy.length);
		System.arraycopy(m, 0, result, yy.length, m.length);
		System.arraycopy(d, 0, result, yy.length + m.length, d.length);
		return result;
	}

	public static String getAs_yyyyMMdd(ECed ced) {
		return getAs_yyyyMMdd(ced.getByteValues());
	}

	public static String getAs_yyyyMMdd(ECxd cxd) {
		return getAs_yyyyMMdd(cxd.getByteValues());
	}

	/**
	 * Appends each byte's decimal value after STRINGS[1], so {2,4,0,3,0,7} yields the digits
	 * 240307 after that prefix. Strings of equal length order the same way as the dates, which is
	 * what compare() depends on.
	 */
	public static String getAs_yyyyMMdd(byte[] bcd) {
		if (bcd == null || bcd.length != 6) {
			throw new IllegalArgumentException(STRINGS[0]);
		}
		String result = "";

		result += STRINGS[1];
		result += bcd[0];
		result += bcd[1];

		result += bcd[2];
		result += bcd[3];

		result += bcd[4];
		result += bcd[5];

		return result;
	}

	/**
	 *	Gives BCD representation of last 2 digits of 
	 *	given year as single byte 
	 */
	public static byte year(int yyyy){
		byte b1, b2;
		String yyyyToStr = Integer.toString(yyyy);
		String fourDigitYear = yyyyToStr.substring(yyyyToStr.length()-2, yyyyToStr.length());
		// Example: for 2024 the last two characters are 24, the high nibble is 2<<4 = 0x20 and the
		// low nibble is 4, giving 0x24. A year string shorter than two characters makes the
		// substring throw.
		b1 = (byte) ( (byte) Integer.parseInt( String.valueOf(fourDigitYear.charAt(0)) ) << 4);
		b2 = (byte) ( (byte) Integer.parseInt( String.valueOf(fourDigitYear.charAt(1)) ) );
		return (byte) (b1 | b2);
	}

	/**
	 * Prints the digit string of an ECed built from the current calendar.
	 */
	public static void main(String[] args) {
		ECed hataErd = new ECed(Calendar.getInstance());
		System.out.println(UtilBCD.getAs_yyyyMMdd(hataErd.getByteValues()));
	}
}
