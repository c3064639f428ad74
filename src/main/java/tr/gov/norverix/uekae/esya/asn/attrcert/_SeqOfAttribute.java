/*
 * Holds a BER SEQUENCE OF Attribute as an array and converts it to and from the runtime buffers.
 * decode collects elements until the enclosing length is used up, then copies them into an array
 * of exactly that size. encode writes elements from last to first so the first element ends up
 * first in the output. While IssuerSerial.disableChecks is true, decode, encode and print each
 * stop after one element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class _SeqOfAttribute extends Asn1Type
{

	private static final long serialVersionUID = 55L;

	static
	{
		Asn1Type.setKey(KeyConstants.key);
	}

	public Attribute[] elements;

	/**
	 * elements stays null here; encode and getLength then throw NullPointerException, while print
	 * does nothing.
	 */
	public _SeqOfAttribute()
	{
		elements = null;
	}

	public _SeqOfAttribute(
		int n)
	{
		elements = new Attribute[n];
	}

	public _SeqOfAttribute(
		Attribute[] elements)
	{
		this.elements = elements;
	}

	/**
	 * When __expTag is false the caller has read the SEQUENCE tag and passes its length in __tlen.
	 */
	public void decode(
		Asn1BerDecodeBuffer __b,
		boolean __expTag,
		int __tlen)
	{
		final boolean _noch = IssuerSerial.disableChecks;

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
		// Each Attribute reads its own tag. Empty content gives a zero-length array rather than
		// null.
		while (!__ctx.expired())
		{
			Attribute ielement = new Attribute();
			ielement.decode(__b, true, 0);
			__llist.add(ielement);
			if (_noch) break;
		}
		elements = new Attribute[__llist.size()];
		__llist.toArray(elements);
	}

	public int encode(
		Asn1BerEncodeBuffer __b,
		boolean __explicit)
	{
		final boolean _noch = IssuerSerial.disableChecks;
		int __totlen = 0;

		// Writing from the highest index keeps the original order, because the buffer is filled
		// toward its front.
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
		PrintStream __ps,
		String __sp,
		int __level)
	{
		final boolean _noch = IssuerSerial.disableChecks;
		if (elements == null) return;
		for (int i=0; i< elements.length; i++)
		{
			String itag = __sp + "[" + i + "]";
			elements[i].print(__ps,itag, __level);
			if (_noch) break;
		}
	}
}
