/*
 * Holds a list of ContentInfo values and converts it to and from a BER SEQUENCE. decode reads
 * ContentInfo items until the enclosing length is used up. encode writes the items from last to
 * first and then adds the SEQUENCE header. The static flag PKCS12Attribute.stopAfterOne is shared
 * with other classes and limits decode, encode and print to one element when set. The static block
 * registers Asn1KeyHolder.key with the runtime when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

public class AuthenticatedSafe extends com.solnero.asn1j.runtime.Asn1Type {

private static final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(Asn1KeyHolder.key);
	}



	/**
	 * Stays null after the no-argument constructor, so it must be set before encode or getLength,
	 * which read its length without a check.
	 */
	public ContentInfo[] elements;

	public AuthenticatedSafe() {
		elements = null;
	}

	public AuthenticatedSafe(int arraySize) {
		elements = new ContentInfo[arraySize];
	}

	public AuthenticatedSafe(ContentInfo[] value) {
		this.elements = value;
	}


 	public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTagging, int implicitTagLen) {		

		// The shared flag is read once, so the whole call follows a single value.
		boolean ios= PKCS12Attribute.stopAfterOne;
		

		if (explicitTagging)
		{
	  		try {
				// matchTag replaces the caller's implicitTagLen with the content length of the
				// SEQUENCE, or -9999 when the length is indefinite.
				implicitTagLen = this.matchTag(buffer, Asn1Tag.SEQUENCE);
	  		}
	  		catch (Asn1Exception e) { throw e; }
		}
		
		LinkedList list = new LinkedList();
		
	    // The context counts the bytes left in that length, so the loop stops at the end of the
	    // sequence.
	    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicitTagLen);

		 while (!context.expired()) {
			 ContentInfo item = new ContentInfo();
			 // Each item reads its own tag, so explicit tagging is true and no implicit length is
			 // passed.
			 item.decode(buffer, true, 0);
			 list.add(item);
			 if (ios){
				 break;
			 }
		 }
		
    	 try {
			 // The array is sized to the decoded count, so an empty sequence gives a zero-length
			 // array rather than null.
			 elements = new tr.gov.norverix.uekae.esya.asn.cms.ContentInfo[list.size()];
			 list.toArray(this.elements);
    	 }		
    	 catch (Asn1Exception e) { throw e; }

		 try {
	         if (explicitTagging && implicitTagLen == -9999) {					// matching end tag only for indef length
	            this.matchTag(buffer, Asn1Tag.EOC);
	         }
		 }
		 catch (Asn1Exception e) { throw e; }
	}

 	public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTagging){

		boolean ios= PKCS12Attribute.stopAfterOne;
		
		int totalLength = 0;
		
		// The header is written after the contents because it needs totalLength. With stopAfterOne
		// set and three elements, only elements[2] is encoded.
		int i = this.elements.length-1;
		while(i >= 0){
			totalLength += this.elements[i].encode(buffer, true);
			i--;
			if (ios)
				break;
		}

		if (explicitTagging)
		{
			totalLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLength);
		}
		
		return totalLength;
	}
	
	 public int getLength(){
			// Returns the number of elements, not a byte length.
			return this.elements.length;
		}

	 public void print(PrintStream stream, String name, int level){

		 boolean ios= PKCS12Attribute.stopAfterOne;
		 if(this.elements != null){
			 for(int i = 0; i < this.elements.length;i++){
				 // Each element is labelled with its index, for example "safe[0]" when name is
				 // "safe".
				 String tempName = name+"["+i+"]";				 
				 this.elements[i].print(stream, tempName, level);
				 if(ios)
					 break;
			 }
		 }
	 }
}
