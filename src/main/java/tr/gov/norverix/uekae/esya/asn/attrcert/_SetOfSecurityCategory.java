/*
 * Holds a BER SET OF SecurityCategory as an array and converts it to and from the runtime buffers.
 * decode accepts elements in any order until the enclosing length is used up. encode first
 * DER-encodes each element alone, sorts those encodings and then writes them into the target
 * buffer, giving the ordered SET OF contents that DER needs. While IssuerSerial.disableChecks is
 * true, each loop handles only one element.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class _SetOfSecurityCategory extends com.solnero.asn1j.runtime.Asn1Type
{

	private static final long serialVersionUID = 55L;

	static
	{
		com.solnero.asn1j.runtime.Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.attrcert.KeyConstants.key);
	}

	public SecurityCategory elements[];

	public _SetOfSecurityCategory()
	{
		elements = null;
	}

	public _SetOfSecurityCategory(
		int n)
	{
		elements = new SecurityCategory[n];
	}

	public _SetOfSecurityCategory(
		SecurityCategory elements[])
	{
		this.elements = elements;
	}

	/**
	 * Expects the universal SET tag when __expTag is true; otherwise __tlen must already hold the
	 * content length.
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
				__tlen = Asn1Type.matchTag(__b, Asn1Tag.SET);
		}
		catch (Asn1Exception __ex)
		{
			throw __ex;
		}

		java.util.LinkedList __llist = new java.util.LinkedList();

		Asn1BerDecodeContext __ctx = new Asn1BerDecodeContext(__b, __tlen);
		// Elements are kept in the order they arrive; nothing is re-sorted on decode.
		while (!__ctx.expired())
		{
			SecurityCategory ielement = new SecurityCategory();
			ielement.decode(__b, true, 0);
			__llist.add(ielement);
			if (_noch) break;
		}
		elements = new SecurityCategory[__llist.size()];
		__llist.toArray(elements);
	}

	public int encode(
		com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b,
		boolean __explicit)
	{
		final boolean _noch = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.disableChecks;
		int __datalen, __totlen = 0;

		// Each element is encoded alone into this scratch buffer, copied out as an octet string,
		// and the buffer is reset before the next one, so every copy holds exactly one element.
		// __totlen sums these sizes for the SET header.
		Asn1BerEncodeBuffer buf = new Asn1DerEncodeBuffer();
		Asn1OctetString eelements[] = new Asn1OctetString[elements.length]; 
		for (int i = elements.length - 1; i >= 0; i--)
		{
			__datalen = elements[i].encode(buf, true);
			__totlen += __datalen;
			eelements[i] = new Asn1OctetString(buf.getMsgCopy());
			buf.reset();
			if (_noch) break;
		}
		// Sorting the separate encodings fixes the output order no matter how elements is
		// arranged.
		java.util.Arrays.sort(eelements);
		// Writing from the highest index into a front-growing buffer puts the smallest encoding
		// first; passing false adds no octet-string tag, so only the stored bytes are written.
		for (int i = elements.length - 1; i >= 0; i--)
		{
			eelements[i].encode(__b, false);
			if (_noch) break;
		}
		if (__explicit)
			__totlen += __b.encodeTagAndLength(Asn1Tag.SET, __totlen);
		return __totlen;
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
			String itag = __sp + "[" + i + "]";
			elements[i].print(__ps,itag, __level);
			if (_noch) break;
		}
	}
}
