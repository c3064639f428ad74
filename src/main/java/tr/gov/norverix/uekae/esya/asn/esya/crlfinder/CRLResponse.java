/*
 * Encodes and decodes, in BER, a sequence holding a required response status as an enumerated
 * value, followed by optional response bytes as a nested sequence. The two public fields hold the
 * parts: decode clears them with init and refills them in order from a context bounded by the
 * sequence length, while encode writes them last to first and then adds the sequence header.
 */
package tr.gov.norverix.uekae.esya.asn.esya.crlfinder;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class CRLResponse extends Asn1Type {

	/**
	 * Required: encode throws Asn1MissingRequiredException when this is null.
	 */
	public CRLResponseStatus responseStatus = null;

	/**
	 * Optional: stays null when absent, and encode and print then skip it.
	 */
	public CRLResponse_responseBytes responseBytes;

	public CRLResponse() {
		init();
	}

	public CRLResponse(CRLResponseStatus responseStatus,
			CRLResponse_responseBytes responseBytes) {
		this.responseStatus = responseStatus;
		this.responseBytes = responseBytes;
	}

	/**
	 * Leaves responseBytes null, so the encoding carries only the status.
	 */
	public CRLResponse(CRLResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void init() {
		this.responseStatus = null;
		this.responseBytes = null;
	}

	/**
	 * With __expl true, matchTag consumes the universal SEQUENCE header and returns the content
	 * length that bounds the decode context.
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __expl, int __tlvByteCount) {
		IntHolder bytesDecoded = new IntHolder();

		/* Match Universal Sequence/Set tag, if requested */
		if (__expl)
			__tlvByteCount = matchTag(__b, Asn1Tag.SEQUENCE);

		// Cleared first so a reused object keeps no response bytes from an earlier decode.
		init();

		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __tlvByteCount);

		// Universal tag 10 is ENUMERATED; without it at the head of the sequence decoding fails,
		// as the status is required.
		if (__c
				.matchElemTag(((short)0x00), ((short)0x00),
						((int)0xA), bytesDecoded, false)) {
			int __tlen = bytesDecoded.value;
			int __stag;

			// valueOf turns the decoded number into a shared instance and throws
			// Asn1InvalidEnumException outside 0 to 3.
			__stag = __b.decodeEnumValue(Asn1Enumerated.TAG,
					true, __tlen);
			responseStatus = CRLResponseStatus.valueOf(__stag);
            if (CRLResponseStatus.continueFlag)
            	throw new Asn1MissingRequiredException(__b, _fieldNames[1]);
		} else
			throw new Asn1MissingRequiredException(__b, _fieldNames[1]);
		{
			// Universal tag 16 with the constructed bit 0x20 is SEQUENCE; if the next element is
			// not one, responseBytes stays null.
			if (__c
					.matchElemTag(((short)0x00), ((short)0x20),
							((int)0x10), bytesDecoded, false)) {
				int __tlen = bytesDecoded.value;

				responseBytes = new CRLResponse_responseBytes();
				responseBytes.decode(__b, true, __tlen);
			}
		}
		// If content remains, a further status or response-bytes tag means a repeated or misplaced
		// element and throws Asn1SeqOrderException; other trailing tags are not checked.
		if (!__c.expired()) {
			Asn1Tag tag = __b.peekTag();
			if (tag.equals(((short)0x00), ((short)0x00),
					((int)0xA))
					|| tag.equals(((short)0x00), ((short)0x20),
							((int)0x10)))
				throw new Asn1SeqOrderException();
		}
	}

	/**
	 * Goes from the last field to the first because each part is written before what precedes it;
	 * e.g. a 3-byte status and 20 response bytes give 23, plus a 2-byte SEQUENCE header when
	 * explicit gives 25.
	 */
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) {
		int __bytes = 0;

		if (responseBytes != null)
			__bytes += responseBytes.encode(__b, true);
		if (responseStatus != null)
			__bytes += responseStatus.encode(__b, true);
		else
			throw new Asn1MissingRequiredException(_fieldNames[0]);
        if (CRLResponseStatus.continueFlag)
        	throw new Asn1MissingRequiredException(_fieldNames[0]);
		/* Encode tag and length if requested */
		if (__explicit)
			__bytes += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __bytes);

		return __bytes;
	}

	private static final String _fieldNames[];

	/**
	 * Prints the header line, each non-null field one level deeper, then an empty closing line.
	 */
	public void print(java.io.PrintStream ps, String myName, int indent) {
		indent(ps, indent);
		ps.println(myName + _fieldNames[2]);
		if (responseStatus != null)
			responseStatus.print(ps, _fieldNames[4], indent + 1);
		if (responseBytes != null)
			responseBytes.print(ps, _fieldNames[3], indent + 1);
		indent(ps, indent);
		ps.println("");
	}

	/* Names are stored XOR-masked and unmasked when the class is loaded */
	static {
		String[] masked = { "", "", "", "", "" };
		_fieldNames = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int shift = pos % 5;
				chars[pos] ^= (shift == 0 ? 55 : shift == 1 ? 86 : shift == 2 ? 60 : shift == 3 ? 65 : 49);
			}
			_fieldNames[n] = new String(chars).intern();
		}
		Asn1Type.setKey(DecodeKeys.key);
	}

	private static final long serialVersionUID = 55L;
}
