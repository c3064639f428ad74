/*
 * Holds one alternative of the PKIBody CHOICE and maps it to and from BER. Each choice constant
 * from 1 to 27 pairs with the context tag one lower, [0] to [26], and with the Java type stored as
 * the element. decode reads the outer tag, builds the matching type, decodes it inside that
 * wrapper and records the choice. encode picks the type from choiceID, writes the inner value and
 * wraps it in the same tag. Several choices share one type, so the choice ID, not the element's
 * class, picks the tag. getElemName and print label the value with its schema name.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

/**
 * <pre>
 * PKIBody ::= CHOICE {
 *    ir       [0]  CertReqMessages,        --Initialization Request
 *    ip       [1]  CertRepMessage,         --Initialization Response
 *    cr       [2]  CertReqMessages,        --Certification Request
 *    cp       [3]  CertRepMessage,         --Certification Response
 *    p10cr    [4]  CertificationRequest,   --PKCS #10 Cert.  Req.
 *    popdecc  [5]  POPODecKeyChallContent, --pop Challenge
 *    popdecr  [6]  POPODecKeyRespContent,  --pop Response
 *    kur      [7]  CertReqMessages,        --Key Update Request
 *    kup      [8]  CertRepMessage,         --Key Update Response
 *    krr      [9]  CertReqMessages,        --Key Recovery Request
 *    krp      [10] KeyRecRepContent,       --Key Recovery Response
 *    rr       [11] RevReqContent,          --Revocation Request
 *    rp       [12] RevRepContent,          --Revocation Response
 *    ccr      [13] CertReqMessages,        --Cross-Cert.  Request
 *    ccp      [14] CertRepMessage,         --Cross-Cert.  Response
 *    ckuann   [15] CAKeyUpdAnnContent,     --CA Key Update Ann.
 *    cann     [16] CertAnnContent,         --Certificate Ann.
 *    rann     [17] RevAnnContent,          --Revocation Ann.
 *    crlann   [18] CRLAnnContent,          --CRL Announcement
 *    pkiconf  [19] PKIConfirmContent,      --Confirmation
 *    nested   [20] NestedMessageContent,   --Nested Message
 *    genm     [21] GenMsgContent,          --General Message
 *    genp     [22] GenRepContent,          --General Response
 *    error    [23] ErrorMsgContent,        --Error Message
 *    certConf [24] CertConfirmContent,     --Certificate confirm
 *    pollReq  [25] PollReqContent,         --Polling request
 *    pollRep  [26] PollRepContent          --Polling response
 * }
 * </pre>
 */
public class PKIBody extends Asn1Choice {
	private static final long serialVersionUID = 55L;

	/**
	 * Choice IDs run from 1 to 27 with no gaps, and the wire tag is the ID minus one; for example
	 * _KUR, 8, is sent as [7]. That relation is kept by the case arms in decode and encode, which
	 * name each constant, rather than computed from the number.
	 */
	public static final byte _IR = 1;
	public static final byte _IP = 2;
	public static final byte _CR = 3;
	public static final byte _CP = 4;
	public static final byte _P10CR = 5;
	public static final byte _POPDECC = 6;
	public static final byte _POPDECR = 7;
	public static final byte _KUR = 8;
	public static final byte _KUP = 9;
	public static final byte _KRR = 10;
	public static final byte _KRP = 11;
	public static final byte _RR = 12;
	public static final byte _RP = 13;
	public static final byte _CCR = 14;
	public static final byte _CCP = 15;
	public static final byte _CKUANN = 16;
	public static final byte _CANN = 17;
	public static final byte _RANN = 18;
	public static final byte _CRLANN = 19;
	public static final byte _PKICONF = 20;
	public static final byte _NESTED = 21;
	public static final byte _GENM = 22;
	public static final byte _GENP = 23;
	public static final byte _ERROR = 24;
	public static final byte _CERTCONF = 25;
	public static final byte _POLLREQ = 26;
	public static final byte _POLLREP = 27;

	static {
		setKey(AsnKeys.key);
	}

	/**
	 * Sets no element. A choice must be set through setElement or a set_ method before encode.
	 * print shows only empty braces until then.
	 */
	public PKIBody() {
	}

