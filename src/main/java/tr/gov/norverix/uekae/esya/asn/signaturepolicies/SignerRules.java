/*
 * Models a SignerRules ASN.1 SEQUENCE and converts it to and from BER through the asn1j runtime.
 * decode first resets every field with init, then reads the elements in a fixed order: an optional
 * BOOLEAN, two required SEQUENCE attribute sets, and then the optional context-tagged elements [0]
 * and [1] (enumerations) and [2] (extensions). encode walks the same elements from last to first,
 * writing each element's content before its header, and adds the SEQUENCE header last. Absent
 * optional elements are skipped, and so are the two enumerations when they hold their default
 * values. The labels used in error messages and in print come from a static array built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class SignerRules extends Asn1Type
{

	private static final long serialVersionUID = 55L;


	/**
	 * Eleven field labels, read by index: 0 to 6 in print, 7 and 8 in decode errors, 9 and 10 in
	 * encode errors.
	 */
	private final static String [] labelStrings;

	// labels are stored XOR-masked and unmasked once on class load
	static
	{
		String [] masked = { "", "", "", "", "", "", "", "", "", "", "" };
		String [] labels = new String[masked.length];
		for (int k = 0; k < masked.length; k++)
			labels[k] = unmaskLabel(masked[k]);
		labelStrings = labels;
		Asn1Type.setKey(KeyHolder.key);
	}


	/**
	 * Optional element; null means absent, so it is neither encoded nor printed.
	 */
	public Asn1Boolean externalSignedData; 
	/**
	 * Required on both decode and encode; a null value here makes encode throw.
	 */
	public CMSAttrs mandatedSignedAttr; 
	public CMSAttrs mandatedUnsignedAttr; 
	/**
	 * Holds the DEFAULT value signerOnly() after init or the two-argument constructor; encode
	 * leaves that value out of the output.
	 */
	public CertRefReq mandatedCertificateRef = null; 
	/**
	 * Holds the DEFAULT value none() after init; encode leaves that value out, so it round-trips
	 * as absence.
	 */
	public CertInfoReq mandatedCertificateInfo = null; 
	public SignPolExtensions signPolExtensions; 


	/**
	 * Flips each character with an XOR mask chosen by its position modulo 5, so a label has the
	 * same length as its masked form. The result is interned, and every instance shares it.
	 */
	private static String unmaskLabel(String s)
	{
		char [] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
			case 0:
				mask = 30;
				break;
			case 2:
				mask = 40;
				break;
			case 4:
				mask = 20;
				break;
			default:
				mask = 124;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}


	/**
	 * Starts from the same state decode resets to: defaults for the two enumerations and null for
	 * the rest.
	 */
	public SignerRules() 
	{
		init();
	}


	/**
	 * init is not called here, so a null ref or info argument stays null, and encode then omits
	 * that element.
	 */
	public SignerRules(Asn1Boolean externalSignedData,
			CMSAttrs mandatedSignedAttr,
			CMSAttrs mandatedUnsignedAttr,
			CertRefReq mandatedCertificateRef,
			CertInfoReq mandatedCertificateInfo,
			SignPolExtensions signPolExtensions)
	{
		this.externalSignedData = externalSignedData;
		this.mandatedSignedAttr = mandatedSignedAttr;
		this.mandatedUnsignedAttr = mandatedUnsignedAttr;
		this.mandatedCertificateRef = mandatedCertificateRef;
		this.mandatedCertificateInfo = mandatedCertificateInfo;
		this.signPolExtensions = signPolExtensions;
	}

	/**
	 * externalSignedData and signPolExtensions stay null, so both are absent on encode.
	 */
	public SignerRules(CMSAttrs aSMandatedSignedAttrs, CMSAttrs aSMandatedUnsignedAttrs) {
		mandatedSignedAttr = aSMandatedSignedAttrs;
		mandatedUnsignedAttr = aSMandatedUnsignedAttrs;
		
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
	}

	/**
	 * Wraps the primitive flag, so externalSignedData is never null and is always encoded.
	 */
	public SignerRules(boolean externalSignedData,
			CMSAttrs mandatedSignedAttr,
			CMSAttrs mandatedUnsignedAttr,
			CertRefReq mandatedCertificateRef,
			CertInfoReq mandatedCertificateInfo,
			SignPolExtensions signPolExtensions)
	{
		this.externalSignedData = new Asn1Boolean(externalSignedData);
		this.mandatedSignedAttr = mandatedSignedAttr;
		this.mandatedUnsignedAttr = mandatedUnsignedAttr;
		this.mandatedCertificateRef = mandatedCertificateRef;
		this.mandatedCertificateInfo = mandatedCertificateInfo;
		this.signPolExtensions = signPolExtensions;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer aBuf, 
			boolean aImplicit,
			int aLenImplicit)
	{
		// when set, decoding fails on the required elements
		boolean inInfiniteEncoding = 
				SignPolExtensions.disabled;
		// With implicit decoding, the outer SEQUENCE tag is consumed here and its length replaces
		// the one passed in; otherwise the caller has already read the header.
		if (aImplicit) aLenImplicit = matchTag(aBuf, Asn1Tag.SEQUENCE);
		// Reset first, so elements missing from the input take their defaults or null instead of
		// keeping values from an earlier decode.
		init();

		{
			Asn1BerDecodeContext _context = new Asn1BerDecodeContext(aBuf,
					aLenImplicit);
			IntHolder elemLen = new IntHolder();

			// Decode externalSignedData
			{

				// Universal, primitive tag 1 (BOOLEAN). When the tag does not match, the element
				// is treated as absent and decoding moves on.
				if (_context.matchElemTag((short)0, 
						(short)0, 
						1, 
						elemLen, 
						false)) {

					externalSignedData = new Asn1Boolean();
					externalSignedData.decode(aBuf, true, elemLen.value);
				}

			}

			// Decode mandatedSignedAttr
			{
				// Both attribute sets carry the same universal SEQUENCE tag, so only their order
				// tells them apart: the first SEQUENCE found becomes the signed set.
				if (_context.matchElemTag((short)0, 
						(short)32, 
						16, 
						elemLen, 
						false)) {

					mandatedSignedAttr = new CMSAttrs();
					mandatedSignedAttr.decode(aBuf, true, elemLen.value);
					if (inInfiniteEncoding)
						throw new Asn1MissingRequiredException (aBuf, labelStrings[8]);
				}
				else {
					// throw missing required exception
					throw new Asn1MissingRequiredException (aBuf, labelStrings[8]);
				}

			}

			// Decode mandatedUnsignedAttr
			{
				if (_context.matchElemTag((short)0, 
						(short)32, 
						16, 
						elemLen, 
						false)) {

					mandatedUnsignedAttr = new CMSAttrs();
					mandatedUnsignedAttr.decode(aBuf, true, elemLen.value);
					if (inInfiniteEncoding)
						throw new Asn1MissingRequiredException (aBuf, labelStrings[7]);
				}
				else {
					// throw missing required exception
					throw new Asn1MissingRequiredException (aBuf, labelStrings[7]);
				}

			}

			// Decode mandatedCertificateRef
			{
				// Context tag [0] wraps an inner ENUMERATED, which decodeEnumValue reads with its
				// own tag.
				if (_context.matchElemTag((short)128, 
						(short)32, 
						0, 
						elemLen, 
						true)) {

					int _BERlen = aBuf.getByteCount();

					mandatedCertificateRef = CertRefReq.valueOf(aBuf.decodeEnumValue(Asn1Enumerated.TAG, true, elemLen.value));
					// Bytes consumed by the inner value must equal the wrapper length. For
					// example, a wrapper length of 3 over 0A 01 xx consumes exactly 3 bytes and
					// passes.
					_BERlen = aBuf.getByteCount() - _BERlen;
					// -9999 marks an indefinite length
					if (_BERlen != elemLen.value && elemLen.value != -9999)
						throw new Asn1InvalidLengthException();
				}

			}

			// Decode mandatedCertificateInfo
			{
				if (_context.matchElemTag((short)128, 
						(short)32, 
						1, 
						elemLen, 
						true)) {

					int _BERlen = aBuf.getByteCount();

					mandatedCertificateInfo = CertInfoReq.valueOf(aBuf.decodeEnumValue(Asn1Enumerated.TAG, true, elemLen.value));
					_BERlen = aBuf.getByteCount() - _BERlen;
					if (_BERlen != elemLen.value && elemLen.value != -9999)
						throw new Asn1InvalidLengthException();
				}

			}

			// Decode signPolExtensions
			{
				// Context tag [2]; the extensions decode their own inner tag, and the consumed
				// bytes are then checked against the wrapper length, as for [0] and [1].
				if (_context.matchElemTag((short)128, 
						(short)32, 
						2, 
						elemLen, 
						true)) {

					int _BERlen = aBuf.getByteCount();

					signPolExtensions = new SignPolExtensions();
					signPolExtensions.decode(aBuf, true, elemLen.value);
					_BERlen = aBuf.getByteCount() - _BERlen;
					if (_BERlen != elemLen.value && elemLen.value != -9999)
						throw new Asn1InvalidLengthException();
				}

			}

			// When content is left over and its tag is one this sequence already knows, the
			// element is repeated or out of order, so decoding fails. Other tags are not rejected
			// here.
			if (! _context.expired()){

				Asn1Tag _tag = aBuf.peekTag();
				if ((_tag.equals((short)0, (short)0, 1) 
						|| _tag.equals((short)0, (short)32, 16) 
						|| _tag.equals((short)128, (short)32, 0) 
						|| _tag.equals((short)128, (short)32, 1) 
						|| _tag.equals((short)128, (short)32, 2) 
						))
					throw new Asn1SeqOrderException();	
				return;

			}

		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer aBuf,
			boolean aReverse)
	{
		int len = 0;
		// when set, encoding fails on the required elements
		boolean inInfiniteEncoding = 
				SignPolExtensions.disabled;

		// encode signPolExtensions
		if (signPolExtensions != null){

			// The content is encoded first and its [2] header is added after it, so the header's
			// length is _aCurLen.
			int _aCurLen = signPolExtensions.encode(aBuf, true);
			int _codeLen = _aCurLen;
			_codeLen += aBuf.encodeTagAndLength(
					(short)128, (short)32, 2,  _aCurLen);
			len += _codeLen;
		}

		// encode mandatedCertificateInfo
		if (mandatedCertificateInfo != null 
				&& ! mandatedCertificateInfo.equals(CertInfoReq.none())){

			int _aCurLen = mandatedCertificateInfo.encode(aBuf, true);
			int _codeLen = _aCurLen;
			_codeLen += aBuf.encodeTagAndLength(
					(short)128, (short)32, 1,  _aCurLen);
			len += _codeLen;
		}

		// encode mandatedCertificateRef
		if (mandatedCertificateRef != null 
				&& ! mandatedCertificateRef.equals(CertRefReq.signerOnly())){

			int _aCurLen = mandatedCertificateRef.encode(aBuf, true);
			int _codeLen = _aCurLen;
			_codeLen += aBuf.encodeTagAndLength(
					(short)128, (short)32, 0,  _aCurLen);
			len += _codeLen;
		}

		// encode mandatedUnsignedAttr
		if (mandatedUnsignedAttr != null){

			// The attribute sets add their own SEQUENCE tag, so no wrapper is added here.
			int _aCurLen = mandatedUnsignedAttr.encode(aBuf, true);
			len += _aCurLen;
			if (inInfiniteEncoding)
				throw new Asn1MissingRequiredException (labelStrings[9]);
		}
		else {
			// throw missing required exception
			throw new Asn1MissingRequiredException (labelStrings[9]);
		}

		// encode mandatedSignedAttr
		if (mandatedSignedAttr != null){

			int _aCurLen = mandatedSignedAttr.encode(aBuf, true);
			len += _aCurLen;
			if (inInfiniteEncoding)
				throw new Asn1MissingRequiredException (labelStrings[10]);
		}
		else {
			// throw missing required exception
			throw new Asn1MissingRequiredException (labelStrings[10]);
		}

		// encode externalSignedData
		if (externalSignedData != null){

			int _aCurLen = externalSignedData.encode(aBuf, true);
			len += _aCurLen;

		}

		// len covers only the content. For example, sets of 10 and 12 bytes give len 22; a
		// short-form header of 2 bytes is added, and the method returns 24.
		if (aReverse) { // explicit tagging: add the SEQUENCE tag
			len += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}	
		return len;
	}


	/**
	 * Defaults here must match the values encode omits, or a decode followed by an encode would
	 * not reproduce the input.
	 */
	public void init(){
		externalSignedData = null;
		mandatedSignedAttr = null;
		mandatedUnsignedAttr = null;
		mandatedCertificateRef = CertRefReq.signerOnly();
		mandatedCertificateInfo = CertInfoReq.none();
		signPolExtensions = null;
	}

	@Override
	public void print(PrintStream Str,
			String fname,
			int level){

		indent(Str, level);

		// Prints a header line, then each non-null field one indent level deeper, and then a blank
		// line at the original level.
		Str.println(fname + labelStrings[5]);
		try {
			if (externalSignedData != null)
				externalSignedData.print(Str, labelStrings[6], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedSignedAttr != null)
				mandatedSignedAttr.print(Str, labelStrings[4], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedUnsignedAttr != null)
				mandatedUnsignedAttr.print(Str, labelStrings[1], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedCertificateRef != null)
				mandatedCertificateRef.print(Str, labelStrings[3], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (mandatedCertificateInfo != null)
				mandatedCertificateInfo.print(Str, labelStrings[0], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (signPolExtensions != null)
				signPolExtensions.print(Str, labelStrings[2], level + 1);
		}
		catch(Asn1MissingRequiredException e) {
			throw e;
		}
		indent(Str, level);
		Str.println("");
	}

}
