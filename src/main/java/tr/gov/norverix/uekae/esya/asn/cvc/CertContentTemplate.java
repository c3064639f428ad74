/*
 * Maps a card-verifiable certificate body onto seven required application-tagged fields, all
 * wrapped in the implicit [APPLICATION 78] tag held in TAG. decode matches TAG when explicit, runs
 * init, then reads each field in declaration order by its application tag and throws if any is
 * missing. It then rejects leftover input that repeats one of these tags. encode writes the fields
 * in reverse order, content before header, and adds TAG last. print lists the fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

/**
 * <pre>
 * CertContentTemplate ::= [APPLICATION 78] IMPLICIT SEQUENCE {
 *    cpi   Cpi,     -- [APPLICATION 41] certificate profile identifier
 *    car   Car,     -- [APPLICATION 2]  certification authority reference
 *    puk   RsaPuK,  -- [APPLICATION 73] public key
 *    chr   Chr,     -- [APPLICATION 32] certificate holder reference
 *    chat  Chat,    -- [APPLICATION 76] certificate holder authorization template
 *    ced   Ced,     -- [APPLICATION 37] certificate effective date
 *    cxd   Cxd      -- [APPLICATION 36] certificate expiration date
 * }
 * </pre>
 */
public class CertContentTemplate extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Application class 64, constructed form 32, number 78. It stands in place of the universal
	 * SEQUENCE tag in both decode and encode.
	 */
	public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 78);

	public Cpi cpi;
	public Car car;
	public RsaPuK puk;
	public Chr chr;
	public Chat chat;
	public Ced ced;
	public Cxd cxd;

	static {
		setKey(CvcKeys.key);
	}

	public CertContentTemplate() {
		super();
		init();
	}

	/**
	 * Stores all seven fields as given. There is no shorter constructor, because encode throws if
	 * any field is null.
	 */
	public CertContentTemplate(Cpi cpi,
			Car car,
			RsaPuK puk,
			Chr chr,
			Chat chat,
			Ced ced,
			Cxd cxd) {
		super();
		this.cpi = cpi;
		this.car = car;
		this.puk = puk;
		this.chr = chr;
		this.chat = chat;
		this.ced = ced;
		this.cxd = cxd;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) {
		// When explicit is set, the [APPLICATION 78] tag is read instead of SEQUENCE. Otherwise
		// the caller passes the length from the tag it already consumed.
		int llen = (explicit) ? matchTag(buffer, TAG) : implicitLength;

		// Clears the fields so a failed or partial decode leaves no values from an earlier use.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
		IntHolder elemLen = new IntHolder();

		// decode cpi
		if (context.matchElemTag((short)64, (short)0, 41, elemLen, false)) {
			// Each field is found only by its application tag at this position; 41 is a
			// primitive-form tag, while puk and chat below use constructed form 32.
			cpi = new Cpi();
			cpi.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "cpi");

		// decode car
		if (context.matchElemTag((short)64, (short)0, 2, elemLen, false)) {
			car = new Car();
			car.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "car");

		// decode puk
		if (context.matchElemTag((short)64, (short)32, 73, elemLen, false)) {
			// RsaPuK is the only field besides chat carried in constructed form, since the public
			// key holds nested elements.
			puk = new RsaPuK();
			puk.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "puk");

		// decode chr
		if (context.matchElemTag((short)64, (short)0, 32, elemLen, false)) {
			chr = new Chr();
			chr.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "chr");

		// decode chat
		if (context.matchElemTag((short)64, (short)32, 76, elemLen, false)) {
			chat = new Chat();
			chat.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "chat");

		// decode ced
		if (context.matchElemTag((short)64, (short)0, 37, elemLen, false)) {
			ced = new Ced();
			ced.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "ced");

		// decode cxd
		if (context.matchElemTag((short)64, (short)0, 36, elemLen, false)) {
			cxd = new Cxd();
			cxd.decode(buffer, true, elemLen.value);
		}
		else throw new Asn1MissingRequiredException(buffer, "cxd");

		// All seven fields are required, so once cxd is read any remaining element with one of
		// these tags is a repeat and is rejected. Other tags pass.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short)64, (short)0, 41) ||
				tag.equals((short)64, (short)0, 2) ||
				tag.equals((short)64, (short)32, 73) ||
				tag.equals((short)64, (short)0, 32) ||
				tag.equals((short)64, (short)32, 76) ||
				tag.equals((short)64, (short)0, 37) ||
				tag.equals((short)64, (short)0, 36))
				throw new Asn1SeqOrderException();
		}

		// Reads the end-of-contents octets that close an explicit indefinite-length template.
		if (explicit && llen == Asn1Type.INDEFINITE_LENGTH)
			matchTag(buffer, Asn1Tag.EOC);
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Returns the total bytes written. For example, fields totalling 300 content bytes get the
		// header 7F 4E 82 01 2C, because tag numbers above 30 need a second tag byte; with
		// explicit set, 305 is returned.
		int len = 0;

		// encode cxd
		if (cxd != null) {
			len += cxd.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("cxd");

		// encode ced
		if (ced != null) {
			len += ced.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("ced");

		// encode chat
		if (chat != null) {
			len += chat.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("chat");

		// encode chr
		if (chr != null) {
			len += chr.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("chr");

		// encode puk
		if (puk != null) {
			len += puk.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("puk");

		// encode car
		if (car != null) {
			len += car.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("car");

		// encode cpi
		if (cpi != null) {
			len += cpi.encode(buffer, true);
		}
		else throw new Asn1MissingRequiredException("cpi");

		if (explicit) {
			// Writes TAG rather than SEQUENCE; with explicit false the caller supplies the outer
			// tag.
			len += buffer.encodeTagAndLength(TAG, len);
		}

		return len;
	}

	public void init() {
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	/**
	 * Prints each field that is set, one level deeper, between braces.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + " {");
		if (cpi != null) cpi.print(out, "cpi", level + 1);
		if (car != null) car.print(out, "car", level + 1);
		if (puk != null) puk.print(out, "puk", level + 1);
		if (chr != null) chr.print(out, "chr", level + 1);
		if (chat != null) chat.print(out, "chat", level + 1);
		if (ced != null) ced.print(out, "ced", level + 1);
		if (cxd != null) cxd.print(out, "cxd", level + 1);
		indent(out, level);
		out.println("}");
	}
}
