/*
 * Maps the CMP message header SEQUENCE to and from BER. It has three required members, pvno,
 * sender and recipient, followed by nine optional ones, each inside its own explicit context tag
 * from [0] to [8]. decode clears all twelve public fields with init, reads the required members in
 * order, tries each optional tag once in ascending order, and finally rejects a leftover member
 * tag. encode walks the same members from generalInfo back to pvno, so each wrapper length is
 * known before its header is written. Optional fields left null are skipped by both encode and
 * print.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * <pre>
 * PKIHeader ::= SEQUENCE {
 *    pvno           INTEGER { cmp1999(1), cmp2000(2) },
 *    sender         GeneralName,
 *    recipient      GeneralName,
 *    messageTime    [0] GeneralizedTime OPTIONAL,
 *    protectionAlg  [1] AlgorithmIdentifier OPTIONAL,
 *    senderKID      [2] KeyIdentifier OPTIONAL,
 *    recipKID       [3] KeyIdentifier OPTIONAL,
 *    transactionID  [4] OCTET STRING OPTIONAL,
 *    senderNonce    [5] OCTET STRING OPTIONAL,
 *    recipNonce     [6] OCTET STRING OPTIONAL,
 *    freeText       [7] PKIFreeText OPTIONAL,
 *    generalInfo    [8] SEQUENCE SIZE (1..MAX) OF InfoTypeAndValue OPTIONAL
 * }
 * </pre>
 */
public class PKIHeader extends Asn1Type {
	private static final long serialVersionUID = 55L;

	public PKIHeader_pvno pvno;
	public GeneralName sender;
	public GeneralName recipient;
	public Asn1GeneralizedTime messageTime;
	public AlgorithmIdentifier protectionAlg;
	/**
	 * senderKID and recipKID are held as plain octet strings; no separate KeyIdentifier type is
	 * used for them here.
	 */
	public Asn1OctetString senderKID;
	public Asn1OctetString recipKID;
	public Asn1OctetString transactionID;
	public Asn1OctetString senderNonce;
	public Asn1OctetString recipNonce;
	public PKIFreeText freeText;
	public PKIHeader_generalInfo generalInfo;

	static {
		setKey(AsnKeys.key);
	}

	public PKIHeader() {
		super();
		init();
	}

	/**
	 * Stores all twelve references as given. Null optional members are omitted by encode, and a
	 * null pvno, sender or recipient makes encode throw.
	 */
	public PKIHeader(PKIHeader_pvno pvno,
			GeneralName sender,
			GeneralName recipient,
			Asn1GeneralizedTime messageTime,
			AlgorithmIdentifier protectionAlg,
			Asn1OctetString senderKID,
			Asn1OctetString recipKID,
			Asn1OctetString transactionID,
			Asn1OctetString senderNonce,
			Asn1OctetString recipNonce,
			PKIFreeText freeText,
			PKIHeader_generalInfo generalInfo) {
		super();
		this.pvno = pvno;
		this.sender = sender;
		this.recipient = recipient;
		this.messageTime = messageTime;
		this.protectionAlg = protectionAlg;
		this.senderKID = senderKID;
		this.recipKID = recipKID;
		this.transactionID = transactionID;
		this.senderNonce = senderNonce;
		this.recipNonce = recipNonce;
		this.freeText = freeText;
		this.generalInfo = generalInfo;
	}

