/*
 * Holds a CMS OtherRevRefs value, an object identifier plus a nested OtherRevRefs_otherRevRefs
 * sequence, and converts it to and from BER. decode clears both fields, then requires the
 * identifier and a constructed SEQUENCE element in that order, and hands the second to
 * OtherRevRefs_otherRevRefs.decode. encode writes the two in reverse order and, when explicit,
 * adds the outer SEQUENCE header. Both fields are required in each direction, and after each one
 * the shared CMSVersion.controlFlag is checked; a nonzero value ends the call with a
 * missing-element exception. A seven-entry string table built at class load supplies print labels
 * and exception messages.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class OtherRevRefs extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Indexes 0 to 2 label print output; decode reports missing fields with 3 and 4, and encode
	 * with 5 and 6.
	 */
	private static final String[] strings;

	public Asn1ObjectIdentifier otherRevRefType;
	public OtherRevRefs_otherRevRefs otherRevRefs;

	static
	{
		String[] _str = new String[7];
		String _key = "";
		int _mode = -1;
		int _idx = 0;

		// Each pass XORs every char of the current key with one of five constants, chosen by the
		// char index modulo 5, and interns the result into slot _idx.
		while (true)
		{
			char[] _sb = _key.toCharArray();
			int _len = _sb.length;
			int i = 0;
			// strings of at most one char are decoded once before the length check
			boolean decodeNext = _len == 1;
			while (true)
			{
				if (decodeNext)
				{
					char c = _sb[i];
					int modkey;
					switch (i % 5)
					{
						case 0: modkey = 29; break;
						case 1: modkey = 18; break;
						case 2: modkey = 120; break;
						case 3: modkey = 83; break;
						default: modkey = 69;
					}
					_sb[i] = (char)(c ^ modkey);
					i++;
					decodeNext = false;
					continue;
				}
				if (_len <= i) break;
				decodeNext = true;
			}
			_str[_idx] = new String(_sb).intern();
			// Mode runs from -1 through 5, filling slots 0 to 6; on the seventh pass no case
			// matches and the loop breaks.
			switch (_mode)
			{
				case -1:
				{
					_mode = 0;
					_key = "";
					_idx = 1;
					continue;
				}
				case 0:
				{
					_mode = 1;
					_key = "";
					_idx = 2;
					continue;
				}
				case 1:
				{
					_mode = 2;
					_key = "";
					_idx = 3;
					continue;
				}
				case 2:
				{
					_mode = 3;
					_key = "";
					_idx = 4;
					continue;
				}
				case 3:
				{
					_mode = 4;
					_key = "";
					_idx = 5;
					continue;
				}
				case 4:
				{
					_mode = 5;
					_key = "";
					_idx = 6;
					continue;
				}
			}
			break;
		}
		strings = _str;
		// Unlike the two sibling types, this passes CmsKeyBytes.keyBytes rather than CmsKeys.keys
		// to setKey.
		Asn1Type.setKey(tr.gov.norverix.uekae.esya.asn.cms.CmsKeyBytes.keyBytes);
	}

	public OtherRevRefs()
	{
		init();
	}

	/**
	 * Neither argument is checked; if either is null, encode throws.
	 */
	public OtherRevRefs(Asn1ObjectIdentifier otherRevRefType, OtherRevRefs_otherRevRefs otherRevRefs)
	{
		this.otherRevRefType = otherRevRefType;
		this.otherRevRefs = otherRevRefs;
	}

	public OtherRevRefs(int[] otherRevRefTypeValue, OtherRevRefs_otherRevRefs otherRevRefs)
	{
		otherRevRefType = new Asn1ObjectIdentifier(otherRevRefTypeValue);
		this.otherRevRefs = otherRevRefs;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlen)
	{
		int _llen = _tlen;
		Asn1Tag _tmpTag = null;
		IntHolder _l2 = new IntHolder();
		if (_explicit)
		{
			try
			{
				_llen = Asn1Type.matchTag(_b, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _asn1Ex)
			{
				throw _asn1Ex;
			}
		}
		// Clearing first keeps fields from an earlier decode out of a partially failed one.
		init();
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, _llen);
		try
		{
			if (_context.matchElemTag((short)0, (short)0, 6, _l2, false))
			{
				otherRevRefType = new Asn1ObjectIdentifier();
				otherRevRefType.decode(_b, true, _l2.value);
				if (CMSVersion.controlFlag!=0) throw new Asn1MissingRequiredException(_b, strings[3]);
				// Tag class 0 with the constructed bit (32) and number 16 is a universal SEQUENCE;
				// the nested list must directly follow the identifier, or strings[4] is reported.
				if (_context.matchElemTag((short)0, (short)32, 16, _l2, false))
				{
					otherRevRefs = new OtherRevRefs_otherRevRefs();
					// The nested decoder receives the length reported by the tag match and reads
					// its own elements within it.
					otherRevRefs.decode(_b, true, _l2.value);
					if (CMSVersion.controlFlag!=0) throw new Asn1MissingRequiredException(_b, strings[4]);
					if (!_context.expired())
					{
						_tmpTag = _b.peekTag();
						// If either field's tag appears again after both are read, the sequence
						// counts as out of order.
						if (_tmpTag.equals((short)0, (short)0, 6)||_tmpTag.equals((short)0, (short)32, 16)) { throw new Asn1SeqOrderException();  }
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(_b, strings[4]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(_b, strings[3]);
			}
			// With explicit tagging and the -9999 length value, the closing EOC tag is also
			// consumed.
			if (_explicit&&_llen==-9999) Asn1Type.matchTag(_b, Asn1Tag.EOC);
		}
		catch (Asn1Exception _asn1Ex)
		{
			throw _asn1Ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
	{
		int _totalBytesEncoded = 0;
		// The nested list is written first, so that it follows the identifier in the output; it is
		// encoded explicitly, so its count should include its own header.
		if (otherRevRefs!=null) _totalBytesEncoded += otherRevRefs.encode(_b, true);
			else throw new Asn1MissingRequiredException(strings[6]);
		if (CMSVersion.controlFlag!=0) throw new Asn1MissingRequiredException(strings[6]);
		
		if (otherRevRefType!=null) _totalBytesEncoded += otherRevRefType.encode(_b, true);
		else throw new Asn1MissingRequiredException(strings[5]);
		if (CMSVersion.controlFlag!=0) throw new Asn1MissingRequiredException(strings[5]);
		// The outer length covers both fields; for example, a 40-byte nested list plus a 10-byte
		// identifier gives a SEQUENCE length of 50.
		if (_explicit) _totalBytesEncoded += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytesEncoded);
		return _totalBytesEncoded;
	}

	public void init()
	{
		otherRevRefType = null;
		otherRevRefs = null;
	}

	@Override
	public void print(PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// The identifier prints under strings[0] and the nested list under strings[1], one level
		// deeper than the heading line.
		_out.println(_varName+strings[2]);
		if (otherRevRefType!=null) otherRevRefType.print(_out, strings[0], _level+1);
		if (otherRevRefs!=null) otherRevRefs.print(_out, strings[1], _level+1);
		indent(_out, _level);
		_out.println("");
	}
}
