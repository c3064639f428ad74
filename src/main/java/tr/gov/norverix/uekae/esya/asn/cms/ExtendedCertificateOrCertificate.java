/*
 * Models a CMS CHOICE between an X.509 certificate and an extended certificate tagged [0], and
 * converts it to and from BER through the ASN.1 runtime's Asn1Choice base. decode reads the first
 * tag to pick the option and stores the decoded value with setElement. encode switches on the
 * stored choiceID to write the matching option. getElemName and print use the same choiceID to
 * pick a label from the static labels table, which the static block fills once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

/**
 * <pre>
 *  ExtendedCertificateOrCertificate ::= CHOICE
 *{
 *    certificate            Certificate,
 *    extendedCertificate    [0] IMPLICIT ExtendedCertificate 
 *}
 * </pre> 
 */

public class ExtendedCertificateOrCertificate extends Asn1Choice
{
	private static final long serialVersionUID = 55L;

	/**
	 * These ids are what setElement stores and what the switches on choiceID match, so the two
	 * values must stay distinct.
	 */
	public static final byte _CERTIFICATE = 1;
	public static final byte _EXTENDEDCERTIFICATE = 2;

	private static final String[] labels;

	static
	{
		// Labels are used by position: 0 and 1 name the two options, 2 is returned for any other
		// choiceID, and print appends 3 to the variable name.
		String[] masked = { "", "", "", "" };
		String[] decoded = new String[masked.length];

		for (int index = 0; index < masked.length; index++) {
			char[] chars = masked[index].toCharArray ();
			int pos = 0;

			// each character is xor-ed with a key that repeats every five characters
			if (chars.length > 0) do {
				int shift = pos % 5;
				chars[pos] ^= shift == 0 ? 90 : shift == 1 ? 32 : shift == 2 ? 9 : shift == 3 ? 49 : 117;
				pos++;
			} while (pos < chars.length);

			decoded[index] = new String (chars).intern ();
		}

		labels = decoded;
		Asn1Type.setKey (RuntimeKey.value);
	}


	public ExtendedCertificateOrCertificate ()
	{
	}

	/**
	 * encode casts getElement() to the class chosen by choiceID, so an element of the wrong type
	 * fails there with ClassCastException.
	 */
	public ExtendedCertificateOrCertificate (byte choiceID, Asn1Type element)
	{
		setElement (choiceID, element);
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _bd, boolean _explicit, int
	what)
	{
		int flag = CMSVersion.controlFlag;
		int _length;

		Asn1Tag _tag = new Asn1Tag ();

		try {
			// The mark lets reset() rewind to before the tag, so Certificate can read its own
			// SEQUENCE header again with explicit set to true.
			_bd.mark (8);
			_length = _bd.decodeTagAndLength (_tag);

			int _savePos = _bd.getByteCount ();

			// a non-zero control flag lets a matched option fall through to the next check
			decoded: {
				// Universal constructed tag 16 is SEQUENCE, which is the untagged certificate
				// option.
				if (_tag.equals ((short) 0, (short) 0x20, 16)) {
					_bd.reset ();
					Certificate _e = new Certificate ();
					_e.decode (_bd, true, _length);
					setElement (_CERTIFICATE, _e);

					if (flag == 0)
						break decoded;
				}

				// Context-specific constructed [0]: the header is already consumed, so
				// ExtendedCertificate decodes only the content, with implicit tagging, using
				// _length.
				if (_tag.equals ((short) 0x80, (short) 0x20, 0)) {
					ExtendedCertificate _e = new ExtendedCertificate ();
					_e.decode (_bd, false, _length);
					setElement (_EXTENDEDCERTIFICATE, _e);

					// -9999 marks an indefinite length, so the end-of-contents octets must be
					// consumed as well.
					if (_length == -9999)
						Asn1Type.matchTag (_bd, Asn1Tag.EOC);

					if (flag == 0)
						break decoded;
				}

				throw new Asn1InvalidChoiceOptionException (_bd, _tag);
			}

			int _realLength = _bd.getByteCount () - _savePos;

			// The byte count is checked only for a definite length, because an indefinite one has
			// no declared size to compare against.
			if (_length != -9999 && _length != _realLength)
				throw new Asn1InvalidLengthException ();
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
			// a non-zero control flag lets a case fall through to the next one
			switch (choiceID) {
				case _CERTIFICATE:
					_enclen += ((Certificate) getElement ()).encode (_bb,
							true);

					if (flag == 0)
						break;

				case _EXTENDEDCERTIFICATE: {
					int _seqlen;

					_seqlen = 0;

					// The buffer is filled from the end, so the content goes in first and the [0]
					// header for _seqlen bytes is then placed in front of it.
					_seqlen += ((ExtendedCertificate) getElement ()).encode
							(_bb, false);
					_enclen += _seqlen;
					_enclen += _bb.encodeTagAndLength ((short) 0x80, (short) 0x20, 0,
							_seqlen);
				}

					if (flag == 0)
						break;

				default :
					throw new Asn1InvalidChoiceOptionException ();
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		return _enclen;
	}

	/**
	 * Any choiceID other than the two known ids maps to labels[2] instead of throwing.
	 */
	@Override
	public String getElemName ()
	{
		try {
			switch (choiceID) {
				case _CERTIFICATE:
					return labels[0];

				case _EXTENDEDCERTIFICATE:
					return labels[1];

				default :
					return labels[2];
			}
		} catch (Asn1Exception e) {
			throw e;
		}
	}

	/**
	 * Prints a header line, then the chosen element one level deeper under its option label. When
	 * no element is set, only the header and closing lines are printed.
	 */
	@Override
	public void print (PrintStream _ps, String _varName, int _level)
	{
		try {
			indent (_ps, _level);
			_ps.println (_varName + labels[3]);

			if (element != null)
				element.print (_ps, getElemName (), _level + 1);
		} catch (Asn1Exception e) {
			throw e;
		}

		indent (_ps, _level);
		_ps.println ("");
	}

	/**
	 * Replaces whatever option was chosen before.
	 */
	public void set_certificate (Certificate _v)
	{
		setElement (_CERTIFICATE, _v);
	}

	public void set_extendedCertificate (ExtendedCertificate _v)
	{
		setElement (_EXTENDEDCERTIFICATE, _v);
	}
}
