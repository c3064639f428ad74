/*
 * Encodes and decodes the CMS IssuerAndSerialNumber SEQUENCE, an X.509 Name followed by an INTEGER
 * serial, with the ASN.1 runtime. decode clears both public fields through init, then reads them
 * in order inside the sequence's length. It throws a missing-required exception when either tag is
 * absent. encode writes serialNumber before issuer because the buffer is filled from the end, then
 * adds the SEQUENCE header when explicit. print walks the same fields, taking its labels from the
 * static table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * <pre>
 *  IssuerAndSerialNumber ::= SEQUENCE
 *{
 *    issuer       Name,
 *    serialNumber INTEGER
 *  }
 * </pre> 
 */

public class IssuerAndSerialNumber extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Both fields are required: encode throws if either one is null, and decode replaces both with
	 * new objects.
	 */
	public Asn1BigInteger serialNumber;
	public Name issuer;

	private static final String[] labels;

	static
	{
		// Labels are used by position: 0 and 1 name fields in encode errors, 5 and 6 in decode
		// errors, and 2 to 4 are used by print.
		String[] masked = { "", "", "", "", "", "", "" };
		String[] decoded = new String[masked.length];

		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray ();
			int pos = 0;

			// each character is xor-ed with a key that repeats every five characters
			if (chars.length > 0) do {
				int shift = pos % 5;
				chars[pos] ^= shift == 0 ? 74 : shift == 1 ? 2 : shift == 2 ? 35 : shift == 3 ? 65 : 109;
				pos++;
			} while (pos < chars.length);

			decoded[index] = new String (chars).intern ();
		}

		labels = decoded;
		Asn1Type.setKey (RuntimeKey.value);
	}


	/**
	 * Both fields start null, so encoding this object before setting them throws at serialNumber.
	 */
	public IssuerAndSerialNumber ()
	{
		init ();
	}

	/**
	 * The references are stored as given, with no null check.
	 */
	public IssuerAndSerialNumber (Name issuer, Asn1BigInteger serialNumber)
	{
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _bd, boolean _explicit, int
	what)
	{
		int flag = CMSVersion.controlFlag;
		int _tlvByteCount = 0;

		try {
			// When explicit, this call reads and checks the SEQUENCE header itself. Otherwise the
			// caller has already consumed the tag and passes the content length in what.
			if (_explicit) {
				_tlvByteCount = Asn1Type.matchTag (_bd, Asn1Tag.SEQUENCE);
			} else
				_tlvByteCount = what;

			init ();

			// The context holds the byte count of this sequence, which matchElemTag and expired
			// work against.
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_bd, _tlvByteCount);
			IntHolder private_intHolder = new IntHolder ();

			// allow_contextSwitched is false
			if (_context.matchElemTag ((short) 0, (short) 0x20, 16, private_intHolder, false)) {
				issuer = new Name ();
				issuer.decode (_bd, true, private_intHolder.value);

				if (flag != 0)
					throw new Asn1MissingRequiredException (_bd, labels[5]);
			} else
				throw new Asn1MissingRequiredException (_bd, labels[5]);

			// allow_contextSwitched is false
			if (_context.matchElemTag ((short) 0, (short) 0, 2, private_intHolder, false)) {
				serialNumber = new Asn1BigInteger ();
				serialNumber.decode (_bd, true, private_intHolder.value);

				if (flag != 0)
					throw new Asn1MissingRequiredException (_bd, labels[6]);
			} else
				throw new Asn1MissingRequiredException (_bd, labels[6]);

			// A second INTEGER left inside the sequence is rejected as an order error. No other
			// trailing tag is checked here.
			if (!_context.expired ()) {
				Asn1Tag _tag = _bd.peekTag ();

				if (_tag.equals ((short) 0, (short) 0, 2))
					throw new Asn1SeqOrderException ();
			}

			// An indefinite length is possible only when this call read the header, so only then
			// is the EOC consumed here.
			if (_explicit && _tlvByteCount == -9999)
				Asn1Type.matchTag (_bd, Asn1Tag.EOC);
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	@Override
	public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
	{
		int flag = CMSVersion.controlFlag;
		int _enclen = 0;

		try {
			// The serial is written first so that, with the buffer filled from the end, issuer
			// precedes it in the output.
			if (serialNumber != null)
				_enclen += serialNumber.encode (_bb, true);
			else
				throw new Asn1MissingRequiredException (labels[1]);

			if (flag != 0)
				throw new Asn1MissingRequiredException (labels[1]);

			if (issuer != null)
				_enclen += issuer.encode (_bb, true);
			else
				throw new Asn1MissingRequiredException (labels[0]);

			if (flag != 0)
				throw new Asn1MissingRequiredException (labels[0]);

			// When explicit is false the caller writes the tag, so the returned length covers the
			// content only.
			if (_explicit) {
				int _seqlen = _enclen;
				_enclen += _bb.encodeTagAndLength (Asn1Tag.SEQUENCE, _seqlen);
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return _enclen;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode, so values from an earlier
	 * decode never survive a new one.
	 */
	public void init ()
	{
		issuer = null;
		serialNumber = null;
	}

	/**
	 * Each field is printed only when it is non-null.
	 */
	@Override
	public void print (PrintStream _ps, String _varName, int _level)
	{
		try {
			indent (_ps, _level);
			_ps.println (_varName + labels[2]);

			if (issuer != null)
				issuer.print (_ps, labels[3], _level + 1);

			if (serialNumber != null)
				serialNumber.print (_ps, labels[4], _level + 1);
		} catch (Asn1Exception e) {
			throw e;
		}

		indent (_ps, _level);
		_ps.println ("");
	}

}
