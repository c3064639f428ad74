/*
 * Represents an ASN.1 SEQUENCE OF OtherCertID as an array and moves it between that array and BER
 * bytes. decode and encode each go through the entries in turn, and print writes the entries with
 * indexed labels. All three methods rely on elements as their only state.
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

public class _SeqOfOtherCertID
	extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public OtherCertID elements[];
	/**
	 * Registers the CmsKeyBytes key with the runtime once, when the class is loaded.
	 */
	static 
	{
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public _SeqOfOtherCertID()
	{
		elements = null;
	}

	public _SeqOfOtherCertID(int size)
	{
		elements = new OtherCertID[size];
	}

	/**
	 * Stores the given array reference, so later changes the caller makes to that array show up
	 * here.
	 */
	public _SeqOfOtherCertID(OtherCertID values[])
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
				throw asn1exception;
			}
		LinkedList linkedlist = new LinkedList();
		// The context tracks i bytes from the current position and expires once the entries have
		// consumed them; each entry decodes its own tag.
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		do
		{
			if(asn1berdecodecontext.expired())
				break;
			OtherCertID othercertid = new OtherCertID();
			othercertid.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(othercertid);
		} while(guard == 0);
		elements = new OtherCertID[linkedlist.size()];
		linkedlist.toArray(elements);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
	{
		int i = 0;
		int guard = CMSVersion.flag;
		// Walks from the last entry to the first and adds each entry's byte count, including that
		// entry's own tag, to i.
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
