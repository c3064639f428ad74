/*
 * Wraps a BER-coded SEQUENCE OF PartialHashtree in a public array. Decoding reads entries until
 * the declared content length runs out. Encoding writes them back, with the summed length in an
 * optional SEQUENCE header, and printing lists each entry by index.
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

public class _SeqOfPartialHashtree
	extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public PartialHashtree elements[];
	static 
	{
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	/**
	 * Leaves elements null; it must be filled, by decode or directly, before encode or getLength,
	 * because both read its length.
	 */
	public _SeqOfPartialHashtree()
	{
		elements = null;
	}

	public _SeqOfPartialHashtree(int size)
	{
		elements = new PartialHashtree[size];
	}

	public _SeqOfPartialHashtree(PartialHashtree values[])
	{
		elements = values;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
	{
		int guard = CMSVersion.flag;
		if(flag)
			try
			{
				i = Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception asn1exception)
			{
				// Tag errors are rethrown unchanged to the caller.
				throw asn1exception;
			}
		LinkedList linkedlist = new LinkedList();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		do
		{
			if(asn1berdecodecontext.expired())
				break;
			PartialHashtree partialhashtree = new PartialHashtree();
			partialhashtree.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(partialhashtree);
		} while(guard == 0);
		// Copies the collected entries into an array sized to their count; for example, three
		// decoded entries give an array of length 3.
		elements = new PartialHashtree[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
	{
		int i = 0;
		int guard = CMSVersion.flag;
		for(int j = elements.length - 1; j >= 0;)
		{
			i += elements[j].encode(asn1berencodebuffer, true);
			if(guard == 0)
			{
				j--;
				continue;
			}
			break;
		}

		// The tag and length are added only when flag is set, so the result is the content size
		// alone when the caller writes its own tag.
		if(flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public int getLength()
	{
		return elements.length;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		int guard = CMSVersion.flag;
		if(elements != null)
		{
			for(int j = 0; j < elements.length;)
			{
				String s1 = s + "[" + j + "]";
				elements[j].print(printstream, s1, i);
				if(guard == 0)
				{
					j++;
					continue;
				}
				break;
			}

		}
	}
}
