/*
 * Maps a SEQUENCE OF SinglePubInfo with at least one element to and from BER, keeping the entries
 * in the elements array. decode collects entries into a list until the enclosing length is used up
 * and then copies them into the array. encode walks the array from its last entry to its first
 * because the buffer fills back to front.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class PKIPublicationInfo_pubInfos extends Asn1Type {

	/**
	 * Null after the no-argument constructor; encode and getLength read its length without a
	 * check, so it must be set before either is called.
	 */
	public SinglePubInfo[] elements;

	private static final long serialVersionUID = 55L;
	private static final String[] labels;

	static {
		String[] decoded = new String[2];
		decoded[0] = decodeLabel("");
		decoded[1] = decodeLabel("");
		labels = decoded;
		Asn1Type.setKey(LicenseKey.value);
	}

	// Label strings are stored XOR-encoded with a repeating five-value key.
	private static String decodeLabel(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 84; break;
				case 1: key = 6; break;
				case 2: key = 18; break;
				case 3: key = 92; break;
				default: key = 54; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

public PKIPublicationInfo_pubInfos() {
		elements = null;
	}

	/**
	 * Creates size empty slots, which must each be filled before encode, since encode calls encode
	 * on the entries.
	 */
	public PKIPublicationInfo_pubInfos(int size) {
		elements = new SinglePubInfo[size];
		}

	public PKIPublicationInfo_pubInfos(SinglePubInfo[] values) {
			elements = values;
		}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_tag, int tag_len) {
		int seqLen = 0;

			if (explicit_tag) {
				seqLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
			else seqLen = tag_len;

		List<SinglePubInfo> tmpList = new LinkedList<SinglePubInfo>();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqLen);
		// Entries are read one after another until the context's length is consumed, each decoding
		// with its own tag.
		while (!context.expired()) {
			SinglePubInfo element = new SinglePubInfo();
			element.decode(buffer, true, 0);
			tmpList.add(element);
			if(CertId.guardFlag != 0) {
				break;
				}

			}
		elements = new SinglePubInfo[tmpList.size()];
		tmpList.toArray(elements);

		// Enforces the lower size bound after decoding: an empty SEQUENCE OF, with length 0,
		// yields an empty array and raises the constraint error.
		if (elements.length < 1) {
			throw new Asn1ConsVioException(labels[1], elements.length);
		}

	}

	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_tag) {
		int bytes_encoded = 0;

		// The size check runs before any bytes are written, so an empty array leaves the buffer
		// untouched.
		if (elements.length < 1) {
			throw new Asn1ConsVioException(labels[0], elements.length);
		}

		for (int i = elements.length - 1;i >= 0; --i) {
			int size = 0;
			size += elements[i].encode(buffer, true);
			bytes_encoded += size;
			if(CertId.guardFlag != 0) {
					break;
				}
			}

		if (explicit_tag) {
			bytes_encoded += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes_encoded);
		}

		return bytes_encoded;
	}

	public int getLength() {
			return elements.length;
		}

	public void print(PrintStream strm, String var_name, int level) {
		int i = 0;

			if ( elements != null ) {
				// Entries are printed at the caller's level, each named from var_name and its
				// position i.
				while (i < elements.length) {
					String name = var_name + "" + i + "";
					elements[i].print(strm, name, level);
					++i;
					if(CertId.guardFlag != 0) {
							break;
						}
					}
			}
		}

}
