/*
 * Represents a SEQUENCE OF INTEGER as a public Asn1Integer array and converts it to and from BER.
 * decode collects elements in a list until the enclosing length is used up, then copies them into
 * a freshly sized array. encode walks the array from the end and adds the SEQUENCE header last.
 * decode, encode and print read CMSVersion.branchFlag and stop after the first element when it is
 * nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

/** 
 * The ASN.1 type NoticeReference_noticeNumbers.
 */ 
public class NoticeReference_noticeNumbers extends com.solnero.asn1j.runtime.Asn1Type 
{
  private static final long serialVersionUID = 55L;
  /**
   * Null after the no-argument constructor. encode and getLength need it non-null, and encode
   * needs every slot filled.
   */
  public com.solnero.asn1j.runtime.Asn1Integer[] elements;

  public NoticeReference_noticeNumbers ()
  {
    this.elements = null;
  }

  /**
   * Allocates i empty slots, which must be filled before encode.
   */
  public NoticeReference_noticeNumbers (final int i)
  {
    this.elements = new com.solnero.asn1j.runtime.Asn1Integer[i];
  }

  /**
   * Keeps a reference to the caller's array, so later changes to it appear here.
   */
  public NoticeReference_noticeNumbers (final com.solnero.asn1j.runtime.Asn1Integer[] elems)
  {
    this.elements = elems;
  }

  public void decode(final Asn1BerDecodeBuffer buffer, final boolean explicitTagging, final int implicitLength)
  {
  	int  branchFlag = CMSVersion.branchFlag;
int seqLen;

    if (explicitTagging) {
      try
      {
        seqLen = super.matchTag(buffer, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex)
      {
        throw ex;
      }
    }
    else
      seqLen = implicitLength;

    // The element count is unknown until the content ends, so a list gathers the elements first.
    java.util.LinkedList list = new java.util.LinkedList();

    Asn1BerDecodeContext dctx = new Asn1BerDecodeContext(buffer,  seqLen);

	while (!dctx.expired()) {
		com.solnero.asn1j.runtime.Asn1Integer element =
			new com.solnero.asn1j.runtime.Asn1Integer();
		// Each INTEGER carries its own tag and length, hence explicitTagging true and a zero
		// implicit length.
		element.decode(buffer, true, 0);
		list.add(element);
		if (branchFlag != 0)
			break;
	}

    // An empty SEQUENCE yields a zero-length array, not null.
    this.elements = new com.solnero.asn1j.runtime.Asn1Integer[list.size()];
    list.toArray(this.elements);
  }

  public int encode(final Asn1BerEncodeBuffer buffer, final boolean explicitTagging) 
  {
  	int  branchFlag = CMSVersion.branchFlag;
    int totalLen = 0;

    // Elements are written last to first. For example, three 3-byte integers give totalLen 9
    // before the header.
    for (int i = elements.length - 1 ; i >= 0 ; i--) {
      totalLen += elements[i].encode(buffer, true);
	if (branchFlag != 0)
	    break;
    }
    if (explicitTagging)
      totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);

    return totalLen;
  }

  public int getLength ()
  {
    return this.elements.length;
  }

  public void print(final java.io.PrintStream out, final String varName, final int level)
  {
  	int  branchFlag = CMSVersion.branchFlag;
    if (this.elements != null) {

	// Elements print at the caller's level under names such as varName[0] and varName[1]. A null
	// array prints nothing.
	for (int i = 0; i < this.elements.length; i++) {
		String elemName = varName + "[" + i + "]";
		this.elements[i].print(out, elemName, level);
	if (branchFlag != 0)
	    break;
	}
    }

  }
  /**
   * Only passes CmsKeyBytes.keyBytes to Asn1Type.setKey; this class builds no string table.
   */
  static
  {
    Asn1Type.setKey (CmsKeyBytes.keyBytes);
  }
}
