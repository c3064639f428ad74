/*
 * Represents a BER-encoded choice among five character-string types, each restricted to a
 * getLength() of 1 to 128. decode reads one tag and length, picks the alternative from the
 * universal tag number, lets that alternative decode itself, checks its length range and stores it
 * with setElement under the matching choice id. encode works the other way, starting from
 * choiceID, while getElemName and print report the chosen alternative using names from the
 * decodedStrings table. The static initializer fills that table and registers a runtime key with
 * Asn1Type when the class is initialized.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.PrintStream;

/**
 *    X520LocalityName ::= CHOICE {
 *          teletexString     TeletexString (SIZE (1..128)),
 *          printableString   PrintableString (SIZE (1..128)),
 *          universalString   UniversalString (SIZE (1..128)),
 *          utf8String        UTF8String (SIZE (1..128)),
 *          bmpString         BMPString  (SIZE (1..128))
 *      }
 */
public class X520LocalityName extends Asn1Choice
{

  private static final long serialVersionUID = 55L;

  /**
   * Choice ids stored in choiceID. encode and getElemName switch on the literal values 1 to 5, so
   * these numbers must stay in step with those cases. They follow their own order, not the order
   * of alternatives in the ASN.1 definition above.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  /**
   * Creates a choice with no element set, to be filled by decode or one of the setters.
   */
  public X520LocalityName () {}

  /**
   * Stores the pair without checking that the element's class matches choiceId. encode casts
   * getElement() to the class for choiceID, so a mismatch surfaces there as a ClassCastException.
   */
  public X520LocalityName (byte choiceId, Asn1Type element)
  {
    setElement(choiceId, element);
  }

  /**
   * Each setter selects its alternative and stores the value. The 1..128 length rule is not
   * checked here, only later in encode.
   */
  public void set_utf8String (Asn1UTF8String value)
  {
    setElement(_UTF8STRING, value);
  }

  public void set_printableString (Asn1PrintableString value)
  {
    setElement(_PRINTABLESTRING, value);
  }

  public void set_teletexString (Asn1T61String value)
  {
    setElement(_TELETEXSTRING, value);
  }

  public void set_universalString (Asn1UniversalString value)
  {
    setElement(_UNIVERSALSTRING, value);
  }

