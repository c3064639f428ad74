/*
 * Maps the CertStatus SEQUENCE of certHash, certReqId and an optional statusInfo to and from BER.
 * decode clears the three public fields with init and reads them in schema order, requiring the
 * first two and checking that no member tag is left over. encode writes them in reverse order,
 * follows them with the SEQUENCE header and returns the byte count. The two-argument constructors
 * leave statusInfo null, so encode leaves it out.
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
 * CertStatus ::= SEQUENCE {
 *    certHash    OCTET STRING,
 *    certReqId   INTEGER,
 *    statusInfo  PKIStatusInfo OPTIONAL
 * }
 * </pre>
 */
public class CertStatus extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Asn1OctetString certHash;
	public Asn1BigInteger certReqId;
	public PKIStatusInfo statusInfo;

	static {
		setKey(AsnKeys.key);
	}

	public CertStatus() {
		super();
		init();
	}

	public CertStatus(Asn1OctetString certHash,
			Asn1BigInteger certReqId,
			PKIStatusInfo statusInfo) {
		super();
		this.certHash = certHash;
		this.certReqId = certReqId;
		this.statusInfo = statusInfo;
	}

	/**
	 * Both required values are wrapped in new runtime objects, so those two fields are never null
	 * after this constructor. statusInfo is kept as passed.
	 */
	public CertStatus(byte[] certHash,
			java.math.BigInteger certReqId,
			PKIStatusInfo statusInfo) {
		super();
		this.certHash = new Asn1OctetString(certHash);
		this.certReqId = new Asn1BigInteger(certReqId);
		this.statusInfo = statusInfo;
	}

	public CertStatus(Asn1OctetString certHash,
			Asn1BigInteger certReqId) {
		super();
		init();
		this.certHash = certHash;
		this.certReqId = certReqId;
	}

	public CertStatus(byte[] certHash,
			java.math.BigInteger certReqId) {
		super();
		init();
		this.certHash = new Asn1OctetString(certHash);
		this.certReqId = new Asn1BigInteger(certReqId);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The content length comes from the SEQUENCE header when explicit is set, and from the
		// caller otherwise.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Resetting here means a reused object drops the optional statusInfo of an earlier message
		// when the new one has none.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode certHash
		if (context.matchElemTag((short)0, (short)0, 4, elemLen, false)) {
			certHash = new Asn1OctetString();
			certHash.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "certHash");

		// decode certReqId
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			certReqId = new Asn1BigInteger();
			certReqId.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "certReqId");

		// decode statusInfo
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			statusInfo = new PKIStatusInfo();
			statusInfo.decode(buffer, true, elemLen.value);
		}

		// A remaining OCTET STRING, INTEGER or SEQUENCE tag means a member was repeated or came
		// out of order, for example a second certHash after certReqId. Other leftover tags pass
		// this check.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 4) ||
				tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Encoding runs backwards: statusInfo, then certReqId, then certHash, then the header, so
		// each length is known before its tag is written. The required-field checks therefore fire
		// only after any statusInfo bytes are already in the buffer.
		int len = 0;

		// encode statusInfo
		if (statusInfo != null) {
			len += statusInfo.encode(buffer, true);
		}

		// encode certReqId
		if (certReqId != null) {
			len += certReqId.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("certReqId");

		// encode certHash
		if (certHash != null) {
			len += certHash.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("certHash");

		// With explicit false, the caller gets only the content length and must write its own tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		certHash = null;
		certReqId = null;
		statusInfo = null;
	}

	/**
	 * Absent fields are skipped, so the printed tree shows only what is set.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (certHash != null) certHash.print(out, "certHash", level + 1);
		if (certReqId != null) certReqId.print(out, "certReqId", level + 1);
		if (statusInfo != null) statusInfo.print(out, "statusInfo", level + 1);
		indent(out, level);
		out.println("}");
	}
}
