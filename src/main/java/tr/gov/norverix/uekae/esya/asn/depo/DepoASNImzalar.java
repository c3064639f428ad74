/*
 * Encodes and decodes a BER SEQUENCE OF DepoASNImza. decode collects elements in a LinkedList
 * until the contents length is used up, then copies them into the array. encode walks the array
 * from last to first, because each element is written before what comes ahead of it, so the output
 * keeps the array order. print labels the elements name[0], name[1] and so on.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class DepoASNImzalar extends Asn1Type {


  static {
    Asn1Type.setKey(DecodeKeys.key); // initialize key
  }
 
  private static final long serialVersionUID = 55L;

  /**
   * Null after the no-argument constructor; encode and getLength read its length, so it must be
   * set before either is called.
   */
  public DepoASNImza elements[];

  public DepoASNImzalar ()
  {
    elements = null;
  }

  /**
   * Creates an array of nulls; every slot must hold an element before encode.
   */
  public DepoASNImzalar (int size)
  {
    elements = new DepoASNImza[size];
  }

  public DepoASNImzalar (DepoASNImza[] elements)
  {
    this.elements = elements;
  }

  public void decode (Asn1BerDecodeBuffer buf, boolean explicit, int tlvLength)
  {
    boolean b = KokSertifikaTipi.flag;
  try{
    if (explicit) {
      tlvLength = matchTag (buf, Asn1Tag.SEQUENCE);
    }
    LinkedList v = new LinkedList ();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buf, tlvLength);
    // Decoding stops when the context length is used up, so an empty SEQUENCE yields a zero-length
    // array.
    while (!context.expired ())
    {
      {
        // Each element is decoded with explicit true because each one carries its own SEQUENCE
        // tag.
        Object obj = new DepoASNImza ();
        ((Asn1Type)obj).decode (buf, true, 0);
        v.add (obj);
      }
    if(b)
      break;
    }
    elements = new DepoASNImza[v.size ()];
    v.toArray (elements);
  }catch(Asn1Exception e){throw e;}
  }

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
  {
    boolean b = KokSertifikaTipi.flag;
    int len = 0;
    int i;

    for (i = elements.length - 1; i >= 0; i--)
    {
      len += elements[i].encode (buf, true);
    if(b)
      break;
    }
    if (explicit) {
      // The outer header length covers all the element encodings together.
      len += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
    }
    return len;
  }

  public int getLength ()
  {
    return elements.length;
  }

  public void print (PrintStream strm, String fieldName, int indent)
  {
    boolean b = KokSertifikaTipi.flag;
    int i;

    if (elements != null)
    {
      for (i = 0; i < elements.length; i++)
      {
        String elemName = fieldName + "[" + i + "]";
        elements[i].print (strm, elemName, indent);
    if(b)
      break;
      }
    }
  }
}
