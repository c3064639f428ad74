/*
 * Decodes a DER/BER certificate revocation list in one pass and streams its pieces to an
 * ElementCollector as it goes. decode reads the outer SEQUENCE and hands the to-be-signed part to
 * decodeTbsCertList. decodeTbsCertList re-encodes each SEQUENCE or tag header it consumes and
 * passes the header bytes to the collector, then passes each decoded field object in wire order.
 * Revoked certificates are not stored in the TBSCertList object; they become (serial bytes,
 * RevokedCertificateInfo) pairs in revokedEntries. The signature algorithm and signature value are
 * decoded but never handed to the collector.
 */
package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList;
import tr.gov.norverix.uekae.esya.asn.x509.Time;
import tr.gov.norverix.uekae.esya.asn.x509.Version;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;
import tr.gov.norverix.uekae.esya.asn.x509._SeqOfTBSCertList_revokedCertificates_element;

/**
 * Supports decoding only; encode and print throw UnsupportedOperationException.
 */
class CertificateList extends Asn1Type {

	private TBSCertList tbsCertList;
	private AlgorithmIdentifier signatureAlgorithm;
	private Asn1BitString signatureValue;
	/**
	 * Filled by decodeRevokedCertificates and never cleared, so decoding twice with one instance
	 * appends the second list's entries after the first's.
	 */
	private List<Map.Entry<byte[], RevokedCertificateInfo>> revokedEntries;

	/**
	 * Receives header bytes through collectEncoded and decoded objects through collect, in the
	 * same order they appear in the input.
	 */
	private ElementCollector collector;

	public CertificateList(ElementCollector collector) {
		this.collector = collector;
		revokedEntries = new ArrayList<>();
	}

	/**
	 * Rebuilds the DER header for a SEQUENCE of the given content length. For 300 content bytes
	 * the header is 30 82 01 2C, a long-form length of two bytes.
	 */
	private void emitSequenceHeader(int param){
		Asn1BerEncodeBuffer out = new Asn1DerEncodeBuffer();
		out.encodeTagAndLength(Asn1Tag.SEQUENCE, param);
		byte[] data = out.getMsgCopy();
		collector.collectEncoded(data);
	}

