/*
 * Holds two octet strings, publicKeyHash and imza, and converts them to and from BER as a SEQUENCE
 * whose members carry context-specific tags [0] and [1]. decode reads the members in tag order and
 * rejects a missing member, a length mismatch or a repeated tag. encode writes them in the
 * opposite order and returns the byte count, and print dumps them. Error and print texts come from
 * a string table built once at class load, which also calls setKey with DecodeKeys.key. decode and
 * encode both read KokSertifikaTipi.guardFlag and, when it is true, throw a missing-required error
 * once the first member is handled.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class DepoASNRawImza extends Asn1Type {

	/** Constant for version ID. */
	private static final long serialVersionUID = 55L;

	/**
	 * Required member [0]. decode replaces it with a fresh Asn1OctetString, and encode throws
	 * Asn1MissingRequiredException when it is null.
	 */
	public Asn1OctetString publicKeyHash;

	/**
	 * Required member [1]. encode writes it first and decode reads it second.
	 */
	public Asn1OctetString imza;


	/**
	 * Filled once by the static block below. Slots 0 and 1 serve encode errors, 2 to 4 serve
	 * print, and 5 and 6 serve decode errors.
	 */
	private static final String[] strings;
	// Decodes the string table and registers the runtime key
	static {
		String[] temp = new String[7];
		int key = -1;
		String str = "";
		int index = 0;

		// Each outer pass turns one source string into one slot of temp. The inner loop XORs each
		// char with a value chosen by its position mod 5, then the switch on key stores the
		// interned result at index and advances key and index.
		outer:
		while (true) {
			char[] chars = str.toCharArray();
			int end = chars.length;
			int pos = 0;
			boolean flag = end == 1;

			while (true) {
				if (flag) {
					int i = pos;

					while (true) {
						char c = chars[pos];
						char and;

						switch (i % 5) {
						case 0:
							and = 86;
							break;

						case 1:
							and = 62;
							break;

						case 2:
							and = 112;
							break;

						case 3:
							and = 25;
							break;

						default:
							and = 87;
							break;
						}

						chars[pos] = (char) (c ^ and);
						++i;
						if (end != 0) {
							break;
						}
						pos = end;
					}

					pos = i;
					flag = false;
				} else {
					if (end > pos) {
						flag = true;
						continue;
					}

					String s = new String(chars).intern();

					// key starts at -1, so the default branch fills slot 0 first. Cases 0 to 4
					// fill slots 1 to 5 in turn, and case 5 fills slot 6, publishes the table and
					// leaves the loop.
					switch (key) {
					case 0:
						temp[index] = s;
						str = "";
						key = 1;
						index = 2;
						break;

					case 1:
						temp[index] = s;
						str = "";
						key = 2;
						index = 3;
						break;

					case 2:
						temp[index] = s;
						str = "";
						key = 3;
						index = 4;
						break;

					case 3:
						temp[index] = s;
						str = "";
						key = 4;
						index = 5;
						break;

					case 4:
						temp[index] = s;
						str = "";
						key = 5;
						index = 6;
						break;

					case 5:
						temp[index] = s;
						strings = temp;
						// setKey runs only after every slot of the table is in place.
						setKey(DecodeKeys.key);
						break outer;

					default:
						temp[index] = s;
						str = "";
						key = 0;
						index = 1;
						break;
					}

					break;
				}
			}
		}
	}

	/**
	 * Default constructor.
	 */
	public DepoASNRawImza () {
		// Both members start as null, so encode on a fresh object throws until both are set.
		init ();
	}

	/**
	 * Constructor to initialize all fields.
	 */
	public DepoASNRawImza
		(Asn1OctetString publicKeyHash,Asn1OctetString imza)
	{
		this.publicKeyHash = publicKeyHash;
		this.imza = imza;
	}

	/**
	 * Constructor to initialize all fields.
	 */
	public DepoASNRawImza
		(byte [] publicKeyHash,byte [] imza)
	{
		this.publicKeyHash = new Asn1OctetString (publicKeyHash);
		this.imza = new Asn1OctetString (imza);
	}

	/** ASN.1 BER decode method. */
	@Override
	public void decode (Asn1BerDecodeBuffer binBuf, boolean explicit, int elmtLen)
			throws Asn1Exception {
		// Read once at entry. When it is true, decoding stops with a missing-required error right
		// after the first member succeeds.
		boolean isDef = KokSertifikaTipi.guardFlag;

		if (explicit) {
			// With explicit set, the outer SEQUENCE tag and length are consumed here, and that
			// length bounds the context. Otherwise the caller's elmtLen is used.
			elmtLen = matchTag (binBuf, Asn1Tag.SEQUENCE);
		}

		// Clears both members so that no value from an earlier decode survives this one.
		init ();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext (binBuf, elmtLen);

		IntHolder llen = new IntHolder ();
		int bytesDecoded;

		// Class 128 is context-specific and form 0 is primitive, so this matches [0]. llen
		// receives the declared content length.
		if (context.matchElemTag ((short) 128, (short) 0, 0, llen, true)) {
			bytesDecoded = binBuf.getByteCount ();
			this.publicKeyHash = new Asn1OctetString ();
			// Decode the element
			publicKeyHash.decode (binBuf, false, llen.value);
			// Bytes consumed must equal the declared length. For example, llen 20 with 18 bytes
			// read throws.
			if ((binBuf.getByteCount () - bytesDecoded) != llen.value) {
				// -9999 marks an indefinite length
				if (llen.value != -9999) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[5]);
		}



		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[5]);
		if (context.matchElemTag ((short) 128, (short) 0, 1, llen, true)) {
			bytesDecoded = binBuf.getByteCount ();
			this.imza = new Asn1OctetString ();
			// Decode the element
			imza.decode (binBuf, false, llen.value);
			if ((binBuf.getByteCount () - bytesDecoded) != llen.value) {
				if (llen.value != -9999) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[6]);
		}


		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[6]);
		// Bytes left in the sequence may not start with [0] or [1] again. Other trailing tags are
		// not read here.
		if (!context.expired ()) {
			Asn1Tag elmtTag = binBuf.peekTag ();
			if (elmtTag.equals ((short) 128, (short) 0, 0) || elmtTag.equals ((short) 128, (short) 0, 1)) {
				throw new Asn1SeqOrderException ();
			}
		}

		return;
	}

	/** ASN.1 BER encode method. */
	@Override
	public int encode (Asn1BerEncodeBuffer binBuf, boolean explicit)
			 throws Asn1Exception {
		boolean isDef = KokSertifikaTipi.guardFlag;
		int size = 0;
		// imza goes first because members are encoded last to first, each content before its tag
		// and length. size0 is content plus header: 32 content bytes with a one-byte tag and
		// one-byte length give 34.
		if (imza != null) {
			int size0 = imza.encode (binBuf, false);
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 0, 1, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[1]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[1]);
		if (publicKeyHash != null) {
			int size0 = publicKeyHash.encode (binBuf, false);
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 0, 0, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[0]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[0]);

		if (explicit) {
			// The SEQUENCE header wraps the summed size, so the return value covers every byte
			// written.
			size += binBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		}

		return size;
	}

	/** Sets each of the fields of this class to null. */
	public void init () {
		this.publicKeyHash = null;
		this.imza = null;
	}

	@Override
	public void print (PrintStream out, String varName, int level)
	{

		// Prints a header line, then each non-null member one level deeper, then a closing line at
		// the original level.
		indent (out, level);
		out.println
			(varName + strings[4]);
		if (publicKeyHash != null) {
			publicKeyHash.print (out, strings[2], level + 1);
		}
		if (imza != null) {
			imza.print (out, strings[3], level + 1);
		}
		indent (out, level);
		out.println ("");
	}

}
