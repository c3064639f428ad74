/*
 * Maps a publication request, made of a required INTEGER action and an optional SEQUENCE of
 * publication entries, to and from a BER SEQUENCE. decode clears both fields, requires the INTEGER
 * first, then accepts the optional SEQUENCE, and rejects leftover tags that show the elements out
 * of order. encode writes pubInfos before action because the buffer fills back to front, and it
 * refuses a null action.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class PKIPublicationInfo extends Asn1Type {

	/**
	 * Required: decode throws when it is missing, and encode throws when it is null.
	 */
	public PKIPublicationInfo_action action;
	/**
	 * Optional; null means the list is left out of the encoding.
	 */
	public PKIPublicationInfo_pubInfos pubInfos;

	private static final long serialVersionUID = 55L;
	private static final String[] labels;

	static {
		String[] decoded = new String[5];
		decoded[0] = decodeLabel("");
		decoded[1] = decodeLabel("");
		decoded[2] = decodeLabel("");
		decoded[3] = decodeLabel("");
		decoded[4] = decodeLabel("");
		labels = decoded;
		Asn1Type.setKey(LicenseKey.value);
	}

	// Label strings are stored XOR-encoded with a repeating five-value key.
	private static String decodeLabel(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 48; break;
				case 1: key = 105; break;
				case 2: key = 31; break;
				default: key = 40; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

public PKIPublicationInfo() {
		init();
	}

	public PKIPublicationInfo(PKIPublicationInfo_action _action) {
		action = _action;
	}

	/**
	 * Wraps the given number in a new action, for example 1 for pleasePublish, and leaves pubInfos
	 * null.
	 */
	public PKIPublicationInfo(long l) {
		action = new PKIPublicationInfo_action(l);
	}

	public PKIPublicationInfo(long l, PKIPublicationInfo_pubInfos _pubInfos) {
		this(l);
		pubInfos = _pubInfos;
	}

	public PKIPublicationInfo(PKIPublicationInfo_action _action, PKIPublicationInfo_pubInfos _pubInfos) {
		action = _action;
		pubInfos = _pubInfos;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit_tag, int tag_len) {
		int seqLen = 0;

		if (explicit_tag) {
			seqLen = Asn1Type.matchTag(buffer, Asn1Tag.SEQUENCE);
		}
		else seqLen = tag_len;

		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, seqLen);

		IntHolder lenHolder = new IntHolder();

		do {
			// Class 0 with form 0 and tag 2 is the universal primitive INTEGER; any other first
			// element is rejected as a missing action.
			if (context.matchElemTag((short) 0, (short) 0, 2,
			                lenHolder, false) == true) {
				action = new PKIPublicationInfo_action();
				action.decode(buffer, true, lenHolder.value);

				if(CertId.guardFlag != 0) {
						throw new Asn1MissingRequiredException(buffer, labels[4]);
				}
			}
			else throw new Asn1MissingRequiredException(buffer, labels[4]);
		}
		while (0 != 0);

		/**
		 * OPTIONAL
		 */
		do {
			// Form 32 with tag 16 is the universal constructed SEQUENCE; if it does not come next,
			// pubInfos stays null.
			if (context.matchElemTag((short) 0, (short) 32, 16,
			                lenHolder, false) == true) {
				pubInfos = new PKIPublicationInfo_pubInfos();
				pubInfos.decode(buffer, true, lenHolder.value);
			}
		}
		while (0 != 0);

		// A remaining INTEGER or SEQUENCE tag means an element repeats or appears after its place,
		// such as a second action, so the sequence-order error is raised.
		if (!context.expired()) {
			Asn1Tag tag = buffer.peekTag ();

			if (tag.equals ((short) 0, (short) 0, 2)
			|| tag.equals ((short) 0, (short) 32, 16)) {
					throw new Asn1SeqOrderException ();
			}
		}

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit_tag) {
		int bytes_encoded = 0;

		// Because encoding runs back to front, the optional list is written first so that it
		// follows action in the output.
		if (pubInfos != null) {
			int len = pubInfos.encode(buffer, true);
			bytes_encoded += len;
		}

		if (action != null) {
			int len = action.encode(buffer, true);
			bytes_encoded += len;
			if(CertId.guardFlag != 0) {
					throw new Asn1MissingRequiredException(labels[0]);
			}
		} else {
				throw new Asn1MissingRequiredException(labels[0]);
		}

		// Wraps the accumulated field bytes in an outer SEQUENCE header only when the caller asks
		// for the explicit tag.
		if (explicit_tag) {
			bytes_encoded += buffer.encodeTagAndLength(
			                   Asn1Tag.SEQUENCE, bytes_encoded);
		}

		return bytes_encoded;
	}

	public void init() {
			action = null;
			pubInfos = null;
		}

	public void print(PrintStream strm, String var_name, int level) {
		indent(strm, level);
		strm.println(var_name + labels[3]);

		do {
			if (action != null)
				action.print(strm, labels[1], level+1);
		}
		while (0 != 0);

		do {
			if (pubInfos != null)
				pubInfos.print(strm, labels[2], level+1);
		}
		while (0 != 0);

		indent(strm, level);
		strm.println("");
	}

}
