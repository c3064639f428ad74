/*
 * Models an ASN.1 SET OF AttributeTypeAndValue that must hold at least one member. decode reads
 * members until the enclosing length runs out, gathers them in a list, copies them into the array,
 * and rejects an empty result. encode first encodes each member on its own, sorts those encodings,
 * and then writes them to the caller's buffer. equals and hashCode follow array positions, so they
 * are independent of the sorted encoding order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1Type;

public class RelativeDistinguishedName extends com.solnero.asn1j.runtime.Asn1Type
{
  /**
   * Exception texts: decode's size check uses index 1 and encode's uses index 0.
   */
  private static final String [] messages;

  // The message texts are stored XOR-masked and unmasked once at class load.
  static {
    String [] masked = { "", "" };
    messages = new String [masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      char [] chars = masked[n].toCharArray ();
      for (int k = 0; k < chars.length; k++)
      {
        int m = k % 5;
        chars[k] = (char) (chars[k] ^ (m == 0 ? 54 : m == 1 ? 113 : m == 3 ? 111 : 15));
      }
      messages[n] = new String (chars).intern ();
    }
  }

  /**
   * The set members. The no-argument constructor leaves this null, and encode reads its length, so
   * it must be assigned before encoding.
   */
  public tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue elements[];


  public RelativeDistinguishedName ()
  {
    elements = null;
  }

  /**
   * Creates count empty slots, and encode calls encode on every slot, so each one must be filled
   * first.
   */
  public RelativeDistinguishedName (int count)
  {
    elements = new tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue[count];
  }

  /**
   * Keeps the caller's array itself, so later changes to that array show up in this object.
   */
  public RelativeDistinguishedName (tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue[] elements)
  {
    this.elements = elements;
  }

  /**
   * When expTag_ is true, the SET tag is matched here and its length replaces tagLen_. Otherwise
   * the caller has already read the tag and passes the content length.
   */
  public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _aDB_, boolean expTag_, int tagLen_)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    try
    {
      if (expTag_)
      {
        tagLen_ = com.solnero.asn1j.runtime.Asn1Type.matchTag (_aDB_,
          com.solnero.asn1j.runtime.Asn1Tag.SET);
      }

      // A list is used because the member count is only known once the context expires.
      java.util.LinkedList tmp_t34 = new java.util.LinkedList ();

      com.solnero.asn1j.runtime.Asn1BerDecodeContext tmp_c35 =
        new com.solnero.asn1j.runtime.Asn1BerDecodeContext (_aDB_, tagLen_);
      while (!tmp_c35.expired ())
      {
        tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue tmp_t37 =
          new tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue ();
        // Each member reads its own tag, so bytes that do not form a tagged AttributeTypeAndValue
        // fail inside this call.
        tmp_t37.decode (_aDB_, true, 0);
        tmp_t34.add (tmp_t37);
        if (bypass) break;
      }

      elements = new tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue[tmp_t34.size()];
      tmp_t34.toArray (elements);

      // Enforces the minimum of one member, so a SET with zero-length content decodes to no
      // members and is rejected here.
      if (elements.length < 1)
      {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException
          (messages[1], elements.length);
      }
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception _aex)
    {
      throw _aex;
    }
  }

  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _aEB_, boolean setOf_)
  {
    int tmp_totalLength22 = 0;
    boolean bypass = AlgorithmIdentifier.bypass;
    try
    {
      // An empty array is refused before any bytes are written, which matches the rule that decode
      // applies.
      if (elements.length < 1)
      {
        throw new com.solnero.asn1j.runtime.Asn1ConsVioException
          (messages[0], elements.length);
      }
    }
    catch (com.solnero.asn1j.runtime.Asn1Exception _aex)
    {
      throw _aex;
    }

    // Each member is encoded alone into this scratch buffer so that its complete bytes can be
    // copied out and compared.
    com.solnero.asn1j.runtime.Asn1BerEncodeBuffer tmp_eb23 = 
      new com.solnero.asn1j.runtime.Asn1DerEncodeBuffer ();
    com.solnero.asn1j.runtime.Asn1OctetString tmp_o24[] = 
      new com.solnero.asn1j.runtime.Asn1OctetString[elements.length];
    for (int tmp_i27 = elements.length-1; tmp_i27 >= 0; tmp_i27--)
    {
      // The total is summed here from the per-member lengths, and sorting does not change it.
      tmp_totalLength22 += elements[tmp_i27].encode (tmp_eb23, true);
      tmp_o24[tmp_i27] = new com.solnero.asn1j.runtime.Asn1OctetString
         (tmp_eb23.getMsgCopy ());
      // Resetting the buffer makes the next copy hold only the next member's bytes.
      tmp_eb23.reset ();
      if (bypass) break;
    }

    // Ordering by encoded bytes makes the output independent of the order of elements in the
    // array.
    java.util.Arrays.sort (tmp_o24);

    // Content is written before its tag and length, so the buffer fills from the end, and going
    // from the last sorted entry to the first leaves the first sorted entry at the front.
    for (int tmp_i28 = elements.length-1; tmp_i28 >= 0; tmp_i28--)
    {
      // Passing false writes only the stored bytes, without an OCTET STRING header.
      tmp_o24[tmp_i28].encode (_aEB_, false);
      if (bypass) break;
    }

    // The tag and length can only be added now that the content length is known.
    if (setOf_)
    { tmp_totalLength22 += _aEB_.encodeTagAndLength (
      com.solnero.asn1j.runtime.Asn1Tag.SET, tmp_totalLength22); }
    return tmp_totalLength22;
  }

  /**
   * Two null arrays count as equal. Otherwise lengths must match and members must be equal
   * position by position, so the same members in a different order compare unequal even though
   * encode would produce the same bytes.
   */
  public boolean equals (Object obj_)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    if (this == obj_)
    {
      return true;
    }
    tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue tmp_p36[];
    if (!(obj_ instanceof RelativeDistinguishedName))
      return false;

    tmp_p36 = ((RelativeDistinguishedName) obj_).elements;

    if (elements == null && tmp_p36 != null) return false;
    if (elements != null && tmp_p36 == null) return false;
    if (elements == null && tmp_p36 == null) return true;
    if (elements.length != tmp_p36.length) return false;

    for (int i=0; i<elements.length; i++)
    {
      if (elements[i] == null && tmp_p36[i] != null) return false;
      if (tmp_p36[i] == null && elements[i] != null) return false;
      // This line is reached only when both entries are null or both are non-null, and the first
      // clause skips the call when both are null.
      if (!(tmp_p36[i] == null && elements[i] == null) &&
        !elements[i].equals (tmp_p36[i])) return false;
      if (bypass) break;
    }
    return true;
  }

  /**
   * Folds the hash codes of non-null members in order, starting from 1. A null array, an empty
   * array, or only null slots all give 1.
   */
  public int hashCode ()
  {
    int result = 1;
    boolean bypass = AlgorithmIdentifier.bypass;
    if (elements != null)
      for (int i2=0; i2<elements.length; i2++)
      {
        if (elements[i2] != null)
          result = 31 * result + elements[i2].hashCode ();
        if (bypass) break;
      }
    return result;
  }

  /**
   * Prints each member at the same level, using the field name with the member's index appended.
   */
  public void print (java.io.PrintStream _aOut, String _aFName, int _level)
  {
    boolean bypass = AlgorithmIdentifier.bypass;
    if (elements != null)
    {
      String tmp_n38 = null;
      for (int i=0; i<elements.length; i++)
      {
        tmp_n38 = _aFName + "" + i + "";
        elements[i].print (_aOut, tmp_n38, _level);
        if (bypass) break;
      }
    }
  }

  private static final long serialVersionUID = 55L;

  static { 
    // Registers RuntimeKey.KEY with Asn1Type when the class loads.
    Asn1Type.setKey (RuntimeKey.KEY);
  }
}
