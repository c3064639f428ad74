/*
 * Holds one of five directory string kinds (UTF8String, PrintableString, TeletexString,
 * UniversalString or BMPString) as a BER choice whose text must be 1 to 128 long. The setters and
 * the two-argument constructor store an alternative through setElement under its choice number.
 * decode picks the alternative from the universal tag it peeks at, and encode picks it from
 * choiceID. The setters do no size check of their own, so an out-of-range value stored that way is
 * caught by encode. The static table elementNames supplies the texts used in errors and printing.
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
 * CHOICE of directory string types, each limited to 1..128 characters.
 */
public class X520Pseudonym extends Asn1Choice {

  /**
   * Choice numbers kept in choiceID; the setters pass the same numbers as literals, so changing
   * one here means changing its setter too.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;

  private static final long serialVersionUID = 55L;

  /**
   * Filled once in the static block below; decode, encode, getElemName and print read it only by
   * fixed index, so the order of its entries must stay as it is.
   */
  private static final String[] elementNames;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decodeString(encoded[i]);
    }
    elementNames = decoded;
    Asn1Type.setKey(RuntimeKey.value);
  }

  /* Reverses the XOR obfuscation of a stored string. */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int k = i % 5;
      // The XOR value depends only on the position modulo 5, so running the routine twice returns
      // the input; intern makes equal results share one instance.
      chars[i] = (char) (chars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 108 : 70 : 110 : 16 : 101));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public X520Pseudonym() {
  }

  /**
   * choiceId should be one of the constants above; encode rejects any other value through its
   * default branch.
   */
  public X520Pseudonym(byte choiceId, Asn1Type value) {
    setElement(choiceId, value);
  }

  /*
  ** Set member functions
  **/
  public void set_utf8String(Asn1UTF8String value) {
    setElement(1, value);
  }

  public void set_printableString(Asn1PrintableString value) {
    setElement(2, value);
  }

  public void set_teletexString(Asn1T61String value) {
    setElement(3, value);
  }

  public void set_universalString(Asn1UniversalString value) {
    setElement(4, value);
  }

  public void set_bmpString(Asn1BMPString value) {
    setElement(5, value);
  }

  /*
  ** Decode function
  **/

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)

  {

    Asn1Tag choiceTag = new Asn1Tag();
    int implicitLength1;

    // Marks the position so the tag and length just read can be rewound; each branch calls reset
    // so the chosen string type reads its own tag again, which is why it decodes with explicit set
    // to true.
    buffer.mark(8);
    implicitLength1 = buffer.decodeTagAndLength(choiceTag);
    // Byte count once the header has been read, the base from which bytesDecoded is measured at
    // the end.
    int totalLength = buffer.getByteCount();

    // Class 0 and form 0 mean a universal primitive tag; 12, 19, 20, 28 and 30 are the ASN.1
    // universal tag numbers of UTF8String, PrintableString, TeletexString, UniversalString and
    // BMPString.
    if (choiceTag.equals((short) 0, (short) 0, 12)) {
      buffer.reset();

      Asn1UTF8String element1 = new Asn1UTF8String();

      try {
        element1.decode(buffer, true, implicitLength1);
      } catch (Asn1Exception e) {
        throw e;
      }

      // Size constraint, checked before the element is stored: a reported length of 0 or of 129
      // and above throws, for example a length of 200 is reported with the value 200.
      if (element1.getLength() < 1 || element1.getLength() > 128) {
        throw new Asn1ConsVioException(elementNames[12], element1.getLength());
      }
      try {
        setElement(_UTF8STRING, element1);
      } catch (Asn1Exception e) {
        throw e;
      }
    } else if (choiceTag.equals((short) 0, (short) 0, 19)) {
      buffer.reset();

      Asn1PrintableString element1 = new Asn1PrintableString();

      try {
        element1.decode(buffer, true, implicitLength1);
      } catch (Asn1Exception e) {
        throw e;
      }

      if (element1.getLength() < 1 || element1.getLength() > 128) {
        throw new Asn1ConsVioException(elementNames[13], element1.getLength());
      }
      try {
        setElement(_PRINTABLESTRING, element1);
      } catch (Asn1Exception e) {
        throw e;
      }
    } else if (choiceTag.equals((short) 0, (short) 0, 20)) {
      buffer.reset();

      Asn1T61String element1 = new Asn1T61String();

      try {
        element1.decode(buffer, true, implicitLength1);
      } catch (Asn1Exception e) {
        throw e;
      }

      if (element1.getLength() < 1 || element1.getLength() > 128) {
        throw new Asn1ConsVioException(elementNames[15], element1.getLength());
      }
      try {
        setElement(_TELETEXSTRING, element1);
      } catch (Asn1Exception e) {
        throw e;
      }
    } else if (choiceTag.equals((short) 0, (short) 0, 28)) {
      buffer.reset();

      Asn1UniversalString element1 = new Asn1UniversalString();

      try {
        element1.decode(buffer, true, implicitLength1);
      } catch (Asn1Exception e) {
        throw e;
      }

      if (element1.getLength() < 1 || element1.getLength() > 128) {
        throw new Asn1ConsVioException(elementNames[16], element1.getLength());
      }
      try {
        setElement(_UNIVERSALSTRING, element1);
      } catch (Asn1Exception e) {
        throw e;
      }
    } else if (choiceTag.equals((short) 0, (short) 0, 30)) {
      buffer.reset();

      Asn1BMPString element1 = new Asn1BMPString();

      try {
        element1.decode(buffer, true, implicitLength1);
      } catch (Asn1Exception e) {
        throw e;
      }

      if (element1.getLength() < 1 || element1.getLength() > 128) {
        throw new Asn1ConsVioException(elementNames[14], element1.getLength());
      }
      try {
        setElement(_BMPSTRING, element1);
      } catch (Asn1Exception e) {
        throw e;

      }
    } else {
      // Any other tag, including a constructed form of the same numbers, is not an alternative of
      // this choice.
      throw new Asn1InvalidChoiceOptionException(buffer, choiceTag);
    }
    // Bytes consumed by the element, counted from the end of the header read above.
    int bytesDecoded = buffer.getByteCount() - totalLength;

    // A header length of -9999 skips the check; otherwise it must equal the bytes consumed, so a
    // header of 10 with 12 bytes read throws.
    if ((implicitLength1 != -9999) && (implicitLength1 != bytesDecoded))
      throw new Asn1InvalidLengthException();
  }

  /*
  ** Encode function
  **/

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    int totalEncoded = 0;

    // The cast in each case relies on the element having been stored through its matching setter
    // or a matching constructor call.
    switch (choiceID) {

      case _UTF8STRING: {
        Asn1UTF8String element1 = (Asn1UTF8String) getElement();
        // Same 1..128 rule as decode, checked before any bytes are written.
        if (element1.getLength() < 1 || element1.getLength() > 128) {
          throw new Asn1ConsVioException(elementNames[10], element1.getLength());
        }
        // Explicit true writes the universal tag and length as well; the count returned here is
        // what encode reports.
        totalEncoded += element1.encode(buffer, true);
        break;
      }
      case _PRINTABLESTRING: {
        Asn1PrintableString element1 = (Asn1PrintableString) getElement();
        if (element1.getLength() < 1 || element1.getLength() > 128) {
          throw new Asn1ConsVioException(elementNames[9], element1.getLength());
        }

        totalEncoded += element1.encode(buffer, true);
        break;
      }
      case _TELETEXSTRING: {
        Asn1T61String element1 = (Asn1T61String) getElement();
        if (element1.getLength() < 1 || element1.getLength() > 128) {
          throw new Asn1ConsVioException(elementNames[11], element1.getLength());
        }

        totalEncoded += element1.encode(buffer, true);

        break;
      }

      case _UNIVERSALSTRING: {
        Asn1UniversalString element1 = (Asn1UniversalString) getElement();
        if (element1.getLength() < 1 || element1.getLength() > 128) {
          throw new Asn1ConsVioException(elementNames[7], element1.getLength());
        }

        totalEncoded += element1.encode(buffer, true);


        break;
      }
      case _BMPSTRING: {
        Asn1BMPString element1 = (Asn1BMPString) getElement();
        if (element1.getLength() < 1 || element1.getLength() > 128) {
          throw new Asn1ConsVioException(elementNames[8], element1.getLength());
        }

        totalEncoded += element1.encode(buffer, true);


        break;
      }

      // Reached when choiceID holds none of the five choice numbers.
      default:
        throw new Asn1InvalidChoiceOptionException();
    }

    return totalEncoded;
  }

  /*
  ** Print function
  **/

  @Override
  public String getElemName() {
    // Maps each choice number to its entry in elementNames; the indexes do not follow choice
    // order, and any other value falls back to index 5.
    switch (choiceID) {
      case _UTF8STRING:
        return elementNames[3];
      case _PRINTABLESTRING:
        return elementNames[2];
      case _TELETEXSTRING:
        return elementNames[0];
      case _UNIVERSALSTRING:
        return elementNames[4];
      case _BMPSTRING:
        return elementNames[1];
    }
    return elementNames[5];
  }

  @Override
  public void print(PrintStream out, String varName, int level) {
    // Prints varName with a fixed text at the given level, then the element one level deeper under
    // the label from getElemName, then a blank line at the starting level; the element line is
    // skipped when none is set.
    indent(out, level);
    out.println(varName + elementNames[6]);
    if (element != null)
      element.print(out, getElemName(), level + 1);
    indent(out, level);
    out.println("");
  }
}
