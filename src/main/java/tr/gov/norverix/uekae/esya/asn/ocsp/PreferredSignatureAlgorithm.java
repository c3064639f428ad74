/*
 * Models an ASN.1 SEQUENCE holding a required AlgorithmIdentifier, sigIdentifier, followed by an
 * optional one, certIdentifier. decode reads the fields in order inside a context bounded to the
 * sequence length. encode writes them in reverse and then prefixes the tag when explicit, and
 * print dumps both with nesting. The static initializer fills labels, used for missing-field
 * errors and print headings, and registers the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class PreferredSignatureAlgorithm extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Five entries: 0 and 4 name the missing field in exceptions, 1 is the heading suffix in
	 * print, and 3 and 2 label sigIdentifier and certIdentifier when printed.
	 */
	private static final String[] labels;

	public AlgorithmIdentifier sigIdentifier;
	public AlgorithmIdentifier certIdentifier;

	/**
	 * Only this constructor calls init; the others set fields directly.
	 */
	public PreferredSignatureAlgorithm() {
		init();
	}

	/**
	 * Construct a PreferredSignatureAlgorithm from user-supplied data.
	 */
	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier) {
		this.sigIdentifier = sigIdentifier;
	}

	/**
	 * Construct a PreferredSignatureAlgorithm from user-supplied data.
	 */
	public PreferredSignatureAlgorithm(AlgorithmIdentifier sigIdentifier,
			AlgorithmIdentifier certIdentifier) {
		this.sigIdentifier = sigIdentifier;
		this.certIdentifier = certIdentifier;
	}

	public void decode(Asn1BerDecodeBuffer buffer,
			boolean explicit, int implicitLength) {
		// Content length comes from matchTag, which requires a SEQUENCE tag, when explicit is
		// true, and from the caller otherwise.
		int i;
		try {
			if (explicit) {
				i = matchTag(buffer,
						Asn1Tag.SEQUENCE);
			} else {
				i = implicitLength;
			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// Clears earlier values so a reused object does not keep an old certIdentifier when the
		// new input omits it.
		init();

		// Limits element reading to the i content bytes of this sequence.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(
				buffer, i);

		IntHolder holder = new IntHolder();
		// Universal class (0), constructed form (32), tag number 16 is the SEQUENCE tag an
		// AlgorithmIdentifier carries; without it the required field is reported missing with
		// labels[4].
		if (!context.matchElemTag((short) 0,
				(short) 32, 16, holder, false)) {
			throw new Asn1MissingRequiredException(buffer,
					labels[4]);
		}

		this.sigIdentifier = new AlgorithmIdentifier();
		this.sigIdentifier.decode(buffer, true,
				holder.value);
		// A nonzero _ocspValues.controlFlag makes decode fail with the same missing-field error
		// even after sigIdentifier has been read.
		if (_ocspValues.controlFlag != 0)
			throw new Asn1MissingRequiredException(buffer,
					labels[4]);

		try {
			// The optional field is read only if the next element also has a SEQUENCE tag;
			// otherwise certIdentifier stays null.
			if (context.matchElemTag((short) 0,
					(short) 32, 16, holder, false)) {

                this.certIdentifier = new AlgorithmIdentifier();
                this.certIdentifier.decode(buffer,
						true, holder.value);

			}
		} catch (Asn1Exception e) {
			throw e;
		}

		// If bytes remain and the next tag is another SEQUENCE, the element is out of order and
		// Asn1SeqOrderException is thrown; other tags are left unread.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag();
			try {
				if (tag.equals((short) 0, (short) 32,
						16))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {
		// Fields are written last to first and the header after them; for example, cert 13 bytes
		// plus sig 15 bytes gives i = 28, and a short-form tag and length add 2, so 30 is
		// returned.
		int i = 0;
		if (this.certIdentifier != null) {
            i = this.certIdentifier.encode(buffer, true)
					+ i;

		}
		if (this.sigIdentifier != null) {
            i = this.sigIdentifier.encode(buffer, true) + i;
			if (_ocspValues.controlFlag != 0)
				throw new Asn1MissingRequiredException(
						labels[0]);
		} else {
			// A null sigIdentifier throws here, after any certIdentifier bytes have already been
			// written to the buffer.
			throw new Asn1MissingRequiredException(
					labels[0]);
		}
		if (explicit)
			i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
		return i;
	}

	public void init() {
		this.sigIdentifier = null;
		this.certIdentifier = null;
	}

	/**
	 * Prints a heading line, then each present field one level deeper, then a closing blank line.
	 */
	public void print(PrintStream out, String name,
			int indentLevel) {
		try {
			indent(out, indentLevel);
			out.println(name + labels[1]);
			if (this.sigIdentifier != null)
                this.sigIdentifier.print(out, labels[3],
						indentLevel + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		try {
			if (this.certIdentifier != null)
                this.certIdentifier.print(out, labels[2],
						indentLevel + 1);
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(out, indentLevel);
		out.println("");
	}

	// Decodes the string table and registers the runtime key.
	static {
		// Same slot scheme with five slots: the default stage fills slot 0 and stages 0 to 3 fill
		// slots 1 to 4; stage 3 also publishes labels and sets the key.
		String[] arrayOfString = new String[5];

        int i = -1;

		String str = "";

		int j = 0;

		outer: while (true) {
			char[] arrayOfChar = str.toCharArray();

			int m = arrayOfChar.length;

			int k = 0;
			int n;
			if (m == 1)
				n = 1;
			else
				n = 0;
			while (true) {
				if (n != 0) {
					int p = k;
					while (true) {
						char c = arrayOfChar[k];
						int r = p % 5;
						arrayOfChar[k] = (char) (c ^ (r != 0 ? r != 1 ? r != 2 ? r != 3 ? 46 : 36 : 99 : 4 : 1));

						p++;
						if (m != 0)
							break;
						k = m;
					}
					k = p;
					n = 0;
					continue;
				}
				if (m <= k) {
					String s = new String(arrayOfChar).intern();
					switch (i) {
					case 0:
						arrayOfString[j] = s;
						str = "";
						i = 1;
						j = 2;
						continue outer;
					case 1:
						arrayOfString[j] = s;
						str = "";
						i = 2;
						j = 3;
						continue outer;
					case 2:
						arrayOfString[j] = s;
						str = "";
						i = 3;
						j = 4;
						continue outer;
					case 3:
						arrayOfString[j] = s;
						labels = arrayOfString;
						Asn1Type.setKey(AsnKeyHolder.key);
						break outer;
					default:
						arrayOfString[j] = s;
						str = "";
						i = 0;
						j = 1;
						continue outer;
					}
				}
				n = 1;
			}
		}
	}
}
