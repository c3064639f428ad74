/*
 * Keeps a SEQUENCE OF PolicyInformation, a type from the x509 package, as a public array and moves
 * it to and from BER. The decode, encode and print methods share no state besides elements; decode
 * replaces that array, while encode and print read from it.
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

import tr.gov.norverix.uekae.esya.asn.x509.PolicyInformation;

public class _SeqOfPolicyInformation
	extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	public PolicyInformation elements[];
	static 
	{
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

	public _SeqOfPolicyInformation()
	{
		elements = null;
	}

	public _SeqOfPolicyInformation(int size)
	{
		elements = new PolicyInformation[size];
	}

	/**
	 * The array passed in is kept as is, not copied.
	 */
	public _SeqOfPolicyInformation(PolicyInformation values[])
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
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
		// Each pass decodes one entry, including its tag check, and the loop ends once the context
		// has expired, meaning the entries have taken up the declared length.
		do
		{
			if(asn1berdecodecontext.expired())
				break;
			PolicyInformation policyinformation = new PolicyInformation();
			policyinformation.decode(asn1berdecodebuffer, true, 0);
			linkedlist.add(policyinformation);
		} while(guard == 0);
		elements = new PolicyInformation[linkedlist.size()];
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

		// The returned count includes the header, so a caller nesting this value can add it
		// straight into its own length.
		if(flag)
			i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	@Override
	public int getLength()
	{
		// Gives the number of entries, which is not the encoded size.
		return elements.length;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		int guard = CMSVersion.flag;
		if(elements != null)
		{
			// A null array prints nothing; otherwise each entry gets the prefix plus its index,
			// such as "p[2]" for the third entry.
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
