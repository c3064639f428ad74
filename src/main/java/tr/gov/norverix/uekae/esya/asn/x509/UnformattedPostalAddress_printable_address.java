/*
 * Holds the printable-string form of an unformatted postal address, a SEQUENCE of 1 to 6
 * Asn1PrintableString values, each 1 to 30 characters long, and converts it to and from BER.
 * Decoding reads elements into a list until the enclosing length runs out and then copies them
 * into the public elements array, while encoding writes that array back. Both directions check the
 * same count and length bounds and throw Asn1ConsVioException with a different errorMessages entry
 * for each check. equals, hashCode and print walk the same array.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class UnformattedPostalAddress_printable_address
  extends com.solnero.asn1j.runtime.Asn1Type
{
  /**
   * Left null by the no-argument constructor; encode and getLength read its length without a null
   * check, so it must be set before either is called.
   */
  public Asn1PrintableString[] elements;
  private static final long serialVersionUID = (long) 55;
  /**
   * Indexes 0 and 1 are used by decode for element length and element count, indexes 2 and 3 by
   * encode for element count and element length.
   */
  private static final String[] errorMessages;
  static
  {
    errorMessages = new String[]
    {decrypt(""),
      decrypt(""),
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
          mask = 51;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 84;
          break;
        default:
          mask = 75;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
  public UnformattedPostalAddress_printable_address()
  {
    elements = null;
  }
  public UnformattedPostalAddress_printable_address(int numElements)
  {
    elements = new Asn1PrintableString[numElements];
  }
  public UnformattedPostalAddress_printable_address
    (Asn1PrintableString[] elements)
  {
    this.elements = elements;
  }
  public void decode(Asn1BerDecodeBuffer buffer,
    boolean explicit, int implicitLength)
  {
    // Read once per call; when true, each loop below ends after its first pass.
    boolean stop = AlgorithmIdentifier.breakLoops;
    if (explicit)
    {
      try
      {
        // With an explicit tag, the SEQUENCE header is consumed here and its content length
        // replaces the caller's implicitLength.
        implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }
    LinkedList list = new LinkedList();
    Asn1PrintableString element;
    // The context limits reading to implicitLength bytes, so the loop ends exactly at the end of
    // this SEQUENCE's content.
    Asn1BerDecodeContext context
      = new Asn1BerDecodeContext(buffer, implicitLength);
    while (!context.expired())
    {
      element = new Asn1PrintableString();
      try
      {
        element.decode(buffer, true, 0);
        // Each string is checked as soon as it is decoded, so a 31-character element fails before
        // any later element is read.
        if (element.getLength() < 1)
          throw new Asn1ConsVioException(
            errorMessages[0],
            (element.getLength()));
        if (element.getLength() > 30)
          throw new Asn1ConsVioException(
            errorMessages[0],
            (element.getLength()));
        list.add(element);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
      if (stop)
        break;
    }
    try
    {
      elements
        = new Asn1PrintableString[list.size()];
      list.toArray(elements);
      // The count is checked only after all elements are read, so empty content gives a length-0
      // array and seven elements give a length-7 array, and both throw.
      if ((elements
        .length) < 1)
        throw new Asn1ConsVioException(errorMessages[1],
          (elements
            .length));
      if ((elements
        .length) > 6)
        throw new Asn1ConsVioException(errorMessages[1],
          (elements
            .length));
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  }
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
  {
    boolean stop = AlgorithmIdentifier.breakLoops;
    int totalLength = 0;
    try
    {
      if (elements
        .length < 1)
        throw new Asn1ConsVioException(errorMessages[2],
          (elements
            .length));
      if (elements
        .length > 6)
        throw new Asn1ConsVioException(errorMessages[2],
          (elements
            .length));
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
    // Runs from last to first because the buffer is filled back to front (the SEQUENCE header is
    // written after the content), so the elements come out in array order.
    for (int index = elements.length - 1;
      index >= 0; index--)
    {
      try
      {
        if (elements[index]
          .getLength() < 1)
          throw new Asn1ConsVioException(
            errorMessages[3],
            (elements[index]
              .getLength()));
        if (elements[index]
          .getLength() > 30)
          throw new Asn1ConsVioException(
            errorMessages[3],
            (elements[index]
              .getLength()));
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
      // The element lengths are summed into the content length; for example, two elements of 5
      // encoded bytes each give 10.
      totalLength += elements[index].encode(buffer, true);
      if (stop)
        break;
    }
    if (explicit == true)
    {
      // The header is added in front of the content, and its size is added to the returned total.
      totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
    }
    return totalLength;
  }
  public boolean equals(Object object)
  {
    boolean stop = AlgorithmIdentifier.breakLoops;
    if (this == object)
      return true;
    try
    {
      if (!(object instanceof UnformattedPostalAddress_printable_address))
      {
        return false;
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
    UnformattedPostalAddress_printable_address other
      = (UnformattedPostalAddress_printable_address)object;
    try
    {
      if (elements == null && other
        .elements != null)
        return false;
      if (elements != null && other
        .elements == null)
        return false;
      if (elements == null && other
        .elements == null)
        return true;
      if ((elements
        .length) != (other
          .elements
            .length))
        return false;
      for (int index = 0; index < elements.length; index++)
      {
        if (elements[index] == null && other
          .elements[index] != null)
          return false;
        if (other.elements[index] == null && elements[index] != null)
          return false;
        // Both entries are non-null by this point, because the two checks above return when only
        // one is null.
        if (other
          .elements[index] != null || elements[index] != null)
        {
          if (!elements[index].equals(other
            .elements[index]))
            return false;
        }
        if (stop)
          break;
      }
    }
    catch (Asn1ConsVioException e)
    {
      throw e;
    }
    return true;
  }
  public int getLength()
  {
    return elements.length;
  }
  public int hashCode()
  {
    boolean stop = AlgorithmIdentifier.breakLoops;
    // Null entries are skipped without the multiply, so {null, a} and {a} hash alike; a single
    // element with hash h gives 31 + h.
    int total = 1;
    if (elements != null)
    {
      for (int index = 0; index < elements.length; index++)
      {
        if (elements[index] != null)
        {
          total = total * 31;
          total = total + elements[index].hashCode();
        }
        if (stop)
          break;
      }
    }
    return total;
  }
  public void print(PrintStream stream,
    String indent, int indentNum)
  {
    boolean stop = AlgorithmIdentifier.breakLoops;
    if (elements != null)
      for (int index = 0; index < elements.length; index++)
      {
        // Each element gets the caller's indent with its array index appended.
        String newIndent = indent + "" + index + "";
        elements[index].print(stream, newIndent, indentNum);
        if (stop)
          break;
      }
  }
  static
  {
    // Runs when the class loads and passes KeyHolder.key to Asn1Type.setKey.
    Asn1Type.setKey(KeyHolder.key);
  }
}
