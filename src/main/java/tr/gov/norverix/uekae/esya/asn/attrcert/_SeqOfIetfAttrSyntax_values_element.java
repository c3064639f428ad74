/*
 * Holds a BER SEQUENCE OF IetfAttrSyntax_values_element as an array and converts it to and from
 * the runtime buffers. decode gathers elements in a list until the enclosing length is exhausted,
 * then sizes the array to the count found. encode writes elements from last to first so they
 * appear in their original order, and adds the SEQUENCE header only when asked. print lists each
 * element under its index, and while IssuerSerial.disableChecks is true, all three methods stop
 * after the first element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class _SeqOfIetfAttrSyntax_values_element extends com.solnero.asn1j.runtime.Asn1Type
{

	private static final long serialVersionUID = 55L;

	static
	{
		com.solnero.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.attrcert.KeyConstants.key);
	}

	public IetfAttrSyntax_values_element elements[];

	/**
	 * The no-argument form leaves elements null, so encode and getLength throw
	 * NullPointerException until it is set, while print returns without output.
	 */
	public _SeqOfIetfAttrSyntax_values_element()
	{
		elements = null;
	}

	public _SeqOfIetfAttrSyntax_values_element(
		int n)
	{
		elements = new IetfAttrSyntax_values_element[n];
	}

	public _SeqOfIetfAttrSyntax_values_element(
		IetfAttrSyntax_values_element elements[])
	{
		this.elements = elements;
	}

	/**
	 * __tlen is only used as given when __expTag is false, meaning the caller already consumed the
	 * tag.
	 */
	public void decode(
		com.solnero.asn1j.runtime.Asn1BerDecodeBuffer __b,
		boolean __expTag,
		int __tlen)
	{
		final boolean _noch = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.disableChecks;

		try
		{
			if (__expTag) 
				__tlen = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
		}
		catch (Asn1Exception __ex)
		{
			throw __ex;
		}

		java.util.LinkedList __llist = new java.util.LinkedList();

		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __tlen);
		// Each element is decoded with its own tag expected, and zero bytes of content yield an
		// empty array.
		while (!__ctx.expired())
		{
			IetfAttrSyntax_values_element ielement = new IetfAttrSyntax_values_element();
			ielement.decode(__b, true, 0);
			__llist.add(ielement);
			if (_noch) break;
		}
		elements = new IetfAttrSyntax_values_element[__llist.size()];
		__llist.toArray(elements);
	}

	public int encode(
		com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b,
		boolean __explicit)
	{
		final boolean _noch = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.disableChecks;
		int __totlen = 0;

		// Tag and length are written after content, so iterating backward leaves element 0 first
		// in the output.
		for (int i = elements.length - 1; i >= 0; i--)
		{
			__totlen += elements[i].encode(__b, true);
			if (_noch) break;
		}
		if (__explicit)
			__totlen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __totlen);
		return __totlen;
	}

	public int getLength()
	{
		return elements.length;
	}

	public void print(
		java.io.PrintStream __ps,
		String __sp,
		int __level)
	{
		final boolean _noch = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.disableChecks;
		if (elements == null) return;
		for (int i=0; i< elements.length; i++)
		{
			// Each element is labelled with the prefix plus its index, e.g. prefix "x" gives
			// "x[0]", "x[1]".
			String itag = __sp + "[" + i + "]";
			elements[i].print(__ps,itag, __level);
			if (_noch) break;
		}
	}
}
