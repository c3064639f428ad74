/*
 * Holds one subtree entry (a required name base plus optional minimum and maximum distances) and
 * converts it to and from BER as a SEQUENCE. decode fills base, then minimum under context tag
 * [0], then maximum under context tag [1], and checks that no [0] or [1] element follows out of
 * place. encode writes the same fields in reverse order, ending with the outer SEQUENCE header.
 * init sets the defaults that decode relies on: minimum 0 and maximum absent.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class GeneralSubtree extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	private static final String[] strings;
	public GeneralName base;
	/**
	 * Defaults to the integer 0; encode leaves the [0] element out when it holds 0, so an absent
	 * element and an explicit 0 decode to the same value.
	 */
	public Asn1Integer minimum;
	/**
	 * Null means the [1] element is absent; decode leaves it null unless a [1] element is present.
	 */
	public Asn1Integer maximum;

	public GeneralSubtree()
	{
		init();
	}

	/**
	 * Leaves maximum unset (null), so the encoded result has no [1] element.
	 */
	public GeneralSubtree(GeneralName base)
	{
		this.base = base;
		minimum = new Asn1Integer(0L);
	}

	public GeneralSubtree(GeneralName base, long minimum, long maximum)
	{
		this.base = base;
		this.minimum = new Asn1Integer(minimum);
		this.maximum = new Asn1Integer(maximum);
	}

	public GeneralSubtree(GeneralName base, Asn1Integer minimum,
			Asn1Integer maximum)
	{
		this.base = base;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer,
			boolean flag, int i)
	{
		// When flag is false the caller has already read the SEQUENCE header and i is its content
		// length; otherwise matchTag reads the header and returns that length.
		int j = i;
		if (flag)
		{
			j = Asn1Type.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
		}
		// Resets all fields first so that a reused object keeps no maximum or base from an earlier
		// decode.
		init();
		Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(
				asn1BerDecodeBuffer, j);
		IntHolder intHolder = new IntHolder();
		// Empty content means the required base is missing.
		if (asn1BerDecodeContext.expired())
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[4]);
		}
		Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
		// Accepts only the context-specific tags [0] to [8] (class 128), constructed (32) for [0],
		// [3], [4] and [5] and primitive for the others; any other leading tag means base is
		// missing.
		if (asn1Tag.equals((short) 128, (short) 32, 0) ||
		  asn1Tag.equals((short) 128, (short) 0, 1) || 
		 asn1Tag.equals((short) 128, (short) 0, 2) ||
		  asn1Tag.equals((short) 128, (short) 32, 3) ||
		  asn1Tag.equals((short) 128, (short) 32, 4) || 
		  asn1Tag.equals((short) 128, (short) 32, 5) ||
		  asn1Tag.equals((short) 128, (short) 0, 6) ||
		  asn1Tag.equals((short) 128, (short) 0, 7) ||
		  asn1Tag.equals((short) 128, (short) 0, 8))
		{
			base = new GeneralName();
			base.decode(asn1BerDecodeBuffer, true, intHolder.value);
			if(SignPolExtensions.controlFlag) {
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[5]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[5]);
		}
		// Minimum is wrapped in a constructed context tag [0]; when it is absent, the default 0
		// from init stays.
		if (asn1BerDecodeContext.matchElemTag((short) 128,
		  (short) 32, 0, intHolder,
				true))
		{
			minimum = new Asn1Integer();
			minimum.decode(asn1BerDecodeBuffer, true, intHolder.value);
			// Both distances must be zero or more; for example, a decoded minimum of -1 throws a
			// constraint violation.
			if (minimum.value < 0L) {
				throw new Asn1ConsVioException(strings[7], minimum.value);
			}
		}
		if (asn1BerDecodeContext.matchElemTag((short) 128,
				  (short) 32, 1, intHolder,
						true))
				{
					maximum = new Asn1Integer();
					maximum.decode(asn1BerDecodeBuffer, true, intHolder.value);
					if (maximum.value < 0L) {
						throw new Asn1ConsVioException(strings[6], maximum.value);
					}
				}
		// If a [0] or [1] element is still unread, for example a minimum placed after the maximum,
		// the fields are out of order; other trailing tags are not checked here.
		if (!asn1BerDecodeContext.expired())
		{
			Asn1Tag asn1Tag2 = asn1BerDecodeBuffer.peekTag();
			if ((asn1Tag2.equals((short) 128, (short) 32,
					0))
					|| (asn1Tag2.equals((short) 128,
							(short) 32, 1)))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
	{
		// i accumulates the total byte count. Fields are written maximum, minimum, base and the
		// SEQUENCE header after its contents, which matches a buffer filled from its end.
		int i = 0;
		int j = 0;
		if ((maximum != null) && (maximum.value >= 0L))
		{
			j = maximum.encode(asn1BerEncodeBuffer, true);
			i += j;
			j = asn1BerEncodeBuffer.encodeTagAndLength((short) 128,
					(short) 32, 1, j);
			i += j;
		}
		else if ((maximum != null) && (maximum.value < 0L)) {
			throw new Asn1ConsVioException(strings[8], maximum.value);
		}
		// A minimum equal to the default 0 is omitted, so only nonzero values produce a [0]
		// element.
		if ((minimum != null) && (!minimum.equals(0L)))
		{
			if (minimum.value >= 0L)
			{
				j = minimum.encode(asn1BerEncodeBuffer, true);
				i += j;
				j = asn1BerEncodeBuffer.encodeTagAndLength(
						(short) 128, (short) 32, 0, j);
				i += j;
			}
			else if (minimum.value < 0L) {
				throw new Asn1ConsVioException(strings[10], minimum.value);
			}
		}
		if (base != null)
		{
			j = base.encode(asn1BerEncodeBuffer, true);
			i += j;
		}
		else {
			throw new Asn1MissingRequiredException(strings[9]);
		}
		if(SignPolExtensions.controlFlag) {
			throw new Asn1MissingRequiredException(strings[9]);
		}
		// With flag false the caller writes the outer header itself, and only the content length
		// is returned.
		if (flag)
		{
			j = asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
			i += j;
		}
		return i;
	}

	/**
	 * Sets base to null, minimum to 0 and maximum to null.
	 */
	public void init()
	{
		base = null;
		minimum = new Asn1Integer(0L);
		maximum = null;
	}

	@Override
	public void print(PrintStream printstream, String s, int i)
	{
		try
		{
			indent(printstream, i);
			// Prints the label, then each non-null field one indent level deeper.
			printstream.println(s + strings[1]);
			if (base != null)
			{
				base.print(printstream, strings[2], i + 1);
			}
			if (minimum != null)
			{
				minimum.print(printstream, strings[3], i + 1);
			}
			if (maximum != null)
			{
				maximum.print(printstream, strings[0], i + 1);
			}
			indent(printstream, i);
			printstream.println("");
			return;
		}
		catch (Asn1MissingRequiredException asn1missingrequiredexception)
		{
			throw asn1missingrequiredexception;
		}
	}

	// Decodes the obfuscated string table; the first character is always processed
	static
	{
		String[] s = new String[ 11 ];
		for (int j = 0; j < s.length; j++)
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
					i1 = 68;
					break;

				case 1:
					i1 = 6;
					break;

				case 2:
					i1 = 60;
					break;

				case 3:
					i1 = 69;
					break;

				default:
					i1 = 25;
					break;
				}
				ac[l] = (char)((c ^ (char)i1) & 0xffff);
				l++;
			} while (l < k);
			s[j] = (new String(ac)).intern();
		}
		strings = s;
		Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.signaturepolicies.KeyHolder.key);
	}

}
