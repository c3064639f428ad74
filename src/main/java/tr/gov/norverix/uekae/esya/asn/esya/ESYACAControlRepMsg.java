/*
 * Maps a control reply message onto three enum-valued fields and converts it to and from BER.
 * donuskodu is required and carried under the universal ENUMERATED tag; the other two are optional
 * and carried under implicit context tags [0] and [1] in primitive form. decode runs init, reads
 * the fields in declaration order, and rejects leftover input that repeats any of these tags.
 * encode writes them in reverse order, content before header, and the SEQUENCE header last.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * <pre>
 * ESYACAControlRepMsg ::= SEQUENCE {
 *    donuskodu         ENUMERATED { success(0), failure(1), needMoreInfo(2) },
 *    cevapislemtipi    [0] IMPLICIT ENUMERATED { sifreCozme(0), slotSecParolaGir(1), mesajGoster(2), onayIste(3) } OPTIONAL,
 *    crlServiceStatus  [1] IMPLICIT ENUMERATED { notStarted(0), started(1), stopped(2) } OPTIONAL
 * }
 * </pre>
 */
public class ESYACAControlRepMsg extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required. encode throws when it is null.
	 */
	public ESYACAControlRepMsg_donuskodu donuskodu;
	/**
	 * Optional. A null value is omitted on encode and stays null after a decode that finds no [0]
	 * element; the same holds for crlServiceStatus under [1].
	 */
	public ESYACAControlRepMsg_cevapislemtipi cevapislemtipi;
	public ESYACAControlRepMsg_crlServiceStatus crlServiceStatus;

	static {
		setKey(RuntimeKey.key);
	}

	public ESYACAControlRepMsg() {
		super();
		init();
	}

	/**
	 * Stores all three as given; the two optional fields may be null.
	 */
	public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu,
			ESYACAControlRepMsg_cevapislemtipi cevapislemtipi,
			ESYACAControlRepMsg_crlServiceStatus crlServiceStatus) {
		super();
		this.donuskodu = donuskodu;
		this.cevapislemtipi = cevapislemtipi;
		this.crlServiceStatus = crlServiceStatus;
	}

	/**
	 * Sets only the required code; init leaves both optional fields null.
	 */
	public ESYACAControlRepMsg(ESYACAControlRepMsg_donuskodu donuskodu) {
		super();
		init();
		this.donuskodu = donuskodu;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// Reads the SEQUENCE tag only when explicit; otherwise the caller's implicit length is
		// used.
		int llen = (explicit) ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Resets all fields, so an optional field that is absent from the input ends up null.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode donuskodu
		if (context.matchElemTag((short)0, (short)0, 10, elemLen, false)) {
			// Universal primitive tag 10 is ENUMERATED. Here the decode reads that tag itself and
			// maps the value through valueOf.
			donuskodu = ESYACAControlRepMsg_donuskodu.valueOf(buffer.decodeEnumValue(Asn1Enumerated.TAG, true, elemLen.value));
		}
		else throw new Asn1MissingRequiredException(buffer, "donuskodu");

		// decode cevapislemtipi
		if (context.matchElemTag((short)128, (short)0, 0, elemLen, true)) {
			// The [0] tag replaces ENUMERATED, so the value is read without a tag. If [0] is not
			// present, the [1] check runs next on the same position.
			cevapislemtipi = ESYACAControlRepMsg_cevapislemtipi.valueOf(buffer.decodeEnumValue(false, elemLen.value));
		}

		// decode crlServiceStatus
		if (context.matchElemTag((short)128, (short)0, 1, elemLen, true)) {
			crlServiceStatus = ESYACAControlRepMsg_crlServiceStatus.valueOf(buffer.decodeEnumValue(false, elemLen.value));
		}

		// A leftover element with any of the three tags is a repeat or misplaced and is rejected;
		// other tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)0, (short)0, 10) ||
				tag.equals((short)128, (short)0, 0) ||
				tag.equals((short)128, (short)0, 1))
				throw new Asn1SeqOrderException();
		}

		// Reads the end-of-contents octets of an explicit indefinite-length sequence.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Returns the total bytes written. For example, a small enum content of 1 byte under [1]
		// gets the header 81 01, so ll becomes 3.
		int len = 0;

		// encode crlServiceStatus
		if (crlServiceStatus != null) {
			int ll = crlServiceStatus.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 1, ll);
			len += ll;
		}

		// encode cevapislemtipi
		if (cevapislemtipi != null) {
			int ll = cevapislemtipi.encode(buffer, false);
			ll += buffer.encodeTagAndLength((short)128, (short)0, 0, ll);
			len += ll;
		}

		// encode donuskodu
		if (donuskodu != null) {
			len += donuskodu.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("donuskodu");

		// With explicit false, only the content length is returned and the caller adds the tag.
		if (explicit) {
			len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		donuskodu = null;
		cevapislemtipi = null;
		crlServiceStatus = null;
	}

	/**
	 * Prints the fields that are set, one level deeper, between braces.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (donuskodu != null) donuskodu.print(out, "donuskodu", level + 1);
		if (cevapislemtipi != null) cevapislemtipi.print(out, "cevapislemtipi", level + 1);
		if (crlServiceStatus != null) crlServiceStatus.print(out, "crlServiceStatus", level + 1);
		indent(out, level);
		out.println("}");
	}
}
