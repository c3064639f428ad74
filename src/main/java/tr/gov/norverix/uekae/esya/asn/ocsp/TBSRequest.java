/*
 * Holds the to-be-signed part of an OCSP request. It has an optional version under explicit tag
 * [0] that defaults to 0, an optional requestorName under [1], a required untagged request list
 * and optional extensions under [2]. decode runs init first, so version reads 0 when its element
 * is absent. It then reads the members in schema order and rejects any member tag found after
 * them. encode writes the members from last to first, wrapping each tagged member in its context
 * tag, and leaves version out when it is 0. The single-list and long constructors are shorter
 * forms of the four-argument one.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * <pre>
 * TBSRequest ::= SEQUENCE {
 *    version            [0] EXPLICIT Version DEFAULT v1,
 *    requestorName      [1] EXPLICIT GeneralName OPTIONAL,
 *    requestList        SEQUENCE OF Request,
 *    requestExtensions  [2] EXPLICIT Extensions OPTIONAL
 * }
 * </pre>
 */
public class TBSRequest extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public Version version;
	public GeneralName requestorName;
	public _SeqOfRequest requestList;
	public Extensions requestExtensions;

	static {
		setKey(AsnKeyHolder.key);
	}

	public TBSRequest() {
		super();
		init();
	}

	/**
	 * This constructor skips init, so version can be null. encode treats null like 0 and omits it.
	 */
	public TBSRequest(Version version,
			GeneralName requestorName,
			_SeqOfRequest requestList,
			Extensions requestExtensions) {
		super();
		this.version = version;
		this.requestorName = requestorName;
		this.requestList = requestList;
		this.requestExtensions = requestExtensions;
	}

	public TBSRequest(long version,
			GeneralName requestorName,
			_SeqOfRequest requestList,
			Extensions requestExtensions) {
		super();
		this.version = new Version(version);
		this.requestorName = requestorName;
		this.requestList = requestList;
		this.requestExtensions = requestExtensions;
	}

	/**
	 * init sets version to 0 and the other members to null before requestList is stored.
	 */
	public TBSRequest(_SeqOfRequest requestList) {
		super();
		init();
		this.requestList = requestList;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode version
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			int start = buffer.getByteCount();
			version = new Version();
			version.decode(buffer, true, elemLen.value);
			// The inner value must fill the wrapper exactly. An indefinite wrapper instead needs
			// its own end-of-contents marker after the inner value, separate from the outer
			// SEQUENCE's marker.
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode requestorName
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			int start = buffer.getByteCount();
			requestorName = new GeneralName();
			requestorName.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode requestList
		if (context.matchElemTag((short)0, (short)32, 16, elemLen, false)) {
			requestList = new _SeqOfRequest();
			requestList.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "requestList");

		// decode requestExtensions
		if (context.matchElemTag((short)128, (short)32, 2, elemLen, true)) {
			int start = buffer.getByteCount();
			requestExtensions = new Extensions();
			requestExtensions.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// A member tag still present after all four were tried means a member came twice or out of
		// order.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1) ||
				tag.equals((short)0, (short)32, 16) ||
				tag.equals((short)128, (short)32, 2))
				throw new Asn1SeqOrderException();
		}

		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len = 0;

		// encode requestExtensions
		if (requestExtensions != null) {
			int ll = requestExtensions.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 2, ll);
			len += ll;
		}

		// encode requestList
		if (requestList != null) {
			len += requestList.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("requestList");

		// encode requestorName
		if (requestorName != null) {
			int ll = requestorName.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

		// encode version
		if (version != null && version.value != 0L) {
			int ll = version.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		version = new Version(0L);
		requestorName = null;
		requestList = null;
		requestExtensions = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (version != null) version.print(out, "version", level + 1);
		if (requestorName != null) requestorName.print(out, "requestorName", level + 1);
		if (requestList != null) requestList.print(out, "requestList", level + 1);
		if (requestExtensions != null) requestExtensions.print(out, "requestExtensions", level + 1);
		indent(out, level);
		out.println("}");
	}
}
