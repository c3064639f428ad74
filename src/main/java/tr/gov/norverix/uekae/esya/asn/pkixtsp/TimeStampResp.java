/*
 * Holds a time-stamp response: a required PKIStatusInfo followed by an optional token stored as a
 * ContentInfo. decode clears both fields, reads status, and then reads the token when a second
 * element follows. encode writes the token first and status second, then adds the SEQUENCE header.
 * The one-argument constructor builds a response that carries only a status.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * <pre>
 * TimeStampResp ::= SEQUENCE {
 *    status          PKIStatusInfo,
 *    timeStampToken  TimeStampToken OPTIONAL
 * }
 * TimeStampToken ::= ContentInfo
 * </pre>
 */
public class TimeStampResp extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PKIStatusInfo status;
	public ContentInfo timeStampToken;

	static {
		setKey(RuntimeKey.key);
	}

	public TimeStampResp() {
		super();
		init();
	}

	public TimeStampResp(PKIStatusInfo status,
			ContentInfo timeStampToken) {
		super();
		this.status = status;
		this.timeStampToken = timeStampToken;
	}

	/**
	 * init clears both fields before status is set, so the token stays null.
	 */
	public TimeStampResp(PKIStatusInfo status) {
		super();
		init();
		this.status = status;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode status
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			status = new PKIStatusInfo();
			status.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "status");

		// decode timeStampToken
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			timeStampToken = new ContentInfo();
			timeStampToken.decode(buffer, true, elemLen.value);
		}

		// A third SEQUENCE matches no member and is rejected as out of order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)32, 16))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode timeStampToken
		if (timeStampToken != null) {
			len += timeStampToken.encode(buffer, true);
		}

		// encode status
		if (status != null) {
			len += status.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("status");

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		status = null;
		timeStampToken = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (status != null) status.print(out, "status", level + 1);
		if (timeStampToken != null) timeStampToken.print(out, "timeStampToken", level + 1);
		indent(out, level);
		out.println("}");
	}
}
