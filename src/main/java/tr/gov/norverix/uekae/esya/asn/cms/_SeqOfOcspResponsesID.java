/*
 * Holds an ASN.1 SEQUENCE OF OcspResponsesID and converts it to and from BER. decode fills
 * elements from a buffer, encode writes them back with an optional SEQUENCE header, and print
 * dumps each entry under an indexed label. elements is the only instance state, and encode and
 * getLength need it to be set.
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

public class _SeqOfOcspResponsesID
	extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public OcspResponsesID elements[];
	/**
	 * Runs once at class load and hands CmsKeyBytes.keyBytes to the runtime before any instance is
	 * used.
	 */
	static 
	{
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public _SeqOfOcspResponsesID()
	{
		elements = null;
	}

	public _SeqOfOcspResponsesID(int size)
	{
		elements = new OcspResponsesID[size];
	}

	public _SeqOfOcspResponsesID(OcspResponsesID values[])
	{
		elements = values;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
	{
		int guard = CMSVersion.flag;
		// With flag set, the SEQUENCE tag is read here and i becomes its content length; otherwise
		// the caller supplies that length in i.
		if(flag)
			try
			{
				i = Asn1Type.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
			}
			catch(Asn1Exception asn1exception)
			{
				throw asn1exception;
			}
		// Entries are collected in a list because their count is known only after the content is
		// used up; an empty SEQUENCE gives a zero-length array, not null.
		LinkedList linkedlist = new LinkedList();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		do
		{
			if(asn1berdecodecontext.expired())
				break;
			OcspResponsesID ocspresponsesid = new OcspResponsesID();
			ocspresponsesid.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(ocspresponsesid);
		} while(guard == 0);
		elements = new OcspResponsesID[linkedlist.size()];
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

		// The header is written after the contents because its length is the sum of the element
		// sizes; for example, elements of 10 and 12 bytes give 22.
		if(flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public int getLength()
	{
		// Counts elements, not encoded bytes.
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