	/**
	 * Sets only the required members. The nine optional ones stay null from init and are omitted
	 * by encode.
	 */
	public PKIHeader(PKIHeader_pvno pvno,
			GeneralName sender,
			GeneralName recipient) {
		super();
		init();
		this.pvno = pvno;
		this.sender = sender;
		this.recipient = recipient;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The content length comes from the SEQUENCE header when explicit is set, and from the
		// caller otherwise.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Clearing first means optional members from an earlier decode of this object do not
		// remain when the new header lacks them.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode pvno
		if (context.matchElemTag((short)0, (short)0, 2, elemLen, false)) {
			pvno = new PKIHeader_pvno();
			pvno.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "pvno");

		// decode sender
		if (!context.expired()) {
			sender = new GeneralName();
			sender.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "sender");

		// decode recipient
		if (!context.expired()) {
			recipient = new GeneralName();
			recipient.decode(buffer, true, 0);
		}
		else throw new Asn1MissingRequiredException(buffer, "recipient");

		// decode messageTime
		if (context.matchElemTag((short)128, (short)32, 0, elemLen, true)) {
			// start records where the inner value begins, so its consumed size can be checked
			// against the wrapper length.
			int start = buffer.getByteCount();
			messageTime = new Asn1GeneralizedTime();
			messageTime.decode(buffer, true, elemLen.value);
			// For a definite wrapper, the inner value must fill it exactly. Example: a [0] wrapper
			// of length 19 around a 17-byte time encoding throws here.
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			// An indefinite wrapper must close with an end-of-contents marker before the next
			// member is tried.
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode protectionAlg
		if (context.matchElemTag((short)128, (short)32, 1, elemLen, true)) {
			int start = buffer.getByteCount();
			protectionAlg = new AlgorithmIdentifier();
			protectionAlg.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode senderKID
		if (context.matchElemTag((short)128, (short)32, 2, elemLen, true)) {
			int start = buffer.getByteCount();
			senderKID = new Asn1OctetString();
			senderKID.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode recipKID
		if (context.matchElemTag((short)128, (short)32, 3, elemLen, true)) {
			int start = buffer.getByteCount();
			recipKID = new Asn1OctetString();
			recipKID.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode transactionID
		if (context.matchElemTag((short)128, (short)32, 4, elemLen, true)) {
			int start = buffer.getByteCount();
			transactionID = new Asn1OctetString();
			transactionID.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode senderNonce
		if (context.matchElemTag((short)128, (short)32, 5, elemLen, true)) {
			int start = buffer.getByteCount();
			senderNonce = new Asn1OctetString();
			senderNonce.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode recipNonce
		if (context.matchElemTag((short)128, (short)32, 6, elemLen, true)) {
			int start = buffer.getByteCount();
			recipNonce = new Asn1OctetString();
			recipNonce.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode freeText
		if (context.matchElemTag((short)128, (short)32, 7, elemLen, true)) {
			int start = buffer.getByteCount();
			freeText = new PKIFreeText();
			freeText.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// decode generalInfo
		if (context.matchElemTag((short)128, (short)32, 8, elemLen, true)) {
			int start = buffer.getByteCount();
			generalInfo = new PKIHeader_generalInfo();
			generalInfo.decode(buffer, true, elemLen.value);
			if (elemLen.value != Asn1Type.INDEFINITE_LENGTH &&
					buffer.getByteCount() - start != elemLen.value)
				throw new Asn1InvalidLengthException();
			if (elemLen.value == Asn1Type.INDEFINITE_LENGTH)
				matchTag(buffer, Asn1Tag.EOC);
		}

		// A leftover INTEGER or any tag from [0] to [8] means a member was repeated or came out of
		// order, for example [2] after [4]. The tags of sender and recipient are not in this list.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 2) ||
				tag.equals((short)128, (short)32, 0) ||
				tag.equals((short)128, (short)32, 1) ||
				tag.equals((short)128, (short)32, 2) ||
				tag.equals((short)128, (short)32, 3) ||
				tag.equals((short)128, (short)32, 4) ||
				tag.equals((short)128, (short)32, 5) ||
				tag.equals((short)128, (short)32, 6) ||
				tag.equals((short)128, (short)32, 7) ||
				tag.equals((short)128, (short)32, 8))
				throw new Asn1SeqOrderException();
		}

		// An indefinite-length header SEQUENCE ends with an end-of-contents marker, consumed here.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Members are written last to first, from generalInfo down to pvno, with the SEQUENCE
		// header last, because each header needs the length of what follows it. For an optional
		// member, ll collects the inner value plus its wrapper header before being added to len.
		int len = 0;

		// encode generalInfo
		if (generalInfo != null) {
			int ll = generalInfo.encode(buffer, true);
			// Example: a 30-byte generalInfo encoding gets the two-byte header A8 1E, so ll is 32.
			ll += buffer.encodeTagAndLength((short)128, (short)32, 8, ll);
			len += ll;
		}

		// encode freeText
		if (freeText != null) {
			int ll = freeText.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 7, ll);
			len += ll;
		}

		// encode recipNonce
		if (recipNonce != null) {
			int ll = recipNonce.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 6, ll);
			len += ll;
		}

		// encode senderNonce
		if (senderNonce != null) {
			int ll = senderNonce.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 5, ll);
			len += ll;
		}

		// encode transactionID
		if (transactionID != null) {
			int ll = transactionID.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 4, ll);
			len += ll;
		}

		// encode recipKID
		if (recipKID != null) {
			int ll = recipKID.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 3, ll);
			len += ll;
		}

		// encode senderKID
		if (senderKID != null) {
			int ll = senderKID.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 2, ll);
			len += ll;
		}

		// encode protectionAlg
		if (protectionAlg != null) {
			int ll = protectionAlg.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 1, ll);
			len += ll;
		}

		// encode messageTime
		if (messageTime != null) {
			int ll = messageTime.encode(buffer, true);
			ll += buffer.encodeTagAndLength((short)128, (short)32, 0, ll);
			len += ll;
		}

		// encode recipient
		if (recipient != null) {
			len += recipient.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("recipient");

		// encode sender
		if (sender != null) {
			len += sender.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("sender");

		// encode pvno
		if (pvno != null) {
			// pvno is written last among the members, so it ends up first in the output, directly
			// after the SEQUENCE header.
			len += pvno.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("pvno");

		// With explicit false, only the content length is returned, for a caller that writes its
		// own tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	/**
	 * Resets all twelve fields to null. decode and the three-argument constructor rely on this to
	 * leave the optional members absent.
	 */
	public void init() {
		pvno = null;
		sender = null;
		recipient = null;
		messageTime = null;
		protectionAlg = null;
		senderKID = null;
		recipKID = null;
		transactionID = null;
		senderNonce = null;
		recipNonce = null;
		freeText = null;
		generalInfo = null;
	}

	/**
	 * Fields are printed in schema order, skipping any that are null.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (pvno != null) pvno.print(out, "pvno", level + 1);
		if (sender != null) sender.print(out, "sender", level + 1);
		if (recipient != null) recipient.print(out, "recipient", level + 1);
		if (messageTime != null) messageTime.print(out, "messageTime", level + 1);
		if (protectionAlg != null) protectionAlg.print(out, "protectionAlg", level + 1);
		if (senderKID != null) senderKID.print(out, "senderKID", level + 1);
		if (recipKID != null) recipKID.print(out, "recipKID", level + 1);
		if (transactionID != null) transactionID.print(out, "transactionID", level + 1);
		if (senderNonce != null) senderNonce.print(out, "senderNonce", level + 1);
		if (recipNonce != null) recipNonce.print(out, "recipNonce", level + 1);
		if (freeText != null) freeText.print(out, "freeText", level + 1);
		if (generalInfo != null) generalInfo.print(out, "generalInfo", level + 1);
		indent(out, level);
		out.println("}");
	}
}
