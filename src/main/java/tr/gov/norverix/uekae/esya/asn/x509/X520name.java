/*
 * Holds one of five ASN.1 string types as a CHOICE. When decoding, the universal tag in front of
 * the value picks the option; when encoding, the stored choice ID does. decode reads the tag and
 * length, rewinds, lets the matching string type decode the whole element, checks the length and
 * stores it with setElement. encode casts the stored element back by choiceID and applies the same
 * length bounds. The static choiceNames table supplies the exception messages, the names returned
 * by getElemName and the header suffix used by print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.PrintStream;

public class X520name extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
/**
 * Choice IDs 1 to 5; decode, encode, getElemName and the set_ methods all rely on these numbers,
 * so a change here needs every switch changed with it.
 */
public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  /**
   * Filled once in the static block; fixed indexes pick the text for each length error, each
   * element name and the print header suffix.
   */
  private static final String[] choiceNames;

  static
  {
    // Names and messages are stored XOR-encoded and decoded once at class load
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; ++n)
    {
      decoded[n] = decodeName(encoded[n]);
    }
    choiceNames = decoded;
    Asn1Type.setKey(X520nameKey.KEY);
  }

  /**
   * Each char is XORed with one of five constants chosen by its position mod 5, so index 7 gives 7
   * % 5 = 2 and uses 80; the result is interned. The guard before the do-while keeps a zero-length
   * input from touching chars[0].
   */
  private static String decodeName(String s)
  {
    char[] chars = s.toCharArray();
    int pos = 0;
    if (chars.length > 0) do
    {
      int k = pos % 5;
      chars[pos] = (char) (chars[pos] ^ (k == 0 ? 90 : k == 1 ? 21 : k == 2 ? 80 : k == 3 ? 95 : 68));
      ++pos;
    } while (pos < chars.length);
    return new String(chars).intern();
  }

  public X520name()
  {
  }

  public X520name(byte compID, Asn1Type value)
  {
    setElement(compID, value);
  }

  public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean implicit, int explicitLen)
  {
    int expLen = 0;
    int length = 0;
    Asn1Tag tag = new Asn1Tag();
    // The mark lets each branch rewind after peeking at the header, so the chosen string type
    // reads its own tag and length again.
    decodeBuffer.mark(8);
    length = decodeBuffer.decodeTagAndLength(tag);

    int startPos = decodeBuffer.getByteCount();

    // Class 0 with numbers 12, 19, 20, 28 and 30 are the universal tags for UTF8String,
    // PrintableString, TeletexString, UniversalString and BMPString.
    if (tag.equals((short)0, (short)0, (short)12)) {
      decodeBuffer.reset();
      Asn1UTF8String o = new Asn1UTF8String();
      o.decode(decodeBuffer, true, length);
      // The bounds are inclusive in every branch: lengths 1 and 32768 pass, while 0 and 32769
      // raise Asn1ConsVioException carrying the bad length.
      if ((o.getLength() < 1) || (o.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[9], o.getLength());
      }

      setElement((byte)1, o);
    } else if (tag.equals((short)0, (short)0, (short)19)) {
      decodeBuffer.reset();
      Asn1PrintableString o = new Asn1PrintableString();
      o.decode(decodeBuffer, true, length);
      if ((o.getLength() < 1) || (o.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[8], o.getLength());
      }

      setElement((byte)2, o);
    } else if (tag.equals((short)0, (short)0, (short)20)) {
      decodeBuffer.reset();
      Asn1T61String o = new Asn1T61String();
      o.decode(decodeBuffer, true, length);
      if ((o.getLength() < 1) || (o.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[7], o.getLength());
      }

      setElement((byte)3, o);
    } else if (tag.equals((short)0, (short)0, (short)28)) {
      decodeBuffer.reset();
      Asn1UniversalString o = new Asn1UniversalString();
      o.decode(decodeBuffer, true, length);
      if ((o.getLength() < 1) || (o.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[5], o.getLength());
      }

      setElement((byte)4, o);
    } else if (tag.equals((short)0, (short)0, (short)30)) {
      decodeBuffer.reset();
      Asn1BMPString o = new Asn1BMPString();
      o.decode(decodeBuffer, true, length);
      if ((o.getLength() < 1) || (o.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[6], o.getLength());
      }

      setElement((byte)5, o);
    }
    else {
      throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
    }

    // The byte count from just after the header to the end of decoding is compared with the header
    // length. A mismatch raises Asn1InvalidLengthException, and the check is skipped when length
    // is -9999.
    int endPos = decodeBuffer.getByteCount();
    expLen = endPos - startPos;
    if ((length != -9999) && 
      (length != expLen))
      throw new Asn1InvalidLengthException();
  }

  /**
   * Only the chosen element is written, with its own tag since it is encoded with explicit true;
   * the choice adds no header, so the return value is that element's byte count.
   */
  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit)
  {
    int size = 0;
    int contentSize = 0;

    // Each case casts to the type that the matching set_ method stores; no set element or an ID
    // outside 1 to 5 ends in Asn1InvalidChoiceOptionException.
    switch (choiceID)
    {
    case 1:
      Asn1UTF8String v0 = (Asn1UTF8String)getElement();
      if ((v0.getLength() < 1) || (v0.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[4], v0.getLength());
      }

      contentSize += v0.encode(encBuf, true);
      break;
    case 2:
      Asn1PrintableString v2 = (Asn1PrintableString)getElement();
      if ((v2.getLength() < 1) || (v2.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[3], v2.getLength());
      }

      contentSize += v2.encode(encBuf, true);
      break;
    case 3:
      Asn1T61String v1 = (Asn1T61String)getElement();
      if ((v1.getLength() < 1) || (v1.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[2], v1.getLength());
      }

      contentSize += v1.encode(encBuf, true);
      break;
    case 4:
      Asn1UniversalString v3 = (Asn1UniversalString)getElement();
      if ((v3.getLength() < 1) || (v3.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[0], v3.getLength());
      }

      contentSize += v3.encode(encBuf, true);
      break;
    case 5:
      Asn1BMPString v4 = (Asn1BMPString)getElement();
      if ((v4.getLength() < 1) || (v4.getLength() > 32768))
      {
        throw new Asn1ConsVioException(choiceNames[1], v4.getLength());
      }

      contentSize += v4.encode(encBuf, true);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException();
    }

    size += contentSize;
    return size;
  }

  /**
   * Maps the current choice ID to its entry in choiceNames; index 11 is returned when no option
   * from 1 to 5 is set.
   */
  public String getElemName()
  {
    try
    {
      switch (choiceID)
      {
      case 1:
        return choiceNames[12];
      case 2:
        return choiceNames[14];
      case 3:
        return choiceNames[16];
      case 4:
        return choiceNames[13];
      case 5:
        return choiceNames[15];
      }
      return choiceNames[11];
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
  }

  /**
   * Writes varName plus a suffix, then the chosen element one level deeper under the name from
   * getElemName, then an empty line at the starting indent. With no element, only the header and
   * the empty line appear.
   */
  public void print(PrintStream outStream, String varName, int indent) {
    try {
      indent(outStream, indent);
      outStream.println(varName + choiceNames[10]);
      if (element != null)
        element.print(outStream, getElemName(), indent + 1);
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }

    indent(outStream, indent);
    outStream.println("");
  }

  /**
   * Each setter stores the value and sets choiceID to its constant, replacing any earlier choice.
   */
  public void set_utf8String(Asn1UTF8String value)
  {
    setElement((byte)1, value);
  }

  public void set_printableString(Asn1PrintableString value)
  {
    setElement((byte)2, value);
  }

  public void set_teletexString(Asn1T61String value)
  {
    setElement((byte)3, value);
  }

  public void set_universalString(Asn1UniversalString value)
  {
    setElement((byte)4, value);
  }

  public void set_bmpString(Asn1BMPString value)
  {
    setElement((byte)5, value);
  }
}
