/*
 * Models an ASN.1 SEQUENCE of four components: an enumerated object type, an optional object
 * identifier, an algorithm identifier and a bit string. decode reads them in that order from a
 * length-bounded context, and throws Asn1MissingRequiredException when a required component's tag
 * is absent. encode writes the components in reverse order and returns the byte count it produced.
 * print writes each non-null component one level deeper than its header line. init empties all
 * four fields, and both the no-argument constructor and decode rely on it.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ObjectDigestInfo extends Asn1Type {

	public ObjectDigestInfo_digestedObjectType digestedObjectType = null;

	/**
	 * The only optional component: null means it is omitted on encode, and it stays null after
	 * decoding input that lacks it.
	 */
	public Asn1ObjectIdentifier otherObjectTypeID;

	public tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier digestAlgorithm;

	public Asn1BitString objectDigest;

	private static final long serialVersionUID = 55L;

	private static final String[] labels;

	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType,
		Asn1ObjectIdentifier otherObjectTypeID, AlgorithmIdentifier digestAlgorithm,
		Asn1BitString objectDigest) {

		this.digestedObjectType = digestedObjectType;
		this.otherObjectTypeID = otherObjectTypeID;
		this.digestAlgorithm = digestAlgorithm;
		this.objectDigest = objectDigest;
	}

	/**
	 * Leaves otherObjectTypeID null, so encode omits it.
	 */
	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType,
		AlgorithmIdentifier digestAlgorithm, Asn1BitString objectDigest) {

		this.digestedObjectType = digestedObjectType;
		this.digestAlgorithm = digestAlgorithm;
		this.objectDigest = objectDigest;
	}
	public ObjectDigestInfo(
		ObjectDigestInfo_digestedObjectType digestedObjectType,
		int[] otherObjectTypeIDValue,
		AlgorithmIdentifier digestAlgorithm, Asn1BitString objectDigest) {

		this.digestedObjectType = digestedObjectType;
		// Builds the identifier from its arcs, so an array such as {1, 2, 3} becomes the OID
		// 1.2.3.
		this.otherObjectTypeID = new Asn1ObjectIdentifier(otherObjectTypeIDValue);
		this.digestAlgorithm = digestAlgorithm;
		this.objectDigest = objectDigest;
	}

	public ObjectDigestInfo() {
		init();
	}

	/**
	 * Decoder
	 */
	public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int __tlvByteCount) {
		boolean disableChecks = IssuerSerial.disableChecks;
		// When __explicit is false, the caller must already have consumed the SEQUENCE header and
		// must pass its content length in __tlvByteCount.
		if (__explicit) {
			__tlvByteCount = matchTag(__b, Asn1Tag.SEQUENCE);
		}
		// Clearing first stops an identifier from an earlier decode surviving when this input has
		// none.
		init();
		// The context limits matching to __tlvByteCount bytes, and expired() reports when they are
		// used up.
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext (__b, __tlvByteCount);
		IntHolder __lh = new IntHolder();
		// Universal primitive tag 10 is ENUMERATED; valueOf rejects any value outside 0–2.
		if (__c.matchElemTag ((short)0, (short)0, 10, __lh, false)) {
			this.digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf (__b.decodeEnumValue (Asn1Enumerated.TAG, true, __lh.value));
			if (disableChecks) throw new Asn1MissingRequiredException(__b, labels[10]);
		} else
			throw new Asn1MissingRequiredException(__b, labels[10]);
		// Tag 6 is OBJECT IDENTIFIER; if the tag does not match, the field stays null and decoding
		// moves on to the next component.
		if (__c.matchElemTag ((short)0, (short)0, 6, __lh, false)) {
			this.otherObjectTypeID = new Asn1ObjectIdentifier();
			this.otherObjectTypeID.decode (__b, true, __lh.value);
		}
		// Flag 32 marks a constructed encoding, and tag 16 is SEQUENCE.
		if (__c.matchElemTag ((short)0, (short)32, 16, __lh, false)) {
			this.digestAlgorithm = new AlgorithmIdentifier();
			this.digestAlgorithm.decode (__b, true, __lh.value);
			if (disableChecks) throw new Asn1MissingRequiredException(__b, labels[9]);
		} else
			throw new Asn1MissingRequiredException(__b, labels[9]);
		// Tag 3 is BIT STRING.
		if (__c.matchElemTag ((short)0, (short)0, 3, __lh, false)) {
			this.objectDigest = new Asn1BitString();
			this.objectDigest.decode (__b, true, __lh.value);
			if (disableChecks) throw new Asn1MissingRequiredException(__b, labels[8]);
		} else
			throw new Asn1MissingRequiredException(__b, labels[8]);
		// Leftover content whose next tag is one of the four component tags is a repeated or
		// misplaced component; any other tag is left unread without error.
		if (!__c.expired()) {
			Asn1Tag __t = __b.peekTag();
			if (__t.equals ((short)0, (short)0, 10)
			    || __t.equals ((short)0, (short)0, 6)
			    || __t.equals ((short)0, (short)32, 16)
			    || __t.equals ((short)0, (short)0, 3)) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	/**
	 * Encoder
	 */
	public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) {
		boolean disableChecks = IssuerSerial.disableChecks;
		int totalLength = 0;
		// The digest is written first and the enumerated type last, and the SEQUENCE header is
		// added only after that, because its length is the sum of the component lengths.
		if (objectDigest != null)
			totalLength += this.objectDigest.encode (aBuffer, true);
		else
			throw new Asn1MissingRequiredException (labels[0]);
		if (disableChecks) throw new Asn1MissingRequiredException (labels[0]);
		if (digestAlgorithm != null)
			totalLength += this.digestAlgorithm.encode (aBuffer, true);
		else
			throw new Asn1MissingRequiredException (labels[1]);
		if (disableChecks) throw new Asn1MissingRequiredException (labels[1]);
		// A null identifier is skipped and adds nothing to totalLength.
		if (otherObjectTypeID != null)
			totalLength += this.otherObjectTypeID.encode (aBuffer, true);
		if (digestedObjectType != null)
			totalLength += this.digestedObjectType.encode (aBuffer, true);
		else
			throw new Asn1MissingRequiredException (labels[2]);
		if (disableChecks) throw new Asn1MissingRequiredException (labels[2]);
		// With 40 content bytes, a one-byte tag and a one-byte short-form length are added, so the
		// method returns 42.
		if (explicit)
			totalLength += aBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
		return totalLength;
	}

	public void init() {
		digestedObjectType = null;
		otherObjectTypeID = null;
		digestAlgorithm = null;
		objectDigest = null;
	}

	/**
	 * Print
	 */
	public void print(PrintStream aOut, String aLabel, int anIndentLevel) {
		// The header line is printed at the caller's indent and followed by an indented blank
		// line.
		indent( aOut, anIndentLevel );
		aOut.println( aLabel + labels[3] );
		if (digestedObjectType != null)
			digestedObjectType.print (aOut, labels[4], anIndentLevel + 1);
		if (otherObjectTypeID != null)
			otherObjectTypeID.print (aOut, labels[5], anIndentLevel + 1);
		if (digestAlgorithm != null)
			digestAlgorithm.print (aOut, labels[6], anIndentLevel + 1);
		if (objectDigest != null)
			objectDigest.print (aOut, labels[7], anIndentLevel + 1);
		indent (aOut, anIndentLevel);
		aOut.println ("");
	}
	static {
		// each label is stored XOR-ed with a repeating five-value mask
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		int[] mask = { 39, 28, 39, 33, 36 };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do {
				// The mask index cycles with pos, so for example character 7 uses mask[2].
				chars[pos] = (char) (chars[pos] ^ mask[pos % 5]);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		labels = decoded;
		Asn1Type.setKey(KeyHolder.key);
	}
}