	/**
	 * Reads version, signature, issuer, thisUpdate, nextUpdate, revoked certificates and
	 * extensions in that fixed order; each field must be read before the next, because every match
	 * consumes bytes from the shared buffer.
	 */
	private void decodeTbsCertList(Asn1BerDecodeBuffer decodeBuffer, boolean containsTag, int implicitLength) {
		try {
			if (containsTag) {
				implicitLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			}
			// The header is emitted before any field, so the collector sees the outer header ahead
			// of the fields it encloses.
			emitSequenceHeader(implicitLength);
			tbsCertList.init();
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
			IntHolder elemLength = new IntHolder();
			if (context.matchElemTag((short) 0, (short) 0,
					2,
					elemLength, false)) {
				tbsCertList.version = new Version();
				tbsCertList.version.decode(decodeBuffer, true, elemLength.value);

				collector.collect(tbsCertList.version);
			}
			if (context.matchElemTag((short) 0, (short) 32,
					16,
					elemLength, false)) {
				tbsCertList.signature = new AlgorithmIdentifier();
				tbsCertList.signature.decode(decodeBuffer, true,
						elemLength.value);

				collector.collect(tbsCertList.signature);
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
			if (context.matchElemTag((short) 0, (short) 32,
					16,
					elemLength, false)) {
				tbsCertList.issuer = new Name();
				tbsCertList.issuer.decode(decodeBuffer, true, elemLength.value);

				collector.collect(tbsCertList.issuer);
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
			// thisUpdate is required and may be a UTCTime (tag 23) or a GeneralizedTime (tag 24);
			// either a spent context or any other tag raises Asn1MissingRequiredException.
			if (!context.expired()) {
				Asn1Tag elemTag = decodeBuffer.peekTag();
				if (elemTag.equals((short) 0, (short) 0, 23) || elemTag.equals((short) 0, (short) 0, 24)) {
					tbsCertList.thisUpdate = new Time();
					tbsCertList.thisUpdate.decode(decodeBuffer, true, elemLength.value);

					collector.collect(tbsCertList.thisUpdate);
				} else {
					throw new Asn1MissingRequiredException(decodeBuffer);
				}
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
			// nextUpdate is optional; it is decoded only when the next tag is one of the two time
			// types, and otherwise nothing is consumed.
			if (!context.expired()) {
				Asn1Tag elemTag = decodeBuffer.peekTag();
				if (elemTag.equals((short) 0, (short) 0, 23) || elemTag.equals((short) 0, (short) 0, 24)) {
					tbsCertList.nextUpdate = new Time();
					tbsCertList.nextUpdate.decode(decodeBuffer, true, elemLength.value);

					collector.collect(tbsCertList.nextUpdate);
				}
			}
			// When the revoked-certificates SEQUENCE is present, its entries are added to
			// revokedEntries, and the empty object created here gets none of them.
			if (context.matchElemTag((short) 0, (short) 32,
					16,
					elemLength, false)) {
				tbsCertList.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
				decodeRevokedCertificates(decodeBuffer, true, elemLength.value);
			}
			// The null check covers the case where no further tag can be read; only the
			// context-specific constructed tag [0] marks CRL extensions.
			Asn1Tag elemTag = decodeBuffer.peekTag();
			Asn1Tag extensionsTag = new Asn1Tag(
					(short) 128, (short) 32,
					0);

			if (elemTag != null && elemTag.equals(extensionsTag)) {

				// The [0] wrapper is explicit, so its header is emitted here and Extensions then
				// decodes its own inner SEQUENCE tag.
				emitTagHeader(extensionsTag, decodeBuffer.decodeTagAndLength(extensionsTag));

				tbsCertList.crlExtensions = new Extensions();
				tbsCertList.crlExtensions.decode(decodeBuffer);

				collector.collect(tbsCertList.crlExtensions);
			}
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/**
	 * Works like emitSequenceHeader, but for any tag, such as the [0] extensions wrapper.
	 */
	private void emitTagHeader(Asn1Tag elemTag, int param) {
		Asn1BerEncodeBuffer out = new Asn1DerEncodeBuffer();
		out.encodeTagAndLength(elemTag, param);
		byte[] data = out.getMsgCopy();

		collector.collectEncoded(data);
	}

	/**
	 * Loops until the context has consumed the SEQUENCE's full length. An empty SEQUENCE still
	 * emits its header but adds no entries.
	 */
	private void decodeRevokedCertificates(
			Asn1BerDecodeBuffer decodeBuffer,
			boolean containsTag,
			int implicitLength) {
		if (containsTag) {
			implicitLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
		}

		emitSequenceHeader(implicitLength);
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
				implicitLength);


		while (!context.expired()) {
			Map.Entry<byte [], RevokedCertificateInfo> revokedEntry = decodeRevokedEntry(decodeBuffer);
			revokedEntries.add(revokedEntry);
		}
	}

	/**
	 * Each entry needs a serial INTEGER and a revocation time; the per-entry extensions SEQUENCE
	 * is optional.
	 */
	public Map.Entry<byte [], RevokedCertificateInfo> decodeRevokedEntry (Asn1BerDecodeBuffer decodeBuffer) {
		int entryLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);

		emitSequenceHeader(entryLength);

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
				entryLength);
		IntHolder elemLength = new IntHolder();
		if (!context.matchElemTag((short) 0, (short) 0,
				2,
				elemLength, false)) {
			throw new Asn1MissingRequiredException(decodeBuffer);
		}
		Asn1BigInteger serial = new Asn1BigInteger();
		serial.decode(decodeBuffer, true, elemLength.value);
		// The key is the serial's two's-complement minimal form, so serial 128 becomes {0x00,
		// 0x80} and serial 127 becomes {0x7F}.
		byte[] userCertificate = serial.value.toByteArray();

		collector.collect(serial);

		if (!context.expired()) {
			Asn1Tag elemTag = decodeBuffer.peekTag();
			if (elemTag.equals((short) 0, (short) 0, 23) || elemTag.equals((short) 0, (short) 0, 24)) {
				Time revocationDate = new Time();
				revocationDate.decode(decodeBuffer, true, elemLength.value);

				collector.collect(revocationDate);
				// Stays 0 when the entry has no extensions or none of them is the CRL reason
				// extension.
				byte reasonCode = 0;
				if (context.matchElemTag((short) 0, (short) 32,
						16,
						elemLength, false)) {
					Extensions extensions = new Extensions();
					extensions.decode(decodeBuffer, true, elemLength.value);

					collector.collect(extensions);
					// When several extensions carry the reason OID, the last one decoded sets
					// reasonCode. The enumerated value is cast to byte, keeping only its low eight
					// bits.
					for (Extension extension : extensions.elements) {
						if (Arrays.equals(extension.extnID.value, _ImplicitValues.id_ce_cRLReasons)) {
							byte[] enumBytes = extension.extnValue.value;
							Asn1DerDecodeBuffer enumDecBuf = new Asn1DerDecodeBuffer(enumBytes);
							reasonCode = (byte) enumDecBuf.decodeEnumValue(Asn1Enumerated.TAG, false, enumBytes.length);
						}
					}
				}

				// The revocation time is stored as the long that getTime returns on the converted
				// date, next to the reason code.
				return new SimpleEntry<>(userCertificate, new RevokedCertificateInfo(
						UtilTime.timeToDate(revocationDate).getTime(), reasonCode));
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
		}
		// Reached only when the context ends right after the serial, that is, when the required
		// revocation date is missing.
		throw new Asn1MissingRequiredException(decodeBuffer);

	}

	public TBSCertList getTbsCertList() {
		return tbsCertList;
	}

	/**
	 * Returns the live list, not a copy, so changes the caller makes show up here.
	 */
	public List<Map.Entry<byte [], RevokedCertificateInfo>> getRevokedEntries() {
		return revokedEntries;
	}


	static private final Logger logger = LoggerFactory.getLogger(CertificateList.class);

	private static final String [] messages = new String [] {
			reveal(""),
			reveal(""),
	};

	// Stored messages are XOR-masked with a repeating five-value key.
	private static String reveal(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int position = i % 5;
			chars[i] = (char) (chars[i] ^ (position == 0 ? 75 : position == 1 ? 72 : position == 2 ? 64 : position == 3 ? 88 : 55));
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}



	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean tag) {
		throw new UnsupportedOperationException(messages[1]);
	}


	@Override
	public void print(PrintStream printStream, String s, int i) {
		throw new UnsupportedOperationException(messages[0]);
	}

	/**
	 * Expects the top-level order TBSCertList, AlgorithmIdentifier, BIT STRING (tag 3); if any one
	 * is absent, Asn1MissingRequiredException is thrown.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean containsTag,
					   int implicitLength) {
		try {
			if (containsTag) {
				implicitLength = Asn1Type.matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			}
			Asn1BerDecodeContext context = new Asn1BerDecodeContext(decodeBuffer,
					implicitLength);
			IntHolder elemLength = new IntHolder();
			// tbsCertList is assigned before decodeTbsCertList runs, because that method calls
			// init on it and fills its fields.
			if (context.matchElemTag((short) 0, (short) 32,
					16,
					elemLength, false)) {
				tbsCertList = new TBSCertList();
				decodeTbsCertList(decodeBuffer, true, elemLength.value);
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
			if (context.matchElemTag((short) 0, (short) 32,
					16,
					elemLength, false)) {
				signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode(decodeBuffer, true, elemLength.value);
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
			if (context.matchElemTag((short) 0, (short) 0,
					3,
					elemLength, false)) {
				signatureValue = new Asn1BitString();
				signatureValue.decode(decodeBuffer, true, elemLength.value);
			} else {
				throw new Asn1MissingRequiredException(decodeBuffer);
			}
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/**
	 * A mutable key/value pair used for the revoked entries.
	 */
	public static class SimpleEntry <K,V> implements Map.Entry <K,V> {
		K key;
		V value;

		/**
		 * Creates a new entry with the specified key and value.
		 *
		 * @param key The key.
		 * @param value The value.
		 */
		public SimpleEntry(K key, V value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * Creates a new entry that is a copy of the specified entry.
		 *
		 * @param entry The entry to copy.
		 */
		public SimpleEntry(Map.Entry<K,V> entry) {
			this.key = entry.getKey();
			this.value = entry.getValue();
		}

		private static boolean valuesEqual(Object a, Object b) {
			return a == null ? b == null : a.equals(b);
		}

		/**
		 * Checks two entries for equality. The two entries are considered to be
		 * equal if the key values and the value values are all equal.
		 *
		 * @param other The other entry to check.
		 */
		@Override
		public boolean equals(Object other) {
			// Any Map.Entry with equal key and value counts as equal. With byte[] keys, as built
			// here, keys match only when they are the same array instance, not when they hold the
			// same contents.
			if (!(other instanceof Map.Entry<?, ?>)) {
				return false;
			}
			Map.Entry<?, ?> ent = (Map.Entry<?, ?>) other;
			return CertificateList.SimpleEntry.valuesEqual(this.key, ent.getKey()) &&
					CertificateList.SimpleEntry.valuesEqual(this.value, ent.getValue());
		}

		@Override
		public K getKey() {
			return this.key;
		}

		@Override
		public V getValue() {
			return this.value;
		}

		/**
		 * Generates the hash code as the exclusive-or of the hash codes of the
		 * key and value values.
		 */
		@Override
		public int hashCode() {
			// XOR of the two hash codes, with 0 for a null side, which agrees with equals for any
			// key and value types.
			return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
		}

		/**
		 * Sets the entry's value.
		 *
		 * @param value The new value.
		 * @return The old value.
		 */
		@Override
		public V setValue(V value) {
			V old = this.value;
			this.value = value;
			return old;
		}


		@Override
		public String toString() {

			// Joins key and value with no separator; a byte[] key prints as its array identity
			// string, not its contents.
			return key+""+value;
		}
	}
}