  public void set_bmpString (Asn1BMPString value)
  {
    setElement(_BMPSTRING, value);
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _b, boolean _explicit, int p_elemLen)
  {
    Asn1Tag _chTag = new Asn1Tag();
    int _elemLen;
    int _ach_startCount;
    int _consumed;

    // Marks the position before the tag so each branch's reset rewinds to it, letting the chosen
    // string type read its own tag and length with explicit set to true.
    _b.mark(8);
    _elemLen = _b.decodeTagAndLength(_chTag);
    // Byte count just after the header, compared later with the count after decoding to verify the
    // element length.
    _ach_startCount = _b.getByteCount();

    // Universal class tag number 12 is UTF8String. The later branches test 19 for PrintableString,
    // 20 for TeletexString, 28 for UniversalString and 30 for BMPString.
    if (_chTag.equals((short) 0, (short) 0, 12)) {
      _b.reset();
      Asn1UTF8String _oc = new Asn1UTF8String();
      try
      {
        _oc.decode(_b, true, _elemLen);
        // Rejects values outside 1..128 after decoding. A string of length 0 or 129 throws
        // Asn1ConsVioException before setElement is reached.
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[6], _oc.getLength());
        }
        setElement(_UTF8STRING, _oc);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }
    else if (_chTag.equals((short) 0, (short) 0, 19)) {
      _b.reset();
      Asn1PrintableString _oc = new Asn1PrintableString();
      try
      {
        _oc.decode(_b, true, _elemLen);
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[5], _oc.getLength());
        }
        setElement(_PRINTABLESTRING, _oc);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }
    else if (_chTag.equals((short) 0, (short) 0, 20)) {
      _b.reset();
      Asn1T61String _oc = new Asn1T61String();
      try
      {
        _oc.decode(_b, true, _elemLen);
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[8], _oc.getLength());
        }
        setElement(_TELETEXSTRING, _oc);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }
    else if (_chTag.equals((short) 0, (short) 0, 28)) {
      _b.reset();
      Asn1UniversalString _oc = new Asn1UniversalString();
      try
      {
        _oc.decode(_b, true, _elemLen);
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[7], _oc.getLength());
        }
        setElement(_UNIVERSALSTRING, _oc);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }
    else if (_chTag.equals((short) 0, (short) 0, 30)) {
      _b.reset();
      Asn1BMPString _oc = new Asn1BMPString();
      try
      {
        _oc.decode(_b, true, _elemLen);
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[9], _oc.getLength());
        }
        setElement(_BMPSTRING, _oc);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }
    else {
      try
      {
        throw new Asn1InvalidChoiceOptionException(_b, _chTag);
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }

    // Bytes read since the header. A mismatch with the header's length means the content was not
    // consumed exactly. The check is skipped when decodeTagAndLength returned -9999.
    _consumed = _b.getByteCount() - _ach_startCount;
    if ((_elemLen != -9999) && (_elemLen != _consumed))
      try
      {
        throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
  {
    int _chSize = 0;

    // Each case casts the stored element and repeats the 1..128 check, so values set through the
    // setters are validated here. It then encodes the element with its own tag and adds the
    // returned length to _chSize.
    switch (choiceID)
    {
    case 1:
      {
        Asn1UTF8String _oc = (Asn1UTF8String)getElement();
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[2], _oc.getLength());
        }
        _chSize += _oc.encode(_b, true);
      }
      break;
    case 2:
      {
        Asn1PrintableString _oc = (Asn1PrintableString)getElement();
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[4], _oc.getLength());
        }
        _chSize += _oc.encode(_b, true);
      }
      break;
    case 3:
      {
        Asn1T61String _oc = (Asn1T61String)getElement();
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[1], _oc.getLength());
        }
        _chSize += _oc.encode(_b, true);
      }
      break;
    case 4:
      {
        Asn1UniversalString _oc = (Asn1UniversalString)getElement();
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[3], _oc.getLength());
        }
        _chSize += _oc.encode(_b, true);
      }
      break;
    case 5:
      {
        Asn1BMPString _oc = (Asn1BMPString)getElement();
        if ((_oc.getLength() < 1) || (_oc.getLength() > 128)) {
          throw new Asn1ConsVioException(decodedStrings[0], _oc.getLength());
        }
        _chSize += _oc.encode(_b, true);
      }
      break;
    // Reached when choiceID is none of 1 to 5.
    default:
      try
      {
        throw new Asn1InvalidChoiceOptionException();
      }
      catch (Asn1Exception _ex)
      {
        throw _ex;
      }
    }

    return _chSize;
  }

  @Override
  public String getElemName ()
  {
    try {
      // Maps the current choice id to its entry in decodedStrings. Any id outside 1 to 5 falls
      // through to the entry at index 14.
      switch (choiceID)
      {
      case 1:
        return decodedStrings[11];
      case 2:
        return decodedStrings[15];
      case 3:
        return decodedStrings[10];
      case 4:
        return decodedStrings[12];
      case 5:
        return decodedStrings[13];
      }
      return decodedStrings[14];
    }
    catch (Asn1ConsVioException _ex) {
      throw _ex;
    }
  }

  @Override
  public void print (PrintStream _ps, String _elemName, int _level)
  {
    try
    {
      // Prints the name passed in, then prints the chosen element one level deeper under the name
      // from getElemName. Nothing is nested when element is null.
      indent(_ps, _level);
      _ps.println(_elemName + decodedStrings[16]);
      if (element != null)
        element.print(_ps, getElemName(), _level + 1);
    }
    catch (Asn1ConsVioException _ex)
    {
      throw _ex;
    }

    // Closing line at the caller's indentation level, printed whether or not an element was
    // present.
    indent(_ps, _level);
    _ps.println("");
  }

  private static final String[] decodedStrings;

  static
  {
    // The table holds 17 entries, and the methods above index into it from 0 to 16. Their order
    // here therefore fixes which message or name each use gets.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      decoded[i] = decodeString(encoded[i]);
    decodedStrings = decoded;
    // Registers RuntimeKey.value with Asn1Type once, when this class is initialized.
    Asn1Type.setKey(RuntimeKey.value);
  }

  // XORs each character with a key that repeats every five characters
  private static String decodeString (String s)
  {
    // Works on a char array copied from s. The key index restarts every five characters, so
    // position 7 uses the same key as position 2, which is 118.
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 6;
        break;
      case 1:
        key = 100;
        break;
      case 2:
        key = 118;
        break;
      case 3:
        key = 83;
        break;
      default:
        key = 109;
        break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    // intern returns the canonical instance for equal strings, so equal decoded entries share one
    // object.
    return new String(cs).intern();
  }
}
