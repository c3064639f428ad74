/*
 * Maps a pair of optional Time values, notBefore and notAfter, to and from a BER SEQUENCE, where a
 * null field means that element is absent. decode clears both fields with init and then tries tag
 * [0] before tag [1], so input must keep that order; encode writes whichever fields are set, and
 * print shows them one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Time;

public class OptionalValidity extends Asn1Type {

	public Time notBefore;
	public Time notAfter;

	private static final long serialVersionUID = 55L;
	private static final String[] labels;

	static {
		String[] decoded = new String[3];
		decoded[0] = decodeLabel("");
		decoded[1] = decodeLabel("");
		decoded[2] = decodeLabel("");
		labels = decoded;
		Asn1Type.setKey(LicenseKey.value);
	}

	// Label strings are stored XOR-encoded with a repeating five-value key.
	private static String decodeLabel(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 75; break;
				case 1: key = 8; break;
				case 2: key = 9; break;
				default: key = 80; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

public OptionalValidity() {
		init();
	}

	/**
	 * Does not call init, so passing null for either argument leaves that element out of the
	 * encoding.
	 */
	public OptionalValidity(Time _notBefore, Time _notAfter) {
		notBefore = _notBefore;
		notAfter = _notAfter;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_tag, int tag_len) {
		int seqLen = 0;

		if (explicit_tag) {
			// With an explicit tag, the outer SEQUENCE tag is read here and its length bounds the
			// context; otherwise the caller's tag_len serves as that length.
			seqLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else seqLen = tag_len;

		// Clears values left by an earlier decode, so an element absent from this input ends up
		// null.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqLen);

		IntHolder lenHolder = new IntHolder();

		do {
			// Class 128 is context-specific and 32 marks a constructed encoding, so this matches
			// [0]; if the next tag differs, the field simply stays null.
			if (context.matchElemTag((short) 128, (short) 32, 0,
			                lenHolder, true) == true) {
				int end_pos = buffer.getByteCount();
				int suppliedDataLen = lenHolder.value;

				notBefore = new Time();
				notBefore.decode(buffer, false, lenHolder.value);
				// The bytes consumed by Time are compared with the length taken from the tag; a
				// mismatch throws unless the supplied length is -9999.
				tag_len = buffer.getByteCount() - end_pos;

				if (tag_len != suppliedDataLen && suppliedDataLen != -9999) {
						throw new Asn1InvalidLengthException ();
				}
			}
		}
		while (0 != 0);

		do {
			if (context.matchElemTag((short) 128, (short) 32, 1,
			                lenHolder, true) == true) {
				int end_pos = buffer.getByteCount();
				int suppliedDataLen = lenHolder.value;

				notAfter = new Time();
				notAfter.decode(buffer, false, lenHolder.value);
				tag_len = buffer.getByteCount() - end_pos;

				if (tag_len != suppliedDataLen && suppliedDataLen != -9999) {
						throw new Asn1InvalidLengthException ();
				}
			}
		}
		while (0 != 0);

		// Leftover data tagged [0] or [1] means the elements came out of order: input with [1]
		// then [0] skips the first block, fills notAfter, and then finds [0] here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag ();

			if (tag.equals ((short) 128, (short) 32, 0)
			|| tag.equals ((short) 128, (short) 32, 1)) {
					throw new Asn1SeqOrderException ();
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_tag) {
		int bytes_encoded = 0;

		// Content is written before its tag and length, so the buffer fills back to front and
		// notAfter must be emitted before notBefore.
		if (notAfter != null) {
			int len = notAfter.encode(buffer, false);
			bytes_encoded += len;
			bytes_encoded += buffer.encodeTagAndLength(
			                   (short) 128, (short) 32, 1, len);
		}

		if (notBefore != null) {
			int len = notBefore.encode(buffer, false);
			bytes_encoded += len;
			bytes_encoded += buffer.encodeTagAndLength(
			                   (short) 128, (short) 32, 0, len);
		}

		if (explicit_tag) {
			bytes_encoded += buffer.encodeTagAndLength(
			                   Asn1Tag.SEQUENCE, bytes_encoded);
		}

		return bytes_encoded;
	}

	public void init() {
			notBefore = null;
			notAfter = null;
		}

	public void print(PrintStream strm, String var_name, int level) {
		indent(strm, level);
		strm.println(var_name + labels[0]);

		do {
			if (notBefore != null)
				notBefore.print(strm, labels[1], level+1);
		}
		while (0 != 0);

		do {
			if (notAfter != null)
				notAfter.print(strm, labels[2], level+1);
		}
		while (0 != 0);

		indent(strm, level);
		strm.println("");
	}

}
