/*
 * Holds the three parts of a signed certificate (the body, the signature algorithm and the
 * signature bits) and converts them to and from a BER SEQUENCE. decode resets the fields, then
 * requires the body and the algorithm as constructed SEQUENCEs and the signature as a primitive
 * BIT STRING, in that order. Each part is handed to its own type's decode. encode writes the parts
 * in reverse, so the output reads body, algorithm, signature, and it checks each field for null
 * right after its slot. print shows the set fields one level below a header line.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

//
// This ASN.1 type represents a signed attribute certificate.
//
public class AttributeCertificate extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Ten entries. Indexes 7, 9 and 8 name the body, algorithm and signature in decode errors, and
	 * 0, 2 and 1 name them in encode errors. Index 3 heads print output, and 6, 5 and 4 label the
	 * fields there.
	 */
	private static final String[] messages;

	public AttributeCertificateInfo acinfo;

	public AlgorithmIdentifier signatureAlgorithm;

	public Asn1BitString signatureValue;

	/**
	 * All three parts start null, and encode rejects any part still null.
	 */
	public AttributeCertificate() {
		init();
	}

	public AttributeCertificate(AttributeCertificateInfo acinfo, AlgorithmIdentifier signatureAlgorithm,
			Asn1BitString signatureValue) {
		// The references are stored as given, with no copy and no null check.
		this.acinfo = acinfo;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signatureValue = signatureValue;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int implicitLen) {
		// The static IssuerSerial.disableChecks flag is read once. When it is true, the first
		// block throws right after decoding the body, so the remaining parts are never read.
		boolean disableChecks = IssuerSerial.disableChecks;
		if (explicit)
			try {
				// With explicit set, the outer SEQUENCE header is consumed and its length becomes
				// the bound for the decode context.
				implicitLen = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		// Clears old values so that a failed decode leaves no mix of old and new parts.
		init();
		Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLen);
		IntHolder intholder = new IntHolder();
		try {
			// Class 0 with form 32 selects a universal constructed element, and tag 16 is
			// SEQUENCE. The body and the algorithm share this tag, so they are told apart only by
			// position.
			if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 32, 16, intholder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[7]);
			acinfo = new AttributeCertificateInfo();
			// The matched length from intholder bounds the nested decode of the body.
			acinfo.decode(asn1BerDecodeBuffer, true, intholder.value);
			if (disableChecks)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[7]);
		} catch (Asn1Exception asn1exception2) {
			throw asn1exception2;
		}
		try {
			if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 32, 16, intholder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[9]);
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode(asn1BerDecodeBuffer, true, intholder.value);
			if (disableChecks)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[9]);
		} catch (Asn1Exception asn1exception4) {
			throw asn1exception4;
		}
		try {
			// Form 0 here means the signature must be a primitive element with tag 3. A
			// constructed element with that tag does not match and is reported as missing.
			if (!asn1berdecodecontext.matchElemTag((short) 0, (short) 0, 3, intholder, false))
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[8]);
			signatureValue = new Asn1BitString();
			signatureValue.decode(asn1BerDecodeBuffer, true, intholder.value);
			if (disableChecks)
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, messages[8]);
		} catch (Asn1Exception asn1exception6) {
			throw asn1exception6;
		}
		// Leftover content that starts with a SEQUENCE or BIT STRING tag is a repeated or
		// misplaced part and is rejected. Other trailing tags are not examined.
		if (!asn1berdecodecontext.expired()) {
			Asn1Tag asn1tag = asn1BerDecodeBuffer.peekTag();
			try {
				if (asn1tag.equals((short) 0, (short) 32, 16) || asn1tag.equals((short) 0, (short) 0, 3))
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception asn1exception7) {
				throw asn1exception7;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) {
		// Sum of the bytes written by this call and its nested encodes.
		int implicitLen = 0;
		boolean disableChecks = IssuerSerial.disableChecks;
		// The signature is written first because the header is added after the contents, so it
		// comes last in the finished output.
		if (signatureValue != null)
			implicitLen += signatureValue.encode(asn1BerEncodeBuffer, true);
		// The check follows the write. A null field raises the missing-element error, and a set
		// flag stops encoding after the first field.
		if (signatureValue == null || disableChecks)
			try {
				throw new Asn1MissingRequiredException(messages[1]);
			} catch (Asn1Exception asn1exception) {
				throw asn1exception;
			}
		if (signatureAlgorithm != null)
			implicitLen += signatureAlgorithm.encode(asn1BerEncodeBuffer, true);
		if (signatureAlgorithm == null || disableChecks)
			try {
				throw new Asn1MissingRequiredException(messages[2]);
			} catch (Asn1Exception asn1exception1) {
				throw asn1exception1;
			}
		// The body is encoded last here and so appears first after the SEQUENCE header.
		if (acinfo != null)
			implicitLen += acinfo.encode(asn1BerEncodeBuffer, true);
		if (acinfo == null || disableChecks)
			try {
				throw new Asn1MissingRequiredException(messages[0]);
			} catch (Asn1Exception asn1exception2) {
				throw asn1exception2;
			}
		// The header length is the sum of the three encodings. For example, part sizes of 300, 15
		// and 259 give 574 content bytes, and the return value adds the header size to that.
		if (explicit)
			implicitLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLen);
		return implicitLen;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode.
	 */
	public void init() {
		acinfo = null;
		signatureAlgorithm = null;
		signatureValue = null;
	}

	@Override
	public void print(PrintStream printstream, String s, int i) {
		// Each part is printed only when set, at depth i + 1. The catch blocks pass any
		// missing-element error from a nested print back to the caller unchanged.
		try {
			indent(printstream, i);
			printstream.println(s + messages[3]);
			if (acinfo != null)
				acinfo.print(printstream, messages[6], i + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception) {
			throw asn1missingrequiredexception;
		}
		try {
			if (signatureAlgorithm != null)
				signatureAlgorithm.print(printstream, messages[5], i + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception1) {
			throw asn1missingrequiredexception1;
		}
		try {
			if (signatureValue != null)
				signatureValue.print(printstream, messages[4], i + 1);
		} catch (Asn1MissingRequiredException asn1missingrequiredexception2) {
			throw asn1missingrequiredexception2;
		}
		indent(printstream, i);
		printstream.println("");
	}

	static {
		// Decode the obfuscated string table
		String as[];
		as = new String[10];
		// Starting at -1 means the first pre-increment fills slot 0, and the ten blocks fill the
		// slots in order.
		int i = -1;
		char ac[] = "".toCharArray();
		int l = 0;
		if (ac.length > 0) do {
			// The key value depends on the index mod 5. Index 0 uses 0x5e, index 4 uses 0x3c, and
			// index 5 wraps back to 0x5e.
			ac[l] = (char) (ac[l] ^ (l % 5 == 0 ? 0x5e : l % 5 == 1 ? 2 : l % 5 == 2 ? 0x56 : l % 5 == 3 ? 0x1d : 0x3c));
			l++;
		} while (ac.length > l);

		i++;
		as[i] = (new String(ac)).intern();
		char ac1[] = "".toCharArray();
		int k1 = 0;
		if (ac1.length > 0) do {
			ac1[k1] = (char) (ac1[k1] ^ (k1 % 5 == 0 ? 0x5e : k1 % 5 == 1 ? 2 : k1 % 5 == 2 ? 0x56 : k1 % 5 == 3 ? 0x1d : 0x3c));
			k1++;
		} while (ac1.length > k1);

		i++;
		as[i] = (new String(ac1)).intern();
		char ac2[] = "".toCharArray();
		int l1 = 0;
		if (ac2.length > 0) do {
			ac2[l1] = (char) (ac2[l1] ^ (l1 % 5 == 0 ? 0x5e : l1 % 5 == 1 ? 2 : l1 % 5 == 2 ? 0x56 : l1 % 5 == 3 ? 0x1d : 0x3c));
			l1++;
		} while (ac2.length > l1);

		i++;
		as[i] = (new String(ac2)).intern();
		char ac3[] = "".toCharArray();
		int i3 = 0;
		if (ac3.length > 0) do {
			ac3[i3] = (char) (ac3[i3] ^ (i3 % 5 == 0 ? 0x5e : i3 % 5 == 1 ? 2 : i3 % 5 == 2 ? 0x56 : i3 % 5 == 3 ? 0x1d : 0x3c));
			i3++;
		} while (ac3.length > i3);

		i++;
		as[i] = (new String(ac3)).intern();
		char ac4[] = "".toCharArray();
		int j3 = 0;
		if (ac4.length > 0) do {
			ac4[j3] = (char) (ac4[j3] ^ (j3 % 5 == 0 ? 0x5e : j3 % 5 == 1 ? 2 : j3 % 5 == 2 ? 0x56 : j3 % 5 == 3 ? 0x1d : 0x3c));
			j3++;
		} while (ac4.length > j3);

		i++;
		as[i] = (new String(ac4)).intern();
		char ac5[] = "".toCharArray();
		int k3 = 0;
		if (ac5.length > 0) do {
			ac5[k3] = (char) (ac5[k3] ^ (k3 % 5 == 0 ? 0x5e : k3 % 5 == 1 ? 2 : k3 % 5 == 2 ? 0x56 : k3 % 5 == 3 ? 0x1d : 0x3c));
			k3++;
		} while (ac5.length > k3);

		i++;
		as[i] = (new String(ac5)).intern();
		char ac6[] = "".toCharArray();
		int l3 = 0;
		if (ac6.length > 0) do {
			ac6[l3] = (char) (ac6[l3] ^ (l3 % 5 == 0 ? 0x5e : l3 % 5 == 1 ? 2 : l3 % 5 == 2 ? 0x56 : l3 % 5 == 3 ? 0x1d : 0x3c));
			l3++;
		} while (ac6.length > l3);

		i++;
		as[i] = (new String(ac6)).intern();
		char ac7[] = "".toCharArray();
		int i5 = 0;
		if (ac7.length > 0) do {
			ac7[i5] = (char) (ac7[i5] ^ (i5 % 5 == 0 ? 0x5e : i5 % 5 == 1 ? 2 : i5 % 5 == 2 ? 0x56 : i5 % 5 == 3 ? 0x1d : 0x3c));
			i5++;
		} while (ac7.length > i5);

		i++;
		as[i] = (new String(ac7)).intern();
		char ac8[] = "".toCharArray();
		int j5 = 0;
		if (ac8.length > 0) do {
			ac8[j5] = (char) (ac8[j5] ^ (j5 % 5 == 0 ? 0x5e : j5 % 5 == 1 ? 2 : j5 % 5 == 2 ? 0x56 : j5 % 5 == 3 ? 0x1d : 0x3c));
			j5++;
		} while (ac8.length > j5);

		i++;
		as[i] = (new String(ac8)).intern();
		char ac9[] = "".toCharArray();
		int k5 = 0;
		if (ac9.length > 0) do {
			ac9[k5] = (char) (ac9[k5] ^ (k5 % 5 == 0 ? 0x5e : k5 % 5 == 1 ? 2 : k5 % 5 == 2 ? 0x56 : k5 % 5 == 3 ? 0x1d : 0x3c));
			k5++;
		} while (ac9.length > k5);

		i++;
		as[i] = (new String(ac9)).intern();
		// The table is assigned to the final field only after all ten slots are filled, and then
		// the runtime key is registered.
		messages = as;
		Asn1Type.setKey(DecodeKeys.key);
	}
}
