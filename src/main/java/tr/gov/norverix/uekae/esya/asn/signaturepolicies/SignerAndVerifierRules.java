/*
 * Holds a pair of signer and verifier rule components and converts it to and from BER as a
 * two-element SEQUENCE. decode requires both components in order, each as a SEQUENCE element, and
 * rejects a third SEQUENCE. encode writes verifierRules then signerRules and adds the header last,
 * and print dumps the non-null fields indented. Labels and messages come from the seven-entry
 * texts table filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * @definition
 * <pre>
 * SignerAndVerifierRules ::= SEQUENCE {
 *     signerRules SignerRules,
 *     verifierRules VerifierRules
 * }
 * </pre>
 */
public class SignerAndVerifierRules extends Asn1Type
{

/**
 * Indexes 0 and 1 name missing components in decode, 2 and 3 do so in encode, and 4 to 6 are print
 * labels.
 */
private static final String[] texts;

private static final long serialVersionUID = 55L;
	public SignerRules signerRules;
	public VerifierRules verifierRules;

	public SignerAndVerifierRules()
	{
		init ();
	}

	/**
	 * Stores the references as given; a null is accepted here and fails only later in encode.
	 */
	public SignerAndVerifierRules(
		SignerRules a_signerRules,
		VerifierRules a_verifierRules)
	{
		signerRules = a_signerRules;
		verifierRules = a_verifierRules;
	}

	public void init()
	{
		signerRules = null;
		verifierRules = null;
	}

	@Override
	public void print(PrintStream ps, String s, int i)
	{
		try
		{
			indent (ps, i);
			ps.println(s + texts[ 5]);
			{
				if (signerRules != null) signerRules.print(ps, texts[ 4], i+1);
				if (verifierRules != null) verifierRules.print(ps, texts[ 6], i+1);
			}
			indent(ps, i);
			ps.println ("");
		}
		catch (com.solnero.asn1j.runtime.Asn1MissingRequiredException e)
		{
			throw e;
		}
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _aBuf,
		boolean aExplicit,
		int aTagLen)
	{
		// When SignPolExtensions.invalid is set, each decoded component is followed by the
		// missing-required exception.
		boolean _bb = SignPolExtensions.invalid;
		try
		{
			if (aExplicit)
			{
				aTagLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
			}
			init();
			Asn1BerDecodeContext _ctx;
			_ctx = new Asn1BerDecodeContext(_aBuf, aTagLen);
			IntHolder sLen = new IntHolder();

			// Both components are required and must arrive in this order; a missing or differently
			// tagged first element fails with texts[0] before the second is looked at.
			if (_ctx.matchElemTag((short)0,(short)(32), 0x10, sLen, false))
			{
				signerRules = new SignerRules();
				signerRules.decode(_aBuf, true, sLen.value);
				if ( _bb) throw new Asn1MissingRequiredException( _aBuf, texts[ 0]);
			}
			else throw new Asn1MissingRequiredException( _aBuf, texts[ 0]);
			if (_ctx.matchElemTag((short)0,(short)(32), 0x10, sLen, false))
			{
				verifierRules = new VerifierRules();
				verifierRules.decode(_aBuf, true, sLen.value);
				if ( _bb) throw new Asn1MissingRequiredException( _aBuf, texts[ 1]);
			}
			else throw new Asn1MissingRequiredException( _aBuf, texts[ 1]);

			// Only a trailing SEQUENCE is rejected; other leftover content is not examined.
			if (!_ctx.expired())
			{
				Asn1Tag _tag = _aBuf.peekTag();
				if (_tag.equals((short)0,(short)(32), 0x10))
				{
					throw new Asn1SeqOrderException();
				}
			}

		}
		catch (Asn1Exception e)
		{
			throw e;
		}
		return;
	}
	@Override
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean aExplicit)
	{
		boolean _bb = SignPolExtensions.invalid;
		int _nbytes = 0;

		{
			// verifierRules is encoded before signerRules, the reverse of the schema, and a null
			// in either throws before any header is written.
			if (verifierRules != null)
				_nbytes += verifierRules.encode(_aBuf, true);
			else throw new Asn1MissingRequiredException( texts[ 3]);
			if (_bb) throw new Asn1MissingRequiredException( texts[ 3]);
			if (signerRules != null)
				_nbytes += signerRules.encode(_aBuf, true);
			else throw new Asn1MissingRequiredException( texts[ 2]);
			if (_bb) throw new Asn1MissingRequiredException( texts[ 2]);
		}
		// The header length equals the content count; for example, 5 bytes for the verifier and 7
		// for the signer give 12, plus a two-byte header, for a total of 14.
		if (aExplicit) _nbytes += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _nbytes);
		return _nbytes;
	}

	static
	{
		// The state machine starts at -1 and fills index 0 in the default branch, then indexes 1
		// to 6 in states 0 to 5, leaving the loop after state 5.
		String _ss[] = new String[7];
		int i = -1;int j = 0;
		char[] c;String _s = "";

		decode:
		for(;;)
		{
			// XOR-decode the current string with a five-value repeating key
			c=_s.toCharArray();
			int k=0;
			// The length check keeps the do-while from touching index 0 of an empty array.
			if (c.length > 0) do
			{
				c[k] ^= (char)((k%5 != 0? k%5 != 1? k%5 != 2? k%5 != 3? 89: 88: 50: 68: 45));
				k++;
			}
			while (k<c.length);
			String _d=new String(c).intern();
			switch(i)
			{
				case 0: _ss[j]=_d;i=1;_s="";j=2;continue;
				case 1: _ss[j]=_d;i=2;_s="";j=3;continue;
				case 2: _ss[j]=_d;i=3;_s="";j=4;continue;
				case 3: _ss[j]=_d;i=4;_s="";j=5;continue;
				case 4: _ss[j]=_d;j=6;_s="";i=5;continue;
				case 5: _ss[j]=_d;break decode;
				default: _ss[j]=_d;i=0;_s="";j=1;continue;
			}
		}
		// The table is published only once all seven entries are filled, and setKey then receives
		// KeyHolder.key.
		texts=_ss;setKey(KeyHolder.key);
	}
}
