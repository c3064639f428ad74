package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Asn1Real10 extends Asn1UTF8String {

	static private final long serialVersionUID = -4325632075269696709L;

	public Asn1Real10() {
	}

	public Asn1Real10(String aVal) {
		super(aVal);
	}

	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit)
			 {

		if (!aBuffer.isBER())
			return encode((Asn1DerEncodeBuffer) aBuffer, explicit);

		byte numberForm = getNumberForm();

		int codeLength = 0;
		if (numberForm > 0) {

			codeLength = value.length() + 1;

			aBuffer.checkSize(codeLength);

			super.encode(aBuffer, false);

			aBuffer.copy(numberForm);
		}

		if (explicit)
			codeLength += aBuffer.encodeTagAndLength(TAG, codeLength);

		return codeLength;
	}

	public int encode(Asn1DerEncodeBuffer aBuffer, boolean explicit)
			 {

		convertToNR3Form(false);

		int codeLength = mStringBuffer.length();

		if (codeLength > 0) {

			codeLength++; // extra octet necessary

			aBuffer.checkSize(codeLength);

			// Copy string representation
			aBuffer.copy(mStringBuffer.toString().getBytes());

			// Copy number form
			aBuffer.copy((byte) 3);
		}

		if (explicit)
			codeLength += aBuffer.encodeTagAndLength(TAG, codeLength);

		return codeLength;
	}

	public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit,
			int expectedLen) {

		if (explicit)
			expectedLen = Asn1Type.matchTag(aBuffer, TAG);

		if (expectedLen > 0) {

			// Read first octet
			aBuffer.read();

			super.decode(aBuffer, false, expectedLen - 1);
		}
		else {
			value = "0";
		}
		
		// License check
		licenseChecker.lcheck(1);

		aBuffer.setTypeCode((short) 9);
	}

	public void encode(Asn1BerOutputStream aBuffer, boolean explicit)
			 {

		if (!aBuffer.isBER())
			encode((Asn1CerOutputStream) aBuffer, explicit);
		else {

			byte numberForm = getNumberForm();

			int codeLength = 0;
			if (numberForm > 0)
				codeLength = value.length() + 1;

			if (explicit)
				aBuffer.encodeTagAndLength(TAG, codeLength);

			if (numberForm > 0) {
				aBuffer.write(numberForm);

				aBuffer.write(value.getBytes());
			}
		}
	}

	public void encode(Asn1CerOutputStream aBuffer, boolean explicit)
			 {

		convertToNR3Form(false);

		int codeLength = mStringBuffer.length();

		if (codeLength > 0) {

			codeLength++; // extra octet necessary
		}

		if (explicit)
			aBuffer.encodeTagAndLength(TAG, codeLength);

		if (codeLength > 0) {

			// Copy number form
			aBuffer.write(3);

			// Copy string representation
			aBuffer.write(mStringBuffer.toString().getBytes());
		}
	}

	public void encode(Asn1XerEncoder xb, String elemName) {
		String name = elemName;
		if (name == null)
			name = "REAL";
		xb.encodeStartElement(name);
		convertToNR3Form(true);
		xb.copy(mStringBuffer.toString());
		xb.encodeEndElement(name);
	}

	public void encode(Asn1XmlEncoder xb, String elemName, String nsPrefix) {
		String name = elemName;
		if (name == null)
			name = "REAL";
		xb.encodeStartElement(name, nsPrefix, true);
		convertToDecimal();
		xb.copy(mStringBuffer.toString());
		xb.encodeEndElement(name, nsPrefix);
	}

	public void encode(Asn1PerOutputStream aBuffer) throws IOException {

		encode(aBuffer.encodeBuffer);

		aBuffer.flushBuffer(false);
	}

	public void encode(Asn1PerEncodeBuffer aBuffer) {

		convertToNR3Form(false);

		int codeLength = mStringBuffer.length();

		if (codeLength > 0)
			codeLength++; // extra octet necessary

		aBuffer.encodeLength(codeLength);

		if (codeLength > 0) {

			aBuffer.byteAlign();

			// Add first octet - number form marker
			mStringBuffer.insert(0, '\u0003');

			aBuffer.copy(mStringBuffer.toString().getBytes());
		}
	}

	public void decode(Asn1PerDecodeBuffer aBuffer) {

		long lenValue = aBuffer.decodeLength();
		int lenval = 0;

		if (lenValue > 0) {

			if ((lenValue - 1) * 8 > Integer.MAX_VALUE)
				throw new Asn1InvalidLengthException();

			lenval = (int) lenValue;

			lenval--; // subtract the number form octet length

			// Force byte alignment
			aBuffer.byteAlign();

			// Read number form
			byte numberForm = (byte) aBuffer.decodeBitsToInt(8);

			if (numberForm != 3)
				throw new Asn1Exception(
						"Invalid value of number form marker (must be 3)");

			byte[] buff = new byte[lenval];

			aBuffer.decodeBitsToOctetArray(buff, 0, lenval * 8);

			String s = new String(buff);
			value = s;
			
			return;
		}
		
		String s = "0";
		value = s;
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();

		in.readShort();
		value = in.readUTF();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();

		out.writeShort(1);
		out.writeUTF(value);
	}

	public static byte getNumberForm(String s) {

		int len = s.length();
		char ch;

		/*
		 * Possible types of number representation (* denotes arbitrary number
		 * of digits [0..9]): NR1 n1* NR2 n1*.n2* n1*.n2*Een3* n1*E.
		 * 
		 * Here we check for the presence of point and/or exponent sign and then
		 * define number form. A value without any non-zero mantissa digit
		 * yields 0.
		 */
		boolean isInteger = true;
		int numberForm = 1;

		for (int i = 0; i < len; i++) {

			ch = s.charAt(i);

			if (ch == '.') {
				numberForm = 2;
			}
			else if (ch == 'e' || ch == 'E') {
				numberForm = 3;
			}
			else if (numberForm != 3 && ch > '0' && ch <= '9') {
				isInteger = false;
			}
		}

		if (isInteger)
			numberForm = 0;

		return (byte) numberForm;
	}

	public void encodeAttribute(Asn1XmlEncoder xb, String attrName) {
		if (attrName != null) {
			convertToDecimal();
			xb.encodeAttr(attrName, mStringBuffer.toString());
		}
	}

	public byte getNumberForm() {
		return getNumberForm(value);
	}

	public void convertToDecimal() {

		// Skip leading blanks, zeros and signs
		int i = 0;
		boolean isNegative = false;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch == '-')
				isNegative = true;
			else if (ch != ' ' && ch != '0' && ch != '+')
				break;

			i++;
		}

		// Beginning and end of digits and number of digits to print
		int start = i, end = i, decimalPos = 0;
		int nDigits = 0;
		boolean fractionalPlace = false;

		// Identify the decimal place
		int zeroCount = 0;
		while (i < value.length()) {

			char ch = value.charAt(i);

			// Save zeros count
			if (ch == '0') {
				zeroCount++;
				i++;
				continue;
			}

			// Determine the start of digits
			if (ch > '0' && ch <= '9') {

				// Remove leading zeros
				if ((nDigits == 0) && fractionalPlace) {
					decimalPos = -(zeroCount);

					nDigits = 1;
					start = i;
				}
				else {
					nDigits += zeroCount + 1;
				}

				end = i + 1;
				i++;

				zeroCount = 0;
				continue;
			}

			// Save decimal place
			if (ch == '.') {
				decimalPos = nDigits + zeroCount;
				fractionalPlace = true;

				i++;
				continue;
			}

			// Exponent marker: mantissa ends here
			if (ch == 'e' || ch == 'E') {

				i++;
				break;
			}

			if (ch != ' ')
				break;

			i++;
		}

		if (mStringBuffer == null)
			mStringBuffer = new StringBuffer();

		mStringBuffer.setLength(0);

		if (nDigits == 0) {
			mStringBuffer.append('0');

			return;
		}
		else if (!fractionalPlace) {
			decimalPos = nDigits + zeroCount;
		}

		/* Exponent parsing */

		// Skip leading blanks, zeros and signs
		boolean isExpNegative = false;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch == '-')
				isExpNegative = true;
			else if (ch != ' ' && ch != '0' && ch != '+')
				break;

			i++;
		}

		int exponent = 0;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch >= '0' && ch <= '9') {
				int j2 = (int) (ch - '0');
				exponent = exponent * 10 + j2;

				i++;
				continue;
			}

			if (ch != ' ')
				break;

			i++;
		}

		if (isExpNegative)
			exponent = -exponent;

		exponent += decimalPos;

		/* End of exponent parsing */

		if (isNegative)
			mStringBuffer.append('-');

		// Handle proper decimal place in a case: 0.00001
		if (exponent <= 0) {

			mStringBuffer.append('0');

			if (nDigits > 0)
				mStringBuffer.append('.');
		}

		while (exponent < 0) {
			exponent++;
			mStringBuffer.append('0');
		}

		char ch;
		while (start != end) {

			ch = value.charAt(start++);

			if (ch >= '0' && ch <= '9') {

				mStringBuffer.append(ch);

				if (--exponent == 0 && start != end) {
					mStringBuffer.append('.');
				}
			}
		}

		while (exponent > 0) {
			exponent--;
			mStringBuffer.append('0');
		}
	}

	public void convertToNR3Form(boolean scientific) {

		// Skip leading blanks, zeros and signs
		int i = 0;
		boolean isNegative = false;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch == '-')
				isNegative = true;
			else if (ch != ' ' && ch != '0' && ch != '+')
				break;

			i++;
		}

		// Beginning and end of digits and number of digits to print
		int start = i, end = i, decimalPos = 0;
		int nDigits = 0;
		boolean fractionalPlace = false;

		// Identify the decimal place
		int zeroCount = 0;
		while (i < value.length()) {

			char ch = value.charAt(i);

			// Save zeros count
			if (ch == '0') {
				zeroCount++;
				i++;
				continue;
			}

			// Determine the start of digits
			if (ch > '0' && ch <= '9') {

				// Remove leading zeros
				if (nDigits == 0 && fractionalPlace) {
					decimalPos = -(zeroCount);

					nDigits = 1;
					start = i;
				}
				else {
					nDigits += zeroCount + 1;
				}

				end = i + 1;
				i++;

				zeroCount = 0;
				continue;
			}

			// Save decimal place
			if (ch == '.') {
				decimalPos = nDigits + zeroCount;
				fractionalPlace = true;

				i++;
				continue;
			}

			// Exponent marker: mantissa ends here
			if (ch == 'e' || ch == 'E') {

				i++;
				break;
			}

			if (ch != ' ')
				break;

			i++;
		}

		if (!fractionalPlace) {
			decimalPos = nDigits + zeroCount;
		}

		/* Exponent parsing */

		// Skip leading blanks, zeros and signs
		boolean isExpNegative = false;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch == '-')
				isExpNegative = true;
			else if (ch != ' ' && ch != '0' && ch != '+')
				break;

			i++;
		}

		int exponent = 0;
		while (i < value.length()) {

			char ch = value.charAt(i);

			if (ch >= '0' && ch <= '9') {
				int j2 = (int) (ch - '0');
				exponent = exponent * 10 + j2;

				i++;
				continue;
			}

			if (ch != ' ')
				break;

			i++;
		}

		if (isExpNegative)
			exponent = -exponent;

		exponent += decimalPos;

		/* End of exponent parsing */

		if (mStringBuffer == null) {
			mStringBuffer = new StringBuffer();
			mStringBuffer.setLength(0);
		}
		else {
			mStringBuffer.setLength(0);
		}

		if (scientific) {

			if (nDigits > 0) {

				// Adjust exponent for one digit beforehand:
				exponent--;

				if (isNegative)
					mStringBuffer.append('-');

				mStringBuffer.append(value.charAt(start++));

				// A single significant digit still gets a fraction: n.0E...
				if (nDigits == 1)
					mStringBuffer.append(".0E");
				else {

					mStringBuffer.append('.');

					char ch;
					while (start != end) {
						ch = value.charAt(start++);
						if (ch >= '0' && ch <= '9') {
							mStringBuffer.append(ch);
						}
					}

					mStringBuffer.append('E');
				}

				mStringBuffer.append(exponent);
			}
			else
				mStringBuffer.append('0');

			return;
		}

		if (nDigits <= 0)
			return;

		exponent -= nDigits;

		if (isNegative)
			mStringBuffer.append('-');

		char ch;
		while (start != end) {
			ch = value.charAt(start++);
			if (ch >= '0' && ch <= '9') {
				mStringBuffer.append(ch);
			}
		}

		mStringBuffer.append(".E");
		if (exponent == 0) {
			mStringBuffer.append("+0");
			return;
		}

		mStringBuffer.append(exponent);
	}

	private static Asn1IntCodec licenseChecker = Asn1IntCodec.getInstance();

	public static final Asn1Tag TAG = new Asn1Tag((short) 0, (short) 0, 9);
}
