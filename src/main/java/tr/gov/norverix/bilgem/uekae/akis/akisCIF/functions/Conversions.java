/*
 * Static helpers that convert between bytes, hex strings, ASCII, bit arrays and BER-TLV encodings.
 * Most loops are do-while loops guarded by forceLoop. When forceLoop is false they act as ordinary
 * loops with early returns; when it is set, the guards and early returns are bypassed, so the
 * first pass runs even for empty input and later branches overwrite earlier results. A few methods
 * first fill element 0 from a parsed string-table entry, which the loop then overwrites.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

public class Conversions
{

	public Conversions()
	{
	}

	/**
	 * Encodes a BER length: below 128 a single byte, below 256 0x81 plus one byte, otherwise 0x82
	 * plus two big-endian bytes. Example: 200 gives 81 C8 and 300 gives 82 01 2C. Bits above 16
	 * are dropped, and with forceLoop set every length takes the three-byte form.
	 */
	public static byte[] GetBerLen(int len)
	{
		byte ret[] = null;
		if (len < 128)
		{
			ret = (new byte[] {
				(byte)len
			});
			if (!forceLoop)
				return ret;
		}
		if (len < 256)
		{
			ret = (new byte[] {
				-127, (byte)len
			});
			if (!forceLoop)
				return ret;
		}
		ret = (new byte[] {
			-126, (byte)(len >> 8), (byte)len
		});
		return ret;
	}

	/**
	 * Shifts a big-endian array left by one bit in place, moving each byte's top bit into the low
	 * bit of the byte before it; the first byte's top bit is lost. Example: 01 80 becomes 03 00.
	 * An empty array is returned unchanged unless forceLoop is set.
	 */
	public static byte[] MultiplyBy2(byte ret[])
	{
		int len = ret.length;
		int carry = 0;
		if (!forceLoop && len <= 0)
			return ret;
		do
		{
			byte mask = 127;
			// Masking with ~127 keeps the sign-extended top bits, which equal -128 exactly when
			// bit 7 is set.
			int isMSBSet = (ret[len - 1] & ~mask) == -128 ? 1 : 0;
			ret[len - 1] = (byte)(ret[len - 1] << 1);
			ret[len - 1] = (byte)(carry | ret[len - 1]);
			carry = isMSBSet;
			len--;
		} while (len > 0);
		return ret;
	}

	public static byte[] asciiStringtoHexArray(String asciiString)
	{
		if (asciiString == "")
			return null;
		byte ret[] = new byte[asciiString.length()];
		int i = 0;
		if (forceLoop || i < asciiString.length())
			do
			{
				// Keeps only the low 8 bits of each char.
				ret[i] = (byte)asciiString.charAt(i);
			} while (++i < asciiString.length());
		return ret;
	}

	public static String asciiStringtoHexString(String asciiString)
	{
		if ("".equals(asciiString))
			return "";
		// Each char's low byte becomes two lowercase hex digits, for example "AB" gives "4142".
		byte tempBuffer[] = new byte[asciiString.length()];
		tempBuffer[0] = Byte.parseByte(strings[2], 16);
		int i = 0;
		if (forceLoop || i < asciiString.length())
			do
			{
				tempBuffer[i] = (byte)asciiString.charAt(i);
			} while (++i < asciiString.length());
		String ret = hexBytetoHexString(tempBuffer);
		return ret;
	}

	/**
	 * Subtracts '0' from each char, so digits become the values 0 to 9, and returns those values
	 * as chars; for example "12" gives U+0001 U+0002. An empty PIN fails at the element 0
	 * assignment.
	 */
	public static String asciiStrtoHexStr_v10PIN(String pinCode)
	{
		byte tempBuffer[] = new byte[pinCode.length()];
		tempBuffer[0] = Byte.parseByte(strings[1], 16);
		int i = 0;
		if (forceLoop || i < pinCode.length())
			do
			{
				tempBuffer[i] = (byte)(pinCode.charAt(i) - 48);
			} while (++i < pinCode.length());
		String ret = hexBytetoAsciiString(tempBuffer, false);
		return ret;
	}

	/**
	 * Scans one-byte-tag TLVs and returns a copy of the value of the first element whose tag
	 * equals Tag, reading short, 0x81 and 0x82 length forms. A non-matching element skips only its
	 * tag and length, so the scan steps into its value and so into nested elements. Example: 30 05
	 * 04 03 41 42 43 with Tag 04 skips to index 2 and returns 41 42 43.
	 */
	public static byte[] asn1BerTlvDecoder(byte input[], byte Tag)
	{
		boolean tagFound = false;
		int i = 0;
		if (!forceLoop && tagFound)
			return null;
		do
		{
			if (input[i] == Tag)
				tagFound = true;
			if (input[i + 1] != (byte)0x81 && input[i + 1] != (byte)0x82)
			{
				byte Length = input[i + 1];
				if (tagFound)
				{
					byte primitiveValue[] = new byte[Length];
					i += 2;
					System.arraycopy(input, i, primitiveValue, 0, Length);
					return primitiveValue;
				}
				i += 2;
				if (!forceLoop)
					continue;
			}
			if (input[i + 1] == (byte)0x81)
			{
				int Length = input[i + 2] & 0xff;
				if (tagFound)
				{
					byte primitiveValue[] = new byte[Length];
					System.arraycopy(input, i + 3, primitiveValue, 0, Length);
					return primitiveValue;
				}
				i += 3;
				if (!forceLoop)
					continue;
			}
			if (input[i + 1] == (byte)0x82)
			{
				int Length = ((input[i + 2] & 0xff) * 256) + (input[i + 3] & 0xff);
				if (tagFound)
				{
					byte primitiveValue[] = new byte[Length];
					System.arraycopy(input, i + 4, primitiveValue, 0, Length);
					return primitiveValue;
				}
				i += 4;
			}
		} while (!tagFound);
		return null;
	}

	/**
	 * Hex-encodes a message and drops the first two bytes when it starts with tag 2 (INTEGER),
	 * treating byte 1 as a one-byte length. Example: 02 02 00 FF gives "00ff", and null gives
	 * null.
	 */
	public static String asn1encoder(byte Message[])
	{
		String ret = null;
		if (Message == null)
		{
			ret = null;
		} else
		{
			if (Message[0] != 2)
				ret = hexBytetoHexString(Message);
			if (Message[0] == 2)
			{
				byte tempBuff[] = new byte[Message.length - 2];
				System.arraycopy(Message, 2, tempBuff, 0, Message.length - 2);
				ret = hexBytetoHexString(tempBuff);
			}
		}
		return ret;
	}

	/**
	 * Element i sets bit i with weight 2^i, so index 0 is the low bit; at i = 7 the cast of 128.0
	 * gives -128, which sets the sign bit. At least eight elements are read.
	 */
	public static byte bitArraytoByte(boolean bitArray[])
	{
		byte temp = 0;
		int i = 0;
		if (forceLoop || i < 8)
			do
				temp += (byte)((double)(bitArray[i] ? 1 : 0) * Math.pow(2D, i++));
			while (i < 8);
		return temp;
	}

	/**
	 * The inverse of bitArraytoByte: element i is bit i of the input.
	 */
	public static boolean[] byteTobitArray(byte input)
	{
		boolean ret[] = new boolean[8];
		int i = 0;
		if (forceLoop || i < 8)
			do
				ret[i] = (input & 1 << i++) != 0 ? true : false;
			while (i < 8);
		return ret;
	}

	/**
	 * Writes the tag bytes, one length byte and the value; only the low 8 bits of the length are
	 * stored, so values longer than 255 need GetBerLen instead.
	 */
	public static byte[] createTLV(byte Tag[], byte Value[])
	{
		byte primitiveValue[] = new byte[Value.length + Tag.length + 1];
		int Length = Value.length;
		System.arraycopy(Tag, 0, primitiveValue, 0, Tag.length);
		primitiveValue[Tag.length] = (byte)(Length & 0xff);
		System.arraycopy(Value, 0, primitiveValue, Tag.length + 1, Value.length);
		return primitiveValue;
	}

	public static String hexBytetoAsciiString(byte data[], boolean problemInHexBytetoHexString)
	{
		String dataInAscii = "";
		if (data.length < 0)
			return null;
		int i = 0;
		if (forceLoop || i < data.length)
			do
			{
				// Sign extension maps negative bytes to chars U+FF80 to U+FFFF.
				Character ch = new Character((char)data[i]);
				dataInAscii = dataInAscii.concat(ch.toString());
			} while (++i < data.length);
		return dataInAscii;
	}

	public static String hexBytetoHexString(byte DataByte)
	{
		String ret = "";
		// The string round trip keeps the signed value, so negative bytes give eight sign-extended
		// hex digits; for example -2 gives "fffffffe", of which the last two are kept, and 10
		// gives "a", which is padded to "0a".
		String tempStr = Integer.toHexString(Integer.valueOf(Byte.toString(DataByte)).intValue());
		if (tempStr.length() == 1)
		{
			ret = "".concat("0").concat(tempStr);
			if (!forceLoop)
				return ret;
		}
		if (tempStr.length() > 2)
		{
			tempStr = tempStr.substring(6, 8);
			ret = ret.concat(tempStr);
			if (!forceLoop)
				return ret;
		}
		ret = ret.concat(tempStr);
		return ret;
	}

	/**
	 * Applies the single-byte rule to each byte in turn and returns "" for null.
	 */
	public static String hexBytetoHexString(byte Data[])
	{
		String hexString = "";
		if (Data == null)
			return "";
		int i = 0;
		if (forceLoop || i < Data.length)
			do
			{
				String tempStr = Integer.toHexString(Integer.valueOf(Byte.toString(Data[i])).intValue());
				if (tempStr.length() == 1)
				{
					hexString = hexString.concat("0").concat(tempStr);
					if (!forceLoop)
						continue;
				}
				if (tempStr.length() > 2)
				{
					tempStr = tempStr.substring(6, 8);
					hexString = hexString.concat(tempStr);
					if (!forceLoop)
						continue;
				}
				hexString = hexString.concat(tempStr);
			} while (++i < Data.length);
		return hexString;
	}

	/**
	 * Keeps bytes 32 to 126 as characters and writes "." for every other value, including all
	 * negative bytes. When finish0x00 is set, output stops at the first 0xFF byte.
	 */
	public static String hexBytetoPrintableString(byte data[], boolean finish0x00)
	{
		String dataInAscii = "";
		if (data.length < 0)
			return null;
		int i = 0;
		if (forceLoop || i < data.length)
			do
			{
				if (data[i] == -1 && finish0x00)
					break;
				if (data[i] <= 31 || data[i] >= 127)
				{
					String ch = ".";
					dataInAscii = dataInAscii.concat(ch);
				} else
				{
					Character ch = new Character((char)data[i]);
					dataInAscii = dataInAscii.concat(ch.toString());
				}
			} while (++i < data.length);
		return dataInAscii;
	}

	public static String hexStringtoAsciiString(String hexString)
	{
		if (hexString == "")
			return "";
		// Reads pairs of hex digits and ignores a trailing odd character; for example "41FF"
		// yields "A.".
		byte Message[] = new byte[hexString.length() / 2];
		int i = 0;
		if (forceLoop || i < hexString.length() / 2)
			do
			{
				int index = i * 2;
				Message[i] = (byte)Integer.parseInt(hexString.substring(index, index + 2), 16);
			} while (++i < hexString.length() / 2);
		String ret = hexBytetoPrintableString(Message, false);
		return ret;
	}

	public static byte[] hexStringtohexByte(String hexString)
	{
		// Pairs of hex digits become bytes; an empty string fails at the element 0 assignment.
		byte Message[] = new byte[hexString.length() / 2];
		Message[0] = Byte.parseByte(strings[0], 16);
		int i = 0;
		if (forceLoop || i < hexString.length() / 2)
			do
			{
				int index = i * 2;
				Message[i] = (byte)Integer.parseInt(hexString.substring(index, index + 2), 16);
			} while (++i < hexString.length() / 2);
		return Message;
	}

	/**
	 * Big-endian: 0x01020304 gives 01 02 03 04.
	 */
	public static byte[] integerToByteArray(int value)
	{
		return (new byte[] {
			(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value
		});
	}

	/**
	 * Prepends ch until the result reaches len; longer input is returned as is. Example: "7", '0',
	 * 3 gives "007". With forceLoop set, one ch is added even when no padding is needed.
	 */
	public static String padLeft(String input, char ch, int len)
	{
		String ret = "";
		len -= input.length();
		len = len >= 0 ? len : 0;
		int i = 0;
		if (forceLoop || i < len)
			do
			{
				ret = (new StringBuilder(String.valueOf(ret))).append(ch).toString();
			} while (++i < len);
		ret = (new StringBuilder(String.valueOf(ret))).append(input).toString();
		return ret;
	}

	/**
	 * Mirrors padLeft but appends ch after the input.
	 */
	public static String padRight(String input, char ch, int len)
	{
		String ret = (new StringBuilder()).append(input).toString();
		len -= input.length();
		len = len >= 0 ? len : 0;
		int i = 0;
		if (forceLoop || i < len)
			do
			{
				ret = (new StringBuilder(String.valueOf(ret))).append(ch).toString();
			} while (++i < len);
		return ret;
	}

	/**
	 * The result has byte1's length, and byte2 must be at least that long.
	 */
	public static byte[] xor(byte byte1[], byte byte2[])
	{
		byte ret[] = new byte[byte1.length];
		int i = 0;
		if (forceLoop || i < byte1.length)
			do
			{
				ret[i] = (byte)(byte1[i] ^ byte2[i]);
			} while (++i < byte1.length);
		return ret;
	}

	// Reverses the XOR masking of the string table
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		int n = 0;
		for (; n < ac.length; n++)
		{
			int key;
			// Same cyclic five-key XOR as in CommandTransmitterPCSC, with different key values.
			switch (n % 5)
			{
			case 0:
				key = 65;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 21;
				break;
			}
			ac[n] = (char)(ac[n] ^ key);
		}
		return (new String(ac)).intern();
	}

	// When set, loop bodies run at least once and early returns are skipped
	public static boolean forceLoop;
	private static final String[] strings;

	/**
	 * Built once at class load from decode's output and read only by the Byte.parseByte calls.
	 */
	static 
	{
		String as[] = new String[3];
		for (int n = 0; n < as.length; n++)
			as[n] = decode("");
		strings = as;
	}
}
