/*
 * Maps the CertResponse SEQUENCE to and from BER. decode first clears the four public fields
 * through init, so nothing from an earlier decode survives, then reads certReqId, status, an
 * optional certifiedKeyPair and an optional rspInfo in schema order. encode writes the same fields
 * in reverse order and adds the SEQUENCE header last. The two-argument constructors leave both
 * optional fields null, so encode omits them. print walks the non-null fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * CertResponse ::= SEQUENCE {
 *    certReqId         INTEGER,
 *    status            PKIStatusInfo,
 *    certifiedKeyPair  CertifiedKeyPair OPTIONAL,
 *    rspInfo           OCTET STRING OPTIONAL
 * }
 * </pre>
 */
public class CertResponse extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1BigInteger certReqId;
	public PKIStatusInfo status;
	public CertifiedKeyPair certifiedKeyPair;
	public Asn1OctetString rspInfo;

	static {
		setKey(AsnKeys.key);
	}

	public CertResponse() {
		super();
		init();
	}

	/**
	 * Stores the four references as given. A null optional field is left out by encode, while a
	 * null certReqId or status makes encode throw.
	 */
	public CertResponse(Asn1BigInteger certReqId,
			PKIStatusInfo status,
			CertifiedKeyPair certifiedKeyPair,
			Asn1OctetString rspInfo) {
		super();
		this.certReqId = certReqId;
		this.status = status;
		this.certifiedKeyPair = certifiedKeyPair;
		this.rspInfo = rspInfo;
	}

	/**
	 * Both values are wrapped in new runtime objects, so rspInfo is always non-null after this
	 * constructor and encode never skips it. Use one of the two-argument forms to leave rspInfo
	 * out.
	 */
	public CertResponse(java.math.BigInteger certReqId,
			PKIStatusInfo status,
			CertifiedKeyPair certifiedKeyPair,
			byte[] rspInfo) {
		super();
		this.certReqId = new Asn1BigInteger(certReqId);
		this.status = status;
		this.certifiedKeyPair = certifiedKeyPair;
		this.rspInfo = new Asn1OctetString(rspInfo);
	}

	public CertResponse(Asn1BigInteger certReqId,
			PKIStatusInfo status) {
		super();
		init();
		this.certReqId = certReqId;
		this.status = status;
	}

	public CertResponse(java.math.BigInteger certReqId,
			PKIStatusInfo status) {
		super();
		init();
		this.certReqId = new Asn1BigInteger(certReqId);
		this.status = status;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// When explicit is set, the SEQUENCE tag is matched here and its length taken from the
		// header. Otherwise the caller has already read the tag and passes the content length as
		// implicitLength.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clearing first stops an optional field from a previous decode of this same object from
		// surviving when the new input omits it.
		init();

		// The context limits the element search to this SEQUENCE's content, so expired() reports
		// when that content has been used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode certReqId
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			certReqId = new Asn1BigInteger();
			certReqId.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "certReqId");

		// decode status
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			status = new PKIStatusInfo();
			status.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "status");

		// decode certifiedKeyPair
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			certifiedKeyPair = new CertifiedKeyPair();
			certifiedKeyPair.decode(buffer, true, elemLen.value);
		}

		// decode rspInfo
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			rspInfo = new Asn1OctetString();
			rspInfo.decode(buffer, true, elemLen.value);
		}

		// If content is left over and its tag is one of this type's member tags, a field came
		// twice or out of order, for example a third SEQUENCE after certifiedKeyPair. Any other
		// leftover tag is not rejected by this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)0, (short)0, 4))
				throw new Asn1SeqOrderException();
		}

		// An indefinite-length SEQUENCE closes with an end-of-contents marker. It is consumed here
		// so the caller's position lands after it.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Fields are written in reverse schema order with the header last, because each tag and
		// length can only be written once the size of what follows is known. Example: certReqId 5
		// takes 3 bytes (02 01 05) and a 5-byte status gives len 8. The header 30 08 then brings
		// the total to 10.
		int len = 0;

		// encode rspInfo
		if (rspInfo != null) {
			len += rspInfo.encode(buffer, true);
		}

		// encode certifiedKeyPair
		if (certifiedKeyPair != null) {
			len += certifiedKeyPair.encode(buffer, true);
		}

		// encode status
		if (status != null) {
			len += status.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("status");

		// encode certReqId
		if (certReqId != null) {
			len += certReqId.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("certReqId");

		// With explicit false, only the content bytes are written and counted, for a caller that
		// supplies its own tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		certReqId = null;
		status = null;
		certifiedKeyPair = null;
		rspInfo = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (certReqId != null) certReqId.print(out, "certReqId", level + 1);
		if (status != null) status.print(out, "status", level + 1);
		if (certifiedKeyPair != null) certifiedKeyPair.print(out, "certifiedKeyPair", level + 1);
		if (rspInfo != null) rspInfo.print(out, "rspInfo", level + 1);
		indent(out, level);
		out.println("}");
	}
}
