/*
 * Holds an ASN.1 SET with two optional members: a printable address, read as a universal SEQUENCE,
 * and a T61String limited to 1 to 180 characters. decode clears both fields, then reads members in
 * any order until the content length runs out, rejecting repeated or unknown tags. encode writes
 * the teletex string and then the address, and optionally wraps both in a SET header. equals and
 * hashCode both treat a null field as an absent member, so the two stay consistent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class UnformattedPostalAddress extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Filled by the static block with five strings. Index 0 is the decode length-violation message
   * and index 1 the encode one; index 2 is the print header, and indexes 3 and 4 are the field
   * names in print.
   */
  private static final String[] labels;
  /**
   * A null field means the member is absent, and neither encode nor print writes it.
   */
  public UnformattedPostalAddress_printable_address printable_address = null;

  public Asn1T61String teletex_string = null;

  static {
    String[] messages = new String[5];
    int index = -1;
    String encoded = "";
    int slot = 0;
    outer:
    for (;;)
    {
      char[] chars = encoded.toCharArray();
      int len = chars.length;
      int pos = 0;
      int pending = len != 1 ? 0 : 1;
      for (;;)
      {
        if (pending != 0) {
          int k = pos;
          for (;;)
          {
            char curChar = chars[pos];
            int col = k % 5;

            int mask = col != 0 ? (col != 1 ? (col != 2 ? (col != 3 ? 34 : 119) : 1) : 9) : 22;

            chars[pos] = (char)(curChar ^ mask);

            k++;
            if (len != 0) {
              break;
            }
            pos = len;
          }
          pos = k;
          pending = 0;
          continue;
        }
        if (len <= pos) {
          String ret = new String(chars).intern();
          if (index == 0) {
            messages[slot] = ret;
            encoded = "";
            slot = 2;
            index = 1;
          } else if (index == 1) {
            messages[slot] = ret;
            encoded = "";
            slot = 3;
            index = 2;
          } else if (index == 2) {
            messages[slot] = ret;
            encoded = "";
            slot = 4;
            index = 3;
          } else if (index == 3) {
            messages[slot] = ret;
            labels = messages;
            Asn1Type.setKey(KeyHolder.key);
            break outer;
          } else {
            messages[slot] = ret;
            encoded = "";
            slot = 1;
            index = 0;
          }
          break;
        }
        pending = 1;
      }
    }
  }

  /**
   * Starts with both members absent by way of init.
   */
  public UnformattedPostalAddress()
  {
    init();
  }

  /**
   * Stores the given objects as they are; either one may be null to leave that member absent.
   */
  public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address, Asn1T61String teletex_string)
  {
    this.printable_address = printable_address;
    this.teletex_string = teletex_string;
  }

  /**
   * Wraps the Java string in an Asn1T61String. The 1 to 180 length rule is only enforced later, by
   * encode.
   */
  public UnformattedPostalAddress(UnformattedPostalAddress_printable_address printable_address, String teletex_string)
  {
    this.printable_address = printable_address;
    this.teletex_string = new Asn1T61String(teletex_string);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    int elemLength;
    // When explicit, matchTag reads the SET tag and its returned content length replaces
    // implicitLength, which then bounds the decode context.
    if (explicit) {
      try
      {
        implicitLength = Asn1Type.matchTag(buffer, Asn1Tag.SET);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    // Clearing first ensures that a member missing from this input does not keep a value from an
    // earlier decode.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
    Asn1Tag tag = new Asn1Tag();
    while (!context.expired())
    {
      // The mark and the reset inside each branch rewind to the tag start, so the member's own
      // decode reads its tag.
      buffer.mark(8);
      elemLength = buffer.decodeTagAndLength(tag);
      // Universal class, constructed form, tag number 16 is the ASN.1 SEQUENCE tag, which holds
      // the printable address.
      if (tag.equals((short)0, (short)32, 16))
      {
        // hasDecoded and addTag let each member appear at most once. A second SEQUENCE in the same
        // SET throws a duplicate error.
        if (!context.hasDecoded(tag))
        {
          context.addTag(tag);
          buffer.reset();
          this.printable_address = new UnformattedPostalAddress_printable_address();
          this.printable_address.decode(buffer, true, elemLength);
          if (bypass) {
            throw new Asn1SetDuplicateException(buffer, tag);
          }
        }
        else
        {
          throw new Asn1SetDuplicateException(buffer, tag);
        }
      }
      else if (tag.equals((short)0, (short)0, 20))
      {
        // Tag number 20 is the ASN.1 T61String tag. After decoding, the length must lie in 1 to
        // 180, so an empty string or one of 181 characters throws with labels[0].
        if (!context.hasDecoded(tag))
        {
          context.addTag(tag);
          buffer.reset();
          this.teletex_string = new Asn1T61String();
          this.teletex_string.decode(buffer, true, elemLength);
          if ((teletex_string.getLength() < 1) || (teletex_string.getLength() > 180)) {
            throw new Asn1ConsVioException(labels[0], this.teletex_string.getLength());
          }
        }
        else
        {
          throw new Asn1SetDuplicateException(buffer, tag);
        }
      }
      else
      {
        // Any tag other than the two members makes the SET invalid.
        throw new Asn1NotInSetException(buffer, tag);
      }
      if (bypass) {
        break;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int i = 0;

    // The length rule is applied before writing. A string of 181 characters throws with labels[1],
    // and a null field is skipped.
    if (this.teletex_string != null)
    {
      if ((teletex_string.getLength() >= 1) && (teletex_string.getLength() <= 180))
      {
        i += this.teletex_string.encode(buffer, true);
      }
      else {
        throw new Asn1ConsVioException(labels[1], this.teletex_string.getLength());
      }
    }

    if (this.printable_address != null) {
      i += this.printable_address.encode(buffer, true);
    }

    // The SET header uses the summed member byte count i as its content length, and the header's
    // own size is added to the returned total.
    if (explicit) {
      i += buffer.encodeTagAndLength(Asn1Tag.SET, i);
    }
    return i;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UnformattedPostalAddress)) {
      return false;
    }
    UnformattedPostalAddress address = (UnformattedPostalAddress)other;
    // Two null addresses count as equal, while null against non-null does not; the teletex field
    // follows the same rule below.
    if (this.printable_address == null) {
      if (address.printable_address != null) {
        return false;
      }
    }
    else if (!this.printable_address.equals(address.printable_address)) {
      return false;
    }
    if (teletex_string == null) {
      return address.teletex_string == null;
    }
    return this.teletex_string.equals(address.teletex_string);
  }

  @Override
  public int hashCode()
  {
    // Each present field is folded in with multiplier 31, and absent fields are skipped. With both
    // fields null the result is 1, which is consistent with equals treating two nulls as equal.
    int i = 1;
    if (this.printable_address != null) {
      i = 31 * i + this.printable_address.hashCode();
    }
    if (this.teletex_string != null) {
      i = i * 31 + this.teletex_string.hashCode();
    }
    return i;
  }

  public void init()
  {
    this.printable_address = null;
    this.teletex_string = null;
  }

  @Override
  public void print(PrintStream out, String name, int indentLevel)
  {
    indent(out, indentLevel);
    // Writes the header line, then each present member one level deeper under its label, then an
    // empty line at the original indent.
    out.println(name + labels[2]);
    if (this.printable_address != null) {
      this.printable_address.print(out, labels[3], indentLevel + 1);
    }
    if (this.teletex_string != null) {
      this.teletex_string.print(out, labels[4], indentLevel + 1);
    }
    indent(out, indentLevel);
    out.println("");
  }
}
