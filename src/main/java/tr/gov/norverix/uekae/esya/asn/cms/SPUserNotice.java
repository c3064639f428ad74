/*
 * Holds an optional notice reference and optional display text, and converts them to and from BER
 * as a SEQUENCE. decode clears both fields, takes a leading SEQUENCE as the notice reference and
 * then one of three string tags as the display text. It rejects a SEQUENCE found after them.
 * encode writes the fields in reverse order and adds the SEQUENCE header, and print lists
 * whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class SPUserNotice extends Asn1Type {
	private static final long serialVersionUID = 55L;
	/**
	 * Optional; null means absent, and both encode and print skip it.
	 */
	public NoticeReference noticeRef;
	/**
	 * Optional; null when absent.
	 */
	public DisplayText explicitText;

	public SPUserNotice() {
		init();
	}

	/**
	 * Either argument may be null, since encode writes only the fields that are set.
	 */
	public SPUserNotice(NoticeReference noticeRef, DisplayText explicitText) {
		this.noticeRef = noticeRef;
		this.explicitText = explicitText;
	}

	public void decode(Asn1BerDecodeBuffer pBuffer, boolean explicit, int implicitLen) {
		int len = implicitLen;
		if (explicit) {
			try {
				len = Asn1Type.matchTag(pBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}

		init();

		Asn1BerDecodeContext pCxt = new Asn1BerDecodeContext(pBuffer, len);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal constructed tag 16 is SEQUENCE, the form expected for the notice
			// reference; if the first element has another tag the field stays null and decoding
			// moves on.
			if (pCxt.matchElemTag((short) 0, (short) 0x20, 16, lenHolder, false)) {
				noticeRef = new NoticeReference();
				noticeRef.decode(pBuffer, true, lenHolder.value);
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		try {
			if (pCxt.expired() == false) {
				Asn1Tag tag = pBuffer.peekTag();
				try {
					// Universal tags 12, 26 and 30 are UTF8String, VisibleString and BMPString;
					// only these start the display text, and any other tag leaves it null.
					if (tag.equals((short) 0, (short) 0, 12) ||
							tag.equals((short) 0, (short) 0, 26) ||
							tag.equals((short) 0, (short) 0, 30)) {
						explicitText = new DisplayText();
						explicitText.decode(pBuffer, true, lenHolder.value);
					}
				} catch (Asn1Exception e1) {
					throw e1;
				}
			}
		} catch (Asn1Exception e) {
			throw e;
		}
		// A SEQUENCE still pending here would be a notice reference placed after the display text,
		// so it is reported as an ordering error.
		if (pCxt.expired() == false) {
			Asn1Tag tag = pBuffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 0x20, 16)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception e) {
				throw e;
			}
		}

	}

	/**
	 * explicitText is written before noticeRef because the header is added last and sized by their
	 * sum, which keeps the notice reference first in the result. With both fields null and
	 * explicit true, only the header is written.
	 */
	public int encode(Asn1BerEncodeBuffer pBuffer, boolean explicit) {
		int len = 0;

		if (explicitText != null) {
			len += explicitText.encode(pBuffer, true);
		}

		if (noticeRef != null) {
			len += noticeRef.encode(pBuffer, true);
		}

		if (explicit) {
			len += pBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
		}

		return len;
	}

	public void init() {
		noticeRef = (NoticeReference) null;
		explicitText = (DisplayText) null;
	}

	public void print(java.io.PrintStream out, String varName, int level) {
		try {
			indent(out, level);
			out.println(varName + labels[2]);
			if (noticeRef != null) {
				noticeRef.print(out, labels[0], level + 1);
			}
		} catch (Asn1SeqOrderException e) {
			throw e;
		}
		try {
			if (explicitText != null) {
				explicitText.print(out, labels[1], level + 1);
			}
		} catch (Asn1SeqOrderException e) {
			throw e;
		}
		indent(out, level);
		out.println("");
	}

	/* Label strings are stored masked; each char is XORed with a value chosen by its position */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 68; break;
			case 1: mask = 53; break;
			case 2: mask = 58; break;
			case 3: mask = 66; break;
			default: mask = 118; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] labels = { unmask(""), unmask(""),
			unmask("") };
	static {
		Asn1Type.setKey(CmsKeyBytes.keyBytes);
	}

}
