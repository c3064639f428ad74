/*
 * Holds an ASN.1 INTEGER that is restricted to the range 0 to 256 and carries named values 3 to 8.
 * The static block fills the labels array before any instance is used. decode checks the range
 * after the inherited decoding, and encode checks it before anything is written. print writes the
 * name, a label and the value on one line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class TerminalType extends Asn1Integer
{

  private static final long serialVersionUID = 55L;
  /**
   * Message and label text, filled once by the static block. Index 0 is the decode range-violation
   * message, index 1 the encode one, and index 2 sits between name and value in print.
   */
  private static final String[] labels;
  /**
   * These named values cover only 3 to 8, but the range check accepts any value from 0 to 256. For
   * example, 9 or 200 encodes and decodes without error.
   */
  public static final int g3_facsimile = 5;

  public static final int g4_facsimile = 6;
  public static final int ia5_terminal = 7;

  public static final int teletex = 4;
  public static final int telex = 3;
  public static final int videotex = 8;
  static {
    String[] decodedStrings = new String[3];
    int strIndex = -1;
    String currentObfuscated = "";
    int slot = 0;

    outer:
    for (;;) {
      char[] chars = currentObfuscated.toCharArray();
      int length = chars.length;
      int charIdx = 0;
      int innerIdx = length == 1 ? 1 : 0;
      while (true) {
        if (innerIdx != 0) {
          int keyIdx = charIdx;
          while (true) {
            char c = chars[charIdx];
            int mod5 = keyIdx % 5;
            int keyChar = mod5 != 0 ? (mod5 != 1 ? (mod5 != 2 ? (mod5 != 3 ? 103 : 29) : 21) : 75) : 94;
            chars[charIdx] = (char)(c ^ keyChar);
            keyIdx++;
            if (length != 0)
              break;
            charIdx = length;
          }
          charIdx = keyIdx;
          innerIdx = 0;
          continue;
        }
        if (length <= charIdx) {
          String decoded = new String(chars).intern();
          switch (strIndex) {
            case 0:
              decodedStrings[slot] = decoded;
              currentObfuscated = "";
              strIndex = 1;
              slot = 2;
              break;
            case 1:
              decodedStrings[slot] = decoded;
              labels = decodedStrings;
              Asn1Type.setKey(KeyHolder.key);
              break outer;
            default:
              decodedStrings[slot] = decoded;
              currentObfuscated = "";
              strIndex = 0;
              slot = 1;
          }
          break;
        }
        innerIdx = 1;
      }
    }
  }

  public TerminalType()
  {
  }

  public TerminalType(long value)
  {
    super(value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    try
    {
      super.decode(buffer, explicit, implicitLength);
      // The check runs after super.decode so that this.value holds the decoded number. For
      // example, 256 passes and 300 or -1 throws, with labels[0] as the message.
      if ((this.value < 0L) || (this.value > 256L))
      {
        throw new Asn1ConsVioException(labels[0], this.value);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    try
    {
      // Checking before super.encode means an out-of-range value throws without writing any bytes
      // into the buffer.
      if ((this.value < 0L) || (this.value > 256L))
      {
        throw new Asn1ConsVioException(labels[1], this.value);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    return super.encode(buffer, explicit);
  }

  @Override
  public void print(PrintStream out, String name, int indentLevel)
  {
    indent(out, indentLevel);
    out.println(name + labels[2] + toString());
  }
}
