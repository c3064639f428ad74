/*
 * Models a SET OF Attribute that must hold at least one element. decode collects Attribute values
 * until the set's length is used up, then rejects an empty result. encode rejects an empty array,
 * DER-encodes each element on its own, sorts those encodings and writes them ahead of an optional
 * SET tag. The error texts come from __messages, which decodeMessages fills at class load before
 * CmsKeyBytes.keyBytes is passed to setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class Attributes extends Asn1Type {

  private static final String[] __messages = new String[2];
  private static final long serialVersionUID = 55L;

  // Decodes the two constraint-violation messages by XOR with a 5-char rolling key
  private static void decodeMessages() {
    // pass and slot give two rounds of the outer loop. The first round stores into slot 0, then
    // switches to slot 1 and restarts. The second round returns.
    int pass = -1;
    int slot = 0;
    for(;;) {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int i = 0;
      boolean decode;
      if(length == 1) {
        decode = true;
      }
      else {
        decode = false;
      }

      for(;;) {
        if(decode) {
          int i2 = i;
          for(;;) {
            // Each character is XORed with the key value chosen by its index modulo 5, so index 7
            // takes the case-2 value.
            char c = chars[i];
            char cC;
            switch(i2 % 5) {
              case 0:  cC = 114; break;
              case 1:  cC = 125; break;
              case 2:  cC = 97; break;
              case 3:  cC = 21; break;
              default: cC = 59;
            }

            chars[i] = (char)(c ^ cC);
            i2++;
            if(length != 0)
              break;
            i = length;
          }
          i = i2;
          decode = false;
          continue;
        }
        // Once i reaches the array length, the interned result is stored in the current slot.
        if(length <= i) {
          String message = new String(chars).intern();
          __messages[slot] = message;
          if(pass != 0) {
            pass = 0;
            slot = 1;
            break;
          }
          return;
        }
        decode = true;
      }
    }
  }


  static {
    decodeMessages();
    setKey(CmsKeyBytes.keyBytes);
  }

  public Attribute[] elements;

  public Attributes() {
    elements = null;
  }

  public Attributes(int size) {
    elements = new Attribute[size];
  }

  public Attributes(Attribute[] value) {
    this.elements = value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) {

    if (explicit) {
      try {
          tlen = Asn1Type.matchTag(buffer, Asn1Tag.SET);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    LinkedList collection = new LinkedList();
    Asn1Type element;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, tlen);
    // Reads Attribute elements until tlen bytes are consumed. A nonzero CMSVersion.controlFlag
    // stops after the first one.
    while (!ctxt.expired()) {
      element = new Attribute();
      element.decode(buffer, true, 0);

      collection.add(element);
      if(CMSVersion.controlFlag != 0)
        break;
    }

    try {
      elements = new Attribute[collection.size()];
      collection.toArray(elements);
      // An empty set decodes without error up to this point, but fails here because at least one
      // Attribute is required.
      if (elements.length < 1)
        throw new Asn1ConsVioException(__messages[0], this.elements.length);
    }
    catch (Asn1Exception e) {
      throw e;
    }

  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    int totalEncodedLen = 0;

    boolean b = false;
    try {
      if (this.elements.length >= 1)
        b = true;
      if (!b)
        throw new Asn1ConsVioException(__messages[1], this.elements.length);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    int len;
    // Each element is encoded alone in a DER buffer so its complete encoding can be copied out and
    // compared. reset then empties the buffer for the next element.
    Asn1BerEncodeBuffer sortedBuffer = new Asn1DerEncodeBuffer();
    Asn1OctetString[] val = new Asn1OctetString[this.elements.length];
    for (int i = this.elements.length - 1; i >= 0; i--) {

      // DER ENCODE
      len = elements[i].encode(sortedBuffer, true);
      // Sums the element sizes; elements of 10, 12 and 7 bytes give 29 before any tag.
      totalEncodedLen += len;
      val[i] = new Asn1OctetString(sortedBuffer.getMsgCopy());
      sortedBuffer.reset();
      if(CMSVersion.controlFlag != 0)
        break;
    }

    // Sorting the copied encodings yields the element order that DER requires for a SET OF.
    Arrays.sort(val);

    for(int j=this.elements.length -1; j >= 0; j--)
    {
        // With explicit false, only the stored bytes are written, with no octet-string tag.
        // Walking from the last index back leaves the first sorted encoding at the front of the
        // back-to-front buffer.
        val[j].encode(buffer, false);
      if(CMSVersion.controlFlag != 0)
        break;
    }

    if (explicit) {
      // For 29 content bytes, a one-byte SET tag and a one-byte length add 2, so 31 is returned.
      totalEncodedLen += buffer.encodeTagAndLength(Asn1Tag.SET,
        totalEncodedLen);
    }

    return totalEncodedLen;
  }

  public void print(PrintStream ps, String fieldName, int indent) {

    String indexedString;
    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        // No brackets are added, so element 2 of field "attrs" prints as "attrs2".
        indexedString = fieldName + "" + i + "";
        elements[i].print(ps, indexedString, indent);
        if(CMSVersion.controlFlag != 0)
          break;
      }
    }
  }
}
