/*
 * Holds a BER SEQUENCE OF GeneralString as a plain array. decode optionally matches the SEQUENCE
 * tag, reads GeneralString elements into a list until the content length is used up, then copies
 * them into elements. encode writes the elements last to first, then adds the SEQUENCE header when
 * explicit is true. equals, hashCode and print walk the same array and handle null slots.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfKerberosString extends Asn1Type
{
	private static final long serialVersionUID = 55L;
/**
 * Public and replaced as a whole by decode; null after the no-argument constructor.
 */
public Asn1GeneralString[] elements;

  static
  {
    Asn1Type.setKey(SeqOfKerberosStringKey.KEY);
  }

  public _SeqOfKerberosString()
  {
    elements = null;
  }

  /**
   * Every slot starts null and must be filled before encode.
   */
  public _SeqOfKerberosString(int numelements)
  {
    elements = new Asn1GeneralString[numelements];
  }

  /**
   * Keeps the caller's array itself, so later changes to it show up here.
   */
  public _SeqOfKerberosString(Asn1GeneralString[] value)
  {
    elements = value;
  }

  public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int explicitLen)
  {
    // With explicit false the caller has already read the header, and explicitLen must give the
    // content length.
    if (explicit) {
      try {
        explicitLen = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e)
      {
        throw e;
      }
    }

    LinkedList working_LinkedList = new LinkedList();
    // The context ends the loop once explicitLen content bytes are read; each GeneralString is
    // decoded with its own tag.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, explicitLen);

    while (!context.expired())
    {
      Asn1GeneralString value_0 = new Asn1GeneralString();
      value_0.decode(decodeBuffer, true, 0);

      working_LinkedList.add(value_0);
    }

    elements = new Asn1GeneralString[working_LinkedList.size()];
    working_LinkedList.toArray(elements);
  }

  public int encode(Asn1BerEncodeBuffer encBuf, boolean explicit) {
    int size = 0;
    int contentSize = 0;

    // Elements are encoded from the last index down to 0 and the header only afterwards, because
    // its length field needs contentSize; keep both orders together.
    for (int i = elements.length - 1; i >= 0; --i)
    {
      contentSize += elements[i].encode(encBuf, true);
    }

    if (explicit)
    {
      size += encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, contentSize);
    }

    size += contentSize;

    return size;
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof _SeqOfKerberosString))
    {
      return false;
    }
    _SeqOfKerberosString that = (_SeqOfKerberosString)obj;
    try
    {
      // Two null arrays are equal, while one null and one non-null are not; a null slot only
      // matches a null slot at the same index.
      if (((elements == null) && (that.elements != null)) || ((elements != null) && (that.elements == null)))
      {
        return false;
      }
      if ((elements != null) || (that.elements != null))
      {
        if (elements.length != that.elements.length)
          return false;
        for (int slot = 0; slot < elements.length; ++slot)
        {
          if (((elements[slot] == null) && (that.elements[slot] != null)) || ((that.elements[slot] == null) && (elements[slot] != null)))
          {
            return false;
          }

          if ((that.elements[slot] == null) && (elements[slot] == null))
          {
            continue;
          }
          if (!elements[slot].equals(that.elements[slot]))
          {
            return false;
          }

        }

      }

      return true;
    }
    catch (Asn1Exception e)
    {
      throw e;
    }
  }

   /**
    * Null slots are skipped, so [a] and [null, a] hash alike; for [a, b] the result is 31 * (31 +
    * hash(a)) + hash(b).
    */
   public int hashCode() {
    int result = 1;
    if (elements != null)
    {
      for (int slot = 0; slot < elements.length; ++slot)
      {
        if (elements[slot] != null)
        {
          result = 31 * result + elements[slot].hashCode();
        }

      }

    }

    return result;
  }

  /**
   * Counts array slots, not encoded bytes.
   */
  public int getLength()
  {
    return elements.length;
  }

  /**
   * No header line is printed; each element is printed at the same indent as varName[0],
   * varName[1] and so on.
   */
  public void print(PrintStream outStream, String varName, int indent)
  {
    if (elements != null)
      for (int slot = 0; slot < elements.length; ++slot)
      {
        String name = varName + "[" + slot + "]";
        elements[slot].print(outStream, name, indent);
      }
  }
}
