/*
 * Reads and writes one revoked-certificate entry of a CRL as a BER SEQUENCE with three parts: a
 * required INTEGER, a required Time, and optional Extensions. decode walks the parts in order
 * through a context limited to the sequence's byte count. encode writes them last-to-first and
 * then adds the SEQUENCE header. equals, hashCode and print go over the same three fields in the
 * same order. Loading the class builds the message table and sets the runtime key.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class TBSCertList_revokedCertificates_element extends Asn1Type {

	private static final long serialVersionUID = 55L;

	public Asn1BigInteger userCertificate;

	public Time revocationDate;

	/**
	 * Optional part; it stays null when decode finds no constructed SEQUENCE after the Time, and
	 * encode then leaves it out.
	 */
	public Extensions crlEntryExtensions;

	public TBSCertList_revokedCertificates_element() {
		init();
	}

	/**
	 * crlEntryExtensions is left null here, so encode writes only the two required parts.
	 */
	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate, Time revocationDate) {
		this.userCertificate = userCertificate;
		this.revocationDate = revocationDate;
	}

	public TBSCertList_revokedCertificates_element(Asn1BigInteger userCertificate, Time revocationDate,
			Extensions crlEntryExtensions) {
		this.userCertificate = userCertificate;
		this.revocationDate = revocationDate;
		this.crlEntryExtensions = crlEntryExtensions;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int tlvByteCount) {

		// The flag is read once, so a change to it during decoding has no effect on this call.
		boolean seqByPass = AlgorithmIdentifier.bypass;
		if (explicit) {
			// When explicit, the outer SEQUENCE tag is consumed and its length replaces
			// tlvByteCount; otherwise the caller passes the content length.
			tlvByteCount = matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		// Clears all fields so that a reused object cannot keep extensions from an earlier decode.
		init();
		// The context counts down the tlvByteCount bytes, so expired() reports when the sequence
		// content is used up.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, tlvByteCount);
		IntHolder lenHolder = new IntHolder();

		// Class 0 (universal), form 0 (primitive), number 2 (INTEGER); this part is required, so a
		// mismatch fails.
		if (!context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
			throw new Asn1MissingRequiredException(buffer, errorMessages[0]);
		}
		userCertificate = new Asn1BigInteger();
		userCertificate.decode(buffer, true, lenHolder.value);
		if (seqByPass) {
			throw new Asn1MissingRequiredException(buffer, errorMessages[0]);
		}

		// If no bytes remain after the INTEGER, the required Time is absent.
		if (context.expired()) {
			throw new Asn1MissingRequiredException(buffer, errorMessages[2]);
		}
		Asn1Tag seqTag = buffer.peekTag();
		// revocationDate is a Time choice: UTCTime (23) or GeneralizedTime (24)
		if (!seqTag.equals((short) 0, (short) 0, 23) && !seqTag.equals((short) 0, (short) 0, 24)) {
			throw new Asn1MissingRequiredException(buffer, errorMessages[1]);
		}
		revocationDate = new Time();
		revocationDate.decode(buffer, true, lenHolder.value);
		if (seqByPass) {
			throw new Asn1MissingRequiredException(buffer, errorMessages[1]);
		}

		// Form 32 (constructed), number 16 (SEQUENCE); because this part is optional, a mismatch
		// is not an error.
		if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
			crlEntryExtensions = new Extensions();
			crlEntryExtensions.decode(buffer, true, lenHolder.value);
		}
		// If bytes remain and they begin with an INTEGER or SEQUENCE tag, a part is repeated or
		// out of order; any other trailing tag is left unread.
		if (!context.expired()) {
			seqTag = buffer.peekTag();
			if (seqTag.equals((short) 0, (short) 0, 2) || seqTag.equals((short) 0, (short) 32, 16)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) {

		boolean seqByPass;
		int seqTagLen;
		seqByPass = AlgorithmIdentifier.bypass;
		seqTagLen = 0;
		// Parts are encoded in reverse order, extensions first; seqTagLen adds up the byte count
		// each call returns.
		if (crlEntryExtensions != null) {
			seqTagLen += crlEntryExtensions.encode(buffer, true);
		}
		try {
			if (revocationDate != null) {
				seqTagLen += revocationDate.encode(buffer, true);
				if (!seqByPass) {
					if (userCertificate != null) {
						seqTagLen += userCertificate.encode(buffer, true);
						if (!seqByPass) {
							if (explicit) {
								// The header's length is the sum of the parts, e.g. 3 + 15 + 10
								// bytes gives a header for 28 bytes.
								seqTagLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqTagLen);
							}
							return seqTagLen;
						}
					}
					// This is reached when revocationDate was written but userCertificate is null.
					throw new Asn1MissingRequiredException(errorMessages[7]);
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			// This is reached when revocationDate is null or the bypass flag is set.
			throw new Asn1MissingRequiredException(errorMessages[8]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	/**
	 * Compares field by field; two null fields count as equal, and a null field never equals a
	 * non-null one.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		try {
			if (!(obj instanceof TBSCertList_revokedCertificates_element)) {
				return false;
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		TBSCertList_revokedCertificates_element tmp = (TBSCertList_revokedCertificates_element) obj;
		try {
			if (userCertificate == null) {
				if (tmp.userCertificate != null) {
					return false;
				}
			} else if (!userCertificate.equals(tmp.userCertificate)) {
				return false;
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (revocationDate == null) {
				if (tmp.revocationDate != null) {
					return false;
				}
			} else if (!revocationDate.equals(tmp.revocationDate)) {
				return false;
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (crlEntryExtensions == null) {
				if (tmp.crlEntryExtensions != null) {
					return false;
				}
			} else if (!crlEntryExtensions.equals(tmp.crlEntryExtensions)) {
				return false;
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		return true;
	}

	@Override
	public int hashCode() {

		// A null field is skipped instead of adding 0, e.g. a serial alone hashes to 31 + its
		// hash.
		int ret = 1;
		if (userCertificate != null) {
			ret = 31 * ret + userCertificate.hashCode();
		}
		if (revocationDate != null) {
			ret = 31 * ret + revocationDate.hashCode();
		}
		if (crlEntryExtensions != null) {
			ret = 31 * ret + crlEntryExtensions.hashCode();
		}
		return ret;
	}

	public void init() {

		userCertificate = null;
		revocationDate = null;
		crlEntryExtensions = null;
	}

	/**
	 * Prints a header line with varName, then each non-null field one level deeper, then an
	 * indented blank line.
	 */
	@Override
	public void print(PrintStream out, String varName, int level) {

		try {
			indent(out, level);
			out.println(varName + errorMessages[3]);
			if (userCertificate != null) {
				userCertificate.print(out, errorMessages[4], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (revocationDate != null) {
				revocationDate.print(out, errorMessages[5], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (crlEntryExtensions != null) {
				crlEntryExtensions.print(out, errorMessages[6], level + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		indent(out, level);
		out.println("");
	}

	/**
	 * Indexes 0–2 are used by decode, 3–6 are print labels, and 7–8 are used by encode.
	 */
	private static final String[] errorMessages;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] messages = new String[9];
		for (int index = 0; index < messages.length; index++) {
			messages[index] = decodeString(encoded[index]);
		}
		errorMessages = messages;
		Asn1Type.setKey(KeyHolder.key);
	}

	// XORs each character with a key chosen by its position modulo 5
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		// The guard skips the loop for empty input, which is returned unchanged.
		if (chars.length > 0) do {
			int keyIndex = position % 5;
			chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 126
					: keyIndex == 1 ? 113 : keyIndex == 2 ? 124 : keyIndex == 3 ? 23 : 29));
			position++;
		} while (position < chars.length);
		// Interning makes equal decoded messages share one instance.
		return new String(chars).intern();
	}
}
