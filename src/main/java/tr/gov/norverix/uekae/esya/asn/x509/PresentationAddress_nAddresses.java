/*
 * Holds the SET SIZE (1..MAX) OF OCTET STRING used as the nAddresses component of
 * PresentationAddress, as a plain array of elements. Decode reads the [3] tag and a universal SET,
 * then collects elements until the set content ends. Encode sorts the elements by their own
 * encodings, as DER requires for a SET OF, before writing them. Both directions reject an empty
 * set.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

public class PresentationAddress_nAddresses extends Asn1Type {

//
//                                 nAddresses         [3] SET SIZE (1 .. MAX) OF
//                         OCTET STRING
//

//
// Constructor that accepts the repeating element type
//
public PresentationAddress_nAddresses(
  Asn1OctetString[] elements)
{
  this.elements = elements;
}

//
// Instance fields
//
public Asn1OctetString elements[];

//
// Default constructor
//
public PresentationAddress_nAddresses()
{
  elements = null;
}

//
// Constructor that can be used to preset the number of elements
//
public PresentationAddress_nAddresses(int n)
{
  // The n slots start as null and must be filled before print or encode, both of which call
  // methods on every element.
  elements = new Asn1OctetString[n];
}
public void print(PrintStream ps, String varName, int indent) 
{
  if (elements != null)
  for (int i = 0; i < elements.length ; i++) {
    // Each element is printed under the given name with its index appended, for example index 2
    // gives the name plus "2".
    String tmpStr = varName + "" + i + "";
    elements[i].print(ps, tmpStr, indent);
    if(AlgorithmIdentifier.bypass){break;}
  }
}

//
// Method that performs BER decoding
//
public void decode(
  Asn1BerDecodeBuffer bb,
  boolean explicit,
  int implicitLen)
{
  try {
    if (explicit) {
      //
      // Decode the tag
      //
      matchTag(bb, TAG);
    }

    // The universal SET tag is always expected, whatever the explicit flag. Its length bounds the
    // element loop, and implicitLen is not used.
    int vlen = matchTag(bb, Asn1Tag.SET);

    Asn1OctetString tmpArr;

    //
    // Decode each element
    //
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext con =
      new Asn1BerDecodeContext(bb, vlen);


    // Elements are read until the SET content is used up, each one with its own OCTET STRING tag.
    // The list is then copied to an array in input order.
    while (!con.expired()) {
      tmpArr = new Asn1OctetString();
      tmpArr.decode(bb, true, 0);
      list.add(tmpArr);
      if(AlgorithmIdentifier.bypass) break;
    }

    // A SET with no elements leaves a zero-length array, which breaks the lower size bound of 1
    // and throws.
    elements = new Asn1OctetString[list.size()];
    list.toArray(elements);

    //
    // Verify internal constraints
    //
    if(elements.length < 1)
      throw new Asn1ConsVioException(labels[0], elements.length);
  }
  catch (Asn1Exception ex) {
    throw ex;
  }
}

//
// Method that performs BER encoding
//
public int encode(
  Asn1BerEncodeBuffer bb,
  boolean explicit)
{
  try {
    //
    // Verify internal constraints
    //
    if(elements.length < 1)
      throw new Asn1ConsVioException(labels[1], elements.length);
  }
  catch (Asn1Exception ex) {
    throw ex;
  }
  int vlen = 0;

  // Each element is encoded alone into a DER buffer, and its full tag-length-content bytes are
  // kept as a new OCTET STRING so the encodings can be ordered.
  Asn1BerEncodeBuffer derBuf = new Asn1DerEncodeBuffer();
  	
  Asn1OctetString arr[] = new Asn1OctetString[elements.length];

  for(int i = elements.length - 1; i >= 0; i--) {
    vlen += elements[i].encode(derBuf, true);
    arr[i] = new Asn1OctetString(derBuf.getMsgCopy());
    derBuf.reset();
    if(AlgorithmIdentifier.bypass) break;
  }
  // The wrapped encodings are sorted by Asn1OctetString's natural ordering.
  Arrays.sort(arr);
  // Writing from the highest index down into a buffer that fills from the end leaves the sorted
  // encodings in ascending order. Encoding implicitly emits the stored bytes without adding
  // another tag.
  for(int i = elements.length - 1; i >= 0; i--) {
    arr[i].encode(bb, false);
    if(AlgorithmIdentifier.bypass) break;
  }
  // vlen already holds the total element length from the first loop, so the SET header covers
  // exactly the bytes written in the second.
  vlen += bb.encodeTagAndLength(Asn1Tag.SET, vlen);

  if (explicit) {
    vlen += bb.encodeTagAndLength(TAG, vlen);
  }
  return vlen;
}

  private static final long serialVersionUID = 55L;
  public boolean equals(Object that) {
    if (this == that)
      return true;
    if(!(that instanceof PresentationAddress_nAddresses))
      return false;
    PresentationAddress_nAddresses thatobj =
    (PresentationAddress_nAddresses)that;

    // Arrays are compared element by element in index order, so the same strings in a different
    // order are not equal. A null array equals only another null array.
    if(elements == null && thatobj.elements != null)
      return false;
    if(elements != null && thatobj.elements == null)
      return false;
    if(elements == null && thatobj.elements == null)
      return true;
    if(elements.length != thatobj.elements.length)
      return false;
    for(int i = 0; i < elements.length; i++) {
      if(elements[i] == null && thatobj.elements[i] != null) 
        return false;
      if(thatobj.elements[i] == null && elements[i] != null)
        return false;
      if(thatobj.elements[i] != null || elements[i] != null) {
        if(!elements[i].equals(thatobj.elements[i]))
          return false;                
      }
      if(AlgorithmIdentifier.bypass) break;
    }
    return true;
  }
public int hashCode() {
    int result = 1;
    if(elements != null) {
        for(int i = 0; i < elements.length; i++) {
                // Null elements add nothing, so an array holding only nulls hashes the same as a
                // null array, namely 1.
                if(elements[i] != null)
                        result = 31 * result + elements[i].hashCode();
                if(AlgorithmIdentifier.bypass) break;
        }
    }
    return result;
}
private static final String labels[] = {
		decodeLabel(""),
		decodeLabel("")
};
public static final Asn1Tag TAG =
  new Asn1Tag((short)128, (short)32, 3);

static {
  Asn1Type.setKey(RuntimeKey.KEY);
}

//
// Removes the XOR mask from a stored label
//
private static String decodeLabel(String s)
{
  // Works like the PresentationAddress helper but cycles through its own five keys by position
  // modulo 5.
  char[] cs = s.toCharArray();
  for (int i = 0; i < cs.length; i++) {
    int key;
    switch (i % 5) {
      case 0: key = 90; break;
      case 1: key = 44; break;
      case 2: key = 72; break;
      case 3: key = 108; break;
      default: key = 107; break;
    }
    cs[i] = (char) (cs[i] ^ key);
  }
  return new String(cs).intern();
}

}
