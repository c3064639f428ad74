/*
 * Holds an ASN.1 SEQUENCE of three optional integers (seconds, millis and micros) and converts it
 * to and from BER with the Solnero runtime. decode reads the fields in the order seconds, [0]
 * millis, [1] micros. encode writes them in reverse and then adds the SEQUENCE header. Both reject
 * a millis or micros value outside 1..999, and encode and print treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Accuracy extends Asn1Type {
	private static final long serialVersionUID = 55L;
	private static final String[] labels;
	/**
	 * Null means the element is absent; init sets all three fields to null.
	 */
	public Asn1Integer seconds;
	public Asn1Integer millis;
	public Asn1Integer micros;

	static {
		// Labels are stored XOR-masked and unmasked at class load.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		int[] mask = { 98, 54, 127, 13, 83 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ mask[j % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
		Asn1Type.setKey(RuntimeKey.key);
	}

	public Accuracy() {
		init();
	}

	/**
	 * Values are not range-checked here, so an out-of-range millis or micros fails only later, in
	 * encode.
	 */
	public Accuracy(long seconds, long millis, long micros) {
		this.seconds = new Asn1Integer(seconds);
		this.millis = new Asn1Integer(millis);
		this.micros = new Asn1Integer(micros);
	}

	public Accuracy(Asn1Integer seconds, Asn1Integer millis, Asn1Integer micros) {
		this.seconds = seconds;
		this.millis = millis;
		this.micros = micros;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int implicitLength) {
		// When explicit is false, the caller has already matched the tag and passes in the content
		// length.
		int length = explicit ? Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

		// Fields are cleared first, so an element missing from the input stays null instead of
		// keeping an earlier value.
		init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder elemLength = new IntHolder();
		int byteCount;
		// seconds uses the universal INTEGER tag and is decoded together with its tag. The
		// elements are tried strictly in order, so each one is read at most once.
		if (context.matchElemTag((short) 0, (short) 0, 2, elemLength, false)) {
			this.seconds = new Asn1Integer();
			this.seconds.decode(buffer, true, elemLength.value);
		}

		// millis carries context tag [0] implicitly, so its content is decoded without a tag,
		// using the length matched here.
		if (context.matchElemTag((short) 128, (short) 0, 0, elemLength, true)) {
			byteCount = buffer.getByteCount();
			this.millis = new Asn1Integer();
			this.millis.decode(buffer, false, elemLength.value);
			if (this.millis.value < 1L || this.millis.value > 999L) {
				throw new Asn1ConsVioException(labels[5], this.millis.value);
			}

			// The bytes consumed must equal the declared element length. When that length is
			// -9999, the check is skipped.
			byteCount = buffer.getByteCount() - byteCount;
			if (byteCount != elemLength.value && elemLength.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (context.matchElemTag((short) 128, (short) 0, 1, elemLength, true)) {
			byteCount = buffer.getByteCount();
			this.micros = new Asn1Integer();
			this.micros.decode(buffer, false, elemLength.value);
			if (this.micros.value < 1L || this.micros.value > 999L) {
				throw new Asn1ConsVioException(labels[4], this.micros.value);
			}

			byteCount = buffer.getByteCount() - byteCount;
			if (byteCount != elemLength.value && elemLength.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}

		// Leftover content that starts with one of the three known tags means an element came out
		// of order or was repeated. Other trailing tags are not rejected here.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			} else if (tag.equals((short) 128, (short) 0, 0)) {
				throw new Asn1SeqOrderException();
			} else if (tag.equals((short) 128, (short) 0,
					1)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
		{
		int length = 0;
		int elemLength;

		// Elements are encoded last-to-first, with the SEQUENCE header after them, because the
		// header needs the summed length. For example, micros = 500 gives two content bytes plus a
		// two-byte [1] header, which adds 4.
		if (this.micros != null) {
			if (this.micros.value < 1L || this.micros.value > 999L) {
				throw new Asn1ConsVioException(labels[6], this.micros.value);
			}
			elemLength = this.micros.encode(buffer, false);
			length = elemLength + buffer.encodeTagAndLength((short) 128, (short) 0, 1, elemLength);
		}

		if (this.millis != null) {
			if (this.millis.value < 1L || this.millis.value > 999L) {
				throw new Asn1ConsVioException(labels[7], this.millis.value);
			}
			elemLength = this.millis.encode(buffer, false);
			length += elemLength + buffer.encodeTagAndLength((short) 128, (short) 0, 0, elemLength);
		}

		if (this.seconds != null) {
			// seconds keeps its own universal tag, so it is encoded with explicit true and the
			// returned count already includes its tag and length.
			length += this.seconds.encode(buffer, true);
		}

		if (explicit) {
			// If no field is set, length is 0 and the SEQUENCE is encoded with an empty body.
			length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		}

		return length;
	}

	public void init() {
		this.seconds = null;
		this.millis = null;
		this.micros = null;
	}

	@Override
	public void print(PrintStream out, String varName, int level) {

		// Prints a header line, then one line per present field at level + 1, then a closing line
		// at the original indentation.
		indent(out, level);
		out.println(varName + labels[3]);
		if (this.seconds != null) {
			this.seconds.print(out, labels[0], level + 1);
		}

		if (this.millis != null) {
			this.millis.print(out, labels[1], level + 1);
		}

		if (this.micros != null) {
			this.micros.print(out, labels[2], level + 1);
		}

		indent(out, level);
		out.println("");
	}

}
