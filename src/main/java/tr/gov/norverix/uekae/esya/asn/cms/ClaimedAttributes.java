/*
 * Holds a SEQUENCE OF X.509 Attribute as an array and converts it to and from BER. decode buffers
 * attributes in a list until the content length is used up, then stores them in a new array.
 * encode writes them from last to first so the output keeps array order, and print lists them with
 * indexed tags. Each method reads the shared CMSVersion.controlFlag at entry, and the static block
 * installs a runtime key in Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class ClaimedAttributes extends Asn1Type { 
	
	/**
	 * Null after the no-argument constructor; encode and getLength read elements.length and so
	 * need a non-null array.
	 */
	public Attribute[] elements;

	static {
		Asn1Type.setKey(RuntimeKeyHolder.key);
	}
	  
	  public ClaimedAttributes () { 
		  elements = null;
	  } 
	  
	  public ClaimedAttributes (int size) { 
	      elements = new Attribute[size]; 
	  } 
	    
	

	private static final long serialVersionUID = 55L;


	public ClaimedAttributes(Attribute[] elements) {
		this.elements = elements;
	}


public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) {
  int flag = CMSVersion.controlFlag;
  int                     decodeLength;
  Asn1BerDecodeContext    __c;

  if (explicit)
    decodeLength = super.matchTag (__b, Asn1Tag.SEQUENCE);
  else
    decodeLength = implLen;

    // Attributes are collected in a list because their count is only known once the enclosing
    // content ends.
    java.util.List<Attribute> __p = 
	      new java.util.LinkedList<Attribute>();

    /*-- Decode elements of fixed types --*/

    __c = new Asn1BerDecodeContext (__b, decodeLength);
    while (!__c.expired()) {
      Attribute element = new Attribute ();
      element.decode (__b, true, 0);

		__p.add(element);
		// a non-zero control flag stops after the first element
		if (flag != 0) {
			break;
		}
    }
	
	// No attributes in the content gives a zero-length array, not null.
	elements = new Attribute[__p.size()];
	__p.toArray(elements);
  
}

public int encode(Asn1BerEncodeBuffer __b, boolean explicit) {
  int flag = CMSVersion.controlFlag;
  int totalLength = 0;

	// Walks the array backward so that, with the buffer filled back to front, elements[0] comes
	// first in the encoding.
	for (int __i = elements.length - 1; __i >= 0; __i--) {

		totalLength += elements[ __i].encode(__b, true);
		// a non-zero control flag stops after the last element
		if (flag != 0) {
			break;
		}

	}
  
  if (explicit)
    totalLength += __b.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);

  return totalLength;
}



public int getLength()
{
	// Counts array slots, including any left null after the sized constructor.
	return elements.length;
}


public void print(PrintStream _ps, String _tag, int _level) {
  int flag = CMSVersion.controlFlag;
  if (elements != null)
	for(int _i = 0; _i < elements.length; _i++) {
	    String _tag2 = _tag + "[" + (_i) + "]";
	    // Each attribute is printed at the same level, with its index appended to the caller's
	    // tag.
	    elements[_i].print(_ps, _tag2, _level);
	    // a non-zero control flag stops after the first element
	    if (flag != 0) {
	        break;
	    }
	}   

}

}
