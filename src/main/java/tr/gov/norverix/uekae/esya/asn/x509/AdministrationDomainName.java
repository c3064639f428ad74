/*
 * Reads and writes a choice between a NumericString and a PrintableString of at most 16
 * characters, wrapped in its own application-class constructed tag 2 (TAG). decode matches the
 * outer tag when explicit is true, reads the inner tag to pick the alternative, and rewinds so
 * that alternative decodes its own tag; it then checks the character count and byte length. encode
 * checks the character count of the selected element, writes it, and then writes TAG. The choice
 * identifiers 1 and 2 tie setElement, choiceID and getElemName together, and labels and messages
 * come from the errorMessages table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class AdministrationDomainName extends Asn1Choice {

  public AdministrationDomainName() {
  }

  /**
   * id must be _NUMERIC or _PRINTABLE with a matching string type, since encode casts the element
   * according to choiceID.
   */
  public AdministrationDomainName(byte id, Asn1Type value) {
    setElement(id, value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLength)

  {
    boolean matched;
    int startCount;
    // With explicit true, the outer TAG is matched and consumed; its length is not kept, and the
    // inner element's own length is checked instead.
    if (explicit) {
      try {
        matchTag(buffer, TAG);
      } catch (Asn1Exception e) {
        throw e;
      }
    }

    Asn1Tag tag = new Asn1Tag();

    // mark lets reset() rewind to the inner tag after decodeTagAndLength has read it, so the
    // chosen string's decode, called with explicit true, reads that tag and length again.
    buffer.mark(8);
    int length = buffer.decodeTagAndLength(tag);
    startCount = buffer.getByteCount();
    // Universal primitive tag 18 is NumericString and tag 19 is PrintableString; any other tag
    // ends in Asn1InvalidChoiceOptionException.
    if (tag.equals((short) 0, (short) 0, 18)) {
      buffer.reset();
      Asn1NumericString numeric = new Asn1NumericString();
      try {
        numeric.decode(buffer, true, length);
        int valueLength;
        // Character counts outside 0..16 are rejected; for example, a 17-character value throws
        // Asn1ConsVioException carrying 17.
        if ((valueLength = numeric.getLength()) < 0) {
          throw new Asn1ConsVioException(AdministrationDomainName.errorMessages[6], valueLength);
        } else if ((valueLength = numeric.getLength()) > 16) {
          throw new Asn1ConsVioException(AdministrationDomainName.errorMessages[6], valueLength);
        }
        setElement((byte) 1, numeric);
      } catch (Asn1Exception e) {
        throw e;
      }
    } else {
      try {
        if (tag.equals((short) 0, (short) 0, 19)) {
          buffer.reset();
          Asn1PrintableString printable = new Asn1PrintableString();
          try {
            printable.decode(buffer, true, length);
            int valueLength;
            if ((valueLength = printable.getLength()) < 0) {
              throw new Asn1ConsVioException(AdministrationDomainName.errorMessages[7], valueLength);
            } else if ((valueLength = printable.getLength()) > 16) {
              throw new Asn1ConsVioException(AdministrationDomainName.errorMessages[7], valueLength);
            }
            setElement((byte) 2, printable);
            matched = true;
          } catch (Asn1Exception e) {
            throw e;
          }
        } else {
          matched = false;
        }
      } catch (Asn1Exception e) {
        throw e;
      }
      if (matched) {
      } else {
        throw new Asn1InvalidChoiceOptionException(buffer, tag);
      }
    }
    // Unless the length read is -9999, the bytes consumed since startCount must equal it, or
    // Asn1InvalidLengthException is thrown.
    int consumed = buffer.getByteCount() - startCount;
    if (!(length == -9999 || length == consumed)) {
      throw new Asn1InvalidLengthException();
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)

  {
    int length = 0;
    // choiceID selects the cast, so an element whose type does not match choiceID fails with
    // ClassCastException, and any other id throws Asn1InvalidChoiceOptionException.
    switch (choiceID) {
    case _NUMERIC: {
      Asn1NumericString numeric = (Asn1NumericString) getElement();

      int valueLength;
      // The same 0..16 limit as in decode is enforced before writing, so an oversized value is
      // never encoded.
      if ((valueLength = numeric.getLength()) < 0) {
        throw new Asn1ConsVioException(errorMessages[5], valueLength);
      } else if ((valueLength = numeric.getLength()) > 16) {
        throw new Asn1ConsVioException(errorMessages[5], valueLength);
      }
      length += numeric.encode(buffer, true);
      break;
    }
    case _PRINTABLE: {
      Asn1PrintableString printable = (Asn1PrintableString) getElement();

      int valueLength;
      if ((valueLength = printable.getLength()) < 0) {
        throw new Asn1ConsVioException(errorMessages[4], valueLength);
      } else if ((valueLength = printable.getLength()) > 16) {
        throw new Asn1ConsVioException(errorMessages[4], valueLength);
      }
      length += printable.encode(buffer, true);
      break;
    }
    default: {
      throw new Asn1InvalidChoiceOptionException();
    }
    }

    // TAG is added after the element because the buffer fills from the back, which places it in
    // front. For example, a 5-character string encodes to 7 bytes, and to 9 bytes with TAG.
    if (explicit) {
      length += buffer.encodeTagAndLength(TAG, length);
    }

    return length;
  }

  @Override
  public String getElemName()
  {
    try {
      // Returns the label for the selected alternative: slot 2 for numeric, slot 1 for printable,
      // and slot 3 when neither is selected; print uses it to name the element.
      if (choiceID == _NUMERIC) {
        return AdministrationDomainName.errorMessages[2];
      }
      if (choiceID == _PRINTABLE) {
        return AdministrationDomainName.errorMessages[1];
      }
      return AdministrationDomainName.errorMessages[3];
    } catch (Asn1ConsVioException e) {
      throw e;
    }
  }

  @Override
  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
    // Prints a heading, then the selected element one level deeper under its getElemName label,
    // then an indented empty line.
    out.println(varName + errorMessages[0]);
    try {
      if (element != null) {
        element.print(out, getElemName(), level + 1);
      }
    } catch (Asn1ConsVioException e) {
      throw e;
    }
    indent(out, level);
    out.println("");
  }

  /**
   * Shortcut for setElement with _NUMERIC; the 16-character limit is checked only when encoding.
   */
  public void set_numeric(Asn1NumericString value)
  {
    setElement((byte) 1, value);
  }

  public void set_printable(Asn1PrintableString value)
  {
    setElement((byte) 2, value);
  }

  private static final long serialVersionUID = 55L;

  private static final String[] errorMessages;

  public static final byte _NUMERIC = 1;

  public static final byte _PRINTABLE = 2;

  /**
   * Application class (64), constructed (32), number 2.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 2);

  static
  {
    // Each pass XORs the encoded string with a key chosen by index mod 5, interns the result and
    // stores it in the next slot, moving offset from -1 through 6. Slots 4 to 7 are used as encode
    // and decode exception messages, and slots 0 to 3 as print and element labels.
    String[] strings = new String[8];
    String encoded = "";
    int offset = -1;
    decoding:
    for (;;) {
      char[] chars = encoded.toCharArray();
      int count = chars.length;
      int i = 0;
      // XOR each character with a repeating five-value key
      if (chars.length > 0) do {
        int p = i % 5;
        chars[i] = (char) (chars[i] ^ (p == 0 ? 0x14 : p == 1 ? 0x27
            : p == 2 ? 0x42 : p == 3 ? 6
              : 0x41));
        i++;
      } while (i < count);
      String decoded = new String(chars).intern();
      switch (offset) {
      default:
        strings[0] = decoded;
        encoded = "";
        offset = 0;
        break;
      case 0:
        strings[1] = decoded;
        encoded = "";
        offset = 1;
        break;
      case 1:
        strings[2] = decoded;
        encoded = "";
        offset = 2;
        break;
      case 2:
        strings[3] = decoded;
        encoded = "";
        offset = 3;
        break;
      case 3:
        strings[4] = decoded;
        encoded = "";
        offset = 4;
        break;
      case 4:
        strings[5] = decoded;
        encoded = "";
        offset = 5;
        break;
      case 5:
        strings[6] = decoded;
        encoded = "";
        offset = 6;
        break;
      case 6:
        strings[7] = decoded;
        break decoding;
      }
    }
    errorMessages = strings;
    // Runs once at class load, passing KeyHolder.key to Asn1Type.setKey after the table is set.
    Asn1Type.setKey(KeyHolder.key);
  }
}
