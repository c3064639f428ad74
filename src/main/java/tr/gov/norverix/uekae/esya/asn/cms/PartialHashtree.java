/*
 * Holds a BER SEQUENCE OF OCTET STRING as a plain array. decode gathers elements into a list until
 * the enclosing length runs out and then copies them into elements. encode writes them from last
 * to first and can prefix a SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class PartialHashtree extends Asn1Type
{	
		/**
		 * Null after the default constructor; getLength and encode both need it to be set.
		 */
		public Asn1OctetString[] elements;	/**	 * Default constructor for the PartialHashtree class.	 */	
	public PartialHashtree()	
	{		
		elements = null;
	}
	/**
	 * Allocates size slots that all start as null, so every slot must be filled before encode.
	 */
	public PartialHashtree(int size)
		{
		elements = new Asn1OctetString[size];
		}
		public PartialHashtree(Asn1OctetString[] elements)
		{
		this.elements = elements;
		}
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
	{		
		int len;
		if (explicit) {
			len = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else { // IMPLICIT
			len = implTag;
		}
		// A list is used because the number of elements is unknown until the content length is
		// used up.
		java.util.List<Object> list = new LinkedList<Object>();
		Asn1OctetString element;
		Asn1BerDecodeContext decodeContext = new Asn1BerDecodeContext(buffer, len);		
		
		while (!decodeContext.expired())
		{
			element = new Asn1OctetString();
			element.decode(buffer, true, 0);
			list.add(element);
			if (CMSVersion.bypass != 0) {
				break;
			}
		}
		
		elements = new Asn1OctetString[list.size()];
		list.toArray(elements);
		
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	{
		int totalLen = 0;

		// Writing in reverse keeps the output in array order, because the buffer grows from its
		// end. Two 3-byte strings cost 5 bytes each, 10 in all, or 12 with an explicit header.
		for (int i = elements.length-1; i >= 0; i--) {
			totalLen += elements[i].encode(buffer, true);
			if (CMSVersion.bypass != 0) {
				break;
			}
		}

		if (explicit)
		{
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	
	public int getLength () {
		return elements.length;
	}
	
	/**	 * This function print (calling print function) Asn1Type object to a print stream.	 */	public void print(PrintStream outStream, String varName, int indentLevel)	{		
	// Prints nothing when elements is null; otherwise each entry is labelled with its index, as in
	// name[0], at the same indent.
	if (elements != null)
	{
		String temp;
		for (int i=0;i < elements.length;i++)
		{
			temp = varName + "["+ i + "]";
			elements[i].print(outStream, temp, indentLevel);
			if (CMSVersion.bypass != 0) {
				break;
			}
		}
	}
	}
	private	static	final long serialVersionUID = 55L;

	static {
		Asn1Type.setKey(RuntimeKeyHolder.KEY);
	}
}
