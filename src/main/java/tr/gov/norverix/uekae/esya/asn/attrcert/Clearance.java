/*
 * Holds one Clearance value and converts it to and from BER. decode reads the required policy OID,
 * then an optional BIT STRING class list and an optional SET of security categories, in that fixed
 * order, from one bounded context. encode writes the same fields in reverse so that the output
 * reads policyId first, and print writes a nested text dump. decode calls init first, so a reused
 * instance carries nothing over from an earlier value.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

/**
 * Clearance ::= SEQUENCE  {
 * policyId            OBJECT IDENTIFIER,
 * classList           ClassList OPTIONAL,
 * securityCategories  SET OF SecurityCategory OPTIONAL }
 */

public class Clearance extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required: encode throws when this is null, and decode throws when its tag is absent.
	 */
	public Asn1ObjectIdentifier policyId;
	/**
	 * Optional; null means the element is left out on encode, or was absent on decode.
	 */
	public ClassList classList;
	public _SetOfSecurityCategory securityCategories;

	public Clearance() { init(); }

	public Clearance(Asn1ObjectIdentifier policyId){
		this.policyId = policyId;
	}

	public Clearance(Asn1ObjectIdentifier policyId, ClassList classList, _SetOfSecurityCategory securityCategories) {

		this.policyId = policyId;
		this.classList = classList;
		this.securityCategories = securityCategories;
	}
	
	/**
	 * Builds the OID from its arc numbers, e.g. {2, 5, 1} gives OID 2.5.1; both optional fields
	 * stay null.
	 */
	public Clearance(int policyId[])
	{
		this.policyId = new Asn1ObjectIdentifier(policyId);
	}

	public Clearance(int policyId[],
			ClassList classList, _SetOfSecurityCategory securityCategories) {

		this.policyId = new Asn1ObjectIdentifier(policyId);
		this.classList = classList;
		this.securityCategories = securityCategories;
	}

	/**
	 * Method decode
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer binBuf, boolean explicit, int implicitLen) {
		int len = implicitLen;
		try {
			if (explicit) {
				// With explicit tagging, the outer SEQUENCE tag is consumed here and its length
				// bounds the fields. Otherwise the caller has already read the tag and passes the
				// content length in.
				len = matchTag(binBuf, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// Clears earlier values so that optional fields absent from this input end up null.
		init();
		Asn1BerDecodeContext lcontext =
				new Asn1BerDecodeContext(binBuf, len);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal primitive tag 6 (OBJECT IDENTIFIER); no match is an error because policyId
			// is required.
			if (lcontext.matchElemTag((short)0x00, (short)0x0000, (int)0x00000006, lenHolder, false)) {
				policyId = new Asn1ObjectIdentifier();
				policyId.decode(binBuf, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException(binBuf, fieldNames[0]);
		} catch (Asn1Exception ex) {
			throw ex;
		}


		try {
			// Universal primitive tag 3 (BIT STRING); if it is absent, classList stays null and
			// the next check tests the same tag.
			if (lcontext.matchElemTag((short)0x00, (short)0x0000, (int)0x00000003, lenHolder, false)) {
				classList = new ClassList();
				classList.decode(binBuf, true, lenHolder.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}


		try {
			// Universal tag 0x11 (SET) with 0x20 as the constructed bit.
			if (lcontext.matchElemTag((short)0x00, (short)0x0020, (int)0x00000011, lenHolder, false)) {
				securityCategories = new _SetOfSecurityCategory();
				securityCategories.decode(binBuf, true, lenHolder.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}

		// If bytes remain and the next tag belongs to one of the three fields, that field came out
		// of order or was repeated, e.g. a class list after the categories, and is rejected. Any
		// other tag is left unread.
		if (!lcontext.expired()) {
			try {
				// Peek any untagged primitive data here
				Asn1Tag nextTag;
				nextTag = binBuf.peekTag ();

				if (nextTag.equals ((short)0x00, (short)0x0000, (int)0x00000006L)
						||
						nextTag.equals ((short)0x00, (short)0x0000, (int)0x00000003L)
						||
						nextTag.equals ((short)0x00, (short)0x0020, (int)0x00000011L)
						)
					throw new Asn1SeqOrderException();

			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * Method encode
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer binBuf, boolean explicit) {

		int totalLen = 0;

		int sublen;

		// Fields are written last to first, each after the one that follows it, because the buffer
		// fills back to front; the finished SEQUENCE reads policyId, classList,
		// securityCategories.
		if(securityCategories!=null){
			sublen = securityCategories.encode(binBuf, true);
			totalLen += sublen;
		}

		if(classList!=null){
			sublen = classList.encode(binBuf, true);
			totalLen += sublen;
		}


		// The required-field check comes after the optional fields have been written; a null
		// policyId throws here.
		if (policyId != null) {
			sublen = policyId.encode(binBuf, true);
			totalLen += sublen;
		}
		else {
			try {
				throw new Asn1MissingRequiredException(fieldNames[5]);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}


		// The SEQUENCE length is the sum of the field encodings, and the returned total also
		// counts this tag and length.
		if (explicit) {
			totalLen += binBuf.encodeTagAndLength(Asn1Tag.SEQUENCE,
					totalLen);
		}

		return totalLen;

	}

	public void init() {

		policyId = null;
		classList = null;
		securityCategories = null;
	}

	/**
	 * Print method
	 */
	@Override
	public void print(PrintStream ps, String name, int indent) {
		// Prints a header line, then each field that is set one indent level deeper, skipping
		// nulls; a blank indented line closes the block.
		try {
			indent(ps, indent);
			ps.println(name + fieldNames[3]);
			if (policyId != null)
				policyId.print(ps, fieldNames[4], indent + 1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (classList != null)
				classList.print(ps, fieldNames[2], indent + 1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		try {
			if (securityCategories != null)
				securityCategories.print(ps, fieldNames[1], indent + 1);
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		
		indent(ps, indent);
		ps.println("");
	}

	/**
	 * Strings are stored XOR-scrambled with a five-value key.
	 */
	private static String unscramble(String s) {
		// Each char is XORed with one of five values picked by index mod 5, so the values repeat
		// every five chars and running the loop twice gives back the input; intern() makes equal
		// results share one String.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] ^= (char) (k == 0 ? 52 : k == 1 ? 125 : k == 2 ? 71 : k == 3 ? 53 : 65);
		}
		return new String(chars).intern();
	}

	private static final String[] fieldNames = {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
	};

	static {
         // Runs once when the class loads and passes KeyConstants.key to Asn1Type.setKey.
         Asn1Type.setKey (KeyConstants.key);
    }
}
