/*
 * Reads and writes a constructed element under application tag 76 that holds two members in fixed
 * order: a universal tag 6 octet value, then an application tag 19 value of exactly one byte.
 * Decode clears both fields, then fills each one as its tag is matched, and checks the bytes each
 * member consumed against its declared length. Encode builds the same layout backward, writing the
 * later member first because each write lands in front of the previous one. Both methods read
 * NonSelfDescCVCwithHeader.validationDisabled once on entry.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Chat extends Asn1Type {

	
	private static final long serialVersionUID = 0x37L;
	
	/**
	 * Set by decode from the first member and encoded last; encode throws if it is null.
	 */
	public Asn1OctetString algId;
	public Asn1OctetString discretionaryDO;


	public static final Asn1Tag TAG = new Asn1Tag(Asn1Tag.APPL, Asn1Tag.CONS, 76);
	static {
		Asn1Type.setKey(CvcKeys.key);
	}

	public Chat() {
		super();
		init();
	}

	public Chat(Asn1OctetString algId,Asn1OctetString discretionaryDO) {
		super();
		this.algId = algId;
		this.discretionaryDO = discretionaryDO;
	}

	public Chat(byte[] algId,byte[] discretionaryDO) {
		super();
		this.algId = new Asn1OctetString(algId);
		this.discretionaryDO = new Asn1OctetString(discretionaryDO);
	}

	
	/**
	 * When explicit is false, tlvLength must be the content length the caller has already read;
	 * when it is true, the outer tag is matched here and its length replaces tlvLength.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,int tlvLength) {
		boolean disableValidation = NonSelfDescCVCwithHeader.validationDisabled;

		if (explicit)
			tlvLength = Asn1Type.matchTag(buf, TAG);
		// Clearing first means a failure partway through leaves the later fields null rather than
		// holding values from a previous decode.
		init();
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, tlvLength);
		IntHolder lenHolder = new IntHolder();
		if (!ctxt.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 6, lenHolder, true))
			throw new Asn1MissingRequiredException(buf, messages[6]);
		// The byte count taken before and after the member decode gives the number of bytes it
		// actually consumed.
		int elemLength1 = buf.getByteCount();
		algId  = new Asn1OctetString();
		algId.decode(buf, false, lenHolder.value);
		elemLength1 = buf.getByteCount() - elemLength1;
		// -9999 marks an indefinite length
		if ((elemLength1 != lenHolder.value) && (lenHolder.value != -9999))
			throw new Asn1InvalidLengthException();

		if (disableValidation)
			throw new Asn1MissingRequiredException(buf, messages[6]);

		if (!ctxt.matchElemTag(Asn1Tag.APPL, Asn1Tag.PRIM, 19, lenHolder, true))
			throw new Asn1MissingRequiredException(buf, messages[8]);
		int elemLength2 = buf.getByteCount();
		
			discretionaryDO  = new Asn1OctetString();
			discretionaryDO .decode(buf, false, lenHolder.value);
			if ((discretionaryDO .getLength() != 1)) throw new Asn1ConsVioException(messages[7], discretionaryDO .getLength());
		elemLength2 = buf.getByteCount() - elemLength2;
		if ((elemLength2 != lenHolder.value) && (lenHolder.value !=
		-9999))
			throw new Asn1InvalidLengthException();

		if (disableValidation)
			throw new Asn1MissingRequiredException(buf, messages[8]);

		// Leftover bytes are allowed, but a repeat of either member's tag means a member appears
		// again or out of order.
		if (!ctxt.expired()) {
			Asn1Tag nextTag = buf.peekTag();
			
			if (nextTag.equals(Asn1Tag.UNIV,Asn1Tag.PRIM, 6)||nextTag.equals(Asn1Tag.APPL,Asn1Tag.PRIM, 19))
				throw new Asn1SeqOrderException();
		}

		// With an indefinite outer length, the end-of-contents marker must be consumed so the
		// buffer is left just past this element.
		if (explicit && (tlvLength == -9999))
			Asn1Type.matchTag(buf, Asn1Tag.EOC);
	}
	
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		boolean disableValidation = NonSelfDescCVCwithHeader.validationDisabled;

		int totLen = 0;
		
			if (discretionaryDO == null) throw new Asn1MissingRequiredException(messages[3]);
			if ((discretionaryDO .getLength() != 1)) throw new Asn1ConsVioException(messages[5], discretionaryDO .getLength());
			
			// For a valid one-byte value this adds 3 bytes: the content byte, one tag byte for
			// application tag 19, and one length byte.
			int elemLength4 = discretionaryDO .encode(buf, false);
			elemLength4 += buf.encodeTagAndLength(
				Asn1Tag.APPL, Asn1Tag.PRIM, 19, elemLength4);
			totLen += elemLength4;

			if (disableValidation) {
				throw new Asn1MissingRequiredException(messages[3]);
			}
			if (algId != null) {
			int elemLength3 = algId.encode(buf, false);
			elemLength3 += buf.encodeTagAndLength(
				Asn1Tag.UNIV, Asn1Tag.PRIM, 6, elemLength3);
			totLen += elemLength3;
			} else {
				throw new Asn1MissingRequiredException(messages[4]);
			}
			if (disableValidation) {
				throw new Asn1MissingRequiredException(messages[4]);
			}
		
		if (explicit) {
			totLen += buf.encodeTagAndLength(TAG, totLen);
		}
		return totLen;
	}
	
	public void print(PrintStream ps, String name, int indentLevel) {
		indent(ps, indentLevel);
		ps.println(name + messages[0]);
			if (algId != null) {
				algId.print(ps, messages[1], indentLevel + 1);
			};
			if (discretionaryDO != null) {
				discretionaryDO.print(ps, messages[2], indentLevel + 1);
			};
		indent(ps, indentLevel);
		ps.println("");
	}

	public void init() {
		algId = null;
		discretionaryDO = null;
	}
	
	private static final String[] messages = { "", "", "", "", "", "", "", "", "" };
}
