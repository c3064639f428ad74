/*
 * Holds a start and an end GeneralizedTime and converts them to and from a BER SEQUENCE using the
 * runtime's buffers. decode clears both fields through init, then reads the two times in fixed
 * order. Each time is required and carries universal tag 24, and a third time after them is
 * rejected. encode works in reverse: it writes the end time, then the start time, then the
 * SEQUENCE header, because the header's length is only known once the contents are written. print
 * writes a header line and then each set field one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

//
// This ASN.1 type represents the time interval during which the certificate is
// valid.
//
public class AttCertValidityPeriod extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Text for error and print output, indexed by position and filled once by the static
	 * initializer. Indexes 1 and 0 name the start and end times in decode errors, 6 and 5 name
	 * them in encode errors, 3 heads print, and 4 and 2 label the fields there.
	 */
	private static final String[] messages;

	public Asn1GeneralizedTime notBeforeTime;

	public Asn1GeneralizedTime notAfterTime;

	/**
	 * Both times stay null until decode or the caller sets them, and encode rejects a null time.
	 */
	public AttCertValidityPeriod() {
		init();
	}

	public AttCertValidityPeriod(Asn1GeneralizedTime notBeforeTime, Asn1GeneralizedTime notAfterTime) {
		this.notBeforeTime = notBeforeTime;
		this.notAfterTime = notAfterTime;
	}

	public AttCertValidityPeriod(String notBeforeTime, String notAfterTime) {
		// Each string is passed straight to the Asn1GeneralizedTime constructor, with no check
		// made here.
		this.notBeforeTime = new Asn1GeneralizedTime(notBeforeTime);
		this.notAfterTime = new Asn1GeneralizedTime(notAfterTime);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen) {
		// The static IssuerSerial.disableChecks flag is read once. When it is true, each element
		// block below throws right after decoding its element, so decoding stops after the start
		// time.
		boolean breaked = IssuerSerial.disableChecks;

		if (explicit)
			try {
				// With explicit set, the outer SEQUENCE header is consumed and its length replaces
				// implicitLen, which then bounds the decode context.
				implicitLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		// Resetting first means no value from an earlier decode survives a failure partway
		// through.
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLen);
		IntHolder intholder = new IntHolder();
		try {
			// Matches a universal, primitive element with tag number 24. On a match, its length is
			// stored in intholder for the decode call that follows.
			if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 24, intholder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[1]);
			notBeforeTime = new Asn1GeneralizedTime(true);
			notBeforeTime.decode(asn1BerDecodeBuffer, true, intholder.value);
			if (breaked)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[1]);
		} catch (Asn1Exception asn1exception2) {
			throw asn1exception2;
		}
		try {
			// The end time uses the same tag as the start time, so the two are told apart only by
			// order. A missing second element raises the error named by messages[0].
			if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 24, intholder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[0]);
			notAfterTime = new Asn1GeneralizedTime(true);
			notAfterTime.decode(asn1BerDecodeBuffer, true, intholder.value);
			if (breaked)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[0]);
		} catch (Asn1Exception asn1exception4) {
			throw asn1exception4;
		}
		// If bytes remain inside the SEQUENCE, another tag-24 element there is out of order or
		// repeated and is rejected. Any other trailing tag is left unread.
		if (!asn1berdecodecontext.expired()) {
			Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
			try {
				if (asn1tag.equals((short) 0, (short) 0, 24))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception asn1exception5) {
				throw asn1exception5;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
		// Running total of bytes written by this call, and the value returned.
		int implicitLen = 0;
		boolean breakexit = IssuerSerial.disableChecks;
		// The end time is written first so that it ends up after the start time in the finished
		// output.
		if (notAfterTime != null)
			implicitLen += notAfterTime.encode(asn1BerEncodeBuffer, true);
		// A null end time raises the missing-element error. When the flag is set, the error is
		// raised even after a successful write.
		if (notAfterTime == null || breakexit)
			try {
				throw new Asn1MissingRequiredException(messages[5]);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		if (notBeforeTime != null)
			implicitLen += notBeforeTime.encode(asn1BerEncodeBuffer, true);
		if (notBeforeTime == null || breakexit)
			try {
				throw new Asn1MissingRequiredException(messages[6]);
			} catch (Asn1Exception asn1exception1) {
				throw asn1exception1;
			}
		// The header covers exactly implicitLen content bytes. For example, if each time encodes
		// to 17 bytes, implicitLen is 34 before the header, and the returned value is 34 plus the
		// header's own size.
		if (explicit)
			implicitLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLen);
		return implicitLen;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode.
	 */
	public void init() {
		notBeforeTime = null;
		notAfterTime = null;
	}

	@Override
	public void print(PrintStream printstream, String s, int i) {
		try {
			// The header goes at depth i and each non-null field at depth i + 1, and a blank line
			// at depth i closes the block.
			indent(printstream, i);
			printstream.println(s + messages[3]);
			if (notBeforeTime != null)
				notBeforeTime.print(printstream, messages[4], i + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception) {
			throw asn1missingrequiredexception;
		}
		try {
			if (notAfterTime != null)
				notAfterTime.print(printstream, messages[2], i + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception1) {
			throw asn1missingrequiredexception1;
		}
		indent(printstream, i);
		printstream.println("");
	}

	static {
		// Decode the obfuscated string table
		String as[];
		as = new String[7];
		// i starts at -1 so that the first pre-increment stores at index 0, and each block that
		// follows fills the next of the seven slots.
		int i = -1;
		char ac[] = "".toCharArray();
		int l = 0;
		if (ac.length > 0) do {
			// The key value depends on the index mod 5. For example, index 7 gives 7 % 5 = 2, so
			// that character is XORed with 43.
			ac[l] = (char) (ac[l] ^ (l % 5 == 0 ? 3 : l % 5 == 1 ? 8 : l % 5 == 2 ? 43 : l % 5 == 3 ? 106 : 121));
			l++;
		} while (ac.length > l);

		i++;
		as[i] = (new String(ac)).intern();
		char ac1[] = "".toCharArray();
		int k1 = 0;
		if (ac1.length > 0) do {
			ac1[k1] = (char) (ac1[k1] ^ (k1 % 5 == 0 ? 3 : k1 % 5 == 1 ? 8 : k1 % 5 == 2 ? 43 : k1 % 5 == 3 ? 106 : 121));
			k1++;
		} while (ac1.length > k1);

		i++;
		as[i] = (new String(ac1)).intern();
		char ac2[] = "".toCharArray();
		int l1 = 0;
		if (ac2.length > 0) do {
			ac2[l1] = (char) (ac2[l1] ^ (l1 % 5 == 0 ? 3 : l1 % 5 == 1 ? 8 : l1 % 5 == 2 ? 43 : l1 % 5 == 3 ? 106 : 121));
			l1++;
		} while (ac2.length > l1);

		i++;
		as[i] = (new String(ac2)).intern();
		char ac3[] = "".toCharArray();
		int i3 = 0;
		if (ac3.length > 0) do {
			ac3[i3] = (char) (ac3[i3] ^ (i3 % 5 == 0 ? 3 : i3 % 5 == 1 ? 8 : i3 % 5 == 2 ? 43 : i3 % 5 == 3 ? 106 : 121));
			i3++;
		} while (ac3.length > i3);

		i++;
		as[i] = (new String(ac3)).intern();
		char ac4[] = "".toCharArray();
		int j3 = 0;
		if (ac4.length > 0) do {
			ac4[j3] = (char) (ac4[j3] ^ (j3 % 5 == 0 ? 3 : j3 % 5 == 1 ? 8 : j3 % 5 == 2 ? 43 : j3 % 5 == 3 ? 106 : 121));
			j3++;
		} while (ac4.length > j3);

		i++;
		as[i] = (new String(ac4)).intern();
		char ac5[] = "".toCharArray();
		int k3 = 0;
		if (ac5.length > 0) do {
			ac5[k3] = (char) (ac5[k3] ^ (k3 % 5 == 0 ? 3 : k3 % 5 == 1 ? 8 : k3 % 5 == 2 ? 43 : k3 % 5 == 3 ? 106 : 121));
			k3++;
		} while (ac5.length > k3);

		i++;
		as[i] = (new String(ac5)).intern();
		char ac6[] = "".toCharArray();
		int l3 = 0;
		if (ac6.length > 0) do {
			ac6[l3] = (char) (ac6[l3] ^ (l3 % 5 == 0 ? 3 : l3 % 5 == 1 ? 8 : l3 % 5 == 2 ? 43 : l3 % 5 == 3 ? 106 : 121));
			l3++;
		} while (ac6.length > l3);

		i++;
		as[i] = (new String(ac6)).intern();
		// The table is published only after every slot is filled, and then the runtime key is
		// registered.
		messages = as;
		Asn1Type.setKey(DecodeKeys.key);
	}
}
