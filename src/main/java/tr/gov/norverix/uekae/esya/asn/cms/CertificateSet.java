/*
 * Holds a CMS CertificateSet, a SET OF CertificateChoices, as a plain array and converts it to and
 * from BER. decode collects elements into a linked list until the enclosing length is used up,
 * then copies them into a new array. encode walks the array from the last element to the first, so
 * output written back to front keeps the array order. Each method reads the shared
 * CMSVersion.controlFlag at entry, and the static block installs a runtime key in Asn1Type.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

public class CertificateSet extends Asn1Type {
	
	/**
	 * Null after the no-argument constructor; encode reads elements.length and each slot, so it
	 * needs a non-null array with every slot filled.
	 */
	public CertificateChoices[] elements;

    static {
        Asn1Type.setKey(RuntimeKeySource.key);
    }
     
    public CertificateSet () { 
    	elements = null;
    } 
    
    /**
     * Creates size empty slots, each of which must be assigned before encode.
     */
    public CertificateSet (int size) { 
        elements = new CertificateChoices[size]; 
    } 

    public CertificateSet(CertificateChoices[] elements) {
    	this.elements = elements;
    }

	private static final long serialVersionUID = 55L;     

    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int implLen) {
      int flag = CMSVersion.controlFlag;
      int                     decodeLength;
      Asn1BerDecodeContext    __c;

        if (explicit) {
            decodeLength = super.matchTag (__b, Asn1Tag.SET);
        }
        else {
            decodeLength = implLen;
        }

        // The element count is not known in advance, so elements go into a list first and become
        // an array once the content ends.
        java.util.List<CertificateChoices> __p = new java.util.LinkedList<CertificateChoices>();

        /*-- Decode elements of fixed types --*/

        __c = new Asn1BerDecodeContext (__b, decodeLength);
        while (!__c.expired()) {
          CertificateChoices element =  new CertificateChoices ();
          // CertificateChoices.decode reads its own tag and ignores implLen, so 0 is passed.
          element.decode (__b, true, 0);
          __p.add(element);
          // a non-zero control flag stops after the first element
          if (flag != 0) {
            break;
          }
        }
        // An empty SET gives a zero-length array, not null.
        elements = new CertificateChoices[__p.size()];
		__p.toArray(elements);

        /* If explicit length, then match EOC -- */
        /* End Of Contents (eoc) tag (0x00 0x00) */
        if (explicit && decodeLength == -9999) {
          super.matchTag (__b, Asn1Tag.EOC);
        }

    }

      public int encode(Asn1BerEncodeBuffer __b, boolean explicit) {
        int flag = CMSVersion.controlFlag;
        int totalLength = 0;
            // Reverse order: for elements {A, B, C}, C is written first and A last, so A comes
            // first in the finished output.
            for (int __i = elements.length - 1; __i >= 0; __i--) {

                totalLength += elements[__i].encode(__b, true);
                // a non-zero control flag stops after the last element
                if (flag != 0) {
                    break;
                }
            }

            if (explicit) {
                // The SET header is added after the contents, because its length is only known at
                // that point.
                totalLength += __b.encodeTagAndLength(Asn1Tag.SET, totalLength);
            }
        return totalLength;
      }

public void print(PrintStream _ps, String _tag, int _level) {
	int flag = CMSVersion.controlFlag;
	
		if (elements != null)
	        for(int _i = 0; _i < elements.length; _i++) {
	        	   // Each element is printed at the same indent, with its index appended to the
	        	   // tag, for example certs[0], then certs[1].
	        	   String _tag2 = _tag + "[" + (_i) + "]";
	        	   elements[_i].print(_ps, _tag2, _level);
	        	   // a non-zero control flag stops after the first element
	        	   if (flag != 0) {
	        	       break;
	        	   }
	        	}
        
	
}

};
