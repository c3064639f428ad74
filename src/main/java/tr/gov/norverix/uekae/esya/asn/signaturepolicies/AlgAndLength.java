/*
 * Represents an algorithm identifier with an optional minimum key length and optional extensions,
 * encoded in BER as a SEQUENCE with the fields in that order. decode reads the fields in declared
 * order, requires the identifier and rejects known tags that arrive out of place, while encode
 * writes them in reverse because its buffer grows from the end. print walks the same three fields.
 * All methods take field labels from the names table, which the static initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class AlgAndLength extends Asn1Type {

	public AlgAndLength  () { init(); }

	public AlgAndLength(Asn1ObjectIdentifier new_algID,
			Asn1Integer new_minKeyLength,
			SignPolExtensions new_signPolExtensions)
	{
		this.algID = new_algID;
		this.minKeyLength = new_minKeyLength;
		this.signPolExtensions = new_signPolExtensions;
	}

	/** Required-Field Constructor. */
	public  AlgAndLength(Asn1ObjectIdentifier new_algID)
	{
		this.algID = new_algID;
	}

	public AlgAndLength(int[] new_algID)
	{ algID = new Asn1ObjectIdentifier(new_algID); }

	public AlgAndLength(int[] new_algID,
			long new_minKeyLength,
			SignPolExtensions new_signPolExtensions)
	{
		AlgAndLength a=this;

		a.algID = new Asn1ObjectIdentifier(new_algID);

		a.minKeyLength = new Asn1Integer(new_minKeyLength);

		a.signPolExtensions = new_signPolExtensions;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit,
			int implicitLen)
	{
		Asn1Tag 		tag;
		int 			length;
		Asn1BerDecodeContext	context = null;
		IntHolder		lenHolder = new IntHolder();
		boolean			xflag = SignPolExtensions.flag;

		length = 0;
		// When explicit, the outer SEQUENCE tag is read here and its length bounds the context;
		// otherwise the caller has already consumed the tag and passes the length in.
		if (explicit) {
			try {
				length = matchTag (buf, Asn1Tag.SEQUENCE);
			} 
			catch ( Asn1Exception e) { throw e; }
		}
		else
			length = implicitLen;

		// Clearing every field first means an optional field absent from the input ends up null
		// instead of keeping a value from an earlier decode on this object.
		init();
		context = new Asn1BerDecodeContext(buf, length);

		try {
			// decode algID
			if (context.matchElemTag ((short)0, (short)0, 6, lenHolder, false)) {
				algID = new Asn1ObjectIdentifier ();
				algID.decode (buf, true, lenHolder.value);
				if (xflag) { 
					throw new Asn1MissingRequiredException (buf, names[5]);
				}
			}
			else {
				throw new Asn1MissingRequiredException (buf, names[5]);
			}

			// decode minKeyLength
			if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
				minKeyLength = new Asn1Integer ();
				minKeyLength.decode (buf, true, lenHolder.value);
			}

			// decode signPolExtensions
			if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
				signPolExtensions = new SignPolExtensions ();
				signPolExtensions.decode (buf, true, lenHolder.value);
			}

			// check for element expiration
			if ( ! context.expired() ) {
				tag = buf.peekTag();
				if (tag.equals((short)0, (short)0, 6)) {
					throw new Asn1SeqOrderException();
				}
				if (tag.equals((short)0, (short)0, 2)) {
					throw new Asn1SeqOrderException();
				}
				if (tag.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				}

			}
		} 
		catch ( Asn1Exception e ) { throw e; }
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) {
		int 	_aalen = 0;
		int 	_sslen = 0;
		boolean xflag = SignPolExtensions.flag;

		// encode signPolExtensions
		if (signPolExtensions != null) {
			_sslen += signPolExtensions.encode (buf, true);
		}

		// encode minKeyLength
		if (minKeyLength != null) {
			_sslen += minKeyLength.encode (buf, true);
		}

		// encode algID
		if (algID != null) {
			_sslen += algID.encode(buf, true);
			if (xflag) { 
				throw new Asn1MissingRequiredException (names[4]);
			}
		}
		else {
			// algID is required, so encoding without it fails instead of producing a SEQUENCE that
			// decode would reject.
			throw new Asn1MissingRequiredException (names[4]);
		}

		_aalen += _sslen;
		if (explicit) {
			// The header wraps only _sslen, the content size; _aalen then adds the header bytes to
			// give the total written.
			_aalen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _sslen);
		}
		return _aalen;
	} // end AlgAndLength.encode

	public void init() {
		algID = null;
		minKeyLength = null;
		signPolExtensions = null;
	}

	public void print(PrintStream out, String varName, int level) {
		// Prints the label line, then each present field one level deeper, and closes with a brace
		// at the starting indent.
		indent (out, level);
		out.println (varName + names[1]);

		try {
			if (algID != null)
				algID.print (out, names[2], level+1);
		} 
		catch ( Asn1MissingRequiredException e) { throw e; }

		try {
			if (minKeyLength != null)
				minKeyLength.print (out, names[0], level+1);
		} 
		catch ( Asn1MissingRequiredException e) { throw e; }

		try {
			if (signPolExtensions != null)
				signPolExtensions.print (out, names[3], level+1);
		} 
		catch ( Asn1MissingRequiredException e) { throw e; }

		indent (out, level);
		out.println ("}");
	}

	/** Reverses the XOR scrambling of a stored name. */
	private static String decodeName(String scrambled) {
		// Each character is XORed with a mask chosen by its position modulo 5, so index 7 uses
		// mask 11. Applying the same masks again restores the input, and interning lets equal
		// results share one instance.
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 52; break;
				case 1: mask = 54; break;
				case 2: mask = 11; break;
				case 3: mask = 22; break;
				default: mask = 4; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// The label table is built once at class load, before any instance can print or report a
		// missing field.
		String[] scrambled = {"Y_e]aMznxc@^", "\u0014M", "UZl_@",
			"G_lxT[ZNnpQXx\u007fkZE", "UZl_@", "UZl_@"};
		String[] decoded = new String[scrambled.length];
		for (int i = 0; i < scrambled.length; i++) {
			decoded[i] = decodeName(scrambled[i]);
		}
		names = decoded;
		setKey(KeyHolder.key);
	}

	private static final long serialVersionUID = 55L;

	public Asn1ObjectIdentifier 	algID;
	public Asn1Integer 			minKeyLength;
	public SignPolExtensions 	signPolExtensions;

	private static final String	names[];
}
