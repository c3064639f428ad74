/*
 * Encodes and decodes, in BER, a choice among four request forms: a CRL number as an integer under
 * context tag [0], a constructed CRLHash under [1], and issued-not-before and issued-not-after
 * times as GeneralizedTime under [2] and [3]. Each form is tagged implicitly, so its content is
 * coded with explicit set to false and only the context tag carries its length. The chosen form is
 * held in the inherited choiceID and element, which are set through setElement by the constructor,
 * the set_ methods or decode, and read back by encode, getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

public class CRLRequestType extends Asn1Choice {

	/* Option IDs */
	public static final byte _CRLNO = 1;
	public static final byte _CRLHASH = 2;
	public static final byte _ISSUEDNOTBEFORE = 3;
	public static final byte _ISSUEDNOTAFTER = 4;

	public CRLRequestType() {
	}

	/**
	 * Builds with an alternative already chosen; option has to be one of the four IDs above for
	 * encode and getElemName to recognize it.
	 */
	public CRLRequestType(byte option, Asn1Type element) {
		setElement(option, element);
	}

	/**
	 * Reads one tag and length, lets the tag choose the alternative, and decodes that
	 * alternative's content with the length vlen that came with the tag.
	 */
	public void decode(Asn1BerDecodeBuffer __buf, boolean __explicit, int content_length) {
		boolean continueFlag = CRLResponseStatus.continueFlag;
		Asn1Tag __tag = new Asn1Tag();
		int vlen = 0, ret2 = 0;

		__buf.mark(8);
		vlen = __buf.decodeTagAndLength(__tag);

		// Position just after the header, so the difference taken after decoding counts the
		// content bytes alone.
		int valueStart = __buf.getByteCount();

		// With continueFlag false, its initial value, a matching branch leaves this labelled block
		// right after setElement; a tag that matches none of the four checks reaches the throw.
		decoded: {
			{
				// 0x80 is the context-specific class in primitive form, so this matches [0]; the
				// [1] test below adds 0x20 for constructed form, since CRLHash is a structure.
				if (__tag.equals(((short)0x80), ((short)0x00), ((int)0))) {

					Asn1BigInteger val = new Asn1BigInteger();
					val.decode(__buf, false, vlen);
					setElement(_CRLNO, val);
		            if(!continueFlag) break decoded;
				}
			}
			{
				if (__tag.equals(((short)0x80), ((short)0x20), ((int)1))) {

					CRLHash val = new CRLHash();
					val.decode(__buf, false, vlen);
					setElement(_CRLHASH, val);
		            if(!continueFlag) break decoded;
				}
			}
			{
				if (__tag.equals(((short)0x80), ((short)0x00), ((int)2))) {

					Asn1GeneralizedTime val = new Asn1GeneralizedTime(true);
					val.decode(__buf, false, vlen);
					setElement(_ISSUEDNOTBEFORE, val);
		            if(!continueFlag) break decoded;
				}
			}
			{
				if (__tag.equals(((short)0x80), ((short)0x00), ((int)3))) {

					Asn1GeneralizedTime val = new Asn1GeneralizedTime(true);
					val.decode(__buf, false, vlen);
					setElement(_ISSUEDNOTAFTER, val);
		            if(!continueFlag) break decoded;
				}
			}

			throw new Asn1InvalidChoiceOptionException(__buf, __tag);
		}

		// Checks that the content used exactly vlen bytes: a [0] header announcing 3 bytes around
		// an integer that reads only 2 gives ret2 = 2 and throws Asn1InvalidLengthException, while
		// a vlen of -9999 skips the check.
		ret2 = __buf.getByteCount() - valueStart;
		if ((vlen == -9999) || (vlen == ret2)) {
		} else
			throw new Asn1InvalidLengthException();
	}

	/**
	 * Content is written before its tag and length because encodeTagAndLength needs its byte count
	 * len; the result is content plus header, e.g. a 2-byte integer with a one-byte tag and
	 * one-byte length returns 4.
	 */
	public int encode(Asn1BerEncodeBuffer __buf, boolean __explicit) {
		boolean continueFlag = CRLResponseStatus.continueFlag;
		int encoded = 0;
		int len;

		switch (choiceID) {
		case _CRLNO:
			len = ((Asn1BigInteger) element).encode(__buf, false);
			encoded += len + __buf.encodeTagAndLength(((short)0x80), ((short)0x00),
					((int)0), len);
            if(!continueFlag) return encoded;
		case _CRLHASH:
			len = ((CRLHash) element).encode(__buf, false);
			encoded += len + __buf.encodeTagAndLength(((short)0x80), ((short)0x20),
					((int)1), len);
            if(!continueFlag) return encoded;
		case _ISSUEDNOTBEFORE:
			len = ((Asn1GeneralizedTime) element).encode(__buf, false);
			encoded += len + __buf.encodeTagAndLength(((short)0x80), ((short)0x00),
					((int)2), len);
            if(!continueFlag) return encoded;
		case _ISSUEDNOTAFTER:
			len = ((Asn1GeneralizedTime) element).encode(__buf, false);
			encoded += len + __buf.encodeTagAndLength(((short)0x80), ((short)0x00),
					((int)3), len);
            if(!continueFlag) return encoded;
		// Reached when no alternative is set or choiceID is outside the four IDs.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
	}

	private static final String _elementNames[];

	/**
	 * Maps the current choice to a fixed slot of _elementNames that does not follow option order,
	 * e.g. _CRLNO (1) reads slot 3; an unset choice reads slot 5.
	 */
	public String getElemName() {
		switch (choiceID) {
		case _CRLNO:
			return _elementNames[3];
		case _CRLHASH:
			return _elementNames[4];
		case _ISSUEDNOTBEFORE:
			return _elementNames[1];
		case _ISSUEDNOTAFTER:
			return _elementNames[2];
		default:
			return _elementNames[5];
		}
	}

	/**
	 * Prints the caller's name with slot 0, then the chosen element one level deeper under its
	 * choice name, then an empty line at the starting indent; with a null element only the first
	 * and last lines appear.
	 */
	public void print(java.io.PrintStream ps, String name, int indent) {
		indent(ps, indent);
		ps.println(name + _elementNames[0]);
		if (element != null)
			element.print(ps, this.getElemName(), indent + 1);
		indent(ps, indent);
		ps.println("");
	}

	public void set_crlNo(Asn1BigInteger val) {
		setElement(CRLRequestType._CRLNO, val);
	}

	public void set_crlHash(CRLHash val) {
		setElement(CRLRequestType._CRLHASH, val);
	}

	public void set_issuedNotBefore(Asn1GeneralizedTime val) {
		setElement(CRLRequestType._ISSUEDNOTBEFORE, val);
	}

	public void set_issuedNotAfter(Asn1GeneralizedTime val) {
		setElement(CRLRequestType._ISSUEDNOTAFTER, val);
	}

	
	private static final long serialVersionUID = 55L;

	/* Names are stored XOR-masked and unmasked when the class is loaded */
	static {
		String[] masked = { "", "", "", "", "", "" };
		_elementNames = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				// The XOR key cycles with the character position modulo five, e.g. position 6
				// gives shift 1 and so uses 82.
				int shift = pos % 5;
				chars[pos] ^= (shift == 0 ? 109 : shift == 1 ? 82 : shift == 2 ? 24 : shift == 3 ? 56 : 14);
			}
			_elementNames[n] = new String(chars).intern();
		}
		// Being in the static initializer, this hands DecodeKeys.key to Asn1Type once at class
		// load, before any instance exists.
		Asn1Type.setKey(DecodeKeys.key);
	}
}
