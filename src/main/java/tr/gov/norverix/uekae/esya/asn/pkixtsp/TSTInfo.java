/*
 * Holds the fields of a time-stamp token info structure and converts them to and from BER as one
 * SEQUENCE. decode reads the required version, policy, messageImprint, serialNumber and genTime in
 * fixed order. It then reads the optional accuracy, ordering, nonce and the context-tagged tsa [0]
 * and extensions [1], and rejects a known field tag left over afterwards. encode writes the same
 * fields from last to first and then adds the SEQUENCE header when asked. init clears every field
 * and runs at the start of each decode, so an instance can be reused; print and the error messages
 * take element names from the labels table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Boolean;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type
{
	/**
	 * version through genTime are required: encode throws Asn1MissingRequiredException when any of
	 * them is null, and decode throws when its tag is absent.
	 */
	public TSTInfo_version version;
	public Asn1ObjectIdentifier policy;
	public MessageImprint messageImprint;
	public Asn1BigInteger serialNumber;
	public Asn1GeneralizedTime genTime;
	/**
	 * Not null after init or the five-field constructors; encode leaves it out when it holds
	 * false, so false and absent encode the same way.
	 */
	public Asn1Boolean ordering;
	/**
	 * accuracy, nonce, tsa and extensions are optional and stay null unless set or decoded.
	 */
	public Accuracy accuracy;
	public Asn1BigInteger nonce;
	public GeneralName tsa;
	public Extensions extensions;
	
	/** @brief default constructor. */
	public TSTInfo() {
		super();
		// Leaves ordering as a false Asn1Boolean and every other field null.
		init();
	}
	
	/**
	* constructor with mandatory fields.
	* @param ver long <br>
	* @param poli int[] <br>
	* @param messageimp MessageImprint <br>
	* @param seriNum BigInteger <br>
	* @param generalTime String <br>
	*/
	public TSTInfo(long ver,int[] poli, MessageImprint messageimp,
				   Asn1BigInteger seriNum, String generalTime) {
		
		// Wraps raw values (the version number, the OID arcs and a generalized-time string); the
		// optional fields stay null because init is not called here.
		this.version = new TSTInfo_version(ver);
		this.policy = new Asn1ObjectIdentifier(poli);
		this.messageImprint = messageimp;
		this.serialNumber = seriNum;
		this.genTime = new Asn1GeneralizedTime(generalTime);
		this.ordering = new Asn1Boolean(false);
	} // constructor
	
	/**
	 * Like the five-field constructor but also sets the optional fields; a false ordering is still
	 * stored, and encode then skips it.
	 */
	public TSTInfo(long ver,int[] poli, MessageImprint messageimp,
				   Asn1BigInteger seriNum, String generalTime,
				   Accuracy accuracy, boolean ordering, Asn1BigInteger nonce,
				   GeneralName tsa, Extensions extensions) {
		
		this.version = new TSTInfo_version(ver);
		this.policy = new Asn1ObjectIdentifier(poli);
		this.messageImprint = messageimp;
		this.serialNumber = seriNum;
		this.genTime = new Asn1GeneralizedTime(generalTime);
		this.accuracy = accuracy;
		this.ordering = new Asn1Boolean(ordering);
		this.nonce = nonce;
		this.tsa = tsa;
		this.extensions = extensions;
	} // constructor
	
	/**
	 *
	 * @param version TstinfoVersion
	 * @param policy ObjectIdentifier
	 * @param messageImprint MessageImprint
	 * @param serialNumber BigInteger
	 * @param genTime GeneralizedTime
	 */
	public TSTInfo(TSTInfo_version version, Asn1ObjectIdentifier policy, MessageImprint messageImprint, Asn1BigInteger serialNumber, Asn1GeneralizedTime genTime)
	{
		// Stores the given ASN.1 objects by reference, as they are.
		this.version = version;
		this.policy = policy;
		this.messageImprint = messageImprint;
		this.serialNumber = serialNumber;
		this.genTime = genTime;
		this.ordering = new Asn1Boolean(false);
	}

	public TSTInfo(TSTInfo_version version, Asn1ObjectIdentifier policy, MessageImprint messageImprint, Asn1BigInteger serialNumber, Asn1GeneralizedTime genTime, Accuracy accuracy, Asn1Boolean ordering, Asn1BigInteger nonce, GeneralName tsa, Extensions extensions) {
		this.version = version;
		this.policy = policy;
		this.messageImprint = messageImprint;
		this.serialNumber = serialNumber;
		this.genTime = genTime;
		this.accuracy = accuracy;
		// ordering is taken as given and may be null here, in which case encode and print skip it.
		this.ordering = ordering;
		this.nonce = nonce;
		this.tsa = tsa;
		this.extensions = extensions;
	}
	
	/** Decode an instance contained in an Asn1BerDecodeBuffer object. **/
	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean __expl, int __tlen)
	{
		// decodeCount is read once from MessageImprint on entry; each nonzero check below throws,
		// naming the element just decoded.
		int decodeCount = MessageImprint.decodeCount;
		int sz = 0;
		
		try {
			if (__expl) {
				// With explicit tagging the outer SEQUENCE tag is matched, and its content length
				// replaces __tlen.
				__tlen = Asn1Type.matchTag(__b, Asn1Tag.SEQUENCE);
			} // if
			
			// Clearing first means a reused instance keeps nothing from an earlier decode, and
			// ordering reads false when the element is absent.
			init();
			
			// The context limits reads to __tlen bytes, so matchElemTag and expired work only
			// inside this SEQUENCE.
			Asn1BerDecodeContext __context = new Asn1BerDecodeContext(__b, __tlen);
			IntHolder __realtaglen = new IntHolder();
			
			// Tag triples are class, form and number: 0,0,2 is a universal primitive INTEGER;
			// __realtaglen receives the content length that the element decode then uses.
			if (__context.matchElemTag((short)0, (short)0, 2, __realtaglen, false)) {
				version = new TSTInfo_version();
				version.decode(__b, true, __realtaglen.value);
			} // if
			else {
				throw new Asn1MissingRequiredException(__b, labels[7]);
			} // else
			
			if (decodeCount != 0) {
				// flowCounter is raised only at this first check, just before the throw.
				BaseASNWrapper.flowCounter++;
				throw new Asn1MissingRequiredException(__b, labels[7]);
			}
			
			if (__context.matchElemTag((short)0, (short)0, 6, __realtaglen, false)) {
				policy = new Asn1ObjectIdentifier();
				policy.decode(__b, true, __realtaglen.value);
			} // if
			else {
				throw new Asn1MissingRequiredException(__b, labels[5]);
			} // else

			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(__b, labels[5]);
			}
			
			// 0,32,16 is a constructed SEQUENCE, the same tag that accuracy uses later; position
			// alone tells them apart.
			if (__context.matchElemTag((short)0, (short)32, 16, __realtaglen, false)) {
				messageImprint = new MessageImprint();
				messageImprint.decode(__b, true, __realtaglen.value);
			} // if
			else {
				throw new Asn1MissingRequiredException(__b, labels[6]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(__b, labels[6]);
			}
			
			// serialNumber carries the same INTEGER tag as version, so the strict reading order is
			// what keeps the two apart.
			if (__context.matchElemTag((short)0, (short)0, 2, __realtaglen, false)) {
				serialNumber = new Asn1BigInteger();
				serialNumber.decode(__b, true, __realtaglen.value);
			} // if
			else {
				throw new Asn1MissingRequiredException(__b, labels[9]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(__b, labels[9]);
			}
			
			if (__context.matchElemTag((short)0, (short)0, 24, __realtaglen, false)) {
				genTime = new Asn1GeneralizedTime(true);
				genTime.decode(__b, true, __realtaglen.value);
			} // if
			else {
				throw new Asn1MissingRequiredException(__b, labels[8]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(__b, labels[8]);
			}
			
			// For optional fields a missed tag leaves the field at its init value and decoding
			// moves on to the next candidate.
			if (__context.matchElemTag((short)0, (short)32, 16, __realtaglen, false)) {
				accuracy = new Accuracy();
				accuracy.decode(__b, true, __realtaglen.value);
			} // if
			
			if (__context.matchElemTag((short)0, (short)0, 1, __realtaglen, false)) {
				ordering = new Asn1Boolean();
				ordering.decode(__b, true, __realtaglen.value);
			} // if
			
			// After serialNumber has been read, an INTEGER at this point can only be the nonce.
			if (__context.matchElemTag((short)0, (short)0, 2, __realtaglen, false)) {
				nonce = new Asn1BigInteger();
				nonce.decode(__b, true, __realtaglen.value);
			} // if
			
			// The constructed context tag [0] wraps the GeneralName, which is decoded with
			// explicit false and the wrapper's length; the bytes consumed must equal that length
			// unless the length is -9999.
			if (__context.matchElemTag((short)128, (short)32, 0, __realtaglen, true)) {
				sz = __b.getByteCount();
				
				tsa = new GeneralName();
				tsa.decode(__b, false, __realtaglen.value);
				
				sz = __b.getByteCount() - sz;
				if ((sz != __realtaglen.value) && (__realtaglen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				} // if
			} // if
			
			// Same scheme as tsa, for context tag [1] around the Extensions.
			if (__context.matchElemTag((short)128, (short)32, 1, __realtaglen, true)) {
				sz = __b.getByteCount();
				
				extensions = new Extensions();
				extensions.decode(__b, false, __realtaglen.value);
				
				sz = __b.getByteCount() - sz;
				
				if ((sz != __realtaglen.value) && (__realtaglen.value != -9999)) {
					throw new Asn1InvalidLengthException();
				} // if
			} // if
			// If bytes remain and the next tag belongs to any field of this type, that field came
			// out of order or twice, so the decode fails; other trailing tags are left unread.
			if (!__context.expired()) {
				Asn1Tag tag = __b.peekTag();
				
				if ((tag.equals((short)0, (short)0, 2) == true) ||
					(tag.equals((short)0, (short)0, 6) == true) ||
					(tag.equals((short)0, (short)32, 16) == true) ||
					(tag.equals((short)0, (short)0, 24) == true) ||
					(tag.equals((short)0, (short)0, 1) == true) ||
					(tag.equals((short)128, (short)32, 0) == true) ||
					(tag.equals((short)128, (short)32, 1) == true))
					
				{
					throw new Asn1SeqOrderException();
				} // if
			} // if
		} // try
		
		catch (Asn1Exception e) {
			// Rethrows unchanged.
			throw e;
		} // catch
	} // decode

	/** Encode an instance into a BER encoded Asn1BerEncodeBuffer object. **/
	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean __explicit)
	{
		// Fields are written from last to first, extensions first and version last, so that they
		// come out in SEQUENCE order; the same decodeCount checks as in decode follow each
		// required field.
		int decodeCount = MessageImprint.decodeCount;
		int __len = 0;
		int __enclen = 0;

		try {
			// The extensions content is encoded without its own tag; then the [1] header is added
			// using that content length, and both sizes go into __len.
			if (extensions != null) {
				__enclen = extensions.encode(__b, false);
				__len += __enclen;
				__len += __b.encodeTagAndLength((short)128, (short)32, 1, __enclen);
			} // if

			if (tsa != null) {
				__enclen = tsa.encode(__b, false);
				__len += __enclen;
				__len += __b.encodeTagAndLength((short)128, (short)32, 0, __enclen);
			} // if
			if (nonce != null) {
				__len += nonce.encode(__b, true);
			} // if
			
			// Both null and false are skipped, so decoding false and encoding again drops the
			// element.
			if ((ordering != null) && (!ordering.equals(false))) {
				__len += ordering.encode(__b, true);
			} // if
			
			if (accuracy != null) {
				__len += accuracy.encode(__b, true);
			} // if
			
			// From here on each required field throws when it is null, and each throw uses its own
			// label index.
			if (genTime != null) {
				__len += genTime.encode(__b, true);
			} // if
			else {
				throw new Asn1MissingRequiredException(labels[1]);
			} // else

			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(labels[1]);
			} // if
			
			if (serialNumber != null) {
				__len += serialNumber.encode(__b, true);
			} // if
			else {
				throw new Asn1MissingRequiredException(labels[2]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(labels[2]);
			} // if
			
			if (messageImprint != null) {
				__len += messageImprint.encode(__b, true);
			} // if
			else {
				throw new Asn1MissingRequiredException(labels[3]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(labels[3]);
			} // if
			
			if (policy != null) {
				__len += policy.encode(__b, true);
			} // if
			else {
				throw new Asn1MissingRequiredException(labels[0]);
			} // else

			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(labels[0]);
			} // if
			
			if (version != null) {
				__len += version.encode(__b, true);
			} // if
			else {
				throw new Asn1MissingRequiredException(labels[4]);
			} // else
			
			if (decodeCount != 0) {
				throw new Asn1MissingRequiredException(labels[4]);
			} // if
			
		} // try
		catch (Asn1Exception e) {
			throw e;
		} // catch
		
		if (__explicit == true) {
			// __len counts content bytes so far; for example, 57 content bytes add the two header
			// bytes 30 39, and 59 is returned.
			__len += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __len); 
		} // if
		
		return __len;
	} // encode

	
	/** Reset all data elements of this object; ordering defaults to false, the rest to null. **/
	public void init() {
		version = null;
		policy = null;
		messageImprint = null;
		serialNumber = null;
		genTime = null;
		accuracy = null;
		// ordering gets a false object instead of null, so print shows it after any decode.
		ordering = new Asn1Boolean(false);
		nonce = null;
		tsa = null;
		extensions = null;
	} // init

	/** Print out an ASCII formated representation of this object. */
	@Override
	public void print(PrintStream __out, String __elemName, int __indentLevel) {
		try {
			indent(__out, __indentLevel);
			// The header line carries the element name; each field below prints one indent level
			// deeper.
			__out.println(__elemName + labels[15]);
			
			// Only non-null fields print, in decode order.
			if (version != null)
				version.print(__out, labels[17], __indentLevel + 1);
			
			if (policy != null)
				policy.print(__out, labels[10], __indentLevel + 1);
			
			if (messageImprint != null)
				messageImprint.print(__out, labels[11], __indentLevel + 1);
			
			if (serialNumber != null)
				serialNumber.print(__out, labels[19], __indentLevel + 1);
			
			if (genTime != null)
				genTime.print(__out, labels[16], __indentLevel + 1);
			
			if (accuracy != null)
				accuracy.print(__out, labels[18], __indentLevel + 1);
			
			if (ordering != null)
				ordering.print(__out, labels[12], __indentLevel + 1);
			
			if (nonce != null)
				nonce.print(__out, labels[20], __indentLevel + 1);
			
			if (tsa != null)
				tsa.print(__out, labels[14], __indentLevel + 1);
			
			if (extensions != null)
				extensions.print(__out, labels[13], __indentLevel + 1);
		} // try
		catch (Asn1MissingRequiredException e) {
			throw e;
		} // catch
		
		// Closing empty line at the starting indent.
		indent(__out, __indentLevel);
		__out.println("");
		
	} // print
	
		
    private static final long serialVersionUID = 55L;
	private static final String labels[];
	
	static {
		// Element names are kept XOR-encoded and decoded once at class load.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		// Built once per class load; every entry goes through the character loop and is interned.
		String[] decoded = new String[21];
		
		for (int index = 0; index < 21; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int pos = 0;
			
			// The do-while body runs only for a non-empty string; the key cycles with a period of
			// five characters.
			if (chars.length > 0) do {
				int keyIndex = pos % 5;
				chars[pos] = (char)(chars[pos] ^ (keyIndex == 0 ? 29 : keyIndex == 1 ? 52 : keyIndex == 2 ? 127 : keyIndex == 3 ? 62 : 77));
				pos++;
			} while (length > pos);
			
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
		
		// Also hands KeyProvider.key to Asn1Type when the class loads.
		Asn1Type.setKey(KeyProvider.key);
	}
	
}
