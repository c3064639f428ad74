/*
 * Decodes and encodes an ASN.1 CHOICE between a UTCTime (choice 1) and a GeneralizedTime (choice
 * 2). decode reads the next tag and rewinds to it, then hands the bytes to the matching element
 * type and stores it with setElement. It finishes by comparing the bytes consumed with the length
 * taken from the header. encode dispatches on choiceID, and getElemName and print take their text
 * from the labels array that the static block fills.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;

import java.io.PrintStream;

public class Time extends Asn1Choice
{

  private static final long serialVersionUID = 55L;
  /**
   * Filled by the static block with four strings. Index 0 is the print header, and indexes 1 to 3
   * are element names returned by getElemName.
   */
  private static final String[] labels;
  public static final byte _GENERALTIME = 2;

  public static final byte _UTCTIME = 1;

  static {
    String[] strings = new String[4];
    int idx = -1;
    String current = "";
    int slot = 0;

    outer:
    for (;;) {
      char[] chars = current.toCharArray();
      int length = chars.length;
      int pos = 0;
      int pending = (length == 1) ? 1 : 0;
      for (;;) {
        if (pending != 0) {
          int keyPos = pos;
          for (;;) {
            char ch = chars[pos];
            int mod5 = keyPos % 5;
            chars[pos] = (char)(ch ^ (mod5 != 0 ? (mod5 != 1 ? (mod5 != 2 ? (mod5 != 3 ? 70 : 56) : 55) : 95) : 67));
            keyPos++;
            if (length != 0) {
              break;
            }
            pos = length;
          }
          pos = keyPos;
          pending = 0;
          continue;
        }
        if (length <= pos) {
          String result = new String(chars).intern();
          if (idx == 0) {
            strings[slot] = result;
            current = "";
            idx = 1;
            slot = 2;
          } else if (idx == 1) {
            strings[slot] = result;
            current = "";
            idx = 2;
            slot = 3;
          } else if (idx == 2) {
            strings[slot] = result;
            labels = strings;
            Asn1Type.setKey(KeyHolder.key);
            break outer;
          } else {
            strings[slot] = result;
            current = "";
            idx = 0;
            slot = 1;
          }
          break;
        }
        pending = 1;
      }
    }
  }

  public Time()
  {
  }

  public Time(byte choice, Asn1Type type)
  {
    setElement(choice, type);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    Asn1Tag tag = new Asn1Tag();
    // The mark lets reset rewind to the start of the tag, so the chosen element's own decode,
    // called with explicit true, reads the tag again itself.
    buffer.mark(8);
    // The returned length is checked at the end of decode. The value -9999 is the one case where
    // that check is skipped.
    int elemLength = buffer.decodeTagAndLength(tag);
    int startCount = buffer.getByteCount();
    try
    {
      decoding:
      {
        // Universal class, primitive form, tag number 23 is the ASN.1 UTCTime tag, which selects
        // choice 1.
        if (tag.equals((short)0, (short)0, 23)) {
          buffer.reset();
          Asn1UTCTime utcTime = new Asn1UTCTime(true);
          utcTime.decode(buffer, true, elemLength);
          setElement((byte)1, utcTime);
          if (!bypass) {
            break decoding;
          }
        }
        // Tag number 24 is the ASN.1 GeneralizedTime tag, which selects choice 2.
        if (tag.equals((short)0, (short)0, 24)) {
          buffer.reset();
          Asn1GeneralizedTime generalizedTime = new Asn1GeneralizedTime(true);
          generalizedTime.decode(buffer, true, elemLength);
          setElement((byte)2, generalizedTime);
          if (!bypass) {
            break decoding;
          }
        }
        // Reached when the tag matches neither alternative.
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    int consumed = buffer.getByteCount() - startCount;
    // A definite length that differs from the bytes read since the header raises a length error.
    if ((elemLength != -9999) && (elemLength != consumed))
    {
      throw new Asn1InvalidLengthException();
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    int i = 0;
    try
    {
      // Each alternative is encoded with explicit true, so it writes its own universal tag. The
      // CHOICE adds no tag of its own, and the explicit argument is not used.
      switch (this.choiceID) {
        case 1:
          i += ((Asn1UTCTime)getElement()).encode(buffer, true);
          if (!bypass) {
            return i;
          }
          // falls through
        case 2:
          i += ((Asn1GeneralizedTime)getElement()).encode(buffer, true);
          if (!bypass) {
            return i;
          }
      }
      // Reached when choiceID is neither 1 nor 2, for example on an instance whose element was
      // never set.
      throw new Asn1InvalidChoiceOptionException();
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  }

  @Override
  public String getElemName()
  {
    String str;
    try
    {
      // Choice 1 maps to labels[1] and choice 2 to labels[3]; any other choiceID gets labels[2].
      switch (this.choiceID) {
        case 1:
          str = labels[1];
          break;
        case 2:
          str = labels[3];
          break;
        default:
          str = labels[2];
      }
    }
    catch (Asn1InvalidChoiceOptionException e)
    {
      throw e;
    }
    return str;
  }

  @Override
  public void print(PrintStream out, String name, int indentLevel)
  {
    try
    {
      indent(out, indentLevel);
      // The header line comes first, then the element one level deeper under the name from
      // getElemName, then an empty line at the original indent.
      out.println(name + labels[0]);
      if (this.element != null) {
        this.element.print(out, getElemName(), indentLevel + 1);
      }
    }
    catch (Asn1InvalidChoiceOptionException e)
    {
      throw e;
    }
    indent(out, indentLevel);
    out.println("");
  }

  public void set_generalTime(Asn1GeneralizedTime time)
  {
    setElement((byte)2, time);
  }

  public void set_utcTime(Asn1UTCTime time)
  {
    setElement((byte)1, time);
  }
}
