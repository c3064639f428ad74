/*
 * Holds a BER SEQUENCE of two required OCTET STRINGs, sifreliAnahtar followed by sifreliVeri, and
 * converts it to and from bytes through the runtime buffers. decode reads the two strings in that
 * order within the SEQUENCE bounds. encode writes them last to first and then adds the header, and
 * print writes both using labels from the static table. The static controlFlag of
 * ESYAYeniSertifikaDurumu_durum is read once per decode or encode; when it is set, the call ends
 * with Asn1MissingRequiredException after the first field is handled.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class ESYASifreliVeri extends Asn1Type {

	private static final long serialVersionUID = 55L;


	public Asn1OctetString sifreliAnahtar = null;

	public Asn1OctetString sifreliVeri = null;

	public ESYASifreliVeri() {
		super();
		init();
	}

	public ESYASifreliVeri(Asn1OctetString sifreliAnahtar, Asn1OctetString sifreliVeri) {
		super();
		this.sifreliAnahtar = sifreliAnahtar;
		this.sifreliVeri = sifreliVeri;
	}

        /**
         * Wraps each byte array in a new Asn1OctetString.
         */
        public ESYASifreliVeri(byte[] sifredAnahtar, byte[] sifredVeri) {
		super();
		this.sifreliAnahtar = new Asn1OctetString(sifredAnahtar);
		this.sifreliVeri = new Asn1OctetString(sifredVeri);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit,
			int implicitLength) {

		// The flag is read once, so both field checks below see the same value.
		boolean flag = ESYAYeniSertifikaDurumu_durum.controlFlag;
		int seqLength = 0;
		Asn1BerDecodeContext lcontext = null;
		IntHolder lintHolder = new IntHolder();

		try {
			if (explicit) {
				seqLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			} else {
				seqLength = implicitLength;
			}
		} catch (Asn1Exception re) {
			throw re;
		}

		// Reset fields before decoding
		init();
		// matchElemTag looks only within seqLength bytes, so a missing field is reported instead
		// of being read from beyond the end of the SEQUENCE.
		lcontext = new Asn1BerDecodeContext(decodeBuffer, seqLength);
		// 4 is the universal OCTET STRING tag
		if (lcontext.matchElemTag((short) 0, (short) 0,
				4, lintHolder, false)) {
			sifreliAnahtar = new Asn1OctetString();
			sifreliAnahtar.decode(decodeBuffer, true, lintHolder.value);
			if (flag) {
				throw new Asn1MissingRequiredException(decodeBuffer, labels[1]);
			}

		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[1]);
		}
		// Both fields share universal tag 4, so only position separates them: the first OCTET
		// STRING goes into sifreliAnahtar and the second into sifreliVeri.
		if (lcontext.matchElemTag((short) 0, (short) 0,
				4, lintHolder, false)) {
			sifreliVeri = new Asn1OctetString();
			sifreliVeri.decode(decodeBuffer, true, lintHolder.value);
			if (flag) {
				throw new Asn1MissingRequiredException(decodeBuffer, labels[0]);
			}

		} else {
			throw new Asn1MissingRequiredException(decodeBuffer, labels[0]);
		}
		if (lcontext.expired()) {
			return;
		}
		try {
			// A third OCTET STRING is rejected as out of order, while any other trailing tag is
			// left unread.
			Asn1Tag nextTag = decodeBuffer.peekTag();
			if (nextTag.equals((short) 0, (short) 0, 4)) {
				throw new Asn1SeqOrderException();
			}
		} catch (Asn1Exception re) {
			throw re;
		}

	} // end decode

	@Override
	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) {

		boolean flag = ESYAYeniSertifikaDurumu_durum.controlFlag;
		int totalEncodedLength = 0;

		// Fields are encoded last to first, the reverse of the decode order, and the header is
		// added after them because its length is their sum. For example, 16-byte and 8-byte
		// strings give 18 + 10 = 28 content bytes and a total of 30.
		if (sifreliVeri != null) {
			totalEncodedLength += sifreliVeri.encode(encodeBuffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(labels[3]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[3]);
		}

		if (sifreliAnahtar != null) {
			totalEncodedLength += sifreliAnahtar.encode(encodeBuffer, true);
			if (flag) {
				throw new Asn1MissingRequiredException(labels[2]);
			}
		} else {
			throw new Asn1MissingRequiredException(labels[2]);
		}
		if (explicit) {

			totalEncodedLength += encodeBuffer.encodeTagAndLength(
					Asn1Tag.SEQUENCE, totalEncodedLength);
		}

		return totalEncodedLength;
	} // end encode

	/**
	 * Clears both fields so that an object reused for decoding does not keep a value from an
	 * earlier decode.
	 */
	public void init() {
		sifreliAnahtar = null;
		sifreliVeri = null;
	}

	@Override
	public void print(PrintStream stream, String varName, int indentLevel) {
		try {
			indent(stream, indentLevel);
			stream.println(varName + labels[5]);
			if (sifreliAnahtar != null) {
				sifreliAnahtar.print(stream, labels[4], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}
		try {
			if (sifreliVeri != null) {
				sifreliVeri.print(stream, labels[6], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException mre) {
			throw mre;
		}
		indent(stream, indentLevel);
		stream.println("");

	} // end print

	private static final String[] labels;

	static {
		// Labels are stored masked: each character is XORed with a five-value cycle
		String[] values = { "", "", "", "", "", "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] cs = values[n].toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k = j % 5;
				cs[j] ^= (k == 0 ? 82 : k == 1 ? 14 : k == 2 ? 6 : k == 3 ? 100 : 7);
				j++;
			} while (j < cs.length);
			values[n] = new String(cs).intern();
		}
		labels = values;
		Asn1Type.setKey(RuntimeKey.key);
	}

} // end class ESYASifreliVeri