	/**
	 * The element's class is not checked against choiceId here. A mismatch surfaces later as a
	 * ClassCastException in encode, for example _IR paired with a CertRepMessage.
	 */
	public PKIBody(byte choiceId, Asn1Type element) {
		setElement(choiceId, element);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// The explicit flag and implicitLength are not consulted. The outer context tag is always
		// read here, because that tag decides which alternative follows.
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// start marks where the wrapped value begins, so the bytes it consumes can be compared
		// with len once decoding ends.
		int start = buffer.getByteCount();
		boolean whole = false;

		// Class 128 is context-specific and 32 is the constructed bit, as an explicit tag wrapping
		// a complete inner encoding needs. [0] carries CertReqMessages under _IR.
		if (tag.equals((short)128, (short)32, 0)) {
			CertReqMessages value = new CertReqMessages();
			// The inner value is decoded with explicit true, so it reads its own universal tag
			// inside the wrapper.
			value.decode(buffer, true, len);
			setElement(_IR, value);
		}
		else if (tag.equals((short)128, (short)32, 1)) {
			CertRepMessage value = new CertRepMessage();
			value.decode(buffer, true, len);
			setElement(_IP, value);
		}
		else if (tag.equals((short)128, (short)32, 2)) {
			CertReqMessages value = new CertReqMessages();
			value.decode(buffer, true, len);
			setElement(_CR, value);
		}
		else if (tag.equals((short)128, (short)32, 3)) {
			CertRepMessage value = new CertRepMessage();
			value.decode(buffer, true, len);
			setElement(_CP, value);
		}
		else if (tag.equals((short)128, (short)32, 4)) {
			CertificationRequest value = new CertificationRequest();
			value.decode(buffer, true, len);
			setElement(_P10CR, value);
		}
		else if (tag.equals((short)128, (short)32, 5)) {
			POPODecKeyChallContent value = new POPODecKeyChallContent();
			value.decode(buffer, true, len);
			setElement(_POPDECC, value);
		}
		else if (tag.equals((short)128, (short)32, 6)) {
			POPODecKeyRespContent value = new POPODecKeyRespContent();
			value.decode(buffer, true, len);
			setElement(_POPDECR, value);
		}
		else if (tag.equals((short)128, (short)32, 7)) {
			CertReqMessages value = new CertReqMessages();
			value.decode(buffer, true, len);
			setElement(_KUR, value);
		}
		else if (tag.equals((short)128, (short)32, 8)) {
			CertRepMessage value = new CertRepMessage();
			value.decode(buffer, true, len);
			setElement(_KUP, value);
		}
		else if (tag.equals((short)128, (short)32, 9)) {
			CertReqMessages value = new CertReqMessages();
			value.decode(buffer, true, len);
			setElement(_KRR, value);
		}
		else if (tag.equals((short)128, (short)32, 10)) {
			KeyRecRepContent value = new KeyRecRepContent();
			value.decode(buffer, true, len);
			setElement(_KRP, value);
		}
		else if (tag.equals((short)128, (short)32, 11)) {
			RevReqContent value = new RevReqContent();
			value.decode(buffer, true, len);
			setElement(_RR, value);
		}
		else if (tag.equals((short)128, (short)32, 12)) {
			RevRepContent value = new RevRepContent();
			value.decode(buffer, true, len);
			setElement(_RP, value);
		}
		else if (tag.equals((short)128, (short)32, 13)) {
			CertReqMessages value = new CertReqMessages();
			value.decode(buffer, true, len);
			setElement(_CCR, value);
		}
		else if (tag.equals((short)128, (short)32, 14)) {
			CertRepMessage value = new CertRepMessage();
			value.decode(buffer, true, len);
			setElement(_CCP, value);
		}
		else if (tag.equals((short)128, (short)32, 15)) {
			CAKeyUpdAnnContent value = new CAKeyUpdAnnContent();
			value.decode(buffer, true, len);
			setElement(_CKUANN, value);
		}
		else if (tag.equals((short)128, (short)32, 16)) {
			CMPCertificate value = new CMPCertificate();
			value.decode(buffer, true, len);
			setElement(_CANN, value);
		}
		else if (tag.equals((short)128, (short)32, 17)) {
			RevAnnContent value = new RevAnnContent();
			value.decode(buffer, true, len);
			setElement(_RANN, value);
		}
		else if (tag.equals((short)128, (short)32, 18)) {
			CRLAnnContent value = new CRLAnnContent();
			value.decode(buffer, true, len);
			setElement(_CRLANN, value);
		}
		else if (tag.equals((short)128, (short)32, 19)) {
			Asn1Null value = new Asn1Null();
			value.decode(buffer, true, len);
			setElement(_PKICONF, value);
		}
		else if (tag.equals((short)128, (short)32, 20)) {
			PKIMessages value = new PKIMessages();
			value.decode(buffer, true, len);
			setElement(_NESTED, value);
		}
		else if (tag.equals((short)128, (short)32, 21)) {
			GenMsgContent value = new GenMsgContent();
			value.decode(buffer, true, len);
			setElement(_GENM, value);
		}
		else if (tag.equals((short)128, (short)32, 22)) {
			GenRepContent value = new GenRepContent();
			value.decode(buffer, true, len);
			setElement(_GENP, value);
		}
		else if (tag.equals((short)128, (short)32, 23)) {
			ErrorMsgContent value = new ErrorMsgContent();
			value.decode(buffer, true, len);
			setElement(_ERROR, value);
		}
		else if (tag.equals((short)128, (short)32, 24)) {
			CertConfirmContent value = new CertConfirmContent();
			value.decode(buffer, true, len);
			setElement(_CERTCONF, value);
		}
		else if (tag.equals((short)128, (short)32, 25)) {
			PollReqContent value = new PollReqContent();
			value.decode(buffer, true, len);
			setElement(_POLLREQ, value);
		}
		else if (tag.equals((short)128, (short)32, 26)) {
			PollRepContent value = new PollRepContent();
			value.decode(buffer, true, len);
			setElement(_POLLREP, value);
		}
		else {
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}

		// For a definite length, the wrapped value must use exactly len bytes. Example: a [7]
		// wrapper of length 40 whose CertReqMessages decodes in 38 bytes throws here.
		if (!whole && len != Asn1Type.INDEFINITE_LENGTH && buffer.getByteCount() - start != len)
			throw new Asn1InvalidLengthException();
		// An indefinite-length wrapper ends with an end-of-contents marker. It is consumed here so
		// the caller resumes after it.
		if (!whole && len == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		int len;

		// Each case casts to the type decode stores for that choice; an element of another class
		// throws ClassCastException. The inner value is written first with its own tag, and the
		// [n] header is then put in front of it with its length.
		switch (choiceID) {
		case _IR:
			len = ((CertReqMessages) getElement()).encode(buffer, true);
			// Example: a 120-byte inner encoding gets the two-byte header A0 78, so this case
			// returns 122.
			len += buffer.encodeTagAndLength((short)128, (short)32, 0, len);
			break;
		case _IP:
			len = ((CertRepMessage) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 1, len);
			break;
		case _CR:
			len = ((CertReqMessages) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 2, len);
			break;
		case _CP:
			len = ((CertRepMessage) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 3, len);
			break;
		case _P10CR:
			len = ((CertificationRequest) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 4, len);
			break;
		case _POPDECC:
			len = ((POPODecKeyChallContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 5, len);
			break;
		case _POPDECR:
			len = ((POPODecKeyRespContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 6, len);
			break;
		// Key update, key recovery and cross-certification requests share CertReqMessages with ir
		// and cr; only the constant in choiceID tells them apart.
		case _KUR:
			len = ((CertReqMessages) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 7, len);
			break;
		case _KUP:
			len = ((CertRepMessage) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 8, len);
			break;
		case _KRR:
			len = ((CertReqMessages) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 9, len);
			break;
		case _KRP:
			len = ((KeyRecRepContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 10, len);
			break;
		case _RR:
			len = ((RevReqContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 11, len);
			break;
		case _RP:
			len = ((RevRepContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 12, len);
			break;
		case _CCR:
			len = ((CertReqMessages) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 13, len);
			break;
		case _CCP:
			len = ((CertRepMessage) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 14, len);
			break;
		case _CKUANN:
			len = ((CAKeyUpdAnnContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 15, len);
			break;
		// cann is cast to CMPCertificate, matching what decode builds for [16].
		case _CANN:
			len = ((CMPCertificate) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 16, len);
			break;
		case _RANN:
			len = ((RevAnnContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 17, len);
			break;
		case _CRLANN:
			len = ((CRLAnnContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 18, len);
			break;
		// In standard BER a NULL takes two bytes (05 00), so with its two-byte wrapper the pkiconf
		// alternative takes four.
		case _PKICONF:
			len = ((Asn1Null) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 19, len);
			break;
		// The nested PKIMessages value is encoded through its own encode method and then wrapped
		// in [20].
		case _NESTED:
			len = ((PKIMessages) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 20, len);
			break;
		case _GENM:
			len = ((GenMsgContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 21, len);
			break;
		case _GENP:
			len = ((GenRepContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 22, len);
			break;
		case _ERROR:
			len = ((ErrorMsgContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 23, len);
			break;
		case _CERTCONF:
			len = ((CertConfirmContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 24, len);
			break;
		case _POLLREQ:
			len = ((PollReqContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 25, len);
			break;
		case _POLLREP:
			len = ((PollRepContent) getElement()).encode(buffer, true);
			len += buffer.encodeTagAndLength((short)128, (short)32, 26, len);
			break;
		// Any choiceID outside 1 to 27 throws. The explicit flag is ignored in every case, so the
		// context tag is always written.
		default:
			throw new Asn1InvalidChoiceOptionException();
		}
		return len;
	}

	/**
	 * Returns the schema identifier for the current choice, which print uses as the label. The
	 * names keep the ASN.1 spelling, for example certConf with an upper-case C.
	 */
	@Override
	public String getElemName() {
		switch (choiceID) {
		case _IR:
			return "ir";
		case _IP:
			return "ip";
		case _CR:
			return "cr";
		case _CP:
			return "cp";
		case _P10CR:
			return "p10cr";
		case _POPDECC:
			return "popdecc";
		case _POPDECR:
			return "popdecr";
		case _KUR:
			return "kur";
		case _KUP:
			return "kup";
		case _KRR:
			return "krr";
		case _KRP:
			return "krp";
		case _RR:
			return "rr";
		case _RP:
			return "rp";
		case _CCR:
			return "ccr";
		case _CCP:
			return "ccp";
		case _CKUANN:
			return "ckuann";
		case _CANN:
			return "cann";
		case _RANN:
			return "rann";
		case _CRLANN:
			return "crlann";
		case _PKICONF:
			return "pkiconf";
		case _NESTED:
			return "nested";
		case _GENM:
			return "genm";
		case _GENP:
			return "genp";
		case _ERROR:
			return "error";
		case _CERTCONF:
			return "certConf";
		case _POLLREQ:
			return "pollReq";
		case _POLLREP:
			return "pollRep";
		// Covers any choiceID outside 1 to 27, including the case where no choice has been set.
		default:
			return "UNDEFINED";
		}
	}

	/**
	 * When no element is set, only the braces are printed.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (element != null) element.print(out, getElemName(), level + 1);
		indent(out, level);
		out.println("}");
	}

	/**
	 * Each set_ method fixes both the element and the choice ID, and the compiler checks the
	 * element type. This keeps encode's casts from failing, which the two-argument constructor
	 * does not guarantee.
	 */
	public void set_ir(CertReqMessages value) {
		setElement(_IR, value);
	}

	public void set_ip(CertRepMessage value) {
		setElement(_IP, value);
	}

	public void set_cr(CertReqMessages value) {
		setElement(_CR, value);
	}

	public void set_cp(CertRepMessage value) {
		setElement(_CP, value);
	}

	public void set_p10cr(CertificationRequest value) {
		setElement(_P10CR, value);
	}

	public void set_popdecc(POPODecKeyChallContent value) {
		setElement(_POPDECC, value);
	}

	public void set_popdecr(POPODecKeyRespContent value) {
		setElement(_POPDECR, value);
	}

	/**
	 * kur, krr and ccr take the same CertReqMessages type as ir and cr; the setter used decides
	 * the tag.
	 */
	public void set_kur(CertReqMessages value) {
		setElement(_KUR, value);
	}

	/**
	 * kup, like ip, cp and ccp, takes a CertRepMessage.
	 */
	public void set_kup(CertRepMessage value) {
		setElement(_KUP, value);
	}

	public void set_krr(CertReqMessages value) {
		setElement(_KRR, value);
	}

	public void set_krp(KeyRecRepContent value) {
		setElement(_KRP, value);
	}

	public void set_rr(RevReqContent value) {
		setElement(_RR, value);
	}

	public void set_rp(RevRepContent value) {
		setElement(_RP, value);
	}

	public void set_ccr(CertReqMessages value) {
		setElement(_CCR, value);
	}

	public void set_ccp(CertRepMessage value) {
		setElement(_CCP, value);
	}

	public void set_ckuann(CAKeyUpdAnnContent value) {
		setElement(_CKUANN, value);
	}

	/**
	 * set_cann takes a CMPCertificate, the same type decode builds for tag [16].
	 */
	public void set_cann(CMPCertificate value) {
		setElement(_CANN, value);
	}

	public void set_rann(RevAnnContent value) {
		setElement(_RANN, value);
	}

	public void set_crlann(CRLAnnContent value) {
		setElement(_CRLANN, value);
	}

	/**
	 * pkiconf takes an Asn1Null; the choice itself is the only information it carries.
	 */
	public void set_pkiconf(Asn1Null value) {
		setElement(_PKICONF, value);
	}

	/**
	 * nested takes PKIMessages, which encode wraps in [20].
	 */
	public void set_nested(PKIMessages value) {
		setElement(_NESTED, value);
	}

	public void set_genm(GenMsgContent value) {
		setElement(_GENM, value);
	}

	public void set_genp(GenRepContent value) {
		setElement(_GENP, value);
	}

	public void set_error(ErrorMsgContent value) {
		setElement(_ERROR, value);
	}

	/**
	 * certConf, pollReq and pollRep are the last three choices, sent as [24] to [26].
	 */
	public void set_certConf(CertConfirmContent value) {
		setElement(_CERTCONF, value);
	}

	public void set_pollReq(PollReqContent value) {
		setElement(_POLLREQ, value);
	}

	public void set_pollRep(PollRepContent value) {
		setElement(_POLLREP, value);
	}

}
