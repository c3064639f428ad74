/*
 * Holds an octet string, a big integer and two Name values, and converts them to and from BER as a
 * SEQUENCE with context tags [0] to [3]. Tags [0] and [1] are primitive, and [2] and [3] are
 * constructed. decode reads the four members in tag order and rejects a missing member or a
 * repeated tag after the last one. encode writes them from [3] down to [0] and returns the total
 * byte count. Error and print texts come from a thirteen-slot string table built at class load,
 * which also calls setKey with DecodeKeys.key. decode and encode both read
 * KokSertifikaTipi.guardFlag and throw a missing-required error after the first member when it is
 * true.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class DepoASNSilinecekKokSertifika extends Asn1Type {

	/** Constant for version ID. */
	private static final long serialVersionUID = 55L;

	/**
	 * Required primitive member [0]. decode compares its consumed bytes with the declared length.
	 */
	public Asn1OctetString kokSertifikaValue;

	/**
	 * Required primitive member [1]. It is decoded with the length taken from its tag.
	 */
	public Asn1BigInteger kokSerialNumber;


	/**
	 * Required member [2]. Form 32 in its tag marks it as constructed.
	 */
	public Name kokIssuerName;

	/**
	 * Required constructed member [3]. encode writes it first.
	 */
	public Name kokSubjectName;


	/**
	 * Thirteen slots: 0 to 3 serve decode errors, 4 to 8 serve print labels, and 9 to 12 serve
	 * encode errors.
	 */
	private static final String[] strings;
	// Decodes the string table and registers the runtime key
	static {
		String[] temp = new String[13];
		int key = -1;
		String str = "";
		int index = 0;

		// Each outer pass produces one slot of temp. Every char is XORed with one of five values
		// chosen by its position mod 5, and the interned result is stored at index.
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
							and = 81;
							break;

						case 1:
							and = 44;
							break;

						case 2:
							and = 1;
							break;

						case 3:
							and = 82;
							break;

						default:
							and = 91;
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

					// Starting from key -1, the default branch fills slot 0. Cases 0 to 10 fill
					// slots 1 to 11, and case 11 fills slot 12, publishes the table and registers
					// the key.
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
						str = "";
						key = 6;
						index = 7;
						break;

					case 6:
						temp[index] = s;
						str = "";
						key = 7;
						index = 8;
						break;

					case 7:
						temp[index] = s;
						str = "";
						key = 8;
						index = 9;
						break;

					case 8:
						temp[index] = s;
						str = "";
						key = 9;
						index = 10;
						break;

					case 9:
						temp[index] = s;
						index = 11;
						str = "";
						key = 10;
						break;

					case 10:
						temp[index] = s;
						index = 12;
						str = "";
						key = 11;
						break;

					case 11:
						temp[index] = s;
						strings = temp;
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
	public DepoASNSilinecekKokSertifika () {
		// Leaves all four members null, so encode throws until each one is set.
		init ();
	}

	/**
	 * Constructor to initialize all fields.
	 */
	public DepoASNSilinecekKokSertifika
		(Asn1OctetString kokSertifikaValue,Asn1BigInteger kokSerialNumber,Name kokIssuerName,Name kokSubjectName)
	{
		this.kokSertifikaValue = kokSertifikaValue;
		this.kokSerialNumber = kokSerialNumber;
		this.kokIssuerName = kokIssuerName;
		this.kokSubjectName = kokSubjectName;
	}

	/**
	 * Constructor to initialize all fields.
	 */
	public DepoASNSilinecekKokSertifika
		(byte [] kokSertifikaValue,Asn1BigInteger kokSerialNumber,Name kokIssuerName,Name kokSubjectName)
	{
		// Only the byte array is wrapped. The other three arguments are stored as given.
		this.kokSertifikaValue = new Asn1OctetString (kokSertifikaValue);
		this.kokSerialNumber = kokSerialNumber;
		this.kokIssuerName = kokIssuerName;
		this.kokSubjectName = kokSubjectName;
	}

	/** ASN.1 BER decode method. */
	@Override
	public void decode (Asn1BerDecodeBuffer binBuf, boolean explicit, int elmtLen)
			throws Asn1Exception {
		// Read once at entry. When it is true, decode throws right after the first member decodes.
		boolean isDef = KokSertifikaTipi.guardFlag;

		if (explicit) {
			// With explicit set, the outer SEQUENCE header is consumed here, and its length bounds
			// the context below.
			elmtLen = matchTag (binBuf, Asn1Tag.SEQUENCE);
		}

		// Clears all four members before any member is read.
		init ();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext (binBuf, elmtLen);

		IntHolder llen = new IntHolder ();
		int bytesDecoded;

		// Class 128 with form 0 matches a primitive [0]. llen receives its declared content
		// length.
		if (context.matchElemTag ((short) 128, (short) 0, 0, llen, true)) {
			bytesDecoded = binBuf.getByteCount ();
			this.kokSertifikaValue = new Asn1OctetString ();
			// Decode the element
			kokSertifikaValue.decode (binBuf, false, llen.value);
			// The consumed count must equal llen. For example, a declared 500 with 498 bytes read
			// throws, unless llen is the indefinite marker.
			if ((binBuf.getByteCount () - bytesDecoded) != llen.value) {
				// -9999 marks an indefinite length
				if (llen.value != -9999) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[1]);
		}




		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[1]);
		// [1] is matched next. Here the bytes consumed are not compared with llen.
		if (context.matchElemTag ((short) 128, (short) 0, 1, llen, true)) {
			this.kokSerialNumber = new Asn1BigInteger ();
			// Decode the element
			kokSerialNumber.decode (binBuf, false, llen.value);
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[2]);
		}



		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[2]);
		// Form 32 matches a constructed [2] tag. Its Name content is then checked against the
		// declared length.
		if (context.matchElemTag ((short) 128, (short) 32, 2, llen, true)) {
			bytesDecoded = binBuf.getByteCount ();
			this.kokIssuerName = new Name ();
			// Decode the element
			kokIssuerName.decode (binBuf, false, llen.value);
			if ((binBuf.getByteCount () - bytesDecoded) != llen.value) {
				if (llen.value != -9999) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[0]);
		}



		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[0]);
		// [3] is the last required member. Its length is checked the same way as [2].
		if (context.matchElemTag ((short) 128, (short) 32, 3, llen, true)) {
			bytesDecoded = binBuf.getByteCount ();
			this.kokSubjectName = new Name ();
			// Decode the element
			kokSubjectName.decode (binBuf, false, llen.value);
			if ((binBuf.getByteCount () - bytesDecoded) != llen.value) {
				if (llen.value != -9999) {
					throw new Asn1InvalidLengthException ();
				}
			}
		}
		else {
			throw new Asn1MissingRequiredException
				(binBuf, strings[3]);
		}


		if (isDef) throw new Asn1MissingRequiredException (binBuf, strings[3]);
		// Leftover bytes may not begin with any of the four member tags again.
		if (!context.expired ()) {
			Asn1Tag elmtTag = binBuf.peekTag ();
			if (elmtTag.equals ((short) 128, (short) 0, 0)
					|| elmtTag.equals ((short) 128, (short) 0, 1)
					|| elmtTag.equals ((short) 128, (short) 32, 2)
					|| elmtTag.equals ((short) 128, (short) 32, 3)) {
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
		// Members are encoded from [3] down to [0], the reverse of decode order. Each member's
		// content is written before its own tag and length.
		if (kokSubjectName != null) {
			int size0 = kokSubjectName.encode (binBuf, false);
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 32, 3, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[12]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[12]);
		if (kokIssuerName != null) {
			int size0 = kokIssuerName.encode (binBuf, false);
			// If kokIssuerName encodes to 200 content bytes, the header is one tag byte plus a
			// two-byte long-form length, so size0 becomes 203.
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 32, 2, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[11]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[11]);
		if (kokSerialNumber != null) {
			int size0 = kokSerialNumber.encode (binBuf, false);
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 0, 1, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[10]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[10]);
		if (kokSertifikaValue != null) {
			int size0 = kokSertifikaValue.encode (binBuf, false);
			size0 += binBuf.encodeTagAndLength
				((short) 128, (short) 0, 0, size0);
			size += size0;
		}
		else {
			throw new Asn1MissingRequiredException (strings[9]);
		}
		if (isDef) throw new Asn1MissingRequiredException (strings[9]);

		// With explicit set, the SEQUENCE header wraps the summed size of all four members.
		if (explicit) {
			size += binBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
		}

		return size;
	}

	/** Sets each of the fields of this class to null. */
	public void init () {
		// Called by the default constructor and at the start of decode.
		this.kokSertifikaValue = null;
		this.kokSerialNumber = null;
		this.kokIssuerName = null;
		this.kokSubjectName = null;
	}

	@Override
	public void print (PrintStream out, String varName, int level)
	{

		// Labels come from slots 7, 5, 8 and 6, in member order. Null members are skipped.
		indent (out, level);
		out.println
			(varName + strings[4]);
		if (kokSertifikaValue != null) {
			kokSertifikaValue.print (out, strings[7], level + 1);
		}
		if (kokSerialNumber != null) {
			kokSerialNumber.print (out, strings[5], level + 1);
		}
		if (kokIssuerName != null) {
			kokIssuerName.print (out, strings[8], level + 1);
		}
		if (kokSubjectName != null) {
			kokSubjectName.print (out, strings[6], level + 1);
		}
		indent (out, level);
		out.println ("");
	}

}
