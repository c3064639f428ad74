/*
 * Models a BER sequence of CrlOcspRef values held in the public elements array. decode reads
 * elements until the sequence's length is used up, and encode writes the array back, adding the
 * SEQUENCE tag and length only when explicit is true. encode and getLength need elements to be
 * non-null; print skips a null array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class AttributeRevocationRefs extends Asn1Type {

  private static final long serialVersionUID = 55L;

  static {
    setKey(CmsKeyBytes.keyBytes);
  }

  public CrlOcspRef[] elements;

  public AttributeRevocationRefs() {
    elements = null;
  }

  public AttributeRevocationRefs(int size) {
    elements = new CrlOcspRef[size];
  }

  public AttributeRevocationRefs(CrlOcspRef[] value) {
    this.elements = value;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlen) {

    if (explicit) {
      try {
          // With an explicit tag, the SEQUENCE tag is checked and the length it carries replaces
          // the caller's tlen. Otherwise tlen must already hold the content length.
          tlen = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    LinkedList collection = new LinkedList();
    Asn1Type element;
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, tlen);
    // The context expires once tlen bytes past its start are read. Each CrlOcspRef carries its own
    // tag, hence explicit true and length 0. A nonzero CMSVersion.controlFlag ends the loop after
    // one element.
    while (!ctxt.expired()) {
      element = new CrlOcspRef();
      element.decode(buffer, true, 0);

      collection.add(element);
      if(CMSVersion.controlFlag != 0)
        break;
    }

    elements = new CrlOcspRef[collection.size()];
    collection.toArray(elements);

  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
    int totalEncodedLen = 0;

    int len = elements.length;
    // The buffer fills back to front, so elements go in last to first. The tag and length, written
    // afterwards, then land in front of them.
    for (int i = len-1; i >= 0; i--) {
      len = elements[i].encode(buffer, true);
      totalEncodedLen += len;
      if(CMSVersion.controlFlag != 0)
        break;
    }

    if (explicit) {
      totalEncodedLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE,
        totalEncodedLen);
    }

    return totalEncodedLen;
  }

  public int getLength() {
    // This is the element count, not an encoded byte length.
    return elements.length;
  }

  public void print(PrintStream ps, String fieldName, int indent) {

    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        String indexedString = fieldName + "[" + i + "]";
        elements[i].print(ps, indexedString, indent);
        if(CMSVersion.controlFlag != 0)
          break;
      }
    }
  }
}
