/*
 * Holds a non-empty SEQUENCE OF subtree entries in the elements array and converts it to and from
 * BER. decode reads entries one by one until the enclosing length is used up, and rejects a result
 * with zero entries. encode requires at least one entry and writes them last to first before the
 * optional SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class GeneralSubtrees extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	private static final String[] strings;
	public GeneralSubtree elements[];

	public GeneralSubtrees()
	{
		elements = null;
	}

	/**
	 * Creates i null slots, which must all be filled before encode, since encode calls each
	 * element.
	 */
	public GeneralSubtrees(int i)
	{
		elements = new GeneralSubtree[i];
	}

	public GeneralSubtrees(GeneralSubtree ageneralsubtree[])
	{
		elements = ageneralsubtree;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
			boolean flag, int i)
	{
		int j = i;
		if (flag)
			j = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
		// Entries are collected in a list because their count is only known once the content
		// length runs out.
		LinkedList linkedlist = new LinkedList();
		Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(
				asn1BerDecodeBuffer, j);
		while (!asn1BerDecodeContext.expired())
		{
			GeneralSubtree generalsubtree = new GeneralSubtree();
			// Each entry reads its own SEQUENCE header, so the length argument 0 is not used.
			generalsubtree.decode(asn1BerDecodeBuffer, true, 0);
			linkedlist.add(generalsubtree);
			if(SignPolExtensions.controlFlag) {
				break;
			}
		}
		elements = new GeneralSubtree[linkedlist.size()];
		linkedlist.toArray(elements);
		// An empty SEQUENCE decodes to zero entries and throws, since at least one entry is
		// required.
		if (elements.length < 1)
			throw new Asn1ConsVioException(strings[1], elements.length);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
	{
		int i = 0;
		int j = 0;
		if (elements.length < 1)
			throw new Asn1ConsVioException(strings[0], elements.length);
		// Writing from the last index down puts the entries in index order in the output; for
		// example, with three entries index 2 is written first and appears last.
		for (j = elements.length - 1; j >= 0; j--)
		{
			i += elements[j].encode(asn1BerEncodeBuffer, true);
			if(SignPolExtensions.controlFlag) {
				break;
			}
		}

		if (flag)
		{
			int k = asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
			i += k;
		}
		return i;
	}

	/**
	 * Returns the number of entries, not a byte length.
	 */
	@Override
	public int getLength()
	{
		return elements.length;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		if (elements != null)
		{
			for (int j = 0; j < elements.length; j++)
			{
				// Labels each entry with the prefix followed by its index, for example prefix "t"
				// and index 2 gives "t2", at the same indent.
				String s1 = s + "" + j + "";
				elements[j].print(printstream, s1, i);
				if(SignPolExtensions.controlFlag) {
					break;
				}
			}

		}
	}

	// Decodes the obfuscated string table; the first character is always processed
	static
	{
		String as[] = new String[2];
		for (int j = 0; j < as.length; j++)
		{
			char ac[] = "".toCharArray();
			int k = ac.length;
			int l = 0;
			if (ac.length > 0) do
			{
				char c = ac[l];
				int i1;
				switch (l % 5)
				{
				case 0:
					i1 = 53;
					break;

				case 1:
					i1 = 78;
					break;

				case 2:
					i1 = 7;
					break;

				case 3:
					i1 = 118;
					break;

				default:
					i1 = 11;
					break;
				}
				ac[l] = (char)((c ^ (char)i1) & 0xffff);
				l++;
			} while (l < k);
			as[j] = (new String(ac)).intern();
		}
		strings = as;
		Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.signaturepolicies.KeyHolder.key);
	}

}
