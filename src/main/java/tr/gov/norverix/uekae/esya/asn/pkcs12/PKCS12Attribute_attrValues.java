/*
 * Holds the value SET of an attribute as an array of open types and converts it to and from BER.
 * Each element is kept as a whole encoded element whose type is not interpreted here.
 * PKCS12Attribute creates and decodes this class as its second field. The stop flag read here is
 * PKCS12Attribute.stopAfterOne.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

public class PKCS12Attribute_attrValues extends com.solnero.asn1j.runtime.Asn1Type  {
	private static final long serialVersionUID = 0x0000000000000037L;
	public com.solnero.asn1j.runtime.Asn1OpenType[] elements;

	public PKCS12Attribute_attrValues () {
	     elements = null;
	  }


	  /**
	   * Leaves n null slots, which must all be filled before encode, because encode calls encode
	   * on every element.
	   */
	  public PKCS12Attribute_attrValues (int n) {
	     elements = new com.solnero.asn1j.runtime.Asn1OpenType[n];
	  }

	  
	  public PKCS12Attribute_attrValues (com.solnero.asn1j.runtime.Asn1OpenType[] v) {
	     elements = v;
	  }

	  public void decode (com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _bb, boolean _explicit, int _total)
	  {
		  boolean stop = PKCS12Attribute.stopAfterOne;
		java.util.LinkedList s = new java.util.LinkedList();
	    int len;

	      if (_explicit) {
	        len = com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.SET);
	      }
	      else {
	        len = _total;
	      }

	      com.solnero.asn1j.runtime.Asn1BerDecodeContext con_;

	      // Reads one element at a time until the len-byte context is used up. An empty SET gives
	      // a zero-length array, and when stopAfterOne is set only the first element is read.
	      for (con_ = new com.solnero.asn1j.runtime.Asn1BerDecodeContext(_bb, len); !con_.expired();) {
	        com.solnero.asn1j.runtime.Asn1OpenType element = new com.solnero.asn1j.runtime.Asn1OpenType();
	        element.decode(_bb, true, 0); 
	        s.add(element);
	        if (stop) break;
	      }

	      // The count is known only after the loop, so elements are gathered in a list and then
	      // copied into an exact-size array.
	      elements = new com.solnero.asn1j.runtime.Asn1OpenType[s.size()];
	      s.toArray(elements);

	      if (_explicit && len == -9999) {
	        com.solnero.asn1j.runtime.Asn1Type.matchTag(_bb, com.solnero.asn1j.runtime.Asn1Tag.EOC);
	      }

	    return;
	  }

	  public int encode (com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _bb, boolean _explicit)
	  {
		  boolean stop = PKCS12Attribute.stopAfterOne;
	    int total = 0;

	    // Walks from last to first because the buffer fills from the end, so the output keeps
	    // array order. elements must not be null here.
	    for (int ii = elements.length - 1; ii >= 0; ii--) {
	      total += elements[ii].encode( _bb, true );
		if (stop) break;
	    }

	    if (_explicit) {
	      total += _bb.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, total);
	    }

	    return total;
	  }

	  public void print (java.io.PrintStream _ps, String _varName, int _indent) {
		  boolean stop = PKCS12Attribute.stopAfterOne;
	    // A null array prints nothing; each element is printed at the caller's indent under names
	    // like name[0], name[1].
	    if (elements == null) {
	    }
	    else {
	      for (int i = 0; i < elements.length; i++) {
	        String newVarName = _varName + "[" + i + "]";
		  elements[i].print(_ps, newVarName, _indent);
		  if (stop) break;
	      }
	    }
	  }

  static {
    com.solnero.asn1j.runtime.Asn1Type.setKey(LicenseKey.value);
  }

}
