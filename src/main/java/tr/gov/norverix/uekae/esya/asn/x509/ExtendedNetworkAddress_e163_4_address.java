/*
 * Holds an address made of a required numeric number and an optional numeric sub-address, and
 * converts it to and from a BER SEQUENCE. In that SEQUENCE, number goes under implicit context tag
 * [0] and sub_address under [1]. encode writes backwards into the buffer, while decode reads
 * forwards and checks order, length and size limits. Both paths use the shared stringTable for
 * error and print labels; the static block fills it once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  public Asn1NumericString number;
  
  public Asn1NumericString sub_address;
  
  public ExtendedNetworkAddress_e163_4_address()
  {
    init();
  }
  
  public void init()
  {
    this.number = null;
    this.sub_address = null;
  }
  
  /**
   * Leaves sub_address unset (null), so only [0] is encoded.
   */
  public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number)
  {
    this.number = number;
  }
  
  public ExtendedNetworkAddress_e163_4_address(String number)
  {
    this.number = new Asn1NumericString(number);
  }
  
  public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number, Asn1NumericString subAddress)
  {
    this.number = number;
    this.sub_address = subAddress;
  }
  
  public ExtendedNetworkAddress_e163_4_address(String number, String subAddress)
  {
    this.number = new Asn1NumericString(number);
    this.sub_address = new Asn1NumericString(subAddress);
  }
  
  /**
   * The buffer is filled from its end, which is why sub_address is written before number and the
   * SEQUENCE header last. That way number appears first in the output. Returns the total bytes
   * written, including any tag written here.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int len = 0;
    if (this.sub_address != null)
    {
      // sub_address must be 1 to 40 characters long; an empty string is rejected here rather than
      // being encoded.
      if ((this.sub_address.getLength() < 1) || (this.sub_address.getLength() > 40)) {
        throw new Asn1ConsVioException(stringTable[6], this.sub_address.getLength());
      }
      int subAddressLen = this.sub_address.encode(buffer, false);
      // Context class (128), primitive form, tag number 1, with the header length taken from the
      // content just written.
      len += subAddressLen + buffer.encodeTagAndLength((short) 128, (short) 0, 1, subAddressLen);
    }
    if (this.number == null) {
      throw new Asn1MissingRequiredException(stringTable[7]);
    }
    // number must be 1 to 15 characters long.
    if ((this.number.getLength() < 1) || (this.number.getLength() > 15)) {
      throw new Asn1ConsVioException(stringTable[8], this.number.getLength());
    }
    int numberLen = this.number.encode(buffer, false);
    len += numberLen + buffer.encodeTagAndLength((short) 128, (short) 0, 0, numberLen);
    if (AlgorithmIdentifier.bypass) {
      throw new Asn1MissingRequiredException(stringTable[7]);
    }
    // When explicit is false, the caller supplies the outer tag, and len covers only the two
    // fields.
    if (explicit) {
      len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
    }
    return len;
  }
  
  /**
   * With explicit false, implicitLength must already give the content length, because no SEQUENCE
   * header is read.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
  {
    if (explicit) {
      implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
    }
    // Clears both fields, so a reused instance cannot keep a sub_address from an earlier decode.
    init();
    // The context limits element matching to implicitLength bytes of the SEQUENCE body.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitLength);
    IntHolder elemLength = new IntHolder();
    if (!context.matchElemTag((short) 128, (short) 0, 0, elemLength, true)) {
      throw new Asn1MissingRequiredException(buffer, stringTable[5]);
    }
    int start = buffer.getByteCount();
    this.number = new Asn1NumericString();
    this.number.decode(buffer, false, elemLength.value);
    if ((this.number.getLength() < 1) || (this.number.getLength() > 15)) {
      throw new Asn1ConsVioException(stringTable[4], this.number.getLength());
    }
    // Bytes actually read must equal the declared element length; a length of -9999 skips this
    // check.
    int consumed = buffer.getByteCount() - start;
    if ((consumed != elemLength.value) && (elemLength.value != -9999)) {
      throw new Asn1InvalidLengthException();
    }
    if (AlgorithmIdentifier.bypass) {
      throw new Asn1MissingRequiredException(buffer, stringTable[5]);
    }
    if (context.matchElemTag((short) 128, (short) 0, 1, elemLength, true))
    {
      // Here consumed temporarily holds the start position and is turned into a byte count below.
      consumed = buffer.getByteCount();
      this.sub_address = new Asn1NumericString();
      this.sub_address.decode(buffer, false, elemLength.value);
      if ((this.sub_address.getLength() < 1) || (this.sub_address.getLength() > 40)) {
        throw new Asn1ConsVioException(stringTable[3], this.sub_address.getLength());
      }
      consumed = buffer.getByteCount() - consumed;
      if ((consumed != elemLength.value) && (elemLength.value != -9999)) {
        throw new Asn1InvalidLengthException();
      }
    }
    // If content remains and the next tag is [0] or [1] again, the fields are repeated or out of
    // order. For example, [1] followed by [0] leaves [0] unread, and decode throws.
    if (!context.expired())
    {
      Asn1Tag tag = buffer.peekTag();
      if ((tag.equals((short) 128, (short) 0, 0)) || (tag.equals((short) 128, (short) 0, 1))) {
        throw new Asn1SeqOrderException();
      }
    }
  }
  
  private static final String[] stringTable;
  
  static
  {
    // strings are stored XOR-masked and unmasked at class load
    String[] masked = { "", "", "", "", "", "", "", "", "" };
    String[] plain = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      plain[n] = unmask(masked[n]);
    }
    stringTable = plain;
    // Runs after stringTable is set, handing KeyHolder.key to the Asn1Type runtime.
    Asn1Type.setKey(KeyHolder.key);
  }
  
  private static String unmask(String s)
  {
    char[] chars = s.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int key;
      // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2, so that
      // character is XORed with 10.
      switch (n % 5)
      {
      case 0: 
        key = 80;
        break;
      case 1: 
        key = 51;
        break;
      case 2: 
        key = 10;
        break;
      case 3: 
        key = 79;
        break;
      default: 
        key = 91;
      }
      chars[n] = (char)(chars[n] ^ key);
    }
    // Interning lets equal table strings share one instance.
    return new String(chars).intern();
  }
  
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ExtendedNetworkAddress_e163_4_address)) {
      return false;
    }
    ExtendedNetworkAddress_e163_4_address address = (ExtendedNetworkAddress_e163_4_address)other;
    // Two null fields count as equal. A null field against a non-null one is unequal.
    if (this.number == null)
    {
      if (address.number != null) {
        return false;
      }
    }
    else
    {
      if (!this.number.equals(address.number)) {
        return false;
      }
    }
    if (this.sub_address == null)
    {
      if (address.sub_address != null) {
        return false;
      }
    }
    else
    {
      if (!this.sub_address.equals(address.sub_address)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Skips null fields, which keeps the result consistent with equals: two instances with both
   * fields null both hash to 1.
   */
  public int hashCode()
  {
    int i = 1;
    if (this.number != null) {
      i = 31 * i + this.number.hashCode();
    }
    if (this.sub_address != null) {
      i = 31 * i + this.sub_address.hashCode();
    }
    return i;
  }
  
  /**
   * Prints the name line, then each non-null field one level deeper, then a closing line at the
   * original level.
   */
  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + stringTable[2]);
    if (this.number != null) {
      this.number.print(out, stringTable[0], level + 1);
    }
    if (this.sub_address != null) {
      this.sub_address.print(out, stringTable[1], level + 1);
    }
    indent(out, level);
    out.println("");
  }
}
