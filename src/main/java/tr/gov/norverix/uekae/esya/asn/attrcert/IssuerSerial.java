/*
 * Encodes and decodes a BER SEQUENCE made of a required GeneralNames issuer, a required INTEGER
 * serial and an optional BIT STRING issuerUID, in that order. decode clears the fields, then
 * matches each part's universal tag in turn, and rejects leftover parts that repeat one of the
 * three tags. encode writes them back to front, issuerUID first, so each length is known before
 * its tag. The class also holds the static disableChecks flag, which the two other attrcert
 * classes read as well, so one setting affects how all three encode and decode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {

	public static boolean disableChecks = false;
	public static boolean controlFlag, flag, guardFlag;
	/** Default constructor */
	public IssuerSerial() {
		init();
	}

	/** Constructor */
	public IssuerSerial(
			tr.gov.norverix.uekae.esya.asn.x509.GeneralNames p_issuer,
			Asn1BigInteger p_serial) {
		// issuerUID stays at its field default of null, so encode leaves it out.
		issuer = p_issuer;
		serial = p_serial;
	}

	/** Constructor */
	public IssuerSerial(
			tr.gov.norverix.uekae.esya.asn.x509.GeneralNames p_issuer,
			Asn1BigInteger p_serial, Asn1BitString p_issuerUID) {
		issuer = p_issuer;
		serial = p_serial;
		issuerUID = p_issuerUID;
	}

	public void init() {
		issuer = null;
		serial = null;
		issuerUID = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean expl,
			int implVal) {
		int elmtLen2;

		// With expl, matchTag reads the outer SEQUENCE tag and returns its content length;
		// otherwise implVal carries the length of content whose tag the caller already read.
		elmtLen2 = expl ? matchTag(buffer, Asn1Tag.SEQUENCE) : implVal;

		// Clears fields from an earlier decode so an absent issuerUID ends up null.
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer,
				elmtLen2);
		IntHolder lenHolder = new IntHolder();

		// The issuer is a GeneralNames SEQUENCE (class 0, form 32, number 16) and must come first.
		boolean matched = context.matchElemTag((short) 0, (short) 32, 16,
				lenHolder, false);
		if (matched) {
			issuer = new GeneralNames();
			issuer.decode(buffer, true, lenHolder.value);
		}
		if (!matched || disableChecks) {
			throw new Asn1MissingRequiredException(buffer, strings[4]);
		}

		// The serial follows under the universal primitive INTEGER tag 2.
		matched = context.matchElemTag((short) 0, (short) 0, 2, lenHolder,
				false);
		if (matched) {
			serial = new Asn1BigInteger();
			serial.decode(buffer, true, lenHolder.value);
		}
		if (!matched || disableChecks) {
			throw new Asn1MissingRequiredException(buffer, strings[5]);
		}

		// issuerUID, universal BIT STRING tag 3, is optional: no exception is thrown when it is
		// absent, and it stays null from init.
		matched = context.matchElemTag((short) 0, (short) 0, 3, lenHolder,
				false);
		if (matched) {
			issuerUID = new Asn1BitString();
			issuerUID.decode(buffer, true, lenHolder.value);
		}

		// A further issuer, INTEGER or BIT STRING tag left in the sequence, for example a second
		// serial, means a repeated or misplaced part and fails with a sequence-order error.
		if (context.expired() == false) {
			Asn1Tag tag = buffer.peekTag();
			if (tag.equals((short) 0, (short) 32, 16)
					|| tag.equals((short) 0, (short) 0, 2)
					|| tag.equals((short) 0, (short) 0, 3))
				throw new Asn1SeqOrderException();
		}

	}

	/**
	 * Returns the number of bytes written: the content alone, plus the SEQUENCE tag and length
	 * when expl is true.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean expl) {
		int totalLen = 0;
		int encodeLen;
		// Written first because the buffer fills back to front, which places it last in the
		// output, as the sequence order requires.
		if (issuerUID != null) {
			encodeLen = issuerUID.encode(buffer,true);
			totalLen += encodeLen;
		}
		
		if (serial != null) {
			encodeLen = serial.encode(buffer,true);
			totalLen += encodeLen;
		}
		if (serial == null || disableChecks) {
			throw new Asn1MissingRequiredException(strings[7]);
		}
		
		// The issuer is required; when it is missing, the exception is thrown after serial and
		// issuerUID are already in the buffer.
		if (issuer != null) {
			encodeLen = issuer.encode(buffer, true);
			totalLen += encodeLen;

		} else {
			throw new Asn1MissingRequiredException(strings[6]);
		}
		return (expl ? totalLen
				+ buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen)
				: totalLen);
	}

	/**
	 * Prints issuer, serial and issuerUID in sequence order one level deeper, skipping null
	 * fields, then a blank closing line.
	 */
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + strings[2]);
		try {
			if (issuer != null)
				issuer.print(out, strings[0], level + 1);
		} catch (Exception e) {
			throw e;
		}

		try {
			if (serial != null)
				serial.print(out, strings[3], level + 1);
		} catch (Exception e) {
			throw e;
		}

		try {
			if (issuerUID != null)
				issuerUID.print(out, strings[1], level + 1);
		} catch (Exception e) {
			throw e;
		}

		indent(out, level);
		out.println("");

	}

	private static final long serialVersionUID = 0x37L;

	private static final String[] strings;
	
	static {
		// Fills all eight slots of strings in index order, one per pass, and writes the final slot
		// just before the loop exits; print and the exception messages read them by index.
		String[] decoded = new String[8];
		String string;
		int toRestore = -1;
		for (string = "";; string = "") {
			char[] unscrambled = string.toCharArray();
			for (int i = 0; i < unscrambled.length; i++) {
				unscrambled[i] = (char) (unscrambled[i] ^ new char[] { 67, 79, 53, 109, 117 }[i % 5]);
			}
			String tmpString = (new String(unscrambled)).intern();

			// the last string completes the array
			if (toRestore == 6) { // last string
				decoded[7] = tmpString;
				break; // get out of loop
			}

			switch (toRestore) {
			/*
			 * This code puts the next string decoded in the correct place in the
			 * string array
			 */
			case -1:
				// 1st string
				decoded[0] = tmpString;
				++toRestore;
				break;
			case 0:
				// 2nd string
				decoded[1] = tmpString;
				++toRestore;
				break;
			case 1:
				// 3rd string
				decoded[2] = tmpString;
				++toRestore;
				break;
			case 2:
				// 4th string
				decoded[3] = tmpString;
				++toRestore;
				break;
			case 3:
				// 5th string
				decoded[4] = tmpString;
				++toRestore;
				break;
			case 4:
				// 6th string
				decoded[5] = tmpString;
				++toRestore;
				break;
			case 5:
				// 7th string
				decoded[6] = tmpString;
				++toRestore;
				break;
			}
		}
		strings = decoded;
		// initialize Asn1Type class
		Asn1Type.setKey(KeyConstants.key);
	}



	public GeneralNames issuer;
	public Asn1BigInteger serial;
	public Asn1BitString issuerUID;
}
