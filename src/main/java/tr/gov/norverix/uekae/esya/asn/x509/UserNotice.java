/*
 * Holds a user notice, a SEQUENCE with an optional NoticeReference followed by optional
 * DisplayText, and converts it to and from BER. Decoding clears both fields first, then decides by
 * peeking at the next tag whether each optional part is present, and it rejects a SEQUENCE that
 * comes after the text. Encoding writes the parts in reverse order into a buffer that fills back
 * to front, so the reference still comes first in the output. equals and hashCode treat a null
 * field as absent, and print nests both parts one level under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.cms.NoticeReference;

public class UserNotice
  extends com.solnero.asn1j.runtime.Asn1Type
{
  public NoticeReference noticeRef;
  public DisplayText explicitText;
  private static final long serialVersionUID = (long) 55;
  /**
   * Index 2 is the header line printed by print, and indexes 1 and 0 are the labels for noticeRef
   * and explicitText.
   */
  private static final String[] errorMessages;
  static
  {
    errorMessages = new String[]
    {decrypt(""),
      decrypt(""),
      decrypt("")};
  }
  // Decodes an obfuscated string constant with a position-dependent XOR mask.
  private static String decrypt(String encrypted)
  {
    char[] chars = encrypted.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 59;
          break;
        case 1:
          mask = 34;
          break;
        case 2:
          mask = 42;
          break;
        case 3:
          mask = 104;
          break;
        default:
          mask = 14;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  public UserNotice()
  {
    init();
  }
  public UserNotice(NoticeReference noticeRef,
    DisplayText explicitText)
  {
    this.noticeRef = noticeRef;
    this.explicitText = explicitText;
  }
  public void decode(Asn1BerDecodeBuffer buffer,
    boolean explicit, int implicitLength)
  {
    if (explicit)
    {
      try
      {
        implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    // Clears both fields so that a part missing from this input does not keep a value from an
    // earlier decode on the same object.
    init();
    Asn1Tag tag;
    Asn1BerDecodeContext context
      = new Asn1BerDecodeContext(buffer, implicitLength);
    IntHolder elemLength
      = new IntHolder();
    try
    {
      // Matches only a universal constructed tag 16 (a SEQUENCE); if the tag does not match,
      // noticeRef stays null and decoding goes on to the text.
      if (context.matchElemTag((short) 0,
        (short) 32, 16, elemLength, false))
      {
        noticeRef = new NoticeReference();
        noticeRef.decode(buffer, true, elemLength.value);
      }
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    if (!context.expired())
    {
      tag = buffer.peekTag();
      try
      {
        // Universal tags 12, 22, 26 and 30 are UTF8String, IA5String, VisibleString and BMPString,
        // the four DisplayText alternatives; any other tag leaves explicitText null.
        if (tag.equals((short) 0,
          (short) 0, 12) || tag
            .equals((short) 0,
              (short) 0, 22) || tag
                .equals((short) 0,
                  (short) 0, 26) || tag
                    .equals((short) 0,
                      (short) 0, 30))
        {
          explicitText = new DisplayText();
          explicitText.decode(buffer, true, elemLength.value);
        }
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    if (!context.expired())
    {
      tag = buffer.peekTag();
      try
      {
        // A SEQUENCE here means a notice reference placed after the text, which breaks the field
        // order, so it is rejected.
        if (tag.equals((short) 0,
          (short) 32, 16))
        {
          throw new Asn1SeqOrderException();
        }
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
  }
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    int totalLength = 0;
    // The text is written before the reference because the buffer fills back to front; with both
    // fields null the content length is 0, and an explicit call writes only an empty SEQUENCE
    // header.
    if (explicitText != null)
    {
      totalLength += explicitText.encode(buffer, true);
    }
    if (noticeRef != null)
    {
      totalLength += noticeRef.encode(buffer, true);
    }
    if (explicit == true)
    {
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    }
    return totalLength;
  }
  public boolean equals(Object object)
  {
    if (this == object)
      return true;
    try
    {
      if (!(object instanceof UserNotice))
      {
        return false;
      }
    }
    catch (Asn1SeqOrderException e)
    {
      throw e;
    }
    UserNotice other
      = (UserNotice)object;
    try
    {
      // Two null references count as equal, while a null and a non-null reference do not;
      // explicitText is compared the same way.
      if (noticeRef == null)
      {
        if (other.noticeRef != null)
          return false;
      }
      else
      {
        if (!noticeRef.equals(other.noticeRef))
          return false;
      }
      if (explicitText == null)
      {
        if (other.explicitText != null)
          return false;
      }
      else
      {
        if (!explicitText.equals(other.explicitText))
          return false;
      }
    }
    catch (Asn1SeqOrderException e)
    {
      throw e;
    }
    return true;
  }
  public int hashCode()
  {
    int total = 1;
    // Absent fields add nothing, so an object with only noticeRef and one with only explicitText
    // whose hashes are equal also hash alike.
    if (noticeRef != null)
    {
      total = total * 31;
      total = total + noticeRef.hashCode();
    }
    if (explicitText != null)
    {
      total = total * 31;
      total = total + explicitText.hashCode();
    }
    return total;
  }
  public void init()
  {
    noticeRef = null;
    explicitText = null;
  }
  public void print(PrintStream stream,
    String indent, int indentNum)
  {
    indent(stream, indentNum);
    stream.println(indent + errorMessages[2]);
    try
    {
      if (noticeRef != null)
      {
        // Both parts are printed one level deeper than the header, and the closing line below uses
        // the header's own level.
        noticeRef.print(stream, errorMessages[1], indentNum + 1);
      }
    }
    catch (Asn1SeqOrderException e)
    {
      throw e;
    }
    try
    {
      if (explicitText != null)
      {
        explicitText.print(stream, errorMessages[0], indentNum + 1);
      }
    }
    catch (Asn1SeqOrderException e)
    {
      throw e;
    }
    indent(stream, indentNum);
    stream.println("");
  }
  static
  {
    // Unlike the other types here, this one passes CrlDistributionKeys.key to Asn1Type.setKey.
    Asn1Type.setKey(CrlDistributionKeys.key);
  }
}
